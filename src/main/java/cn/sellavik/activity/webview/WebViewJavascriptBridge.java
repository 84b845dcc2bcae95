/*
 * Bridge contract for sending string data, optionally with a reply callback.
 */
package cn.sellavik.activity.webview;

/**
 * js交互回调接口
 */
public interface WebViewJavascriptBridge {
    void send(String data);
    void send(String data, CallBackFunction responseCallback);
}
