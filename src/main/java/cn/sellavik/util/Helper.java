package cn.sellavik.util;

import android.content.Context;
import android.widget.Toast;

public class Helper {

	public static void showToast(Context context, String text) {
		// a null text shows an empty toast, as on a device (the host's toast would throw)
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
