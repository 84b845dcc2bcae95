/*
 * Shows a list of drawable resource ids as pictures, one row each, in list order. getItem returns
 * the Integer id and getItemId returns the position.
 */
package cn.sellavik.ui.tab.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 省心汇: one full-width picture per drawable id. SearchActivity handles the taps by position.
 */
public class SXHAdapter extends BaseAdapter {
	private List<Integer> mList;
	private Context context;

	public SXHAdapter(List<Integer> mList, Context context) {
		this.mList = mList;
		this.context = context;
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
		ImageView iv;
		// Builds a view only when none is recycled; the sizing set here stays on recycled views.
		if (convertView == null) {
			iv = new ImageView(context);
			// With a full-width, wrap-content row, the row height follows the picture's shape
			// instead of staying fixed.
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			iv = (ImageView) convertView;
		}
		// Set on every bind because a recycled view still holds the previous row's picture.
		iv.setImageResource(mList.get(position));
		return iv;
	}
}
