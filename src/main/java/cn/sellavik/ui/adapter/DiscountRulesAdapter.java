/*
 * Shows discount-rule items as rows with an image, price and title, and turns each row's shopping
 * icon into a launcher for SelectActivity. Rows are recycled through a ViewHolder. Every bind
 * reloads the image through ImageLoadUtil and re-binds the click listener to the current position.
 */
package cn.sellavik.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DiscountRulesBean;
import cn.sellavik.ui.subpages.DiscountRulesActivity;
import cn.sellavik.ui.subpages.SelectActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

public class DiscountRulesAdapter extends BaseAdapter {
	private DiscountRulesActivity content;
	private List<DiscountRulesBean.ActivityItemResults> mList;

	public DiscountRulesAdapter(DiscountRulesActivity content,
			List<DiscountRulesBean.ActivityItemResults> mList) {
		super();
		this.content = content;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(content).inflate(
					R.layout.rules_item, null);
			viewHolder.rules_item_image = (ImageView) convertView
					.findViewById(R.id.rules_item_image);
			viewHolder.rules_item_price = (TextView) convertView
					.findViewById(R.id.rules_item_price);
			viewHolder.rules_item_text = (TextView) convertView
					.findViewById(R.id.rules_item_text);
			viewHolder.shopping = (ImageView) convertView
					.findViewById(R.id.shopping);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is set on every bind, not only at inflation, so a recycled row is pointed at
		// this row's image URL.
		String imageurl = mList.get(position).itemMasterImage;

		ImageLoadUtil.setImageViewBitmap(viewHolder.rules_item_image,
				imageurl);
		viewHolder.rules_item_price.setText(mList.get(position).price);
		viewHolder.rules_item_text.setText(mList.get(position).itemTitle);
		// Re-attached per bind so the click reads the item code at this position, not the one from
		// when the view was first created.
		viewHolder.shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String item=mList.get(position).itemCode;
				Intent intent=new Intent(content,SelectActivity.class);
				// The bundle carries the item code plus fixed values: promotionId and
				// timePromotionId are "0" and btntype is "shopbtn". These key names must match
				// what the started activity reads.
				Bundle bundle=new Bundle();
				bundle.putString("itemCode", item);
				bundle.putString("promotionId", "0");
				bundle.putString("btntype", "shopbtn");
				bundle.putString("timePromotionId", "0");
				intent.putExtras(bundle);
				content.startActivity(intent);
			}
		});
		return convertView;
		
		
	}

	class ViewHolder {
		private ImageView rules_item_image;
		private TextView rules_item_price;
		private TextView rules_item_text;
		private ImageView shopping;
	}
}
