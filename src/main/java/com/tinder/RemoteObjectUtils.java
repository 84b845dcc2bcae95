/*
 * Calls HTTP endpoints with Commons HttpClient and returns the response body as a string. For
 * POST, parameters go as a form body through postData. For GET, they go as a URL-encoded query
 * string through getData. Each call creates a new client with fixed timeouts, sends the stored
 * JSESSIONID cookie, reads the body and records any new JSESSIONID. That id lives in one static
 * field shared by all calls. Helpers join URL parts, concatenate sorted pairs and hex-encode MD5.
 */
package com.tinder;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang3.StringUtils;

public class RemoteObjectUtils<T> {

	private static String DEFAULT_CHARSET = "UTF-8";

	/** 连接超时时间（毫秒） */
	private static int DEFAULT_CONNECTION_TIMEOUT = 50000;

	/** 回应超时时间（毫秒） */
	private static int DEFAULT_SO_TIMEOUT = 10000;
	
	public enum REQUEST_METHOD {GET, POST};
	/**
	 * Shared session id: it is set from a session argument or from a response cookie, and sent
	 * with every later request.
	 */
	public static String JSESSIONID = null;
	
	/**
	 * 远程调用http接口
	 * @param url 路径
	 * @param requestMethod 请求方法 POST/GET
	 * @param params 请求参数
	 * @return
	 * @throws Exception
	 */
	public static String parseRemoteJsonConverObject(String url,
			REQUEST_METHOD requestMethod, Map<String, Object> params,String session)
			throws Exception {
		final String UNION_LABEL = "&";
		final String EQUAL_LABEL = "=";
		String result = null;
		// Any value other than POST, including null, takes the GET path.
		if(REQUEST_METHOD.POST.equals(requestMethod)){
			result = RemoteObjectUtils.postData(url, params,
					RemoteObjectUtils.DEFAULT_CHARSET,session);
		}else {
			// For {a=1, b="x y"} the loop builds "&a=1&b=x+y", and the first '&' then becomes '?',
			// giving "?a=1&b=x+y". Pairs follow the map's iteration order. An empty or null map
			// leaves the URL unchanged.
			StringBuffer temp = new StringBuffer();
			if (MapUtils.isNotEmpty(params)) {
				Set<Entry<String, Object>> entrys = params.entrySet();
				for (Entry<String, Object> entry : entrys) {
					temp.append(UNION_LABEL).append(URLEncoder.encode(String.valueOf(entry.getKey()), DEFAULT_CHARSET))
							.append(EQUAL_LABEL).append(URLEncoder.encode(String.valueOf(entry.getValue()), DEFAULT_CHARSET));
				}
				temp.replace(0, 1, "?");
			}
			url = temp.insert(0, url).toString();
			result = RemoteObjectUtils.getData(url,
					RemoteObjectUtils.DEFAULT_CHARSET,session);
		}
		return result;
	}
	
	// 处理url头尾斜杠
	public static String addUrl(String headUrl, String tailUrl) {
		// Joins the two parts with one slash when at most one side has it: "a/" + "/b" and "a" +
		// "b" both give "a/b". Extra slashes beyond one on each side are kept.
		if (headUrl.endsWith("/")) {
			return tailUrl.startsWith("/") ? headUrl.substring(0,
					headUrl.length() - 1)
					+ tailUrl
					: headUrl + tailUrl;
		} else {
			return tailUrl.startsWith("/") ? headUrl + tailUrl : headUrl + "/"
					+ tailUrl;
		}
	}

	/**
	 * The form body and its charset are set only when params is non-null; otherwise an empty POST
	 * is sent. The same encoding decodes the response.
	 */
	public static synchronized String postData(String url,
			Map<String, Object> params, String encoding,String session) throws Exception {
		HttpClient httpClient = new HttpClient();
		// Connect and socket read timeouts are set the same way as in getData.
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(DEFAULT_SO_TIMEOUT);
		PostMethod method = new PostMethod(url);
		if (StringUtils.isBlank(encoding)) {
			encoding = DEFAULT_CHARSET;
		}
		if (params != null) {
			method.getParams().setParameter(
					HttpMethodParams.HTTP_CONTENT_CHARSET, encoding);
			method.setRequestBody(assembleRequestParams(params));
		}
		String result = null;
		// The cookie is attached before execution. The status code is not checked, so any body is
		// returned. releaseConnection runs even if executeMethod throws.
		sendCookie(method,session);
		try {
			httpClient.executeMethod(method);
			result = new String(method.getResponseBody(), encoding);
			receiveCookie(method);
		} finally {
			method.releaseConnection();
		}
		return result;
	}

	/**
	 * Same flow as postData, but the url must already carry its query string.
	 */
	public static synchronized String getData(String url, String encoding,String session) throws Exception {
		HttpClient httpClient = new HttpClient();
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(DEFAULT_SO_TIMEOUT);
		GetMethod method = new GetMethod(url);
		sendCookie(method,session);
		String result = null;
		try {
			httpClient.executeMethod(method);
			if (StringUtils.isBlank(encoding)) {
				encoding = DEFAULT_CHARSET;
			}
			result = new String(method.getResponseBody(), encoding);
			receiveCookie(method);
		} finally {
			method.releaseConnection();
		}
		return result;
	}

	/**
	 * MAP类型数组转换成NameValuePair类型
	 * 
	 * @param data
	 *            MAP类型数组
	 * @return NameValuePair类型数组
	 */
	private static synchronized NameValuePair[] assembleRequestParams(
			Map<String, Object> data) {
		// Each value's toString becomes the form value, so a null value throws
		// NullPointerException.
		List<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
		Iterator<Entry<String, Object>> it = data.entrySet().iterator();
		Entry<String, Object> entry = null;
		while (it.hasNext()) {
			entry = it.next();
			nameValueList.add(new NameValuePair(entry.getKey(), entry
					.getValue().toString()));

		}
		return nameValueList
				.toArray(new NameValuePair[nameValueList.size()]);
	}

	/**
	 * Concatenates keys and values in key order with no separators, so {a=1, b=2} gives "a1b2". A
	 * null value adds "null".
	 */
	public static String map2String(SortedMap<String, String> sParaTemp) {
		StringBuilder wholeCombination = new StringBuilder();
		if (sParaTemp.size() == 0)
			return "";
		Set<Entry<String, String>> entrySet = sParaTemp.entrySet();

		
		for (Entry<String, String> entry : entrySet) {
			String k = entry.getKey();
			String v = entry.getValue();
			wholeCombination.append(k).append(v);
		}

		return wholeCombination.length() > 0 ? wholeCombination.toString() : "";
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, padding each byte so that
	 * 0x0a becomes "0a". Any exception, including a null input, gives an empty string.
	 */
	public static String md5(String input) {
		String md5str = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(input.getBytes("UTF-8"));

			byte[] byteArray = md.digest();

			StringBuffer md5StrBuff = new StringBuffer();

			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}

			md5str = md5StrBuff.toString();
		} catch (Exception e) {
		}
		return md5str;

	}
	
	
	
	/*************************************save Cookie**************************************/
	// 传入session时保存，已保存的会话随请求发送
	public static void sendCookie(HttpMethodBase method,String session) {
		// A non-null session replaces the stored id for this and all later calls; null keeps the
		// earlier one.
		if (session != null) {
			RemoteObjectUtils.JSESSIONID = session;
		}
		if (JSESSIONID != null) {
			method.setRequestHeader("Cookie", "JSESSIONID=" + JSESSIONID);
		}
	}
	
	/**
	 * Uses the first Set-Cookie header starting with "JSESSIONID=" and keeps the text up to the
	 * first ';', e.g. "JSESSIONID=abc; Path=/" stores "abc".
	 */
	public static void receiveCookie(HttpMethodBase method) {
		for (Header head : method.getResponseHeaders("Set-Cookie")) {
			String cookie = head.getValue();
			// Other cookies are skipped. If no JSESSIONID header arrives, the stored id stays
			// unchanged.
			if (cookie == null || !cookie.startsWith("JSESSIONID=")) {
				continue;
			}
			int end = cookie.indexOf(";");
			if (end < 0) {
				end = cookie.length();
			}
			JSESSIONID = cookie.substring("JSESSIONID=".length(), end);
			break;
		}
	}	
	/*************************************save Cookie**************************************/
}
