/*
 * Shows search results in the home recommendation row layout. Each row has an image loaded through
 * ImageLoadUtil, the item title, a current and a reference price, and badges for time-limited and
 * group offers. The layout's header section is hidden on every row. Tapping a row's
 * ingenuity_layout opens the item detail screen through ParticularsActivity.push with the item's
 * code.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.SearchEntity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private List<SearchEntity.InfoList> items = null;
	private Context context;

	public SearchListAdapter(Context context,
			List<SearchEntity.InfoList> listDates) {
		this.context = context;
		this.items = listDates;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override        
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_item_recommend, null);
			holder.recinnebd_title_txt = (TextView) convertView.findViewById(R.id.recinnebd_title_txt);
			holder.recinnebd_layout_view = (LinearLayout) convertView.findViewById(R.id.recinnebd_layout_view);
			holder.recommend_page_day_image = (ImageView) convertView.findViewById(R.id.recommend_page_day_image);
			holder.recommend_portrait_img = (ImageView) convertView.findViewById(R.id.recommend_portrait_img);
			holder.recommend_page_day_text = (TextView) convertView.findViewById(R.id.recommend_page_day_text);
			holder.recommend_price_txt = (TextView) convertView.findViewById(R.id.recommend_price_txt);
			holder.recommend_yuanjia_txt = (TextView) convertView.findViewById(R.id.recommend_yuanjia_txt);
			holder.ingenuity_layout = (RelativeLayout) convertView.findViewById(R.id.ingenuity_layout);
			holder.timeLimit = (ImageView) convertView.findViewById(R.id.timeLimit);
			holder.groupLimit = (ImageView) convertView.findViewById(R.id.groupLimit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, including recycled rows; nothing in this adapter shows it, so
		// result rows never display that section.
		holder.recinnebd_layout_view.setVisibility(View.GONE);
		ImageLoadUtil.setImageViewBitmap(holder.recommend_page_day_image,items.get(position).itemMasterImage);
		holder.recommend_page_day_text.setText(items.get(position).itemTitle);
		// Default labels: for skuPrice 12 and skuOriginalPrice 15 the lines read "极好价：12元 " and
		// "参考价：15元 ", trailing space included.
		holder.recommend_price_txt.setText("极好价："+ items.get(position).skuPrice+"元 ");
		holder.recommend_yuanjia_txt.setText("参考价："+ items.get(position).skuOriginalPrice+"元 ");
		// A timeLimit of exactly "1" shows the badge and replaces both price lines with new
		// labels. Any other value hides the badge and leaves the default labels. The comparison
		// calls equals on the field, so the field must not be null.
		if(items.get(position).timeLimit.equals("1")){
			holder.timeLimit.setVisibility(View.VISIBLE);
			holder.recommend_price_txt.setText("限时价："+ items.get(position).skuPrice+"元 ");
			holder.recommend_yuanjia_txt.setText("极好价："+ items.get(position).skuPrice+"元 ");
		}else{
			holder.timeLimit.setVisibility(View.GONE);
		}
		// Same rule for groupLimit: only "1" shows the group badge, and the else branch hides it
		// again for recycled rows.
		if(items.get(position).groupLimit.equals("1")){
		    holder.groupLimit.setVisibility(View.VISIBLE);
		}else{
			holder.groupLimit.setVisibility(View.GONE);
		}
		// Re-set per bind so the click opens the item at this position; ParticularsActivity.push
		// receives the adapter's Context.
		holder.ingenuity_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String itemCode=items.get(position).itemCode;
				ParticularsActivity.push(context, itemCode);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		public TextView recinnebd_title_txt;
		public LinearLayout recinnebd_layout_view;
		public ImageView recommend_page_day_image;
		public ImageView recommend_portrait_img;
		public TextView recommend_page_day_text;
		public TextView recommend_price_txt;
		public TextView recommend_yuanjia_txt;
		public RelativeLayout ingenuity_layout;
		public ImageView timeLimit;
		public ImageView groupLimit;
	}

}
