package cn.sellavik.activity.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.sellavik.view.MyGridView;

/**
 * The old version's name for MyGridView, a GridView as high as all its rows.
 */
public class CommonGridView extends MyGridView {

	public CommonGridView(Context context) {
		super(context);
	}

	public CommonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
