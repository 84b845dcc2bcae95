/*
 * Turns a list of order maps into list rows, inflating each row from the given layout and binding
 * it again on every getView call, whether the view is new or recycled. Binding walks the from/to
 * pairs: the "orderItemInfoList" key fills its container with one child view per item,
 * "orderStatusText" sets the status label and action button from the numeric "orderStatus", and
 * every other key goes to a view binder or to Checkable, TextView and ImageView handling. Click
 * listeners read the row position from view tags and look it up in the current list to open the
 * detail, payment or evaluation screen.
 */
package cn.sellavik.ui.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class BfragSimpleAdapterForOrder extends SimpleAdapter {
	/**
	 * The list that getCount, bindView and every click listener read; setDataList replaces the
	 * reference, and nothing here tells the list view to redraw.
	 */
	private List<? extends Map<String, ?>> mData;
	private int[] mTo2;
	private String[] mFrom;
	private int[] mTo;
	private int mDropDownResource;
	private int mResource;
	private ViewBinder mViewBinder;
	private LayoutInflater mInflater;
	/**
	 * These view fields are overwritten for each order item as it is built, so after binding they
	 * refer only to the last item inflated.
	 */
	private LinearLayout linerlayoutOrdersingle;
	private LinearLayout mainLayout_view;
	private ImageView ordersingleimg_view;
	private TextView productname_view;
	private TextView ordertype_view;
	private TextView orderproductcount_view;
	private TextView productorprice_view;
	public BFragment du ;
	private Context context;
	private LinearLayout dataviewLayout;
	/**
	 * Used to load item images whose URL is given as a string.
	 */
	private OrderMainActivity contextactivity;

	public BfragSimpleAdapterForOrder(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to,OrderMainActivity contextactivity,BFragment du) {
		super(context, data, resource, from, to);
		this.context = context;
		mData = data;
		// The setter stores the layout id and returns it, so mResource and mDropDownResource both
		// end up holding the row layout.
		mResource = setmDropDownResource(resource);
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contextactivity=contextactivity;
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
	 * Positions stored in tags are looked up in whichever list is current at click time, not the
	 * one present when the row was bound.
	 */
	public void setDataList(List<? extends Map<String, ?>> Data) {
		mData = Data;
	}

	@Override
	public int getCount() {
		// Counts mData rather than the list given to the superclass, so the count follows
		// setDataList.
		return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		// Both branches bind, because a recycled view still shows the previous row's content.
		// Inflating with attachToRoot false takes layout params from the parent without adding the
		// view to it.
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
			bindView(position, view);
		} else {
			view = convertView;
			bindView(position, view);
		}
		return view;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view) {
		final Map dataSet = mData.get(position);
		// On a null map the view keeps whatever it showed before.
		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = getViewBinder();
		final String[] from = mFrom;
		final int[] to = mTo;
		// The loop is sized by the to array, so from must have at least as many entries.
		final int count = to.length;
		Map<String, Object> map;
		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				// A missing value becomes an empty string.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				// Clearing first is required: a recycled container still holds the previous row's
				// item views, and the new ones would otherwise be appended after them.
				if ("orderItemInfoList".equals(from[i])) {
					((ViewGroup) v).removeAllViews();			
					List<Map<String, Object>> datainset = (List<Map<String, Object>>) dataSet
							.get("orderItemInfoList");
					for (int k = 0; k < datainset.size(); k++) {
						linerlayoutOrdersingle = (LinearLayout) mInflater
								.inflate(R.layout.orderlistsingle, null);
						mainLayout_view = (LinearLayout) linerlayoutOrdersingle
								.findViewById(R.id.mainLayout);
						mainLayout_view.setBackground(linerlayoutOrdersingle
								.getResources().getDrawable(
										R.drawable.layout_selecter_grid));
						ordersingleimg_view = (ImageView) linerlayoutOrdersingle
								.findViewById(R.id.ordersingleimg);
						productname_view = (TextView) linerlayoutOrdersingle
								.findViewById(R.id.productname);
						ordertype_view = (TextView) linerlayoutOrdersingle
								.findViewById(R.id.ordertype);
						orderproductcount_view = (TextView) linerlayoutOrdersingle
								.findViewById(R.id.orderproductcount);
						productorprice_view = (TextView) linerlayoutOrdersingle
								.findViewById(R.id.productorprice);
						map = (Map<String, Object>) datainset.get(k);
						//单个商品的图片
						if (map.get("itemImageUrl") instanceof Integer) {
							setViewImage(ordersingleimg_view,
									(Integer) map.get("itemImageUrl"));
						} else {
							if(data != null){
								data.toString();
							}
							contextactivity.showImage(
									(String) map.get("itemImageUrl"),
									ordersingleimg_view);
						}
						// The tag is the row position, not the item index, so every item in one
						// row opens the same order: a row at position 2 with three items sends all
						// three clicks to mData.get(2).
						mainLayout_view.setTag(position);
						mainLayout_view
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("orderCode",
												mData.get(
														Integer.parseInt((v
																.getTag())
																.toString()))
														.get("orderCode")
														.toString());
										bundle.putString("orderStatus",
												mData.get(
														Integer.parseInt((v
																.getTag())
																.toString()))
														.get("orderStatus")
														.toString());
										intent.putExtras(bundle);
										intent.setClass(context,
												OrderDetailActivity.class);
										context.startActivity(intent);
									}
								});
						setViewText(productname_view,
								(String) map.get("itemName"));
						setViewText(ordertype_view,
								(String) map.get("skuTypeName"));
						// The quantity must be an Integer; a quantity of 3 shows as "X3".
						setViewText(orderproductcount_view,
								"X"
										+ String.valueOf((Integer) map
												.get("quantity")));
						// actualPrice must be present, because toString is called on it directly.
						setViewText(productorprice_view, "¥"
								+map.get("actualPrice").toString());
						((ViewGroup) v).addView(linerlayoutOrdersingle);
					}
					// Skips the generic binding below, which would otherwise write the list's
					// toString into the container.
					continue;
				}
				if ("orderStatusText".equals(from[i])) {
					TextView textviewbtn = (TextView) view
							.findViewById(R.id.btnstatus);
					// The status must be an Integer; it is unboxed here, so a missing value
					// throws.
					int orderStatus = (Integer) dataSet.get("orderStatus");
					TextView orderstatus = (TextView) view
							.findViewById(R.id.orderstatus);

					Long orderCode = (Long) dataSet.get("orderCode");
					// Every branch sets the text, visibility and listener again because the view
					// may be recycled from a row in another status. Only 0, 1, 3, 4 and 5 have a
					// label; any other value clears the label and hides the button.
					if (orderStatus == 1) {
						orderstatus.setText("待付款");
						textviewbtn.setText("立即支付");
						// recycled rows may have hidden the button
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(
										"orderCode",
										mData.get(
												Integer.parseInt((v.getTag())
														.toString()))
												.get("orderCode").toString());
								// The payable amount is passed under the key
								// "orderActuallyAmount"; the freight value keeps its own key name.
								bundle.putString(
										"orderActuallyAmount",
										mData.get(
												Integer.parseInt((v.getTag())
														.toString()))
												.get("orderPayableAmount")
												.toString());
								bundle.putString(
										"freightSubtatal",
										mData.get(
												Integer.parseInt((v.getTag())
														.toString()))
												.get("freightSubtatal")
												.toString());
								intent.putExtras(bundle);
								intent.setClass(context,
										PayActivity.class);
								context.startActivity(intent);
							}
						});
					} else if (orderStatus == 3) {
						orderstatus.setText("待发货");
						// The listener is still replaced with a no-op, so a recycled button cannot
						// keep the payment listener from an earlier status-1 row.
						textviewbtn.setVisibility(View.GONE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					} else if (orderStatus == 4) {
						orderstatus.setText("待收货");
						textviewbtn.setText("确认收货");
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					} else if (orderStatus == 5) {
						orderstatus.setText("待评价");
						textviewbtn.setText("评价");
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(
										"orderCode",
										mData.get(
												Integer.parseInt((v.getTag())
														.toString()))
												.get("orderCode").toString());
								intent.putExtras(bundle);
								intent.setClass(context,
										EvaluateActivity.class);
								context.startActivity(intent);
							}
						});
					} else if (orderStatus == 0) {
						orderstatus.setText("取消订单");
						textviewbtn.setText("取消订单");
						textviewbtn.setVisibility(View.GONE);
						textviewbtn.setTag(position);
						textviewbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					} else {
						orderstatus.setText("");
						textviewbtn.setVisibility(View.GONE);
						// Clearing the listener here plays the same role as the no-op listeners
						// above.
						textviewbtn.setOnClickListener(null);
					}
					// The status view and button are bound through their own ids, so the mapped
					// view itself is left untouched.
					continue;
				}
				// A binder that returns true has handled the view and the default handling below
				// is skipped.
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}
				if (!bound) {
					if (v instanceof Checkable) {
						// Checkable views take a Boolean directly; a Checkable that is also a
						// TextView, such as a check box, shows the text instead.
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " should be bound to a Boolean, not a "
											+ (data == null ? "<unknown type>"
													: data.getClass()));
						}
					} else if (v instanceof TextView) {
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						// An Integer is used as a resource id; anything else goes to
						// SimpleAdapter's string form, which takes a number as a resource id and
						// any other text as an image URI.
						if (data instanceof Integer) {
							setViewImage((ImageView) v, (Integer) data);
						} else {
							setViewImage((ImageView) v, text);
						}
					} else {
						// Any view type not covered above stops binding with an exception naming
						// its class.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a  view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}
}
