/*
 * Static connection state shared by MinaClient and ClientHandler.
 */
package cn.sellavik.tinder;

public class MinaSession {
	
	public static boolean mSessionIsConn = false;
	/**
	 * 服务器IP地址
	 */
	public static String serverIP = null;
}
