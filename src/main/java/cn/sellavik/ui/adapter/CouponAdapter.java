/*
 * Shows coupons with a title, an end time, an optional price and status marks. The look depends on
 * coupon type (1 or 2) and status (0 unused, 1 used, 2 expired, per the comments). Rows come from
 * setData, which replaces the list and calls notifyDataSetChanged. Each holder records the
 * layout's original name size and text colours when the row is inflated, so they can be restored
 * when a recycled row shows an unused or type-1 coupon again.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter{
	/**
	 * Starts empty, so getCount returns 0 until setData is called.
	 */
	private List<CouponBean> mList = new ArrayList<CouponBean>();
	private Context context;
	public CouponAdapter(Context context){
		this.context=context;
	}
	/**
	 * Keeps the passed list itself, not a copy; a null list makes getCount throw
	 * NullPointerException.
	 */
	public void setData(List<CouponBean> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon, null);
			viewHolder.text_start = (TextView) convertView
					.findViewById(R.id.text_start);
			viewHolder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			viewHolder.coupon_time = (TextView) convertView
					.findViewById(R.id.coupon_time);
			viewHolder.coupon_price = (TextView) convertView
					.findViewById(R.id.coupon_price);
			viewHolder.coupon_start =(TextView) convertView
					.findViewById(R.id.coupon_start);
			viewHolder.textView1 =(ImageView) convertView
					.findViewById(R.id.textView1);
			// Original size and colours are captured before any binding changes them; getTextSize
			// returns pixels, which is why the restore below uses COMPLEX_UNIT_PX.
			viewHolder.nameSize = viewHolder.coupon_name.getTextSize();
			viewHolder.nameColors = viewHolder.coupon_name.getTextColors();
			viewHolder.timeColors = viewHolder.coupon_time.getTextColors();
			viewHolder.priceColors = viewHolder.coupon_price.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		viewHolder.coupon_name.setText(mList.get(position).getCouponTitle());
		viewHolder.coupon_time.setText("有效期:\n"+mList.get(position).getEndTime());
		// Type 1 hides the price and restores the captured name size. Type 2 shows "￥" plus the
		// value, wraps the title in parentheses and sets 18 in the default sp unit. Any other type
		// leaves the recycled row's settings as they were.
		if(mList.get(position).getCouponType()==1){
			viewHolder.coupon_price.setVisibility(View.GONE);
			viewHolder.coupon_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.nameSize);
			if(mList.get(position).getStatus()==0){//流动运营券红色
				viewHolder.text_start.setBackgroundResource(R.drawable.start_s);
			}else{
				viewHolder.text_start.setBackgroundResource(R.drawable.start_a);
			}
		}else if(mList.get(position).getCouponType()==2){
			viewHolder.coupon_price.setVisibility(View.VISIBLE);
			viewHolder.coupon_price.setText("￥"+mList.get(position).getCouponValue());
			viewHolder.coupon_name.setText("("+mList.get(position).getCouponTitle()+")");
			viewHolder.coupon_name.setTextSize(18);
			if(mList.get(position).getStatus()==0){//定额运营券橙色
				viewHolder.text_start.setBackgroundResource(R.drawable.coupon_li);
			}else{
				viewHolder.text_start.setBackgroundResource(R.drawable.coupon_li_s);
			}
		}
		// Status 0 hides the status label and shows textView1. Statuses 1 and 2 show the label and
		// make textView1 INVISIBLE, so it keeps its space. Other values change neither view.
		if(mList.get(position).getStatus()==0){//未使用  不显示使用状态
			viewHolder.coupon_start.setVisibility(View.GONE);
			viewHolder.textView1.setVisibility(View.VISIBLE);
		}else if(mList.get(position).getStatus()==1){//已使用   显示已使用
			viewHolder.coupon_start.setVisibility(View.VISIBLE);
			viewHolder.coupon_start.setText("已使用");
			viewHolder.textView1.setVisibility(View.INVISIBLE);
		}else if(mList.get(position).getStatus()==2){//已过期   显示已过期
			viewHolder.coupon_start.setVisibility(View.VISIBLE);
			viewHolder.textView1.setVisibility(View.INVISIBLE);
			viewHolder.coupon_start.setText("已过期");
		}
		
		// Grey is applied only for a status other than 0. An unused coupon gets the layout's
		// original colours back.
		if(mList.get(position).getStatus()!=0){//灰色显示已使用或过期的
			viewHolder.coupon_name.setTextColor(0xFF9a9a9a);
			viewHolder.coupon_time.setTextColor(0xFF9a9a9a);
			viewHolder.coupon_price.setTextColor(0xFF9a9a9a);
		}else{
			// ColorStateList values are restored rather than a single colour, so any
			// state-dependent colours from the layout come back as well.
			viewHolder.coupon_name.setTextColor(viewHolder.nameColors);
			viewHolder.coupon_time.setTextColor(viewHolder.timeColors);
			viewHolder.coupon_price.setTextColor(viewHolder.priceColors);
		}
		return convertView;
	}
		/**
		 * Besides the views, each holder stores that row's original text size and colour lists for
		 * restoring.
		 */
		class ViewHolder {
			private TextView text_start;//左侧图像
			private TextView coupon_name;
			private TextView coupon_time;
			private TextView coupon_start;
			private ImageView textView1;
			private TextView coupon_price;
			private float nameSize;
			private ColorStateList nameColors;
			private ColorStateList timeColors;
			private ColorStateList priceColors;
		}
}
