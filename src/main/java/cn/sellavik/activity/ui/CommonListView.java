package cn.sellavik.activity.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.sellavik.view.MyListView;

/**
 * The old version's name for MyListView, a ListView as high as all its rows.
 */
public class CommonListView extends MyListView {

	public CommonListView(Context context) {
		super(context);
	}

	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
