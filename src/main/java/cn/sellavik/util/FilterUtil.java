/*
 * Three process-wide mutable filter strings, each empty until assigned.
 */
package cn.sellavik.util;

public class FilterUtil {
	public static String price="";
	public static String studyType="";
	public static String age="";
}
