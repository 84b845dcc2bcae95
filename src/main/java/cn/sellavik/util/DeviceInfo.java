/*
 * Converts dp to whole pixels by screen density, rounded to the nearest: 3 dp at 1.5 gives 5.
 */
package cn.sellavik.util;

import android.content.Context;

public class DeviceInfo {

	public static int DipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
