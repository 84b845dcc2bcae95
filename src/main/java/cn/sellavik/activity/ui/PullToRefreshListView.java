package cn.sellavik.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The older screens' pull-to-refresh list: its ListView is the layout's pullable list. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
