/*
 * Base callback for text responses that, on success, optionally stores the body under its URL and
 * then hands it to the subclass's parseContent. On failure it looks up the cached body for the
 * same URL and feeds it through the same parseContent path, so subclasses cannot tell cached data
 * from fresh data. Only when no cached body exists does it call parseOnFailure. Subclasses must
 * implement parseContent and may override parseOnFailure.
 */
package cn.sellavik.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sellavik.database.CacheJsonDao;
import cn.sellavik.http.AsyncHttpResponseHandler;

/**
 * 处理请求服务器返回的JSON
 */
public abstract class SellaVikAsyncHttpResponseHandler extends AsyncHttpResponseHandler{
    private static final String TAG = "DaNingAsyncHttpResponseHandler";
	
    private Context context;
    private String url;
    private boolean willCache;
    
	/**
	 * 为JSON数据的请求初始化对象
	 * @param context
	 * @param url			访问URL路径
	 * @param willCache		是否需要进行缓存
	 */
	public SellaVikAsyncHttpResponseHandler(Context context, String url, boolean willCache) {
		this.url = url;
		this.context = context;
		this.willCache = willCache;
	}
	
	@Override
	public void onSuccess(String content) {
		//缓存JSON数据
		if(willCache){
			CacheJsonDao cache = new CacheJsonDao(context);
			cache.insertCacheData(url, content);
		}
		
		//分析获取的JSON数据
		parseContent(content);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		// The timeout is recognised by matching text in the cause's toString rather than by its
		// type; the toast is extra, and the cache fallback below runs either way.
		if(null!=error&&null!=error.getCause()&&error.getCause().toString().contains("ConnectTimeoutException")){
			Toast.makeText(context, "网络连接超时，请检查网络。", Toast.LENGTH_LONG).show();
		}
		// 请求数据错误时，获取本地缓存数据
		Log.d(TAG, "请求数据错误，获取缓存数据");
		// The cache is read on every failure, even when this handler was built with willCache
		// false.
		CacheJsonDao cache = new CacheJsonDao(context);
		String cacheContent = cache.getCacheData(url);
		//若无缓存数据，则执行失败
		if(null == cacheContent){
			Log.d(TAG, "没有获取缓存数据");
			parseOnFailure();
		}else{
			Log.d(TAG, "返回缓存数据");
			parseContent(cacheContent);
		}
	}
	
	/**
	 * Shows a generic data-error toast, so the stored context must be able to display toasts.
	 */
	public void onParseContentFailure(Exception e) {
		Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
	}
	
	protected abstract void parseContent(String content);
	
	/**
	 * Default does nothing, so a failure with no cached body is silent unless a subclass overrides
	 * this.
	 */
	protected void parseOnFailure(){
		//提供一个空方法，各个子类复写
	}
}
