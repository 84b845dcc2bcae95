/* Stand-in of the Getui push SDK (not the real SDK): no push service is reached from here. */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "no push service here");
	}
}
