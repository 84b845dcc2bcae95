/*
 * Sends form POST and GET requests on a shared worker pool through HttpURLConnection and hands
 * each outcome back through a Handler bound to the calling thread's Looper. Both public methods
 * first turn the parameters into one URL-encoded string with encode, then request does the network
 * work. A status of 400 or above becomes an IOException that reaches onFailure together with the
 * error body.
 */
package cn.sellavik.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request on a worker thread and hands the reply to the handler on the thread that
 * called (the UI thread). Null parameter values are left out.
 */
public class SellaVikHttpRequestImpl implements SellaVikHttpRequestInterface {
	/**
	 * A cached pool shared by every instance, so each request runs on an idle thread or a newly
	 * made one.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * In milliseconds, used for both the connect and the read timeout, so a stalled call ends in
	 * onFailure after about 20 seconds per phase.
	 */
	private static final int TIMEOUT = 20000;

	public SellaVikHttpRequestImpl(Context context) {
	}

	@Override
	public void requestTQMyWithDoneHandler(Context context, String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		// The encoded parameters become the POST body; with no usable entries the body is empty.
		request(url, encode(params), true, handler);
	}

	@Override
	public void requestTQMyWithDoneHandlerGet(Context context, String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
		String query = encode(params);
		// Example: url "a?x=1" with params {k: "v w"} becomes "a?x=1&k=v+w", and an empty query
		// leaves url unchanged.
		request(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, false, handler);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// An entry whose key or value is null is skipped, so a null, empty or all-null map
				// yields "".
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				try {
					// The "&" goes before every pair except the first, and URLEncoder turns spaces
					// into "+".
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return sb.toString();
	}

	private void request(final String url, final String body, final boolean post, final AsyncHttpResponseHandler handler) {
		// The Looper is taken on the calling thread, before the worker starts; a thread without
		// one falls back to the main thread.
		final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		final Handler callback = new Handler(looper);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String content = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (post) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					// For an error status the body is in the error stream, which can be null, and
					// then content stays null.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					content = in == null ? null : read(in);
					if (code >= 400) {
						// content keeps the error body, so onFailure receives it alongside this
						// exception.
						error = new java.io.IOException("HTTP " + code + " " + url);
					}
				} catch (Exception e) {
					// Any exception, such as a malformed URL or a timeout, becomes the failure,
					// and content may then be null.
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String reply = content;
				final Throwable failure = error;
				callback.post(new Runnable() {
					@Override
					public void run() {
						// With a null handler the request is still sent, and its reply is dropped
						// here.
						if (handler == null) {
							return;
						}
						if (failure == null) {
							handler.onSuccess(reply);
						} else {
							handler.onFailure(failure, reply);
						}
					}
				});
			}
		});
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Appends each chunk until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		// The whole body is decoded as UTF-8, whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
