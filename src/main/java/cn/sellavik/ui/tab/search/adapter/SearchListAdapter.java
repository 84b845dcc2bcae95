package cn.sellavik.ui.tab.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;

import java.util.List;

/**
 * The left menu of the search tab: one label per row. The row given to setViewBackGround is drawn
 * selected (white, green text), the others grey.
 */
public class SearchListAdapter extends BaseAdapter {
	private Context context;
	private List<String> mList;
	private int selected = -1;

	public SearchListAdapter(Context context, List<String> mList) {
		this.context = context;
		this.mList = mList;
	}

	/**
	 * Marks the selected row; the caller calls notifyDataSetChanged when the list is already
	 * shown.
	 */
	public void setViewBackGround(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
					context.getResources().getDisplayMetrics());
			tv.setPadding(0, padding, 0, padding);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(mList.get(position));
		if (position == selected) {
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(context.getResources().getColor(R.color.greens));
		} else {
			tv.setBackgroundColor(Color.LTGRAY);
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return tv;
	}
}
