/*
 * Binds ShoppingCart entries to cart rows that show name, color, price, quantity, image, a
 * checkbox and a coupon block. Each row's checked state lives in the static isSelected map, keyed
 * by row index. Each bind resets that state from the entry's select field, and checkbox clicks
 * flip it. A checkbox click updates the map and the entry at once, then calls the activity's
 * getDataOperateSelSinglelist. That callback returns a disable flag of 0 or 1, which decides the
 * final selection and coupon status before the list is redrawn. The minus and plus buttons write
 * quantities into the entry and call getDataOperateSinglelist for that row.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.activity.CouponParticularsActivity;
import cn.sellavik.activity.ParticularsActivity;
import cn.sellavik.activity.ShoppingCartActivity;
import cn.sellavik.activity.ShoppingCartActivity.DisableInterface;
import cn.sellavik.business.model.ShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<ShoppingCart> mList;
	public ArrayList<ShoppingCart> mtotalList;
	public int count;
	boolean isDelete;
	/**
	 * The map is static, so every instance shares it, and each constructor replaces it with a new
	 * empty map. Keys are row indexes into mList, not item ids.
	 */
	public static HashMap<Integer, Boolean> isSelected;// 选中状态
	/**
	 * Holds the quantity field of the row inflated most recently; it is overwritten on each
	 * inflation.
	 */
	private EditText shoping_number_static;
	private ShoppingCartActivity sca;
	/**
	 * Set to true when a checkbox is clicked and cleared in the activity callback. While it is
	 * true, getView leaves the coupon status label as it is.
	 */
	boolean inFirst;

	public ShoppingCartAdapter(Context context, ArrayList<ShoppingCart> mList,
			ShoppingCartActivity sca) {
		super();

		this.context = context;
		this.mList = mList;
		isSelected = new HashMap<Integer, Boolean>();
		this.sca = sca;
		initDate();

	}

	/**
	 * Puts false only for entries whose couponNo is non-null and empty. Entries with a null or
	 * non-empty couponNo get no key here, and getView later adds keys from each entry's select
	 * value.
	 */
	private void initDate() {

		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCouponNo() != null
					&& mList.get(i).getCouponNo().equals("")) {
				getIsSelected().put(i, false);
			}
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
	public View getView(final int position, View converView, ViewGroup parent) {

		final ViewHold hold;
		// Inflates a row and caches every child view in a ViewHold stored as the row's tag. A
		// recycled row takes its holder back from the tag.
		if (converView == null) {
			hold = new ViewHold();
			converView = LayoutInflater.from(context).inflate(
					R.layout.item_delete, null);
			hold.fragment = (RelativeLayout) converView
					.findViewById(R.id.fragment);
			hold.shoping_text = (TextView) converView
					.findViewById(R.id.shoping_text);
			hold.shoping_color = (TextView) converView
					.findViewById(R.id.shoping_color);
			hold.shoping_money = (TextView) converView
					.findViewById(R.id.shoping_money);
			hold.shoping_number = (EditText) converView
					.findViewById(R.id.shoping_cart_number);
			hold.couponDes = (TextView) converView
					.findViewById(R.id.couponDes);
			shoping_number_static = hold.shoping_number;
			// The watcher only logs. Typed quantities reach the model only when the minus or plus
			// button reads the field.
			shoping_number_static.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				

				}

				@Override
				public void afterTextChanged(Editable s) {

					
					Log.d("TAG", "afterTextChanged--------------->");
					s.toString();
					
				}
			});
			
			// This tag is set only when the row is inflated, so a recycled row keeps the position
			// it was first built for.
			shoping_number_static.setTag(position);
			hold.shopping_checkbox = (CheckBox) converView
					.findViewById(R.id.shopping_checkbox);
			hold.cart_text = (TextView) converView.findViewById(R.id.cart_text);
			hold.cart_texts = (TextView) converView
					.findViewById(R.id.cart_texts);
			
			hold.shoping_image = (ImageView) converView
					.findViewById(R.id.shoping_image);
			hold.jiahaojia_layout = (RelativeLayout) converView
					.findViewById(R.id.jiahaojia_layout);
			hold.timePrice = (ImageView) converView
					.findViewById(R.id.timePrice);
			hold.page_oriprice_texts = (TextView) converView
					.findViewById(R.id.page_oriprice_texts);
			hold.shopping_coupon = (TextView) converView
					.findViewById(R.id.shopping_coupon);
			hold.shopping_coupon_start = (TextView) converView
					.findViewById(R.id.shopping_coupon_start);
			hold.layout_s = (RelativeLayout) converView
					.findViewById(R.id.layout_s);
			hold.layout = (LinearLayout) converView.findViewById(R.id.layout);
			converView.setTag(hold);
		} else {
			hold = (ViewHold) converView.getTag();
		}
		
		// Listeners are attached again on every bind so that each closure captures the position
		// now shown, not the one from the row's first use.
		hold.layout_s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						CouponParticularsActivity.class);
				// Passes the row's coupon number and its disabled value to the coupon detail
				// screen; couponConvert carries a constant marker.
				intent.putExtra("couponNo", mList.get(position).getCouponNo());
				intent.putExtra("start", mList.get(position).getDisabled());
				intent.putExtra("couponConvert", "convertss");

				context.startActivity(intent);

			}
		});
		// The image's tag holds the entry's index as a string, and the click handler sends it as
		// itemCode to the detail screen.
		hold.shoping_image.setTag(mList.get(position).getIndex().toString());
		hold.shoping_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", v.getTag().toString());
				intent.putExtras(bundle);
				intent.setClass(context, ParticularsActivity.class);
				context.startActivity(intent);
			}
		});
		

		// 每次绑定时更新行号，复用的视图才指向当前商品
		hold.cart_text.setTag(position);
		hold.cart_texts.setTag(position);

		hold.cart_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count comes from the text field, not the model, and empty or non-numeric
				// text counts as 1. The floor is 1: 5 becomes 4, and 1 stays 1 with a toast. Either
				// way the model, the field and the activity sync are all updated.
				int shoping_number;
				try {
					shoping_number = Integer.parseInt(hold.shoping_number
							.getText().toString());
				} catch (NumberFormatException e) {
					shoping_number = 1;
				}
				if (shoping_number > 1) {
					shoping_number--;
					// The row is taken from the button's tag, which is refreshed on each bind,
					// rather than from the captured position.
					int positioncart = Integer.parseInt(v.getTag().toString());
				
					mList.get(positioncart).setNumber(
							String.valueOf(shoping_number));
					hold.shoping_number.setText(String.valueOf(shoping_number));
					sca.getDataOperateSinglelist(positioncart);
				} else {
					shoping_number=1;
					int positioncart = Integer.parseInt(v.getTag().toString());
				
					mList.get(positioncart).setNumber(
							String.valueOf(shoping_number));
					hold.shoping_number.setText(String.valueOf(shoping_number));
					sca.getDataOperateSinglelist(positioncart);
					Toast.makeText(sca, "数量不能小于1", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Mirrors the minus button with a ceiling of 99. Empty or non-numeric text counts as 1, so
		// it becomes 2. 98 becomes 99, while 99 or more, such as 150, is set to 99 and shows a
		// toast.
		hold.cart_texts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int shoping_number;
				try {
					shoping_number = Integer.parseInt(hold.shoping_number
							.getText().toString());
				} catch (NumberFormatException e) {
					shoping_number = 1;
				}
				if (shoping_number < 99) {
					shoping_number++;
					int positioncart = Integer.parseInt(v.getTag().toString());
					mList.get(positioncart).setNumber(
							String.valueOf(shoping_number));
					hold.shoping_number.setText(String.valueOf(shoping_number));
					sca.getDataOperateSinglelist(positioncart);
				} else {
					shoping_number=99;
					int positioncart = Integer.parseInt(v.getTag().toString());
					mList.get(positioncart).setNumber(
							String.valueOf(shoping_number));
					hold.shoping_number.setText(String.valueOf(shoping_number));
					sca.getDataOperateSinglelist(positioncart);
					Toast.makeText(sca, "数量不能超过99", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A timeLimit of 1 marks a limited-time item: the special price goes in shoping_money,
		// getMoney goes in the original-price field, and the badge and extra layout are shown. Any
		// other value shows getMoney as the price and hides both.
		if (mList.get(position).getTimeLimit() == 1) {
			hold.jiahaojia_layout.setVisibility(View.VISIBLE);
			hold.shoping_money.setText("¥" + mList.get(position).getSpecialPrice());
			hold.page_oriprice_texts.setText(mList.get(position).getMoney());
			hold.shoping_text.setText(mList.get(position).getName());

			hold.shoping_number.setText(mList.get(position).getNumber());
			sca.showImage(mList.get(position).getImage(), hold.shoping_image);
			hold.shoping_color.setText(mList.get(position).getColor());
			hold.timePrice.setVisibility(View.VISIBLE);
		} else {
			hold.shoping_text.setText(mList.get(position).getName());
			hold.shoping_color.setText(mList.get(position).getColor());
			hold.shoping_money.setText("¥" + mList.get(position).getMoney());
			hold.jiahaojia_layout.setVisibility(View.GONE);
			hold.timePrice.setVisibility(View.GONE);
			hold.shoping_number.setText(mList.get(position).getNumber());
			sca.showImage(mList.get(position).getImage(), hold.shoping_image);
		}
		
		//优惠券
		if(mList.get(position).getCouponDisabled()==0){
			if(inFirst != true){
				hold.shopping_coupon.setBackgroundResource(R.drawable.no_coupon);
				hold.shopping_coupon_start.setText("未满足");
				hold.shopping_coupon_start.setTextColor(0xff999999);
			}
		}else{
			if(inFirst != true){
				hold.shopping_coupon.setBackgroundResource(R.drawable.shopping_coupon);
				hold.shopping_coupon_start.setText("已满足");
				hold.shopping_coupon_start.setTextColor(0xff7abb18);
			}
		}
		// Rows with a non-empty coupon number show the coupon block, which opens
		// CouponParticularsActivity on click, and hide the normal layout. Other rows do the
		// reverse. The description text is set only when getCouponDes is non-null.
		if (mList.get(position).getCouponNo() != null&& !mList.get(position).getCouponNo().equals("")) {

			hold.layout.setVisibility(View.GONE);
			hold.layout_s.setVisibility(View.VISIBLE);
			if (mList.get(position).getCouponDes() != null&& mList.get(position).getCouponDes() != "") {
				hold.couponDes.setText(mList.get(position).getCouponDes().toString());

			}

		} else {
			hold.layout_s.setVisibility(View.GONE);
			hold.layout.setVisibility(View.VISIBLE);
		}

		// Splits on couponNo: an empty string marks an ordinary item, anything else a coupon row.
		// Each branch first flips the map and the entry's select and editflg, then lets the
		// disable value from the activity callback settle the final state.
		hold.shopping_checkbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inFirst = true;
				if(mList.get(position).getCouponNo().equals("")){	//正常信息
					// Deselecting an ordinary item: if the callback returns 0, every map entry
					// whose row has a coupon number is sent to the activity again. Its own
					// callback then selects that coupon row on 1 or clears it on 0, stores the
					// flag as couponDisabled and redraws.
					if (isSelected.get(position)) {
						isSelected.put(position, false);
						setIsSelected(isSelected);
						mList.get(position).setSelect(0);
						mList.get(position).setEditflg(false);
						sca.getDataOperateSelSinglelist(position, new DisableInterface() {
							
							@Override
							public void onBack(int disable) {
								
								Log.e("tag", "disable=====1====="+disable);
								if(0==disable){
									isSelected.put(position, false);
									setIsSelected(isSelected);
									mList.get(position).setSelect(0);
									mList.get(position).setEditflg(false);
									if (!isSelected.get(position)) {
										// A separate activity call goes out for each coupon row,
										// and each callback calls notifyDataSetChanged, so the
										// list may redraw once per coupon row.
										for (final Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
											Log.e("tag", "key= " + String.valueOf(entry.getKey())
											 										+ " and value= "+ String.valueOf(entry.getValue()));
										
										if(!mList.get(entry.getKey()).getCouponNo().equals("")){
											sca.getDataOperateSelSinglelist(entry.getKey(), new DisableInterface() {
												
												@Override
												public void onBack(int disable) {
													if(0==disable){
														isSelected.put(entry.getKey(), false);
														setIsSelected(isSelected);
														mList.get(entry.getKey()).setSelect(0);
														mList.get(entry.getKey()).setEditflg(false);
														inFirst=false;
													}else if(1 == disable){
														isSelected.put(entry.getKey(), true);
														setIsSelected(isSelected);
														mList.get(entry.getKey()).setSelect(1);
														mList.get(entry.getKey()).setEditflg(false);
														
													}
													mList.get(entry.getKey()).setCouponDisabled(disable);
													inFirst=false;
													notifyDataSetChanged();
													
												}
											});
										}
										
									} 				
								}}else if (1==disable) {
									if(!mList.get(position).getCouponNo().equals("")){
										Log.e("tag", "disable=====2====="+disable);
										isSelected.put(position, true);
										setIsSelected(isSelected);
										mList.get(position).setSelect(1);
										mList.get(position).setEditflg(false);
									}
								}
								inFirst=false;
								notifyDataSetChanged();	
							}
						});
					} else {
						Log.e("tag", "=====2=====");
						isSelected.put(position, true);
						setIsSelected(isSelected);
						mList.get(position).setSelect(1);
						mList.get(position).setEditflg(false);
						sca.getDataOperateSelSinglelist(position, new DisableInterface() {
							
							@Override
							public void onBack(int disable) {
								inFirst=false;
					
							}
						});
					}
				}else{			//优惠券信息
					// Coupon row: both the deselect and select paths share the same callback. A
					// disable of 0 clears selection and sets the grey unmet label on this row's
					// holder, 1 selects it and sets the green met label, and the flag is then
					// saved as couponDisabled before a redraw.
					Log.e("tag", "=====3=====");
					if (isSelected.get(position)) {
						isSelected.put(position, false);
						setIsSelected(isSelected);
						mList.get(position).setSelect(0);
						mList.get(position).setEditflg(false);
						sca.getDataOperateSelSinglelist(position, new DisableInterface() {
							
							@Override
							public void onBack(int disable) {
								
								if(0==disable){					
									Log.e("tag", "disable=====2====="+disable);
									isSelected.put(position, false);
									setIsSelected(isSelected);
									mList.get(position).setSelect(0);
									mList.get(position).setEditflg(false);
									hold.shopping_coupon.setBackgroundResource(R.drawable.no_coupon);
									hold.shopping_coupon_start.setText("未满足");
									hold.shopping_coupon_start.setTextColor(0xff999999);
								}else if (1==disable) {
									
									    isSelected.put(position, true);
										setIsSelected(isSelected);
										mList.get(position).setSelect(1);
										mList.get(position).setEditflg(false);
										Log.e("tag", "disable=====3====="+disable);
										hold.shopping_coupon.setBackgroundResource(R.drawable.shopping_coupon);
										hold.shopping_coupon_start.setText("已满足");
										hold.shopping_coupon_start.setTextColor(0xff7abb18);
									
								}
								mList.get(position).setCouponDisabled(disable);
								inFirst=false;
								notifyDataSetChanged();
							}
						});
					} else {
						isSelected.put(position, true);
						setIsSelected(isSelected);
						mList.get(position).setSelect(1);
						mList.get(position).setEditflg(false);
						sca.getDataOperateSelSinglelist(position, new DisableInterface() {
							
							@Override
							public void onBack(int disable) {
								
								if(0==disable){					
									Log.e("tag", "disable=====2====="+disable);
									isSelected.put(position, false);
									setIsSelected(isSelected);
									mList.get(position).setSelect(0);
									mList.get(position).setEditflg(false);
									hold.shopping_coupon.setBackgroundResource(R.drawable.no_coupon);
									hold.shopping_coupon_start.setText("未满足");
									hold.shopping_coupon_start.setTextColor(0xff999999);
								}else if (1==disable) {
									
									    isSelected.put(position, true);
										setIsSelected(isSelected);
										mList.get(position).setSelect(1);
										mList.get(position).setEditflg(false);
										Log.e("tag", "disable=====4====="+disable);
										hold.shopping_coupon.setBackgroundResource(R.drawable.shopping_coupon);
										hold.shopping_coupon_start.setText("已满足");
										hold.shopping_coupon_start.setTextColor(0xff7abb18);
									
								}
								mList.get(position).setCouponDisabled(disable);
								inFirst=false;
								notifyDataSetChanged();
							}
						});
					}
				}


			}
		});
		
		// The entry's select value decides the checkbox on every bind: 1 means checked and 0
		// unchecked. Any other value leaves whatever key the map already holds for this index.
		int select_i = mList.get(position).getSelect();
		if (1 == select_i) {
			isSelected.put(position, true);
			setIsSelected(isSelected);
		} else if (select_i==0) {
			isSelected.put(position, false);
			setIsSelected(isSelected);
		}

	
		
		for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
		Log.e("tag",
		"key= " + String.valueOf(entry.getKey()) + " and value= " + String.valueOf(entry.getValue()));
		}
		
		// Unboxing the map value needs an entry for this position, which the select check above
		// provides when select is 0 or 1.
		hold.shopping_checkbox.setChecked(getIsSelected().get(position));
		return converView;
	}

	/**
	 * Holds a row's child views so getView need not look them up again on recycled rows. Only the
	 * fields filled during inflation are used.
	 */
	public static class ViewHold {
		public RelativeLayout fragment;
		public TextView shoping_text;
		public TextView shoping_color;
		public TextView shoping_money;
		private EditText shoping_number;
		public TextView amout_text;
		public CheckBox shopping_checkbox;
		public ImageView shoping_image;
		public TextView cart_text;
		public TextView cart_texts;

		public RelativeLayout jiahaojia_layout;

		public ImageView timePrice;
		public TextView page_oriprice_texts;
		public TextView yuanjia;
		public ImageView add;
		public ImageView reduce;
		public ImageView shoping_iamge;
		public TextView shopping_coupon;
		public TextView shopping_coupon_start;
		private LinearLayout layout;
		public RelativeLayout layout_s;
		public TextView couponDes;

	}

	/**
	 * Returns the shared static map, the same one getView and the click handlers change.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the shared map for every instance. Calls inside this adapter pass back the map it
	 * already holds.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShoppingCartAdapter.isSelected = isSelected;
	}

	/**
	 * Sets isDelete to true; nothing in this adapter sets it back to false.
	 */
	public void updateDelete() {
		isDelete = true;

	}

}
