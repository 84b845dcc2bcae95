/*
 * Renders order rows for a list view from a list of maps, replacing SimpleAdapter's own binding so
 * that two keys get special handling. getView inflates or reuses a row, and bindView walks the
 * from/to pairs. The key "orderItemInfoList" rebuilds a container with one inflated sub-row per
 * item. The key "orderStatusText" sets the status label and the action button from the integer
 * orderStatus, and every other key falls back to SimpleAdapter-style text, checkable or image
 * binding. Click handlers store the row position as a view tag, read values back from mData at
 * click time, then start OrderDetailActivity, PayActivity or EvaluateActivity, or show a
 * confirmation dialog.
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
import cn.sellavik.widgth.MyAlertDialog;

import java.util.List;
import java.util.Map;

public class CfragSimpleAdapterForOrder extends SimpleAdapter {

	/**
	 * The adapter's own reference to the rows, read by getCount, bindView and every click handler
	 * instead of the superclass list. Handlers look rows up when clicked, so they see whatever
	 * list setDataList installed last.
	 */
	private List<? extends Map<String, ?>> mData;

	private LayoutInflater mInflater;

	private int mDropDownResource;

	private int mResource;

	private String[] mFrom;

	private int[] mTo;

	private int[] mTo2;

	public CFragment du;

	private SimpleAdapter.ViewBinder mViewBinder;

	private OrderMainActivity contextactivity;

	/**
	 * Scratch references reassigned for each item sub-row built inside bindView; after a bind they
	 * point only at the last sub-row made.
	 */
	private LinearLayout dataviewLayout;
	private LinearLayout linerlayoutOrdersingle;
	private LinearLayout mainLayout_view;
	private ImageView ordersingleimg_view;
	private TextView productname_view;
	private TextView ordertype_view;
	private TextView orderproductcount_view;
	private TextView productorprice_view;

	private Context context; // 应用程序环境

	public CfragSimpleAdapterForOrder(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, OrderMainActivity contextactivity, CFragment du) {
		super(context, data, resource, from, to);
		this.context = context;

		mData = data;
		// setmDropDownResource stores the id and returns it, so mResource and mDropDownResource
		// both end up equal to the resource passed in.
		mResource = setmDropDownResource(resource);
		mFrom = from;
		mTo = to;
		// Used to inflate both whole rows and the per-item sub-rows.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contextactivity = contextactivity;

		this.du = du;

	}

	public int setmDropDownResource(int mDropDownResource) {
		this.mDropDownResource = mDropDownResource;
		return this.mDropDownResource;
	}

	public int getmDropDownResource() {
		return this.mDropDownResource;
	}

	/**
	 * Only swaps the reference; no change notification is sent from here.
	 */
	public void setDataList(List<? extends Map<String, ?>> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// Counts mData rather than the superclass list, so the count follows setDataList.
		return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// Both branches bind, and a reused convertView keeps its old children, tags and listeners,
		// so bindView must overwrite all of them.
		if (convertView == null) {
			// 使用装载View布局,产生新对象，也需要考虑产生view对象所耗费的时间。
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
		// A null map leaves the view untouched, so a recycled row keeps showing its previous
		// content.
		final Map dataSet = mData.get(position);// 获取数据集
		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = getViewBinder();
		final String[] from = mFrom;
		final int[] to = mTo;
		// from and to are paired by index i, so from must be at least as long as to.
		final int count = to.length;
		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			// Ids not present in the row layout are skipped silently.
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				if ("orderItemInfoList".equals(from[i])) {// 当查询的是商品详情的LIST时候进行特殊处理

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

						Map<String, Object> map = datainset.get(k);
						// An Integer is bound as a drawable resource id; any other value is cast
						// to String and loaded through the activity's showImage.
						if (map.get("itemImageUrl") instanceof Integer) {
							setViewImage(ordersingleimg_view,
									(Integer) map.get("itemImageUrl"));
						} else {

							if (data != null) {
								data.toString();
							}

							contextactivity.showImage(
									(String) map.get("itemImageUrl"),
									ordersingleimg_view);
						}

						// The tag is the outer order position, not k, so clicking any item opens
						// the detail for the whole order; for example, the third row gets tag 2
						// and sends mData.get(2)'s orderCode and orderStatus.
						mainLayout_view.setTag(position);

						mainLayout_view.setOnClickListener(new View.OnClickListener() {
                            @Override
							public void onClick(View v) {

								Intent intent = new Intent();

								Bundle bundle = new Bundle();

								bundle.putString("orderCode", mData.get(
										Integer.parseInt(v.getTag().toString()))
										.get("orderCode").toString());
								bundle.putString(
										"orderStatus",
										mData.get(
												Integer.parseInt(v.getTag()
														.toString())).get(
												"orderStatus").toString());

								intent.putExtras(bundle);
								intent.setClass(context,
										OrderDetailActivity.class);
								context.startActivity(intent);
							}

						});

						// quantity must be an Integer and actualPrice non-null, so quantity 2 and
						// price 19.9 display as "X2" and "¥19.9".
						setViewText(productname_view,
								(String) map.get("itemName"));
						setViewText(ordertype_view,
								(String) map.get("skuTypeName"));

						setViewText(
								orderproductcount_view,
								("X" + String.valueOf(((Integer) map
										.get("quantity")))));
						setViewText(productorprice_view,
								("¥" + map.get("actualPrice").toString()));

						((ViewGroup) v).addView(linerlayoutOrdersingle);

					}
				}

				else if ("orderStatusText".equals(from[i])) {
					TextView textviewbtn = null;
					textviewbtn = (TextView) view.findViewById(R.id.btnstatus);

					// Unboxing requires orderStatus to be a non-null Integer, and orderCode must
					// be a Long, or the casts throw.
					int orderStatus = (Integer) dataSet.get("orderStatus");

					TextView orderstatus = (TextView) view
							.findViewById(R.id.orderstatus);

					// Declared final so the dialog's positive-button listener can capture it.
					final Long ordernum = (Long) dataSet.get("orderCode");

					// 0 取消订单，1 待付款，3 待发货，4 待收货，5 待评价

					if (orderStatus == 1) {

						orderstatus.setText("待付款");
						textviewbtn.setText("立即支付");
						textviewbtn.setVisibility(View.VISIBLE);
						// Each status branch resets the tag and listener because a recycled row
						// keeps the previous button's state. Statuses other than 0, 1, 3, 4 and 5
						// leave the label and button as they were.
						textviewbtn.setTag(position);

						textviewbtn
								.setOnClickListener(new View.OnClickListener() {
                                    @Override
									public void onClick(View v) {

										Intent intent = new Intent();

										Bundle bundle = new Bundle();

										bundle.putString(
												"orderCode",
												mData.get(
														Integer.parseInt(v
																.getTag()
																.toString()))
														.get("orderCode")
														.toString());
										// The payable amount travels under the key
										// "orderActuallyAmount", and freight is copied under the
										// same key it has in the map.
										bundle.putString(
												"orderActuallyAmount",
												mData.get(
														Integer.parseInt(v
																.getTag()
																.toString()))
														.get("orderPayableAmount")
														.toString());// 得到应付价格

										bundle.putString(
												"freightSubtatal",
												mData.get(
														Integer.parseInt(v
																.getTag()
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
						// The button is hidden, but an empty listener still replaces any handler
						// left from a recycled row.
						textviewbtn.setVisibility(View.GONE);
						textviewbtn.setTag(position);

						textviewbtn
								.setOnClickListener(new View.OnClickListener() {
                                    @Override
									public void onClick(View v) {

									}
								});

					} else if (orderStatus == 4) {

						orderstatus.setText("待收货");
						textviewbtn.setText("确认收货");
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);

						textviewbtn
								.setOnClickListener(new View.OnClickListener() {
                                    @Override
									public void onClick(View v) {

										// The negative button's handler is empty; only the
										// positive button acts.
										MyAlertDialog dialog1 = new MyAlertDialog(
												context)
												.builder()
												.setTitle("是否确认收货?")
												.setNegativeButton(
														"取消",
														new View.OnClickListener() {

                                                            @Override
															public void onClick(
																	View v) {

															}

														});
										dialog1.setPositiveButton(
												"确定",
												new View.OnClickListener() {

                                                    @Override
													public void onClick(View v) {
														// Passes the captured order code to getDataconfirm
														// on du.
														du.getDataconfirm(ordernum);

													}

												});
										dialog1.show();

									}
								});

					} else if (orderStatus == 5) {

						orderstatus.setText("待评价");
						textviewbtn.setText("评价");
						textviewbtn.setVisibility(View.VISIBLE);
						textviewbtn.setTag(position);

						textviewbtn
								.setOnClickListener(new View.OnClickListener() {
                                    @Override
									public void onClick(View v) {

										// Only orderCode is sent to the evaluation screen.
										Intent intent = new Intent();

										Bundle bundle = new Bundle();
										bundle.putString(
												"orderCode",
												mData.get(
														Integer.parseInt(v
																.getTag()
																.toString()))
														.get("orderCode")
														.toString());

										intent.putExtras(bundle);

										intent.setClass(context,
												EvaluateActivity.class);
										context.startActivity(intent);

									}
								});

					} else if (orderStatus == 0) {

						orderstatus.setText("取消订单");
						textviewbtn.setText("取消订单");
						// The label and the hidden button both get the cancelled text, and the
						// button gets an empty listener as in status 3.
						textviewbtn.setVisibility(View.GONE);
						textviewbtn.setTag(position);

						textviewbtn
								.setOnClickListener(new View.OnClickListener() {
                                    @Override
									public void onClick(View v) {

									}
								});

					}

				} else {
					// The generic branch mirrors SimpleAdapter: null data becomes an empty string
					// before binding.
					String text;
					if (data == null) {
						text = "";
					} else {
						text = data.toString();
					}
					if (text == null) {
						text = "";
					}

					boolean bound = false;
					// A registered ViewBinder gets the first chance; returning true skips the
					// default binding below.
					if (binder != null) {
						bound = binder.setViewValue(v, data, text);
					}

					if (!bound) {
						// A Checkable takes a Boolean through setChecked, a Checkable TextView
						// gets text instead, and any other Checkable throws.
						if (v instanceof Checkable) {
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
							// Note: keep the instanceof TextView check at the
							// bottom of these
							// ifs since a lot of views are TextViews (e.g.
							// CheckBoxes).
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							// An Integer is treated as a drawable resource id; otherwise the text
							// goes to SimpleAdapter's string overload, which tries it as a
							// resource id and then as a URI.
							if (data instanceof Integer) {
								setViewImage((ImageView) v,
										(Integer) data);
							} else {

								setViewImage((ImageView) v, text);
							}
						} else {
							// Any view that is neither Checkable, TextView nor ImageView cannot be
							// bound and stops the bind.
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a  view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}
	}

}
