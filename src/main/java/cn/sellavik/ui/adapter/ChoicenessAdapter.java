/*
 * Fills the recommend rows of a list from a list of ChoicenessBean.ListData items, reusing each
 * recycled row through a ViewHolder stored in its tag. For every row, getView sets the picture,
 * the title, the two badges and the two price lines, which show or hide depending on the item's
 * fields.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ChoicenessBean;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

/**
 * 精选: binds ChoicenessBean.ListData items to home_item_recommend rows (picture, title, prices and
 * the 限时/拼团 badges), as TimeListAdapter does. The fragment opens the item on a tap.
 */
public class ChoicenessAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is kept by reference, so changes the caller makes to it show once the list is
	 * refreshed.
	 */
	private List<ChoicenessBean.ListData> items;

	public ChoicenessAdapter(Context context, List<ChoicenessBean.ListData> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The row count follows the list directly; a null list fails here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once, then cached in the tag for later
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_item_recommend, null);
			holder.recinnebd_layout_view = (LinearLayout) convertView.findViewById(R.id.recinnebd_layout_view);
			holder.recommend_page_day_image = (ImageView) convertView.findViewById(R.id.recommend_page_day_image);
			holder.recommend_page_day_text = (TextView) convertView.findViewById(R.id.recommend_page_day_text);
			holder.recommend_price_txt = (TextView) convertView.findViewById(R.id.recommend_price_txt);
			holder.recommend_yuanjia_txt = (TextView) convertView.findViewById(R.id.recommend_yuanjia_txt);
			holder.timeLimit = (ImageView) convertView.findViewById(R.id.timeLimit);
			holder.groupLimit = (ImageView) convertView.findViewById(R.id.groupLimit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoicenessBean.ListData item = items.get(position);
		// This layout is hidden on every row, whatever the item holds.
		holder.recinnebd_layout_view.setVisibility(View.GONE);
		ImageLoadUtil.setImageViewBitmap(holder.recommend_page_day_image, item.imageUrl);
		holder.recommend_page_day_text.setText(item.title);
		// Only the exact string "1" counts as set; null or any other value hides the badge.
		boolean timeLimit = "1".equals(item.timeLimit);
		// Visibility is set in both directions because a recycled row may still show an earlier
		// item's badge.
		holder.timeLimit.setVisibility(timeLimit ? View.VISIBLE : View.GONE);
		holder.groupLimit.setVisibility("1".equals(item.groupLimit) ? View.VISIBLE : View.GONE);
		// Topics come without prices; their price lines stay hidden.
		if (TextUtils.isEmpty(item.presentPrice)) {
			holder.recommend_price_txt.setVisibility(View.GONE);
		} else {
			holder.recommend_price_txt.setVisibility(View.VISIBLE);
			// Example: with timeLimit "1" and presentPrice "9.9" the text is "限时价：9.9元 "; without
			// the flag it is "极好价：9.9元 ".
			holder.recommend_price_txt.setText((timeLimit ? "限时价：" : "极好价：") + item.presentPrice + "元 ");
		}
		if (TextUtils.isEmpty(item.originalPrice)) {
			holder.recommend_yuanjia_txt.setVisibility(View.GONE);
		} else {
			holder.recommend_yuanjia_txt.setVisibility(View.VISIBLE);
			// The second label shifts with the flag: originalPrice "19" shows "极好价：19元 " for a
			// time-limited item and "参考价：19元 " otherwise.
			holder.recommend_yuanjia_txt.setText((timeLimit ? "极好价：" : "参考价：") + item.originalPrice + "元 ");
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout recinnebd_layout_view;
		public ImageView recommend_page_day_image;
		public TextView recommend_page_day_text;
		public TextView recommend_price_txt;
		public TextView recommend_yuanjia_txt;
		public ImageView timeLimit;
		public ImageView groupLimit;
	}
}
