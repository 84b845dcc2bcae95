/*
 * Sending contract: pass a string, optionally with a CallBackFunction that receives a string
 * response.
 */
package cn.sellavik.ui.webview;

/**
 * 描述：发送数据到Js端
 */
public interface WebViewJavascriptBridge {
	void send(String data);

	void send(String data, CallBackFunction responseCallback);
}
