/*
 * Callback contract: handler receives a data string plus a CallBackFunction through which it can
 * reply.
 */
package cn.sellavik.ui.webview;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
