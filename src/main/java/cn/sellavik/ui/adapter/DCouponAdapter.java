/*
 * Lists coupons as rows with a check box and reports the chosen coupon to the hosting
 * DCouponActivity. Selection is kept in each CouponBean's checked flag. A click clears every other
 * bean and marks the tapped one, then passes the coupon number, or "0" when nothing is checked, to
 * the activity's changBtn. Rows are recycled through a ViewHolder, and each bind re-applies the
 * bean's checked state.
 */
package cn.sellavik.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CouponBean;
import cn.sellavik.ui.subpages.DCouponActivity;

import java.util.HashMap;
import java.util.List;

public class DCouponAdapter extends BaseAdapter {

	private DCouponActivity context;
	private List<CouponBean> mList;
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Number of the currently chosen coupon, or "0" while none is checked; rewritten on every
	 * check-box click.
	 */
	public String coupon="0";

	public DCouponAdapter(DCouponActivity context, List<CouponBean> mList) {
		this.context = context;
		this.mList = mList;
		isSelected = new HashMap<Integer, Boolean>();
		this.initDate();

	}

	// 初始化isSelected的数据
	private void initDate() {
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected().put(i, false);
		}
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dcoupon_item, null);
			viewHolder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			viewHolder.coupon_price = (TextView) convertView
					.findViewById(R.id.coupon_price);
			viewHolder.coupon_time = (TextView) convertView
					.findViewById(R.id.coupon_time);
			viewHolder.dcoupon_radio = (CheckBox) convertView
					.findViewById(R.id.dcoupon_radio);
			convertView.setTag(viewHolder);
		} else {
			viewHolder =  (ViewHolder) convertView.getTag();

		}
		viewHolder.coupon_name.setText(mList.get(position).getCouponTitle());
		viewHolder.coupon_price.setText(mList.get(position).getCouponValue());
		viewHolder.coupon_time.setText("有效期:\n"+mList.get(position).getEndTime());
		// The listener is set anew on each bind so a recycled row acts on its current position
		// rather than the one it was first built for.
		viewHolder.dcoupon_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping an already checked coupon only clears its flag; the CheckBox has already
				// toggled itself off on click, so no redraw is needed.
				if(mList.get(position).isChecked()){
					mList.get(position).setIsChecked(false);
				}else{
					// Checking one coupon first unchecks all others, so at most one bean is
					// checked; notifyDataSetChanged then redraws the rows whose boxes must turn
					// off.
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setIsChecked(false);
					}
					mList.get(position).setIsChecked(true);
					notifyDataSetChanged();
				}
				if(mList.get(position).isChecked()){
					coupon=mList.get(position).getCouponNo();
				}else{
					coupon="0";
				}
				context.changBtn(coupon);
			}
		});
		// Sync the box with the bean on every bind, since a recycled view keeps whatever checked
		// state its previous row had.
		if(mList.get(position).isChecked()){
			viewHolder.dcoupon_radio.setChecked(true);
		}else{
			viewHolder.dcoupon_radio.setChecked(false);
		}	
		return convertView;
	}



	class ViewHolder {
		TextView coupon_name;
		TextView coupon_price;
		TextView coupon_time;
		CheckBox dcoupon_radio;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DCouponAdapter.isSelected = isSelected;
	}


}
