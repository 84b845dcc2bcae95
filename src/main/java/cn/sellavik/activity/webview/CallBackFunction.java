/*
 * Single-method callback that receives a string result as its only argument.
 */
package cn.sellavik.activity.webview;

/**
 * 数据回调接口
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
