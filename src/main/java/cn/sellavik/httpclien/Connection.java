/*
 * Holds the fixed endpoint that getREURL returns and a public, mutable global connection switch,
 * isConnection.
 */
package cn.sellavik.httpclien;

/**
 * 系统连接配置类
 */
public class Connection {
	/**
	 * 接口调用地址
	 */
	 public static final String URLROOT = "http://api.example:8180/mobile/cms/get_advert";
	

	/**
	 * 获取接口调用地址
	 */
	public static String getREURL() {
		return URLROOT;
	}

	/**
	 * 网络链接总控制
	 */
	public static boolean isConnection = true;
}
