/*
 * Lists collected products with an image, a title, the average-score text, the comment count and a
 * star rating. The constructor's int picks the image field: 1 uses getItemMasterImage, 2 uses
 * getImageUrl, and any other value loads no image, so a recycled row keeps its previous picture.
 * The star bar appears only when an average score is present.
 */
package cn.sellavik.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CollectBean;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private Activity context; 
	private List<CollectBean> mList;
	/**
	 * Image-source selector fixed at construction; only the values 1 and 2 load an image.
	 */
	int i = 0;

	public CollectListAdapter(Activity context, List<CollectBean> mList, int i) {
		this.context = context;
		this.mList = mList;
		this.i = i;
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.collectionapater, null);
			viewHolder.ordersingleimg_imgview = (ImageView) converView
					.findViewById(R.id.ordersingleimg);
			viewHolder.productname_textview = (TextView) converView
					.findViewById(R.id.productname);
			viewHolder.commandcount_textview = (TextView) converView
					.findViewById(R.id.commandcount);
			viewHolder.sumcount_textview = (TextView) converView
					.findViewById(R.id.sumcount);
			viewHolder.collectstars = (RatingBar) converView
					.findViewById(R.id.collectstars);
			// Made visible at inflate time; the per-row code below then shows or hides it on every
			// bind.
			viewHolder.collectstars.setVisibility(View.VISIBLE);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		if(i ==1){
			ImageLoadUtil.setImageViewBitmap(viewHolder.ordersingleimg_imgview,
					mList.get(position).getItemMasterImage());
		}else if(i==2){
			ImageLoadUtil.setImageViewBitmap(viewHolder.ordersingleimg_imgview,
					mList.get(position).getImageUrl());
		}
		
		viewHolder.productname_textview.setText(mList.get(position)
				.getItemTitle());
		// The same average-score string is shown as text here and is parsed for the stars below.
		viewHolder.commandcount_textview.setText(mList.get(position)
				.getAvgComment());
		viewHolder.sumcount_textview.setText(mList.get(position)
				.getCountComment());
		// A null or empty score hides the stars. Otherwise it is parsed as a float, so "4.5" gives
		// a rating of 4.5, and non-numeric text throws NumberFormatException. VISIBLE is set again
		// because a recycled row may have been hidden.
		String avgComment = mList.get(position).getAvgComment();
		// 没有评分时不解析，直接隐藏星级
		Float avgComment_f = TextUtils.isEmpty(avgComment) ? null : Float.parseFloat(avgComment);
		if (avgComment_f != null) {
			viewHolder.collectstars.setRating(avgComment_f);
			viewHolder.collectstars.setVisibility(View.VISIBLE);
		} else {
			viewHolder.collectstars.setVisibility(View.GONE);
		}
		return converView;
	}

	class ViewHolder {
		public ImageView ordersingleimg_imgview;
		public TextView productname_textview;
		public TextView commandcount_textview;
		public TextView sumcount_textview;
		public RatingBar collectstars;

	}
}
