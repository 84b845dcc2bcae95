package cn.sellavik.view.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.bean.entity.SearchEntity;

import java.util.List;

/**
 * One framed tag per category, showing its categoryName.
 */
public class TagBaseAdapter extends BaseAdapter {
	private final Context context;
	private final List<SearchEntity.InfoList> list;

	public TagBaseAdapter(Context context, List<SearchEntity.InfoList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tag = convertView instanceof TextView ? (TextView) convertView : null;
		if (tag == null) {
			float density = context.getResources().getDisplayMetrics().density;
			tag = new TextView(context);
			tag.setGravity(Gravity.CENTER);
			tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tag.setTextColor(0xFF333333);
			tag.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
			GradientDrawable frame = new GradientDrawable();
			frame.setColor(0xFFFFFFFF);
			frame.setStroke((int) (density + 0.5f), 0xFFCCCCCC);
			frame.setCornerRadius(14 * density);
			tag.setBackgroundDrawable(frame);
		}
		String name = list.get(position).categoryName;
		tag.setText(name == null ? "" : name);
		return tag;
	}
}
