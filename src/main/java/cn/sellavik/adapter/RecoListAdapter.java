/*
 * Binds WeekInfoList entries to page_reco_layout rows. Each row shows a title, a discount price
 * and an original price, and Universal Image Loader fetches its image from getRecommendImageUrl
 * into the row's ImageView. Child views are found once per inflated row and kept in a ViewHolder
 * stored as the view tag, so a recycled row only gets its four fields rewritten.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.business.model.WeekInfoList;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecoListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each entry fills one row, and getCount and getView read it by position.
	 */
	private List<WeekInfoList> weekInfoLists;

	public RecoListAdapter(Context context, List<WeekInfoList> weekInfoLists) {
		this.context = context;
		this.weekInfoLists = weekInfoLists;
	}

	
	public int getCount() {
		return weekInfoLists.size();
	}

	
	public Object getItem(int position) {
		return weekInfoLists.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.page_reco_layout, null);
			viewHolder.page_day_image = (ImageView) converView
					.findViewById(R.id.page_day_image);
			viewHolder.discountPrice = (TextView) converView
					.findViewById(R.id.discountPrice);
			viewHolder.originalPrice = (TextView) converView
					.findViewById(R.id.originalPrice);
			viewHolder.recommendTitle = (TextView) converView
					.findViewById(R.id.recommendTitle);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.discountPrice.setText(weekInfoLists.get(position)
				.getSkuDiscountPrice());
		viewHolder.originalPrice.setText(weekInfoLists.get(position)
				.getSkuOriginalPrice());
		viewHolder.recommendTitle.setText(weekInfoLists.get(position)
				.getRecommendTitle());
		// Uses the shared ImageLoader instance, which must already be initialised with a
		// configuration before any row is bound, or displayImage fails.
		ImageLoader.getInstance().displayImage(weekInfoLists.get(position)
				.getRecommendImageUrl(), viewHolder.page_day_image);

		return converView;
	}

	private class ViewHolder {
		private ImageView page_day_image;
		private TextView discountPrice;
		private TextView originalPrice;
		private TextView recommendTitle;

	}
}
