package cn.sellavik.http;

/**
 * Receives the reply of a request made through SellaVikHttpRequestImpl. The callbacks run on the
 * thread that created the handler (the UI thread in the screens).
 */
public class AsyncHttpResponseHandler {

	/** The reply body, for a request that the server answered. */
	public void onSuccess(String content) {
	}

	/** The request failed: no connection, or an HTTP error (content is then the body, if any). */
	public void onFailure(Throwable error, String content) {
	}
}
