package cn.sellavik.http;

import android.content.Context;

import java.util.Map;

/**
 * 请求服务器的接口: the reply comes back to the handler on the UI thread.
 */
public interface SellaVikHttpRequestInterface {

	/** Form POST (UTF-8) of params to url. */
	void requestTQMyWithDoneHandler(Context context, String url, Map<String, String> params, AsyncHttpResponseHandler handler);

	/** GET of url with params in the query string. */
	void requestTQMyWithDoneHandlerGet(Context context, String url, Map<String, String> params, AsyncHttpResponseHandler handler);
}
