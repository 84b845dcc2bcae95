/*
 * Holds two static lists of string-keyed maps shared across the process; each starts empty and
 * lives as long as the class.
 */
package cn.sellavik.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonThread {
	public static List<Map<String, Object>> redbagInfoList = new ArrayList<Map<String, Object>>();
	public static List<Map<String, Object>> commonSelList = new ArrayList<Map<String, Object>>();
}
