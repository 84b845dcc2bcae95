/*
 * Renders a list of orders. Each row shows the order's item rows, a status label and an action
 * button, and every other mapped key is bound the way SimpleAdapter binds it. getView inflates a
 * new row or reuses an old one, then always calls bindView. bindView walks the mFrom/mTo pairs and
 * treats the keys orderItemInfoList and orderStatusText specially. Click handlers store the row
 * position as a view tag. When clicked, they either start a detail, payment or evaluation screen
 * through the stored Context, or ask the fragment du to confirm receipt.
 */
package cn.sellavik.async;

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
import cn.sellavik.activity.EvaluateActivity;
import cn.sellavik.activity.MineOrderActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.activity.PayActivity;

import java.util.List;
import java.util.Map;

public class XimuSimpleAdapterForOrder extends SimpleAdapter {
	/**
	 * ViewBinder used to bind data to views.
	 */
	private ViewBinder mViewBinder;
	private Context context;
	private int[] mTo2;
	/**
	 * Resource used to specify the layout file. The layout file should include a TextView ID and
	 * an ImageView ID that match the values in the mfrom and mto variables.
	 */
	private int mResource;
	
	/**
	 * Resource used to specify the drop down layout file. The layout file should include a TextView ID and
	 * an ImageView ID that match the values in the mfrom and mto variables.
	 */
	private int mDropDownResource;
	
	/**
	 * Array containing the string values used to populate each TextView in an item.
	 */
	private String[] mFrom;
	
	/**
	 * Array containing the IDs of views to bind data to.
	 */
	private int[] mTo;
	/**
	 * Obtained once from the constructor's Context and used both for whole rows and for each item
	 * row.
	 */
	private LayoutInflater mInflater;
	/**
	 * Scratch references, overwritten for every item row built, so after a bind they point only at
	 * the last item row of the last order bound.
	 */
	private TextView orderproductcount_view;
	private TextView productname_view;
	private TextView productorprice_view;
	private ImageView ordersingleimg_view;
	private LinearLayout linerlayoutOrdersingle;
	private LinearLayout mainLayout_view;
	private LinearLayout dataviewLayout;
	private TextView ordertype_view;
	/**
	 * Supplies showImage, which loads string image URLs into item thumbnails.
	 */
	private MineOrderActivity contextactivity;
	/**
	 * This adapter's own list, one Map per order; getCount, bindView and every click handler read
	 * it, and setDataList replaces it.
	 */
	private List<? extends Map<String, ?>> mData;
	/**
	 * Receives getDataconfirm with the order code when the button of a status-4 order is clicked.
	 */
	public MineOrderActivity.DummySectionFragment du;
	public XimuSimpleAdapterForOrder(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,MineOrderActivity contextactivity, MineOrderActivity.DummySectionFragment du) {
	      super(context, data, resource, from, to);
	      this.context=context;
	      mData = data;
	      // The setter stores the layout id in mDropDownResource and returns it, so both fields
	      // end up holding the same resource.
	      mResource = this.setmDropDownResource(resource);
	      mFrom = from;
	      mTo = to;
	      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      this.contextactivity=contextactivity;
	      this.du=du;
	  }
	public int setmDropDownResource(int mDropDownResource) {
		this.mDropDownResource = mDropDownResource;
		return mDropDownResource;
	}
	public int getmDropDownResource() {
		return this.mDropDownResource;
	}
	/**
	 * Only swaps the reference; the new list is used by the next getCount and getView calls and by
	 * clicks made after the swap.
	 */
	public void setDataList(List<? extends Map<String, ?>> list) {
		this.mData = list;
	}
	/**
	 * mData must not be null, since its size is read directly.
	 */
	public int getCount() {
	    return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
	        ViewGroup parent, int resource) {
	    View rowView;

	    // Both branches rebind, so a recycled row is overwritten with the data at the new
	    // position; inflating with attachToRoot false lets the list add the row itself.
	    if (convertView == null) {
	        rowView = mInflater.inflate(resource, parent, false);
	        bindView(position, rowView);
	    } else {
	        rowView = convertView;
	        bindView(position, rowView);
	    }
	    return rowView;
	}

	// 生成具体每一个item view对象
	@SuppressLint("NewApi")
	private void bindView(int position, View view) {
	    // A null entry returns early, so a recycled row keeps whatever it showed before.
	    final Map dataSet = mData.get(position);
	    if (dataSet == null) {
	        return;
	    }

	    final ViewBinder binder = getViewBinder();
	    final String[] from = mFrom;
	    final int[] to = mTo;
	    // The loop is bounded by mTo, so mFrom needs at least as many keys. For example, with from
	    // {"orderItemInfoList","orderStatusText","createTime"} and three ids, one pass builds item
	    // rows, one sets the status block and one binds plain text.
	    final int count = to.length;

	    for (int i = 0; i < count; i++) {
	        // Ids not present in this row's layout are skipped.
	        final View v = view.findViewById(to[i]);
	        if (v != null) {
	            final Object data = dataSet.get(from[i]);
	            // The container must be a ViewGroup. It is emptied before new rows are added,
	            // since a recycled row still holds the item rows of the order it last showed.
	            if("orderItemInfoList".equals(from[i])){
	            	((android.view.ViewGroup) v).removeAllViews();
	            	List<Map<String, Object>> datainset = (List<Map<String, Object>>) dataSet.get("orderItemInfoList");
	            	for(int k=0;k<datainset.size();k++){
	            		// Inflated with a null parent, so the root layout parameters of
	            		// orderlistsingle are not applied and addView uses its defaults.
	            		linerlayoutOrdersingle=(LinearLayout)mInflater.inflate(R.layout.orderlistsingle, null);
	            		mainLayout_view=(LinearLayout) linerlayoutOrdersingle.findViewById(R.id.mainLayout);
	            		mainLayout_view.setBackground(linerlayoutOrdersingle.getResources().getDrawable(R.drawable.layout_selecter_grid));
	            		ordersingleimg_view =(ImageView)linerlayoutOrdersingle.findViewById(R.id.ordersingleimg);
	            		productname_view =(TextView)linerlayoutOrdersingle.findViewById(R.id.productname);
	            		ordertype_view=(TextView)linerlayoutOrdersingle.findViewById(R.id.ordertype);
	            		orderproductcount_view =(TextView)linerlayoutOrdersingle.findViewById(R.id.orderproductcount);
	            		productorprice_view =(TextView)linerlayoutOrdersingle.findViewById(R.id.productorprice);

	            		Map<String, Object> map=datainset.get(k);
	            		Object text=map.get("itemImageUrl");
	            		// An Integer is used as a drawable resource id. Anything else is cast to
	            		// String and handed to the activity, so a value of another type throws
	            		// ClassCastException.
	            		if (text instanceof Integer) {
	                        // 显示图片处理方式
	            			setViewImage(ordersingleimg_view, ((Integer) text).intValue());
	                    } else {// 显示图片字符串处理方式
	                    	if (data != null) {
	                    		data.toString();
	                    	}
	                        contextactivity.showImage((String) map.get("itemImageUrl"),ordersingleimg_view);
	                    }
	            		// The tag is the order's position, not the item's, so every item row of
	            		// one order opens the same order detail.
	            		mainLayout_view.setTag(position);
	            		mainLayout_view.setOnClickListener(new View.OnClickListener(){
	            				public void onClick(View v) {
	            					Intent intent = new Intent();
	            					Bundle bundle=new Bundle();
	            					// The tag is parsed back to an int and mData is read when the
	            					// click happens, so the entry at that index in the list
	            					// current at click time is used.
	            					bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
	            					bundle.putString("orderStatus", mData.get(Integer.parseInt(v.getTag().toString())).get("orderStatus").toString());
	            					intent.putExtras(bundle);
	            					intent.setClass(context, OrderDetailActivity.class);
	            					context.startActivity(intent);
	            				}
            				});
	            		setViewText(productname_view, (String) map.get("itemName"));
	            		setViewText(ordertype_view, (String) map.get("skuTypeName"));
	            		// quantity must be an Integer or null; a null prints as "null".
	            		// subtotalAmount must be non-null or toString throws.
	            		setViewText(orderproductcount_view, String.valueOf((Integer) map.get("quantity")));
	            		setViewText(productorprice_view, map.get("subtotalAmount").toString());
	            		((android.view.ViewGroup) v).addView(linerlayoutOrdersingle);
	            	}
	            }else if("orderStatusText".equals(from[i])){
	            	TextView textviewbtn=(TextView) view.findViewById(R.id.btnstatus);
	            	// orderStatus must be a non-null Integer, or unboxing throws; orderCode must
	            	// be a Long, or the cast throws.
	            	int  orderStatus=(Integer) dataSet.get("orderStatus");
	            	TextView orderstatus=(TextView) view.findViewById(R.id.orderstatus);
	            	final Long ordernum = (Long) dataSet.get("orderCode");
	            	// Handles statuses 1, 3, 4, 5 and 0. Any other value leaves the label and
	            	// button exactly as a recycled row had them.
	            	if(orderStatus==1){
	            		orderstatus.setText("待付款");
	            		textviewbtn.setText("立即支付");
	            		textviewbtn.setVisibility(View.VISIBLE);
	            		textviewbtn.setTag(position);
	            		textviewbtn.setOnClickListener(new View.OnClickListener(){
	            			public void onClick(View v) {
	            				Intent intent = new Intent();
	            				Bundle bundle=new Bundle();
	            				bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
	            				// The payable amount is passed under the key orderActuallyAmount.
	            				bundle.putString("orderActuallyAmount", mData.get(Integer.parseInt(v.getTag().toString())).get("orderPayableAmount").toString());
	            				bundle.putString("freightSubtatal", mData.get(Integer.parseInt(v.getTag().toString())).get("freightSubtatal").toString());
	            				intent.putExtras(bundle);
	            				intent.setClass(context, PayActivity.class);
	            				context.startActivity(intent);
	            			}
	            		});
	            	}else if(orderStatus==3){
	            		orderstatus.setText("待发货");
	            		textviewbtn.setVisibility(View.GONE);
	            		textviewbtn.setTag(position);
	            		// The button is hidden and given an empty listener, replacing any handler
	            		// a recycled row still carried.
	            		textviewbtn.setOnClickListener(new View.OnClickListener(){
	            				public void onClick(View v) {
	            				}
	            			});
	            	}else if(orderStatus==4){
	            		orderstatus.setText("待收货");
	            		textviewbtn.setText("确认收货");
	            		textviewbtn.setVisibility(View.VISIBLE);
	            		textviewbtn.setTag(position);
	            		textviewbtn.setOnClickListener(new View.OnClickListener(){
            				public void onClick(View v) {
            					// Uses the order code captured at bind time, unlike the other
            					// handlers, which look it up in mData on click.
            					du.getDataconfirm(ordernum);
            				}
            			});
	            	}else if(orderStatus==5){
	            		orderstatus.setText("待评价");
	            		textviewbtn.setText("评价");
	            		textviewbtn.setVisibility(View.VISIBLE);
	            		textviewbtn.setTag(position);
	            		textviewbtn.setOnClickListener(new View.OnClickListener(){
	            			public void onClick(View v) {
	            				Intent intent = new Intent();
	            				Bundle bundle=new Bundle();
	            				bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
	            				intent.putExtras(bundle);
	            				intent.setClass(context, EvaluateActivity.class);
	            				context.startActivity(intent);
	            			}
	            		});
	            	}else if(orderStatus==0){
	            		orderstatus.setText("取消订单");
	            		textviewbtn.setText("取消订单");
	            		textviewbtn.setVisibility(View.GONE);
	            		textviewbtn.setTag(position);
	            		textviewbtn.setOnClickListener(new View.OnClickListener(){
            				public void onClick(View v) {
            				}
            			});
	            	}
	            }else{
	            	
	                // Default binding: text is data's toString, or empty when data is null.
	                String text = data == null ? "" : data.toString();
	                if (text == null) {
	                    text = "";
	                }
	
	                boolean bound = false;
	                if (binder != null) {
	                    // A ViewBinder set on the superclass gets the first chance; returning true
	                    // skips all default handling below.
	                    bound = binder.setViewValue(v, data, text);
	                }
	
	                if (!bound) {
	                    // A Checkable takes a Boolean; otherwise a Checkable that is also a
	                    // TextView gets the text, and any other Checkable throws.
	                    if (v instanceof Checkable) {
	                        if (data instanceof Boolean) {
	                            ((Checkable) v).setChecked((Boolean) data);
	                        } else if (v instanceof TextView) {
	                            setViewText((TextView) v, text);
	                        } else {
	                            throw new IllegalStateException(v.getClass().getName() +
	                                    " should be bound to a Boolean, not a " +
	                                    (data == null ? "<unknown type>" : data.getClass()));
	                        }
	                    } else if (v instanceof TextView) {
	                        setViewText((TextView) v, text);
	                    } else if (v instanceof ImageView) {
	                        // An Integer is treated as a resource id; any other value goes through
	                        // SimpleAdapter's string overload, which tries it as a resource id and
	                        // then as a URI.
	                        if (data instanceof Integer) {
	                            setViewImage((ImageView) v, (Integer) data);
	                        } else {
	                            setViewImage((ImageView) v, text);
	                        }
	                    } else {
	                        throw new IllegalStateException(v.getClass().getName() +
	                                " is not a " +
	                                " view that can be bounds by this SimpleAdapter");
	                    }
	                }
	            }
	        }
	    }
	}
}
