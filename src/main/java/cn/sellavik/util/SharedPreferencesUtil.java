/*
 * saveData picks the preference type from the runtime class of value, and getData picks it from
 * the class of defValue. A value must therefore be read with a default of the type it was saved
 * as.
 */
package cn.sellavik.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps small values (String, Integer, Boolean, Float, Long) in the app's preferences. */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "prefs_cache";

	public static void saveData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value == null) {
			// A null value removes the key, so later reads return defValue.
			editor.remove(key);
		} else {
			// Any other object is kept as its toString text: a Double 2.5 becomes "2.5" and reads
			// back only as a String.
			editor.putString(key, value.toString());
		}
		// commit writes to storage on the calling thread before returning.
		editor.commit();
	}

	/** The value kept under key, of the type of defValue, or defValue. */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		// Also used for a null defValue; reading a key kept as another type this way throws
		// ClassCastException.
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}
}
