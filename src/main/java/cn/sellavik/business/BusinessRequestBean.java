/*
 * Contract a request object fulfils: body bytes, request text, target URL and response-bean name.
 */
package cn.sellavik.business;

public interface BusinessRequestBean {
	public static final String URLROOT="http://203.0.113.10:8180/shop-mobile/cms/get_advert";
	byte[] toBtyeArray();
	String getRequestString();
	String getRequestUrl();
	String getPName();
}
