/*
 * Callback contract: takes string data plus a CallBackFunction for replying.
 */
package cn.sellavik.activity.webview;

/**
 * 数据回调接口
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
