/*
 * Binds a list of SpecilaBean to special_item rows showing a picture loaded by address and a
 * title. Recycled rows reuse the views cached in their ViewHolder tag.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.SpecilaBean;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

/**
 * 专题: each row shows the topic's picture and title. The fragment opens the topic on a tap.
 */
public class SpecilaAdapter extends BaseAdapter {
	private Context context;
	private List<SpecilaBean> mList;

	public SpecilaAdapter(Context context, List<SpecilaBean> mList) {
		this.context = context;
		this.mList = mList;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// A new row is inflated once and its two views are looked up; afterwards the row is
			// only reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.special_item, null);
			viewHolder = new ViewHolder();
			viewHolder.special_image = (ImageView) convertView.findViewById(R.id.special_image);
			viewHolder.special_title = (TextView) convertView.findViewById(R.id.special_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The picture is set on every bind, so a recycled row does not keep the previous topic's
		// image.
		ImageLoadUtil.setImageViewBitmap(viewHolder.special_image, mList.get(position).getImageUrl());
		viewHolder.special_title.setText(mList.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		private ImageView special_image;
		private TextView special_title;
	}
}
