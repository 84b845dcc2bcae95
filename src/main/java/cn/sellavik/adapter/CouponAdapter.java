/*
 * Lists coupons with a title, an expiry line and status badges. The adapter starts with an empty
 * list, so it shows no rows until setData supplies one. getView then recycles rows through a
 * ViewHolder and styles each one from its status code.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷适配器
 * 
 */
public class CouponAdapter extends BaseAdapter {

	private List<CouponBean> mList = new ArrayList<CouponBean>();
	private Context context;

	public CouponAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Swaps in the given list reference and calls notifyDataSetChanged so the attached view
	 * redraws from it.
	 */
	public void setData(List<CouponBean> list) {
		this.mList = list;
		notifyDataSetChanged();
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
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon,
					null);
			viewHolder.text_start = (TextView) convertView
					.findViewById(R.id.text_start);
			viewHolder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			viewHolder.coupon_time = (TextView) convertView
					.findViewById(R.id.coupon_time);
			viewHolder.past_start = (TextView) convertView
					.findViewById(R.id.past_start);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.coupon_name.setText(mList.get(position).getCouponTitle());
		viewHolder.coupon_time.setText("有效期:"
				+ mList.get(position).getEndTime());
		// Status 0 gets a green title and hides past_start, 1 gets the past_s badge, and any other
		// value, such as 2 or -1, falls to the past_due badge. Every branch sets text_start's
		// background, the title colour and past_start's visibility, so nothing carries over from a
		// recycled row.
		if (mList.get(position).getStatus() == 0) {
			// 未使用
			viewHolder.text_start.setBackgroundResource(R.drawable.start_s);
			viewHolder.past_start.setVisibility(View.GONE);
			// Colours are ARGB literals whose leading ff byte makes them fully opaque.
			viewHolder.coupon_name.setTextColor(0xff7abb18);
		} else if (mList.get(position).getStatus() == 1) {
			// 已使用
			viewHolder.past_start.setBackgroundResource(R.drawable.past_s);
			viewHolder.coupon_name.setTextColor(0xffd3d3d3);
			viewHolder.text_start.setBackgroundResource(R.drawable.start_a);
			viewHolder.past_start.setVisibility(View.VISIBLE);
		} else {
			// 已失效
			viewHolder.past_start.setBackgroundResource(R.drawable.past_due);
			viewHolder.coupon_name.setTextColor(0xffd3d3d3);
			viewHolder.text_start.setBackgroundResource(R.drawable.start_a);
			viewHolder.past_start.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView text_start;
		private TextView coupon_name;
		private TextView coupon_time;
		private TextView past_start;
	}
}
