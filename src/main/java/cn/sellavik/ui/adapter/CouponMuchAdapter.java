/*
 * Lists items for using several coupons, each row with a checkbox, an image and a title. The
 * checked state lives in a static HashMap from position to Boolean, which the constructor resets
 * to false for every position. The counter id tracks checked rows and is reported to the activity
 * through getNumber. Checking a row also starts CouponSelectActivity with "coupon"="much", the
 * activity's couponNo and the item's code.
 */
package cn.sellavik.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ItemInfoList;
import cn.sellavik.ui.subpages.CouponMuchActivity;
import cn.sellavik.ui.subpages.CouponSelectActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多个优惠券使用
 */
public class CouponMuchAdapter extends BaseAdapter{
	ArrayList<ItemInfoList> mList;
	private CouponMuchActivity context;
	public CouponMuchAdapter(ArrayList<ItemInfoList> mList,CouponMuchActivity context){
		this.mList=mList;
		this.context=context;
		// isSelected is static, so building an adapter replaces the map that every instance and
		// the static getter and setter share.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	/**
	 * Fills keys 0 to size-1 with false. getView unboxes get(position), so a position with no key,
	 * such as an item added after construction, throws NullPointerException.
	 */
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
	/**
	 * Count of checked rows: +1 on check and -1 on uncheck, so three checks and one uncheck give
	 * 2.
	 */
	int id=0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_much_item, null);
			viewHolder.coupon_much_check = (CheckBox) convertView
					.findViewById(R.id.coupon_much_check);
			viewHolder.coupon_much_image = (ImageView) convertView
					.findViewById(R.id.coupon_much_image);
			viewHolder.coupon_much_text = (TextView) convertView
					.findViewById(R.id.coupon_much_text);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoadUtil.setImageViewBitmap(viewHolder.coupon_much_image,mList.get(position).getItemMasterImageUrl());
		viewHolder.coupon_much_text.setText(mList.get(position).getItemTitle());
		// Set from the map on every bind, so a recycled checkbox shows this row's state and not
		// the previous row's.
		viewHolder.coupon_much_check.setChecked(getIsSelected().get(position));
		viewHolder.coupon_much_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch follows the map, not the checkbox, so both stay in step only while
				// every change goes through this handler.
				if(!getIsSelected().get(position)){
					getIsSelected().put(position, true);
					id++;
					context.getNumber(id);
					Intent intent =new Intent(context,CouponSelectActivity.class);
					intent.putExtra("coupon", "much");
					intent.putExtra("couponNo", context.couponNo);
					intent.putExtra("itemCode", mList.get(position).getItemCode());
					context.startActivity(intent);
				}else{
					getIsSelected().put(position, false);
					id--;
					context.getNumber(id);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private CheckBox coupon_much_check;
		private ImageView coupon_much_image;
		private TextView coupon_much_text;
	}

	private static HashMap<Integer, Boolean> isSelected;
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	/**
	 * Replaces the shared map as a whole; the id counter is not adjusted to match.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CouponMuchAdapter.isSelected = isSelected;
	}
}
