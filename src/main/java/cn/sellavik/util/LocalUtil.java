/*
 * Process-wide mutable location values: coordinates start at 0.0, and address and city start as
 * null.
 */
package cn.sellavik.util;

public class LocalUtil {
    public static double myLat=0.0;
    public static double myLng=0.0;
    public static String myAddress=null;
    public static String city =null;
}
