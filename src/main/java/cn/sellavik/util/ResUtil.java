/*
 * Static shortcuts that read a string or string array from a Context's resources, or inflate a
 * layout with no parent.
 */
package cn.sellavik.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResUtil {
	public static String getStr(Context ctx, int strId)
	{
		return ctx.getResources().getString(strId);
	}
	public static String[] getArray(Context ctx, int arrId)
	{
		return ctx.getResources().getStringArray(arrId);
	}
	public static View getView(Context ctx, int viewId)
	{
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// With a null root, the inflated view gets no LayoutParams from a parent.
		return inflater.inflate(viewId, null);
	}
}
