package cn.sellavik.ui.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a bridge between the page and Java. When a page has loaded, it gets
 * window.WebViewJavascriptBridge with callHandler(name, data, callback), send(data, callback),
 * registerHandler(name, handler) and init(handler), and the document event
 * WebViewJavascriptBridgeReady. callHandler reaches the BridgeHandler registered here under that
 * name, on the main thread; what the handler passes to its CallBackFunction reaches the page's
 * callback. send(...) from Java reaches the page's init handler, and its answer the Java callback.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
	/** Name of the Java object that the page's bridge posts its messages to. */
	static final String JAVA_OBJECT = "SellavikJavaBridge";

	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},messageHandler=null,uniqueId=1;"
			+ "function post(message,callback){"
			+ "if(callback){var id='js_'+(uniqueId++);callbacks[id]=callback;message.callbackId=id;}"
			+ "window." + JAVA_OBJECT + ".postMessage(JSON.stringify(message));}"
			+ "function text(data){return (data===undefined||data===null||typeof data==='string')?data:JSON.stringify(data);}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(handler){messageHandler=handler;},"
			+ "registerHandler:function(name,handler){handlers[name]=handler;},"
			+ "callHandler:function(name,data,callback){post({handlerName:name,data:text(data)},callback);},"
			+ "send:function(data,callback){post({data:text(data)},callback);},"
			+ "_handleMessageFromJava:function(json){"
			+ "var message=JSON.parse(json);"
			+ "if(message.responseId){var cb=callbacks[message.responseId];"
			+ "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
			+ "var respond=function(){};"
			+ "if(message.callbackId){respond=function(data){post({responseId:message.callbackId,responseData:text(data)});};}"
			+ "var handler=message.handlerName?handlers[message.handlerName]:messageHandler;"
			+ "if(handler){handler(message.data,respond);}}};"
			+ "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
			+ "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
			+ "})();";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JavaBridge(), JAVA_OBJECT);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				runJavascript(BRIDGE_JS);
			}
		});
	}

	/** handler receives the page's callHandler(handlerName, ...) messages. */
	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler == null) {
			handlers.remove(handlerName);
		} else {
			handlers.put(handlerName, handler);
		}
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		JSONObject message = new JSONObject();
		try {
			message.put("data", data);
			if (responseCallback != null) {
				String callbackId = "java_" + (++uniqueId);
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			return;
		}
		toPage(message);
	}

	private void toPage(final JSONObject message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				runJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromJava("
						+ JSONObject.quote(message.toString()) + ");");
			}
		});
	}

	private void runJavascript(String script) {
		if (Build.VERSION.SDK_INT >= 19) {
			evaluateJavascript(script, null);
		} else {
			loadUrl("javascript:" + script);
		}
	}

	/** Handles one message from the page, on the main thread. */
	private void onPageMessage(String json) {
		JSONObject message;
		try {
			message = new JSONObject(json);
		} catch (JSONException e) {
			return;
		}
		String responseId = message.optString("responseId", null);
		if (responseId != null) {
			CallBackFunction callback = responseCallbacks.remove(responseId);
			if (callback != null) {
				callback.onCallBack(message.optString("responseData", null));
			}
			return;
		}
		final String callbackId = message.optString("callbackId", null);
		CallBackFunction answer = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				if (callbackId == null) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", data);
				} catch (JSONException e) {
					return;
				}
				toPage(response);
			}
		};
		BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
		if (handler != null) {
			handler.handler(message.optString("data", null), answer);
		}
	}

	/**
	 * The object the page's bridge script posts its messages to (the WebView calls it from a
	 * background thread); public so that the WebView may call it.
	 */
	public class JavaBridge {
		@JavascriptInterface
		public void postMessage(final String json) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onPageMessage(json);
				}
			});
		}
	}
}
