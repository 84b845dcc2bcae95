/*
 * Fills fragment_item_layout rows with text from a list of Integer values, caching each row's
 * TextView in a ViewHold tag.
 */
package cn.sellavik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;

import java.util.List;

public class FragAdapter extends BaseAdapter {
	private List<Integer> getData;
	private Context context;

	public FragAdapter(Context context, List<Integer> getData) {
		this.context = context;
		this.getData = getData;
	}

	public int getCount() {
		return getData.size();
	}

	public Object getItem(int position) {
		return getData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("WrongViewCast")
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHold viewHold;
		if (converView == null) {
			viewHold = new ViewHold();
			converView = LayoutInflater.from(context).inflate(
					R.layout.fragment_item_layout, null);
			viewHold.helloText = (TextView) converView
					.findViewById(R.id.helloText);
			converView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) converView.getTag();
		}
		// setText receives an int after unboxing, which TextView treats as a string resource ID,
		// so every value must name a string resource; a null entry throws when unboxed.
		Integer Image = getData.get(position);
		viewHold.helloText.setText(Image);
		return converView;
	}

	private class ViewHold {
		private TextView helloText;
	}
}
