package cn.sellavik.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width in pixels, an icon and a background (a drawable or a
 * colour resource).
 */
public class SwipeMenuItem {
	private final Context context;
	private int width;
	private Drawable icon;
	private Drawable background;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		icon = context.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(int resId) {
		background = context.getResources().getDrawable(resId);
	}
}
