/*
 * Shows collected items in a list, each row with a master image, title, average comment, comment
 * count and star rating. getView recycles rows through a ViewHolder tag and pulls every value from
 * the CollectListModel at the row's position. Image loading is handed to the hosting
 * CommonActivity's showImage.
 */
package cn.sellavik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.business.model.CollectListModel;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private List<CollectListModel> mList;

	/**
	 * Typed as CommonActivity rather than Context because getView needs its showImage as well as
	 * inflation.
	 */
	private CommonActivity context;

	public CollectListAdapter(CommonActivity context, List<CollectListModel> mList) {
		this.context = context;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (converView == null) {
			viewHolder = new ViewHolder();

			converView = LayoutInflater.from(context).inflate(
					R.layout.collectionapater, null);
			viewHolder.ordersingleimg_imgview = (ImageView) converView.findViewById(R.id.ordersingleimg);
			viewHolder.productname_textview = (TextView) converView.findViewById(R.id.productname);
			viewHolder.commandcount_textview = (TextView) converView.findViewById(R.id.commandcount);
			viewHolder.sumcount_textview = (TextView) converView.findViewById(R.id.sumcount);
			viewHolder.collectstars = (RatingBar)converView.findViewById(R.id.collectstars);
			// This default is overridden on every bind by the rating check further down.
			viewHolder.collectstars.setVisibility(View.VISIBLE);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		context.showImage(mList.get(position).getItemMasterImage(),viewHolder.ordersingleimg_imgview);
		
		viewHolder.productname_textview.setText(mList.get(position).getItemTitle());
		
		viewHolder.commandcount_textview.setText(mList.get(position).getAvgComment());
		
		viewHolder.sumcount_textview.setText(mList.get(position).getCountComment());
		// An item without comments has no average comment, so the stars are hidden for it.
		String avgComment = mList.get(position).getAvgComment();
		Float avgComment_f = null;
		// Null, empty or whitespace-only text leaves avgComment_f null; otherwise the trimmed text
		// must parse as a float, so " 4.5 " becomes 4.5, and non-numeric text makes parseFloat
		// throw NumberFormatException.
		if (avgComment != null && avgComment.trim().length() > 0) {
			avgComment_f = Float.parseFloat(avgComment.trim());
		}
		  
		if(avgComment_f != null){
			viewHolder.collectstars.setVisibility(View.VISIBLE);
			// The parsed average goes to setRating unchanged, with no rounding or clamping here.
			viewHolder.collectstars.setRating(avgComment_f);
		}else{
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
