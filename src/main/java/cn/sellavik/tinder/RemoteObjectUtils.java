/*
 * Performs HTTP GET or POST calls with Commons HttpClient and returns the response bodies as
 * strings, plus helpers for URL joining, key-ordered concatenation and MD5 hex digests.
 * parseRemoteJsonConverObject chooses the path: POST sends params as form pairs through postData,
 * and GET appends an encoded query string and calls getData. Each request uses a fresh HttpClient
 * with 50 s connect and 10 s read timeouts. A given session id goes out as a JSESSIONID cookie,
 * and any JSESSIONID the server sets is stored in the static field. getData and postData are
 * static synchronized, so they run one at a time.
 */
package cn.sellavik.tinder;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * 远程获取数据工具类
 * @param <T>
 */
public class RemoteObjectUtils<T> {
	
	
	/**
	 * 请求方式枚举类
	 */
	public enum REQUEST_METHOD{
		/**
		 * get方式
		 */
		GET,
		/**
		 * post方式
		 */
		POST;
	}
	
	/**
	 * Used to encode GET parameter values and to decode responses when no charset is given.
	 */
	private static String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * Milliseconds: 50000 is a 50 s connect timeout; the 10000 ms read timeout is applied by
	 * getData and postData.
	 */
	private static int DEFAULT_CONNECTION_TIMEOUT = 50000;
	
	private static int DEFAULT_SO_TIMEOUT = 10000;
	
	/**
	 * 存放服务器返回的jsessionID 
	 */
	public static String JSESSIONID = null;
	
	/**
	 * 按请求方式获取远程数据，返回响应字符串
	 * @param url
	 * @param requestMethod
	 * @param params
	 * @param session
	 * @return
	 */
	public static String parseRemoteJsonConverObject(String url,REQUEST_METHOD requestMethod,Map<String,Object> params,String session) throws Exception{
		
		String UNION_LABEL = "&";
		
		String EQUAL_LABEL = "=";
		
		boolean isPostMethod = false;
		String JSONString = null;
		// A null requestMethod fails this equals check and falls through to GET.
		if(REQUEST_METHOD.POST.equals(requestMethod)){
			isPostMethod = true;
		}
		if(isPostMethod){
			JSONString = postData(url, params, DEFAULT_CHARSET,session);
		}else{
			// Parameter values are URL-encoded when appended: {a=1, b=2} gives "&a=1&b=2", then the
			// first '&' becomes '?', producing url + "?a=1&b=2". Order follows the map's iteration
			// order.
			StringBuffer paramString = new StringBuffer();
			if(params!=null&&params.size()>0){
				for(Map.Entry<String,Object> entry:params.entrySet()){
					paramString.append(UNION_LABEL).append(entry.getKey()).append(EQUAL_LABEL).append(URLEncoder.encode(String.valueOf(entry.getValue()), DEFAULT_CHARSET));
				}
				paramString.replace(0, 1, "?");
			}
			paramString.insert(0, url);
			JSONString = getData(paramString.toString(), DEFAULT_CHARSET,session);
		}
		return JSONString;
	}
	
	public static String addUrl(String url, String action) {
		if (url.endsWith("/")) {
			if (action.startsWith("/"))
				url = url.substring(0, url.length() - 1) + action;
			else
				url = url + action;
		} else {
			if (action.startsWith("/"))
				url = url + action;
			else
				url = url + "/" + action;
		}
		return url;
	}
	
	/**
	 * post方式 获取远程数据
	 * 
	 * @param url
	 * @param data
	 * @param charset
	 * @return
	 */
	public static synchronized String postData(String url,Map<String,Object> data,String charset,String session) throws Exception{
		String responseEntity = null;
		
		HttpClient httpClient = new HttpClient();
		HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
		params.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
		params.setSoTimeout(DEFAULT_SO_TIMEOUT);
		PostMethod postMethod = new PostMethod(url);
		// A null or empty charset falls back to UTF-8 for both the request body and decoding.
		if(TextUtils.isEmpty(charset)){
			charset = DEFAULT_CHARSET;
		}
		// With null data no body or content charset is set, and the POST goes out without
		// parameters.
		if(data!=null){
		postMethod.getParams().setParameter("http.protocol.content-charset", charset);
		postMethod.setRequestBody(assembleRequestParams(data));
		}
		
		sendCookie(postMethod,session);
		
		try{
    	    httpClient.executeMethod(postMethod);
    		responseEntity = new String(postMethod.getResponseBody(),charset);
    		// Cookies are read only after a successful execute, so a failed request leaves
    		// JSESSIONID as it was.
    		receiveCookie(postMethod);
		}catch(Exception e){
			throw e;
		}finally{
			// Runs even when the exception is rethrown, so the connection is always released.
			postMethod.releaseConnection();
		}
		return responseEntity;
	}
	
	
	/**
	 * get方式 获取远程数据
	 * @param url
	 * @param charset
	 * @return
	 */
	public static synchronized String getData(String url,String charset,String session) throws Exception{
		String responseEntity = null;
		
		HttpClient httpClient = new HttpClient();
		HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
		params.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
		params.setSoTimeout(DEFAULT_SO_TIMEOUT);
		GetMethod getMethod = new GetMethod(url);
		
		sendCookie(getMethod,session);
		
		try{
			httpClient.executeMethod(getMethod);
			charset = TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset;
			responseEntity = new String(getMethod.getResponseBody(),charset);
			receiveCookie(getMethod);
		}catch(Exception e){
			throw e;
		}finally{
			getMethod.releaseConnection();
		}
		return responseEntity;
	}

	private synchronized static NameValuePair[] assembleRequestParams(Map<String,Object> data){   
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();   
        for (Iterator<Map.Entry<String,Object>> iterator = data.entrySet().iterator(); iterator.hasNext();) {   
        	Map.Entry<String,Object> element= iterator.next();
            // Each value is converted with toString(), so values must be non-null; order follows
            // the map's iteration.
            nameValueList.add(new NameValuePair(element.getKey(), element.getValue().toString()));   
        }   
        return nameValueList.toArray(new NameValuePair[nameValueList.size()]);   
    }
	
	/**
	 * 按键的顺序拼接键和值
	 * @param map
	 * @return
	 */
	public static String map2String(SortedMap<String,String> map){
		StringBuilder stringBuilder = new StringBuilder();
		// An empty map gives ""; a TreeMap {b=2, a=1} gives "a1b2", and a null value appends
		// "null".
		if(map.size()==0){
			return "";
		} 
		for(Map.Entry<String,String> entry:map.entrySet()){
			stringBuilder.append(entry.getKey()+entry.getValue());
		}
		if(stringBuilder.length()>0){
			return stringBuilder.toString();
		}
		return "";
	}
	
	public static String md5(String info) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			// Hashes the UTF-8 bytes; any exception, including a null input, returns "".
			md.update(info.getBytes("UTF-8"));
			byte[] mdbytes = md.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < mdbytes.length; i++) {
				// Pads single-digit bytes: 0x0F gives "f", which becomes "0f", so each byte yields
				// two hex characters and the digest is 32 lowercase characters.
				if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & mdbytes[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & mdbytes[i]));
				}
			}
			return md5StrBuff.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
    public static void sendCookie(HttpMethodBase m, String session) {
    	// The session argument, when there is one, is stored and sent as the cookie.
    	if(session != null){
    		JSESSIONID = session;
    		// Overwrites the class-wide JSESSIONID, so later requests without a session still see
    		// this value in the field.
    		m.setRequestHeader("Cookie","JSESSIONID="+JSESSIONID);
    	}
    }
    
    public static void receiveCookie(HttpMethodBase m) {
	    // If no header starts with "JSESSIONID=", the stored value stays unchanged.
	    for (Header head : m.getResponseHeaders("Set-Cookie")) {
	    	String cookie = head.getValue(); 
	    	// The first "JSESSIONID=" cookie gives its value up to any ';': "JSESSIONID=abc; Path=/"
	    	// and "JSESSIONID=abc" give "abc".
	    	if (cookie != null && cookie.startsWith("JSESSIONID=")) {
	    		int end = cookie.indexOf(";");
	    		JSESSIONID = cookie.substring("JSESSIONID=".length(), end < 0 ? cookie.length() : end);
	    		break;
	    	}
	    }  
    }
}
