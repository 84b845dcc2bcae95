/*
 * Single-method callback that receives one string result; BridgeHandler and
 * WebViewJavascriptBridge both accept it.
 */
package cn.sellavik.ui.webview;

public interface CallBackFunction {
    public void onCallBack(String data);
}
