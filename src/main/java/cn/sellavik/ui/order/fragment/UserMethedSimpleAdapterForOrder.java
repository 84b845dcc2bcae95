/*
 * Binds a list of order maps to order-list rows: each row's item list and status area are built by
 * hand, and any other key falls back to SimpleAdapter-style binding. getView inflates or reuses a
 * row and calls bindView, which walks the from/to pairs. The "orderItemInfoList" key rebuilds one
 * nested sub-row per ordered item. The "orderStatusText" key picks the status label and action
 * button from groupOrder, isPay, groupOrderStatus and orderStatus. Click listeners read the row
 * position from a view tag and look the row map up in mData only when tapped, so they see whatever
 * list setDataList last installed.
 */
package cn.sellavik.ui.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.EvaluateActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.PayActivity;

import java.util.List;
import java.util.Map;

/**
 * 普通simpleAdapter
 */
public class UserMethedSimpleAdapterForOrder extends SimpleAdapter
{
	
	public  UserMethedFragment du;
	
	/**
	 * Receives image-loading calls for item pictures and the two calls made by the re-buy button.
	 */
	private OrderMainActivity contextactivity;
	/**
	 * Backing list for getCount, bindView and every click listener; replaced by setDataList.
	 */
	private List<? extends Map<String, ?>> mData;
	private Context context;
	private int mDropDownResource;
	private int mResource;
	private LayoutInflater mInflater;
	private String[] mFrom;
	private int[] mTo;
	private int[] mTo2;
	private ViewBinder mViewBinder;
	/**
	 * Scratch references that are overwritten for each nested item row in bindView; after a bind
	 * they point at the last item row inflated.
	 */
	private LinearLayout linerlayoutOrdersingle;
	private LinearLayout mainLayout_view;
	private ImageView ordersingleimg_view;
	private TextView productname_view;
	private TextView ordertype_view;
	private TextView orderproductcount_view;
	private TextView productorprice_view;
	private LinearLayout dataviewLayout;
	ImageView fight_group_iv;

	public UserMethedSimpleAdapterForOrder(Context context,List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			OrderMainActivity contextactivity,UserMethedFragment du)
	{
		super(context, data, resource, from, to);
		this.context = context;
		this.mData = data;
		// The setter stores the layout id in mDropDownResource and returns it, so both fields hold
		// the same resource.
		this.mResource = this.setmDropDownResource(resource);
		this.mFrom = from;
		this.mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contextactivity = contextactivity;
		this.du=du;
	}
	
	public int setmDropDownResource(int mDropDownResource) {
		this.mDropDownResource = mDropDownResource;
		return mDropDownResource;
	}

	public int getmDropDownResource() {
		return mDropDownResource;
	}

	/**
	 * Only swaps the reference; no redraw is requested here. Listeners already attached resolve
	 * their tag positions against this new list when tapped.
	 */
	public void setDataList(List<? extends Map<String, ?>> data) {
		this.mData = data;
	}

	/**
	 * Counts mData rather than the list given to the superclass, so a list installed by
	 * setDataList is what the list view sizes against.
	 */
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}
	
	/**
	 * A fresh row is inflated with attachToRoot false so the parent can add it itself; both paths
	 * then bind the row fully, since reused rows still carry the previous order's content.
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
			bindView(position, v);
		} else {
			v = convertView;
			bindView(position, v);
		}
		return v;
	}


	@SuppressLint("NewApi")
	private void bindView(int position, View view) {
		// Rows whose map is null are left exactly as inflated or recycled.
		final Map dataSet = (Map) mData.get(position);
		
		if (dataSet == null) {
			return;
		}
		
		final ViewBinder binder = getViewBinder();
		final String[] from = mFrom;
		final int[] to = mTo;
		// The loop runs over to, so from must have at least as many entries or from[i] goes out of
		// range.
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			// Ids missing from the row layout are skipped silently.
			if (v != null) {
				final Object data = dataSet.get(from[i]);

				if("orderItemInfoList".equals(from[i]))
				{
					((ViewGroup)v).removeAllViews();		
						// The item list must be non-null; each entry needs itemImageUrl, itemName,
						// skuTypeName, quantity (Integer) and actualPrice, or the casts and
						// toString calls throw.
						List<Map<String, Object>> datainset = (List<Map<String, Object>>)dataSet.get("orderItemInfoList"); 
						//最里面layout的添加 
						for(int k=0;k<datainset.size();k++)
						{
							//可以跳转的布局
							linerlayoutOrdersingle=(LinearLayout) mInflater.inflate(R.layout.orderlistsingle,null);
							// Each sub-row is inflated fresh with no parent, so it starts with the
							// layout's default colours and visibility.
							mainLayout_view=(LinearLayout) linerlayoutOrdersingle.findViewById(R.id.mainLayout);
							
							mainLayout_view.setBackground(linerlayoutOrdersingle.getResources().getDrawable(R.drawable.layout_selecter_grid));
				
							//添加内容		
							//商品图片
							ordersingleimg_view=(ImageView) linerlayoutOrdersingle.findViewById(R.id.ordersingleimg);
							//商品名字
							productname_view=(TextView) linerlayoutOrdersingle.findViewById(R.id.productname);
							//品名
							ordertype_view=(TextView) linerlayoutOrdersingle.findViewById(R.id.ordertype);
							//商品数量
							orderproductcount_view=(TextView) linerlayoutOrdersingle.findViewById(R.id.orderproductcount);
							//价格
							productorprice_view=(TextView) linerlayoutOrdersingle.findViewById(R.id.productorprice);							
							//团购标记
							fight_group_iv=(ImageView) linerlayoutOrdersingle.findViewById(R.id.fight_group_iv);
							
							// Everything below reads this item's map, except the group flags,
							// which come from the enclosing order.
							final Map<String, Object> map = datainset.get(k);
							
							//标志图片
							if( map.get("itemImageUrl") instanceof Integer)
							{
								// An Integer image value is treated as a drawable resource id;
								// anything else is passed as a String to the activity's image
								// loader.
								setViewImage(ordersingleimg_view,(Integer) map.get("itemImageUrl"));
							}else
							{
								if(data!=null)
								{
									data.toString();
								}
								
								contextactivity.showImage((String)map.get("itemImageUrl"), ordersingleimg_view);
							}
												
							//点击事件
							mainLayout_view.setTag(position);
							// All sub-rows of one order share the same position tag, so tapping
							// any item opens the same order's details with orderCode, orderStatus
							// and groupOrder as strings.
							mainLayout_view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("orderCode",mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									bundle.putString("orderStatus",mData.get(Integer.parseInt(v.getTag().toString())).get("orderStatus").toString());
									bundle.putString("groupOrder",mData.get(Integer.parseInt(v.getTag().toString())).get("groupOrder").toString());
									intent.putExtras(bundle);
									intent.setClass(context, OrderDetailActivity.class);
									context.startActivity(intent);
								}
							});
							
							
							setViewText(productname_view,(String) map.get("itemName") );
							
							setViewText(ordertype_view,(String) map.get("skuTypeName") );
							
							// Quantity must be an Integer; a value of 2 shows as "X2".
							setViewText(orderproductcount_view,"X"+String.valueOf((Integer) map.get("quantity") ));
							
							// Any number type works here; an actualPrice of 12.5 shows as "¥12.5".
							setViewText(productorprice_view,"¥"+map.get("actualPrice").toString());
							
							((ViewGroup)v).addView(linerlayoutOrdersingle);
							//团购状态
							int groupOrderStatus = (Integer) dataSet.get("groupOrderStatus");
							//是否已付款
							int isPay=(Integer) dataSet.get("isPay");
							// groupOrder must be present and an Integer, or unboxing throws. Only
							// the value 1 turns the price colour and shows the group badge;
							// because the sub-row is freshly inflated, the other case needs no
							// colour reset.
							int groupOrder=(Integer) dataSet.get("groupOrder");
							if(groupOrder==1){
								productorprice_view.setTextColor(context.getResources().getColor(R.color.my_order_select));
								fight_group_iv.setVisibility(View.VISIBLE);
							}else{
								fight_group_iv.setVisibility(View.GONE);
							}
						}	
				}else if("orderStatusText".equals(from[i])){
					//按钮
					TextView textviewbtn=(TextView) view.findViewById(R.id.btnstatus);
					TextView fight_group=(TextView) view.findViewById(R.id.fight_group);
					//状态
					int orderStatus=(Integer) dataSet.get("orderStatus");
					//团集单标识
                    final int promotionId = (Integer) dataSet.get("groupOrder");
					//状态名字
					TextView orderstatus = (TextView) view.findViewById(R.id.orderstatus);
					// The layout's own colours and background are kept on first bind so that a
					// recycled row can get them back.
					if (orderstatus.getTag(R.id.orderstatus) == null) {
						// The tag key is the view's own id, so it cannot collide with the plain
						// position tag set on the button below.
						orderstatus.setTag(R.id.orderstatus, orderstatus.getTextColors());
					}
					if (textviewbtn.getTag(R.id.btnstatus) == null) {
						textviewbtn.setTag(R.id.btnstatus, new Object[]{textviewbtn.getTextColors(), textviewbtn.getBackground()});
					}
					// Every branch starts from the layout defaults restored here; only the
					// branches that set a colour or background then override them.
					orderstatus.setTextColor((ColorStateList) orderstatus.getTag(R.id.orderstatus));
					Object[] btnDefaults = (Object[]) textviewbtn.getTag(R.id.btnstatus);
					textviewbtn.setTextColor((ColorStateList) btnDefaults[0]);
					textviewbtn.setBackground((Drawable) btnDefaults[1]);
					//获取订单号
					final Long ordernum =(Long) dataSet.get("orderCode");
					//是否为团购单
					int groupOrder=(Integer) dataSet.get("groupOrder");
					//团购状态
					int groupOrderStatus = (Integer) dataSet.get("groupOrderStatus");	
					//是否已付款
					int isPay=(Integer) dataSet.get("isPay");	
					// Writes groupOrder and isPay at error level on every bind of this key.
					Log.e("tag", groupOrder+"----groupOrder--------"+isPay);
					//如果订单已经付款且是团购单
					if(groupOrder==1&&isPay==1){
						//显示团购标记
						fight_group.setVisibility(View.VISIBLE);
						fight_group.setText("(团订单)");
						// Only values 1, 2 and 3 are handled; any other groupOrderStatus sets no
						// label or button here.
						switch (groupOrderStatus){
							case 1:	
								//正在进行
								orderstatus.setText("正在进行");
								orderstatus.setTextColor(context.getResources().getColor(R.color.my_order_noselect));
								textviewbtn.setVisibility(View.GONE);
								textviewbtn.setTag(position);
								break;
							case 2:
							 	//团成功,待发货
								if(orderStatus==3)  {
									orderstatus.setTextColor(context.getResources().getColor(R.color.my_order_noselect));
									orderstatus.setText("已成团，待发货");
									textviewbtn.setVisibility(View.GONE);
									textviewbtn.setTag(position);
									// The empty listener replaces whatever listener a recycled row
									// had left on the hidden button.
									textviewbtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
								//已成团，待收货
								}else if(orderStatus==4){
									orderstatus.setTextColor(context.getResources().getColor(R.color.my_order_noselect));
									orderstatus.setText("已成团，待收货");
									//按钮的点击事件
									textviewbtn.setText("确认收货");
									textviewbtn.setVisibility(View.VISIBLE);
									textviewbtn.setTag(position);
									textviewbtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Uses the order code captured at bind time, not the
											// tag lookup that the other listeners use.
											du.getDataconfirm(ordernum);
										}
									});
								//待评价
								}else if(orderStatus==5){
									// The button is first hidden and then shown again a few lines
									// down, so it ends visible with the label "评价".
									textviewbtn.setVisibility(View.GONE);
									textviewbtn.setTag(position);
									orderstatus.setText("待评价");
									textviewbtn.setText("评价");
									textviewbtn.setVisibility(View.VISIBLE);
									textviewbtn.setTag(position);
									textviewbtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("orderCode",mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
											intent.putExtras(bundle);
											intent.setClass(context, EvaluateActivity.class);
											context.startActivity(intent);
										}
									});
								//取消订单
								}else if(orderStatus==0){
									orderstatus.setText("取消订单");
									textviewbtn.setVisibility(View.GONE);
									textviewbtn.setTag(position);
								//已评价
								}else if(orderStatus==6){
									orderstatus.setText("已评价");
									textviewbtn.setVisibility(View.GONE);
									textviewbtn.setTag(position);
								}
								break;
							case 3:
								//团失败，待退款
								orderstatus.setText("团失败，待退款");
								orderstatus.setTextColor(context.getResources().getColor(R.color.order_nopay_color));
								textviewbtn.setVisibility(View.GONE);
								textviewbtn.setTag(position);
								break;
						}
					//如果订单未付款且是团购单
					}else if(groupOrder==1&&isPay==0){
						//显示团购标记
						fight_group.setVisibility(View.VISIBLE);
						fight_group.setText("(团订单)");
						//待付款
						orderstatus.setText("未开团，待付款");
						orderstatus.setTextColor(context.getResources().getColor(R.color.order_nopay_color));
						textviewbtn.setText("立即支付");
						// An opaque ARGB literal that overrides the restored default text colour
						// for this case only.
						textviewbtn.setTextColor(0xff00a54c);
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("orderCode",mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
								bundle.putString("orderActuallyAmount",mData.get(Integer.parseInt(v.getTag().toString())).get("orderPayableAmount").toString());
								bundle.putString("freightSubtatal",mData.get(Integer.parseInt(v.getTag().toString())).get("freightSubtatal").toString());
                                // promotionId holds the groupOrder value, which this branch
                                // requires to be 1, so groupPromotionCode is always "1" here.
                                bundle.putString("groupPromotionCode", String.valueOf(promotionId));
								intent.putExtras(bundle);
								intent.setClass(context, PayActivity.class);
								context.startActivity(intent);
							}
						});
					}else{
                        //隐藏团购标记
						fight_group.setVisibility(View.GONE);
						//待付款
						if(orderStatus==1){
							orderstatus.setText("待付款");
							textviewbtn.setText("立即支付");
							// Changes the background as well as the text colour; the next bind
							// restores both from the saved defaults.
							textviewbtn.setBackgroundResource(R.drawable.btn1);
							textviewbtn.setTextColor(0xff7abb18);
							textviewbtn.setTag(position);
							textviewbtn.setVisibility(View.VISIBLE);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("orderCode",mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									bundle.putString("orderActuallyAmount",mData.get(Integer.parseInt(v.getTag().toString())).get("orderPayableAmount").toString());
									bundle.putString("freightSubtatal",mData.get(Integer.parseInt(v.getTag().toString())).get("freightSubtatal").toString());
									intent.putExtras(bundle);
									intent.setClass(context, PayActivity.class);
									context.startActivity(intent);
								}
							});
						//待发货
						}else if(orderStatus==3){
							orderstatus.setText("待发货");
							textviewbtn.setVisibility(View.GONE);
							textviewbtn.setTag(position);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						//待收货
						}else if(orderStatus==4){
							orderstatus.setText("待收货");
							textviewbtn.setText("确认收货");
							textviewbtn.setVisibility(View.VISIBLE);
							textviewbtn.setTag(position);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									du.getDataconfirm(ordernum);
								}
							});
						//待评价
						}else if(orderStatus==5){
							orderstatus.setText("待评价");
							textviewbtn.setText("评价");
							textviewbtn.setVisibility(View.VISIBLE);
							textviewbtn.setTag(position);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("orderCode",mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									intent.putExtras(bundle);
									intent.setClass(context, EvaluateActivity.class);
									context.startActivity(intent);
								}
							});
						//取消订单
						}else if(orderStatus==0){
							// The button text is set twice, so it ends up reading "重新购买".
							orderstatus.setText("取消订单");
							textviewbtn.setText("取消订单");
							textviewbtn.setVisibility(View.VISIBLE);
							textviewbtn.setText("重新购买");
							textviewbtn.setTag(position);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									// readUsername runs before InfoItem, which receives the tapped
									// row's order code as a string.
									contextactivity.readUsername("memberId.txt");
									contextactivity.InfoItem(mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
								}
							});
						//已评价
						}else if(orderStatus==6){
							orderstatus.setText("已评价");
							textviewbtn.setVisibility(View.GONE);
							textviewbtn.setTag(position);
							textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}
					}
					
				}	
				else {
					// Keys that are neither list nor status are bound the way SimpleAdapter does
					// it; a null value becomes an empty string.
					String text = data == null ? "" : data.toString();
					if (text == null) {
						text = "";
					}
					boolean bound = false;
					if (binder != null) {
						// A ViewBinder that returns true takes over the view completely, and the
						// type checks below are skipped.
						bound = binder.setViewValue(v, data, text);
					}
					if (!bound) {
						// A Checkable view takes a Boolean value as its checked state, falls back
						// to text if it is also a TextView, and otherwise throws.
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else if (v instanceof TextView) {
								setViewText((TextView) v, text);
							} else {
								throw new IllegalStateException(
										v.getClass().getName()
												+ " should be bound to a Boolean, not a "
												+ (data == null ? "<unknown type>" : data
														.getClass()));
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							// An Integer is used as a drawable resource id; anything else goes
							// through SimpleAdapter's string form, which tries the text as a
							// resource id and otherwise as a URI.
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							// Views of any other type cannot be bound by this adapter, so binding
							// stops with an exception.
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}
	}
}
