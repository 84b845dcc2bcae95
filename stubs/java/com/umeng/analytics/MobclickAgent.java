/* Stand-in of the Umeng analytics SDK (not the real SDK): events are only logged here. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
		Log.i("MobclickAgent", eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.i("MobclickAgent", eventId + " " + attributes);
	}
}
