/*
 * Process-wide singleton that sends business requests as HTTP POST on a cached thread pool and
 * reports through a ResponseHandler. excuteRequest first checks a response cache keyed by the
 * request string: on a hit it republishes the bean and calls onSuccess on the calling thread, and
 * on a miss it submits a DataTransportTask. The task writes the request bytes, reads the whole
 * body and passes it to parseResponseContent, which parses the XML, stores the bean by class name
 * and caches it only when it carries no error comment. Submitted futures are recorded per Context
 * in a weak map.
 */
package cn.sellavik.httpclien;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.sellavik.business.BusinessRequestBean;
import cn.sellavik.business.BusinessResponseBean;
import cn.sellavik.cache.BusinessCacheManager;
import cn.sellavik.xml.PullParseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步请求URL
 */
public class AsyncHttpClient {
	public static final String EORROR_INVALID_URL = "无效的连接地址";
	/**
	 * Connect timeout is 10000 ms; the read timeout below doubles it to 20000 ms.
	 */
	public final static int DEFAULT_SOCKET_TIMEOUT = 10 * 1000; // 链接超时和数据超时时间

	private ThreadPoolExecutor threadPool;
	/**
	 * Overwritten by every cache-missing excuteRequest, so it refers only to the most recently
	 * submitted task.
	 */
	private DataTransportTask task;
	private Context context;
	private BusinessCacheManager cacheManager = BusinessCacheManager
			.getInstance();

	/**
	 * WeakHashMap holds each Context key weakly, so an entry disappears once its context is
	 * garbage-collected; the future is also held weakly.
	 */
	private final Map<Context, WeakReference<Future<?>>> requestMap;

	/**
	 * This is shared by every task of the single instance. Once a response parses without an error
	 * comment it is true until the finally block resets it; each call decides on onFailed itself.
	 */
	private Boolean isnuBoolean = false;
	private Boolean get_resultisnuBoolean = false;
	private Boolean tcpThread_result = false;

	private AsyncHttpClient() {
		threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		requestMap = new WeakHashMap<Context, WeakReference<Future<?>>>();
	}

	public static AsyncHttpClient getInstance() {
		return Singleton.instance;
	}

	/**
	 * The holder class is initialised by the JVM on the first getInstance call, which builds
	 * exactly one instance without explicit locking.
	 */
	private static final class Singleton {
		public static final AsyncHttpClient instance = new AsyncHttpClient();
	}

	/**
	 * 只能使用该方法判断当前网络的变化 ，比如wifi切换到gprs <br>
	 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"
	 * />
	 * 
	 * @param cx
	 * @return		是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context cx) {
		// Returns true as soon as any network reports CONNECTED; a missing service or null info
		// array gives false.
		ConnectivityManager conn = (ConnectivityManager) cx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo[] infos = conn.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					NetworkInfo info = infos[i];
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs on the worker thread that read the body, so every callback it makes runs there too.
	 */
	public void parseResponseContent(BusinessRequestBean request,
			String responseContent, ResponseHandler caller) {
		PullParseHandler parseHandler = PullParseHandler.getInstance();

		BusinessResponseBean respBean = null;
		boolean succeeded = false;
		// 解析返回的XML
		try {
			String cacheKey = request.getRequestString();
			// The request string is the cache key, so a null or empty one is rejected before any
			// parsing.
			if (cacheKey == null || cacheKey.equals("")) {
				caller.onFailed("请求异常");
				return;
			}

			respBean = parseHandler.parseDocment(request, responseContent);

			// The bean is stored by class name before the error check, so even an error response
			// replaces the previous bean of that class.
			cacheManager.putBeanToCache(respBean.getClass().getName(), respBean);

			if (respBean.getErrorComment() == null) {
				isnuBoolean = true;
				succeeded = true;

				cacheManager.cacheResponse(cacheKey, respBean);
				caller.onSuccess();
			} else {
				isnuBoolean = false;
				caller.onFailed(respBean.getErrorComment());
			}
		} catch (Exception e) {
			// If onSuccess itself throws, succeeded is already true, so the caller never receives
			// onFailed after onSuccess.
			if (!succeeded) {
				caller.onFailed("请求异常");
			}
			e.printStackTrace();
		}
	}

	public void excuteRequest(Context context, BusinessRequestBean request,
			ResponseHandler caller) {
		// A null caller means the request is silently dropped and nothing is sent.
		if (caller == null) {
			return;
		}
		BusinessResponseBean rep = cacheManager.getCachedResponse(request
				.getRequestString());

		this.context = context;

		if (rep == null) {
			task = new DataTransportTask(request, caller);
			Future<?> future = threadPool.submit(task);
			// With a null context the future is submitted but not tracked.
			if (context != null) {

				WeakReference<Future<?>> futureReference = requestMap
						.get(context);
				// Only the first future per context is stored; later requests from the same
				// context are not recorded while that reference is present.
				if (futureReference == null) {

					futureReference = new WeakReference<Future<?>>(future);
					requestMap.put(context, futureReference);
				}
			}
		} else {
			// Cache hit: no network call, the bean is republished under its class name and
			// onSuccess runs synchronously on the caller's thread.
			String RespName = rep.getClass().getName();
			cacheManager.putBeanToCache(RespName, rep);
			caller.onSuccess();
		}
	}

	private class DataTransportTask implements Runnable {
		private BusinessRequestBean request;
		private ResponseHandler caller;
		private boolean isCanceled = false;

		public DataTransportTask(BusinessRequestBean req, ResponseHandler callr) {
			request = req;
			caller = callr;
		}

		public void cancel() {
			isCanceled = true;
		}

		@Override
		public void run() {

			// An interrupt before the request starts ends the task with no callback at all.
			if (Thread.currentThread().isInterrupted()) {

				return;
			}

			getResponseData(request);

			// An interrupt during the request gives onCanceled after any success or failure
			// callback already made.
			if (Thread.currentThread().isInterrupted()) {
				caller.onCanceled();
			}

		}

		/**
		 * 请求数据
		 * 
		 * @param requrest
		 */
		private void getResponseData(BusinessRequestBean requrest) {
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			boolean parsed = false;
			try {

				Log.d("---requestUrl---", "-----" + request.getRequestUrl());
				Log.d("----request----", "-----"
						+ new String(requrest.toBtyeArray()));
				URL url = new URL(request.getRequestUrl());

				urlConnection = (HttpURLConnection) url.openConnection();
				// Output must be enabled before getOutputStream, which the POST body below relies
				// on.
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setUseCaches(false);
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection
						.setConnectTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);

				urlConnection.setReadTimeout(DEFAULT_SOCKET_TIMEOUT * 2);
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("Charset", "UTF-8");
				urlConnection.connect();

				if (requrest != null) {
					OutputStreamWriter out = new OutputStreamWriter(
							urlConnection.getOutputStream());
					// The byte array is decoded and re-encoded with the platform default charset,
					// not explicitly UTF-8.
					out.write(new String(requrest.toBtyeArray()));
					out.flush();
					out.close();
				}

				in = urlConnection.getInputStream();

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int i;

				// Reads one byte at a time so cancel() is noticed between bytes; a cancel mid-body
				// reports onCanceled and skips parsing.
				while ((i = in.read()) != -1) {
					if (isCanceled) {
						caller.onCanceled();
						return;
					}

					bos.write(i);
				}
				bos.close();
				// 返回XML文本内容
				String result = new String(bos.toByteArray());
				Log.d("----RESULT----", "-----" + result);

				// A cancel after the body is fully read but before parsing skips the parse and
				// makes no callback.
				if (!isCanceled) {
					parseResponseContent(request, result, caller);
					parsed = true;
				}

			} catch (MalformedURLException e) {
				// Every catch branch reports the same invalid-URL message, whatever the exception
				// type, including I/O errors and timeouts.
				e.printStackTrace();
				Log.d("---error1---", "-----" + e.toString());
				if (!parsed) {
					caller.onFailed(AsyncHttpClient.EORROR_INVALID_URL);
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
				Log.d("---error2---", "-----" + e.toString());
				if (!parsed) {
					caller.onFailed(AsyncHttpClient.EORROR_INVALID_URL);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("---error3---", "-----" + e.toString());
				if (!parsed) {
					caller.onFailed(AsyncHttpClient.EORROR_INVALID_URL);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("---error4---", "-----" + e.toString());
				if (!parsed) {
					caller.onFailed(AsyncHttpClient.EORROR_INVALID_URL);
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (urlConnection != null) {
						urlConnection.disconnect();
					}

					// The shared flags are reset after every request, success or failure, so one
					// task's cleanup also affects other tasks running at the same time.
					isnuBoolean = false;
					get_resultisnuBoolean = false;
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while closing reports onFailed only when the body was never
					// parsed, avoiding a second callback.
					if (!parsed) {
						caller.onFailed(AsyncHttpClient.EORROR_INVALID_URL);
					}
					isnuBoolean = false;
					get_resultisnuBoolean = false;
				}
			}
		}

	}
}
