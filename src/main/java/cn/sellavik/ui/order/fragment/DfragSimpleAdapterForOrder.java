/*
 * Adapter that turns a list of order maps into list rows, pairing each view id in the to array
 * with the key at the same index in the from array. getView inflates or reuses a row and passes it
 * to bindView, which has three paths. The key "orderItemInfoList" expands into one inflated child
 * row per order item, and the key "orderStatusText" sets the status label and action button from
 * the numeric orderStatus. Every other key follows SimpleAdapter's default binding. Click handlers
 * store the row position in the view tag and read the order back from mData, so they see whatever
 * list is current when tapped.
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
import cn.sellavik.ui.subpages.MyOrderEvaluateActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.PayActivity;

import java.util.List;
import java.util.Map;

public class DfragSimpleAdapterForOrder extends SimpleAdapter{
	
	/**
	 * Fragment handed in by the caller and kept public; nothing in this adapter reads it.
	 */
	public DFragment du;
	
	private LayoutInflater      mInflater;
	
	private Context context;

	private int[]                mTo2;
	
	private int                  mDropDownResource;
	
	private String[]             mFrom;
	
	private List<? extends Map<String,?>> mData;
	
	private int                 mResource;
	
	private int[]                 mTo;
	private ViewBinder          mViewBinder;
	
 	/**
 	 * These per-item view fields are overwritten on every inner-loop pass in bindView, so they
 	 * only hold the most recently built item row.
 	 */
 	private LinearLayout linerlayoutOrdersingle;
	
	private LinearLayout mainLayout_view;
	
	private TextView     productname_view;
	
	private TextView     ordertype_view;
	
	private TextView     orderproductcount_view;
	
	private TextView     productorprice_view;
	
	private ImageView    ordersingleimg_view;
	
	private LinearLayout   dataviewLayout;
	
	/**
	 * Activity whose showImage loads item images given as strings.
	 */
	private OrderMainActivity contextactivity;
	
	/**
     * Constructor
     * .
     * @param context The context where the View associated with this SimpleAdapter is running
     * @param data A List of Maps. Each entry in the List corresponds to one row in the list. The
     *        Maps contain the data for each row, and should include all the entries specified in
     *        "from"
     * @param resource Resource identifier of a view layout that defines the views for this list
     *        item. The layout file should include at least those named views defined in "to"
     * @param from A list of column names that will be added to the Map associated with each
     *        item.
     * @param to The views that should display column in the "from" parameter. These should all be
     *        TextViews. The first N views in this list are given the values of the first N columns
     */
    @SuppressWarnings("unchecked")
    public DfragSimpleAdapterForOrder(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to,OrderMainActivity contextactivity,DFragment du) {
        // The superclass gets the same arguments, but the data, keys and ids are also kept here
        // because the overridden getCount and bindView read these copies.
        super(context, data, resource, from, to);
        this.context = context;
        mData = data;
        // The setter returns its argument, so the row layout and the drop-down layout both end up
        // as the same resource.
        mResource = setmDropDownResource(resource);
        mFrom = from;
        mTo = to;
        // Used both for whole rows and for the per-item child rows added inside them.
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        this.contextactivity = contextactivity;
        this.du = du;
    }
    
    /**
     * Stores the drop-down layout id and returns it unchanged, which lets the constructor assign
     * it in one expression.
     */
    public int setmDropDownResource(int recbackint){
    	mDropDownResource =recbackint;
    	return recbackint;
    }
    
    public int getmDropDownResource(){
    	return mDropDownResource;
    }
    
    /**
     * Replaces the list that getCount, bindView and the click handlers read. Rows reflect the new
     * list once the list view asks the adapter again.
     */
    public void setDataList(List<? extends Map<String, ?>> data){
    	mData=data;
    }
    
    
    /**
     * Counts the local list rather than the superclass copy, so it follows setDataList; a null
     * list throws here.
     */
    public int getCount() {
        return mData.size();
    }
    
    /**
     * Every row uses the layout given to the constructor, whatever the position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        return createViewFromResource(position, convertView, parent, mResource);
    }

    /**
     * A recycled convertView keeps the children, text and visibility of the row it last showed, so
     * bindView must reset each of these.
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
        // A null entry leaves a recycled view showing its previous row unchanged.
        final Map dataSet = mData.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = getViewBinder();
        final String[] from = mFrom;
        final int[] to = mTo;
        
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            // An id missing from the row layout is skipped, and so is its key.
            final View v = view.findViewById(to[i]);
            if (v != null) {
                final Object data = dataSet.get(from[i]);

                	// The view for this key must be a ViewGroup. Its children are cleared first,
                	// because a recycled row would otherwise add new item rows after the old ones.
                	if(("orderItemInfoList").equals(from[i])){
                		
                		((ViewGroup) v).removeAllViews();
                		
                		
                		// The value must be a non-null list of maps; the loop calls size on it
                		// directly.
                		List<Map<String, Object>> datainset= (List<Map<String, Object>>) dataSet.get("orderItemInfoList");
                		
                		for(int k=0;k<datainset.size();k++){
                			
                			linerlayoutOrdersingle = (LinearLayout) mInflater.inflate(R.layout.orderlistsingle, null);
                			
                			mainLayout_view = (LinearLayout) linerlayoutOrdersingle.findViewById(R.id.mainLayout);
                			
                			// Each item row gets the grid selector drawable as its background, set
                			// in code.
                			mainLayout_view.setBackground(linerlayoutOrdersingle.getResources().getDrawable(R.drawable.layout_selecter_grid));
                			
                			ordersingleimg_view = (ImageView) linerlayoutOrdersingle.findViewById(R.id.ordersingleimg);
                			
                			productname_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.productname);
                			
                			ordertype_view  = (TextView) linerlayoutOrdersingle.findViewById(R.id.ordertype);
                			
                			orderproductcount_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.orderproductcount);
                			
                			productorprice_view    = (TextView) linerlayoutOrdersingle.findViewById(R.id.productorprice);
                			
                			Map<String,Object> map = (Map<String, Object>) datainset.get(k);
                			
                			// An Integer is treated as a drawable resource id. Any other value is
                			// cast to String and loaded through the activity, so a non-string,
                			// non-integer value throws ClassCastException.
                			if(map.get("itemImageUrl") instanceof Integer){
                            	setViewImage(ordersingleimg_view, (int) map.get("itemImageUrl"));
                            }else{
                            	if (data != null) {
                            		data.toString();
                            	}
                            	contextactivity.showImage((String) map.get("itemImageUrl"), ordersingleimg_view);
                            }

                			// The tag is the outer order position, not k, so tapping any item
                			// opens the detail of the whole order.
                			mainLayout_view.setTag(position);
                            
                            mainLayout_view.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent   intent = new Intent();
									Bundle   bundle = new Bundle();
									// The handler parses the tag back into a position and sends
									// orderCode and orderStatus as strings; a missing key throws
									// NullPointerException at toString.
									bundle.putString("orderCode",  mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									bundle.putString("orderStatus", mData.get(Integer.parseInt(v.getTag().toString())).get("orderStatus").toString());
									intent.putExtras(bundle);
									intent.setClass(context, OrderDetailActivity.class);
									context.startActivity(intent);
									
								}
							});

                            setViewText(productname_view, (String) map.get("itemName"));
                            
                            setViewText(ordertype_view, (String) map.get("skuTypeName"));
                            
                            // quantity must be an Integer; for example, 2 shows as "X2".
                            setViewText(orderproductcount_view, "X"+String.valueOf(((Integer)map.get("quantity"))));
                           
                            // actualPrice is shown through toString with a yuan sign, so 59.9
                            // shows as "¥59.9".
                            setViewText(productorprice_view, "¥"+map.get("actualPrice").toString());
                            
                            ((ViewGroup) v).addView(linerlayoutOrdersingle);
                		}
                		
                		// Skips the default binding below, which would otherwise overwrite the
                		// children with the list's toString text.
                		continue;
                	}else if(("orderStatusText").equals(from[i])){
                		// The button and the status label are looked up on the whole row, not on
                		// v, so the view mapped to this key only has to exist.
                		TextView  textviewbtn = (TextView) view.findViewById(R.id.btnstatus);
                		// orderStatus must be a non-null Integer, or unboxing throws.
                		int orderStatus =(int) dataSet.get("orderStatus");
                		
                		TextView orderstatus = (TextView) view.findViewById(R.id.orderstatus);
                		
                		// The cast throws ClassCastException if orderCode is stored as any type
                		// other than Long.
                		Long orderCode = (Long) dataSet.get("orderCode");
                		
                		// Each branch sets the label, the button's visibility and its listener.
                		// For an orderStatus outside 0, 1 and 3 to 6, none of these are set, so a
                		// recycled row keeps its earlier values.
                		if(orderStatus==1){     //待付款
                			
                			orderstatus.setText("待付款");
                			textviewbtn.setText("立即支付");
                			// a recycled row may have hidden the button
                			textviewbtn.setVisibility(View.VISIBLE);
                			// The click handler reads the order through this tag, not through a
                			// captured map.
                			textviewbtn.setTag(position);
                			textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent   intent = new Intent();
									Bundle   bundle = new Bundle();
									bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									// The payable amount is sent under the key
									// orderActuallyAmount, and freightSubtatal is sent under its
									// own spelling.
									bundle.putString("orderActuallyAmount", mData.get(Integer.parseInt(v.getTag().toString())).get("orderPayableAmount").toString());
									bundle.putString("freightSubtatal", mData.get(Integer.parseInt(v.getTag().toString())).get("freightSubtatal").toString());
									intent.putExtras(bundle);
									intent.setClass(context, PayActivity.class);
									context.startActivity(intent);
								}
							});
                		}else if(orderStatus==3){ //待发货
                			
                			orderstatus.setText("待发货");
                			// The button is hidden for this status, so its listener cannot be
                			// tapped.
                			textviewbtn.setVisibility(View.GONE);
                			textviewbtn.setTag(position);
                			textviewbtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							});
                			
                		}else if(orderStatus==4){ //待收货
                			
                			orderstatus.setText("待收货");
                			textviewbtn.setText("确认收货");
                			// Visibility is reset because a recycled row may have hidden the
                			// button.
                			textviewbtn.setVisibility(View.VISIBLE);
                			textviewbtn.setTag(position);
                			textviewbtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							});
                			
                		}else if(orderStatus==5){//待评价
                			orderstatus.setText("待评价");
                			textviewbtn.setText("评价");
                			textviewbtn.setVisibility(View.VISIBLE);
                			textviewbtn.setTag(position);
                			textviewbtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent   intent = new Intent();
									Bundle   bundle = new Bundle();
									// Only the order code is passed to the evaluation screen.
									bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
									intent.putExtras(bundle);
									intent.setClass(context, EvaluateActivity.class);
									context.startActivity(intent);
								}
							});
                		}else if(orderStatus==0){//取消订单
                			
                			orderstatus.setText("取消订单");
                			textviewbtn.setText("取消订单");
                			
                			// The label and button text are both set, but the button stays hidden.
                			textviewbtn.setVisibility(View.GONE);
                			
                			textviewbtn.setTag(position);
                			textviewbtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							});
                			
                		}else if(orderStatus==6){ //已评价
                			 
                			 orderstatus.setText("已评价");
                			 textviewbtn.setText("已评价");
                			 textviewbtn.setVisibility(View.VISIBLE);
                			 // This branch sets no tag, and the handler opens the review screen
                			 // without extras.
                			 textviewbtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// 查看评论
									Intent   intent = new Intent(context,MyOrderEvaluateActivity.class);
									context.startActivity(intent);
								}
							});
                		}

                	}else{
                		// Same steps as SimpleAdapter's default binding: a null value binds as an
                		// empty string.
                		String text = data == null ? "" : data.toString();
                		if (text == null) {
                			text = "";
                		}

                		boolean bound = false;
                		if (binder != null) {
                            // A ViewBinder that returns true takes over the binding for this view
                            // completely.
                            bound = binder.setViewValue(v, data, text);
                        }
                        
                        if (!bound) {
                            // A Checkable view with a Boolean value is checked or unchecked. A
                            // Checkable TextView, such as a CheckBox, with any other value gets
                            // the text instead.
                            if (v instanceof Checkable) {
                                if (data instanceof Boolean) {
                                    ((Checkable) v).setChecked((Boolean) data);
                                } else if (v instanceof TextView) {
                                    // Note: keep the instanceof TextView check at the bottom of these
                                    // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                                    setViewText((TextView) v, text);
                                } else {
                                    // Any other Checkable view given a non-Boolean value stops the
                                    // binding with an exception.
                                    throw new IllegalStateException(v.getClass().getName() +
                                            " should be bound to a Boolean, not a " +
                                            (data == null ? "<unknown type>" : data.getClass()));
                                }
                            } else if (v instanceof TextView) {
                                // Note: keep the instanceof TextView check at the bottom of these
                                // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                                setViewText((TextView) v, text);
                            } else if (v instanceof ImageView) {
                                // An Integer is used as an image resource id, and anything else
                                // goes through its text form.
                                if (data instanceof Integer) {
                                    setViewImage((ImageView) v, (Integer) data);
                                } else {
                                    setViewImage((ImageView) v, text);
                                }
                            } else {
                                // Views that are not TextView, ImageView or Checkable cannot be
                                // bound through the default path.
                                throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                        " view that can be bounds by this SimpleAdapter");
                            }
                        }
                	}
            }
        }
    }
    
}
