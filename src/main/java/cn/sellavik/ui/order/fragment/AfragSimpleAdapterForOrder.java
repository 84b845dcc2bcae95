/*
 * Binds a list of order records, each a Map, into row views, reimplementing SimpleAdapter's
 * getView and bindView over its own data list and from/to arrays. For each from/to pair, the
 * "orderItemInfoList" key fills a container with one inflated orderlistsingle row per item, and
 * the "orderStatusText" key sets the status label and action button from the integer orderStatus.
 * Any other key gets SimpleAdapter-style text, checkbox or image binding. Most click handlers
 * store the row position in the view tag and look the record up in mData only when clicked, so the
 * list current at click time decides what opens.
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

public class AfragSimpleAdapterForOrder extends SimpleAdapter {
	   private Context context;
      /**
       * Backing list for getCount and binding. setDataList replaces it, and click handlers read it
       * when they fire rather than when they are bound.
       */
      private  List<? extends Map<String, ?>> mData;
      private  int mResource;
      /**
       * Parallel to mTo: bindView walks mTo's length and reads mFrom at the same index, so mFrom
       * needs at least as many entries.
       */
      private String[] mFrom;
      private     int[] mTo;
      private LayoutInflater mInflater;
      private  int mDropDownResource;
      private LinearLayout mainLayout_view;	
      /**
       * These item-row fields are reassigned for every item inflated in bindView, so after a bind
       * they refer only to the last item row built.
       */
      private ImageView ordersingleimg_view;		
	  private TextView productname_view;
	  private TextView ordertype_view;
	  private TextView orderproductcount_view;
	  private LinearLayout linerlayoutOrdersingle;	
	  private TextView productorprice_view;
	  private LinearLayout dataviewLayout;
	  /**
	   * Used to load item images given as strings, through showImage.
	   */
	  private OrderMainActivity contextactivity;
	  public AFragment du;
	private ViewBinder mViewBinder;
	private int[] mTo2;
	  
      public AfragSimpleAdapterForOrder(Context context,
              List<? extends Map<String, ?>> data, int resource, String[] from,
              int[] to,OrderMainActivity contextactivity,AFragment du) {
              super(context, data, resource, from, to);
              this.context=context;
              this.mData =  data;
              // setmDropDownResource stores the layout id and returns it, so mResource and
              // mDropDownResource both hold the row layout passed in.
              this.mResource =this.setmDropDownResource(resource);;
              this.mFrom = from;
              this.mTo = to;
              mInflater = (LayoutInflater) context.getSystemService(
                      Context.LAYOUT_INFLATER_SERVICE);
              this.contextactivity=contextactivity;
              this.du=du;
      }
      /**
       * Returns its argument so the constructor can assign the same id to mResource in one step.
       */
      public int setmDropDownResource(int mDropDownResource) {
    	  
    	  this.mDropDownResource=mDropDownResource;
    	  
    	  return mDropDownResource;
    	  
      }
      
      public int  getmDropDownResource() {
    	  
    	  return this.mDropDownResource;
    	  
      }
      
      /**
       * Only swaps the reference; the list shows the new records once the adapter is asked to
       * redraw, for example through notifyDataSetChanged.
       */
      public void setDataList( List<? extends Map<String, ?>> data ){
    	  this.mData=data;
      }
      
      /**
       * Counts mData instead of the list given to the superclass, so the size follows setDataList.
       */
      public int getCount() {
              return mData.size();
      }

     
      /**
       * Every row, recycled or new, is built from mResource.
       */
      public View getView(int position, View convertView, ViewGroup parent) {
                     return createViewFromResource(position, convertView, parent, mResource);
      }
    
      private View createViewFromResource(int position, View convertView,
                      ViewGroup parent, int resource) {
                      View v;
                      // Both branches bind, so a recycled row is fully rebound with the data for
                      // the new position.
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
                      // A null record returns at once and leaves the view showing whatever it
                      // already displayed.
                      final Map dataSet = mData.get(position);
                      if (dataSet == null) {
                              return;
                      }

                      // Comes from the superclass, so a binder registered with setViewBinder still
                      // gets the first chance in the default branch.
                      final ViewBinder binder = getViewBinder();
                      final String[] from = mFrom;
                      final int[] to = mTo;
                      final int count = to.length;

                      for (int i = 0; i < count; i++) {
                              final View v = view.findViewById(to[i]);
                              if (v != null) {
                                      final Object data = dataSet.get(from[i]);
                                      if("orderItemInfoList".equals(from[i])){

                                      	 ((ViewGroup)v).removeAllViews();
                                      	  // The value must be a List of Maps; a null list throws
                                      	  // at size().
                                      	  final List<Map<String,Object>>datainset=(List<Map<String,Object>>) dataSet.get("orderItemInfoList");
                          			        for(int k=0;k<datainset.size();k++){
                          			        	
                          			       // Inflated with no parent, so the root's layout_*
                          			       // attributes are not resolved against the container
                          			       // before addView attaches it.
                          			       linerlayoutOrdersingle =(LinearLayout) mInflater.inflate(R.layout.orderlistsingle, null);
                          			     mainLayout_view=(LinearLayout)linerlayoutOrdersingle.findViewById(R.id.mainLayout);
       		              				    mainLayout_view.setBackground(linerlayoutOrdersingle.getResources().getDrawable(R.drawable.layout_selecter_grid));
    
                          		   		ordersingleimg_view=(ImageView) linerlayoutOrdersingle.findViewById(R.id.ordersingleimg);				            					       				
                          		   productname_view=(TextView)linerlayoutOrdersingle.findViewById(R.id.productname);
                          		   ordertype_view=(TextView)linerlayoutOrdersingle.findViewById(R.id.ordertype);
                          		   orderproductcount_view=(TextView)linerlayoutOrdersingle.findViewById(R.id.orderproductcount);
                          		   productorprice_view=(TextView)linerlayoutOrdersingle.findViewById(R.id.productorprice);
                          		   final Map<String, Object> map=datainset.get(k);
                         		   // An Integer is treated as a drawable resource id; any other
                         		   // value is cast to String and loaded through the activity, so a
                         		   // value of another type throws ClassCastException.
                         		   if(map.get("itemImageUrl") instanceof Integer){
                               			this.setViewImage(ordersingleimg_view, (Integer) map.get("itemImageUrl"));	 	
                               		}else{
                                	   
                                	   if(data!=null)data.toString();
                                	   contextactivity.showImage( (String)map.get("itemImageUrl"),ordersingleimg_view);
                               		 }
                         		   // The tag is the order's list position, not the item index k,
                         		   // so every item row of one order opens that same order's
                         		   // details.
                         		   mainLayout_view.setTag(position);
                         		   mainLayout_view.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//进入订单详情页
                                        Intent intent = new Intent();
                		          	    Bundle bundle = new Bundle();
                                        // Reads the record again at click time from the tag;
                                        // orderCode and orderStatus must be non-null or toString
                                        // throws.
                                        bundle.putString("orderCode",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("orderCode").toString());
                                        bundle.putString("orderStatus",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("orderStatus").toString());
                          			   intent.putExtras(bundle);
                          			   //跳转到Activity
                          			   intent.setClass(context, OrderDetailActivity.class);
                          			   context.startActivity(intent);
									}
								});
	                         	     
                         		   setViewText(productname_view,(String)map.get("itemName"));
                         		   setViewText(ordertype_view,(String)map.get("skuTypeName"));
                         		   // quantity must be an Integer, for example 3 becomes "X3";
                         		   // actualPrice is printed with toString, so 12.5 becomes
                         		   // "¥12.5".
                         		   setViewText(orderproductcount_view,"X"+String.valueOf((Integer)map.get("quantity")));
                         		   setViewText(productorprice_view,"¥"+map.get("actualPrice").toString());
			                         	  ((ViewGroup)v).addView(linerlayoutOrdersingle);
                      			  
                      	   }
                               }else if("orderStatusText".equals(from[i]) ){
                                	  
                                	   // Both the button and the status label are found in the
                                	   // whole row, not in v, so the view mapped to this key only
                                	   // has to exist for the branch to run.
                                	   TextView textviewbtn=((TextView) view.findViewById(R.id.btnstatus));
                                	   // Unboxing fails on a null orderStatus, and orderCode must
                                	   // be stored as a Long.
                                	   final int orderStatus=(Integer)dataSet.get("orderStatus");
                                	   TextView orderstatus=(TextView) view.findViewById(R.id.orderstatus);
                                	   final Long  ordernum=(Long)dataSet.get("orderCode");
                                	   // Only codes 1, 3, 4, 5 and 0 are handled; any other code
                                	   // leaves the label, the button and its listener as the
                                	   // recycled row had them.
                                	   if(orderStatus==1){
                                		   orderstatus.setText("待付款");
                                		   textviewbtn.setText("立即支付");
                                		   textviewbtn.setVisibility(View.VISIBLE);
                                		   textviewbtn.setBackgroundResource(R.drawable.btn1);
                                		   textviewbtn.setTextColor(0xff00a54c);
                                		   // The payment handler uses this tag to find the record
                                		   // when clicked.
                                		   textviewbtn.setTag(position);
                                		   textviewbtn.setOnClickListener(new View.OnClickListener() {
                                			
										@Override
										public void onClick(View v) {
											//进入支付连接
											   Intent intent = new Intent();
                           			   Bundle bundle = new Bundle();
                           			       bundle.putString("orderCode",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("orderCode").toString());
                           			       // The pay screen's orderActuallyAmount extra is filled
                           			       // from the record's orderPayableAmount, and
                           			       // freightSubtatal must match the key spelled that way
                           			       // in the data.
                           			       bundle.putString("orderActuallyAmount",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("orderPayableAmount").toString());
                           			       bundle.putString("freightSubtatal",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("freightSubtatal").toString());
                           			       intent.putExtras(bundle);
                           			   //跳转到Activity
                          			   intent.setClass(context, PayActivity.class);
                          			   context.startActivity(intent);
										}
									});
                                	   } else if(orderStatus==3){
                                		   orderstatus.setText("待发货");
                                		   // The button is hidden, and a do-nothing listener
                                		   // replaces any listener left on a recycled row by
                                		   // another status.
                                		   textviewbtn.setVisibility(View.GONE);
                                  		   textviewbtn.setTag(position);
                                		   textviewbtn.setOnClickListener(new View.OnClickListener() {
                                			
											@Override
											public void onClick(View v) {
											}
										});
                                	   
                                	   }else if(orderStatus==4){
                                		   orderstatus.setText("待收货");
                                	       // This branch sets neither the background nor the text
                                	       // colour, so the button keeps whatever a recycled row
                                	       // last applied.
                                	       textviewbtn.setText("确认收货");
                                	       textviewbtn.setVisibility(View.VISIBLE);
                                   		   textviewbtn.setTag(position);
                                		   textviewbtn.setOnClickListener(new View.OnClickListener() {
                                			
											@Override
											public void onClick(View v) {
												// Uses the orderCode captured when the row was
												// bound, not a tag lookup, and passes it to
												// du.getDataconfirm.
												du.getDataconfirm(ordernum);
											}
										});
                                	   }else if(orderStatus==5){
                                		   // Status 5 shows the evaluate action, which sends only
                                		   // the order code.
                                		   orderstatus.setText("待评价");
                                	       textviewbtn.setText("评价");
                                	       textviewbtn.setVisibility(View.VISIBLE);
                                		   textviewbtn.setTag(position);
                                		   textviewbtn.setOnClickListener(new View.OnClickListener() {
                                			
											@Override
											public void onClick(View v) {
												Intent intent = new Intent();
                     								   Bundle bundle = new Bundle();
                                        
                     									// Looks the record up through the tag at click time,
                     									// as the other screen launches do.
                     									bundle.putString("orderCode",((Map)mData.get(Integer.parseInt(v.getTag().toString()))).get("orderCode").toString());
                     									intent.putExtras(bundle);
                                       			   //跳转到Activity
                                      			   intent.setClass(context, EvaluateActivity.class);
                                      			   context.startActivity(intent);
												}
											});
                                	   } else if(orderStatus==0){
                                		   // Status 0 sets label and button text but hides the
                                		   // button and installs a do-nothing listener.
                                		   orderstatus.setText("取消订单");
                                		   textviewbtn.setText("取消订单");
                                		   textviewbtn.setVisibility(View.GONE);
                                		   textviewbtn.setTag(position);
                                		   textviewbtn.setOnClickListener(new View.OnClickListener() {
                                			
											@Override
											public void onClick(View v) {
											}
										});
                                	   }
                                   }else{
                                      // Every other key follows SimpleAdapter's own binding: null
                                      // data becomes an empty string.
                                      String text;
                                      if (data == null) {
                                              text = "";
                                      } else {
                                              text = data.toString();
                                      }
                                      // toString may itself return null, which is also turned into
                                      // an empty string.
                                      if (text == null) {
                                              text = "";
                                      }


                                      boolean bound = false;
                                      if (binder != null) {
                                              // A binder that returns true takes over this view
                                              // and the default handling below is skipped.
                                              bound = binder.setViewValue(v, data, text);
                                      }
                                      if (!bound) {
                                              // Checkable is tested before TextView because views
                                              // such as CheckBox are both; a Boolean sets the
                                              // checked state.
                                              if (v instanceof Checkable) {
                                                      if (data instanceof Boolean) {
                                                              ((Checkable) v).setChecked((Boolean) data);
                                                      } else if (v instanceof TextView) {
                                                              // Note: keep the instanceof TextView check at the bottom of these
                                                              // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                                                              this.setViewText((TextView) v, text);
                                                      } else {
                                                              // A Checkable that is not a TextView cannot show
                                                              // non-Boolean data, so binding stops with an
                                                              // exception naming both types.
                                                              throw new IllegalStateException(v.getClass().getName() +
                                                                              " should be bound to a Boolean, not a " +
                                                                              (data == null ? "<unknown type>" : data.getClass()));
                                                      }
                                              } else if (v instanceof TextView) {
                                                      // Note: keep the instanceof TextView check at the bottom of these
                                                      // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                                                      this.setViewText((TextView) v, text);
                                              } else if (v instanceof ImageView) {
                                                      // An Integer is used as a drawable resource id;
                                                      // anything else goes through the string form, which
                                                      // SimpleAdapter reads as a resource id if it parses
                                                      // as a number and as a URI otherwise.
                                                      if (data instanceof Integer) {
                                                              this.setViewImage((ImageView) v, (Integer) data);
                                                      } else {
                                                              this.setViewImage((ImageView) v, text);
                                                      }
                                              } else {
                                                      // Views that are not Checkable, TextView or
                                                      // ImageView have no default binding, so an unbound
                                                      // one throws.
                                                      throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                                              " view that can be bounds by this SimpleAdapter");
                                              }
                                      }
                              }
                      }
                      }
    }
}
