/*
 * Shows the member's shopping cart in a swipeable list, lets the user delete rows, toggle
 * select-all and change selections, and opens VerifyOrderActivity to check out. getShoppingcart,
 * run on every onResume, fills the shared mList, tocken and adapter, and the other request methods
 * index mList and send tocken, so they rely on that load having finished. Totals, discount text
 * and the checkout count are recomputed by the server after each change. Some variants post
 * through haoJiaHttpRequestInterface with a callback; the others build a sorted parameter map on a
 * new Thread and deliver the reply to handlerdelete or handleroperatetotal.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ShoppingCart;
import cn.sellavik.bean.SwipeMenu;
import cn.sellavik.bean.SwipeMenuItem;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.ShoppingCartAdapter;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.util.SortComparator;
import cn.sellavik.view.swipe.SwipeMenuListView;
import cn.sellavik.view.swipe.interClass.SwipeMenuCreator;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends CommonActivity{
	private SwipeMenuListView mListView;
	private List<ShoppingCart> mList;
	private ShoppingCartAdapter adapter;
	private TextView goshopnum;
	private TextView t1;
	private ImageView my_btn;
	private Button shoping_cart_button;
	/**
	 * True while the select-all button shows the all-selected state; the button toggles it,
	 * handlerdelete and getDataOperateSelSinglelist recompute it from the items, and onResume
	 * resets it to false.
	 */
	private Boolean checkboxall = false;	
	private ImageView backbtncomm;
	public List<Map<String,Object>> dataList = null;
	public List<Map<String,Object>> dataListads = null;
	public TextView shoping_cart_money_textview;
	public TextView price;
	private XimuSimpleAdapter xiAdapter;
	public String memberId ;
	public String tocken ;
	public ShoppingCartActivity context = this;
	/**
	 * The pay button goes on to checkout only while this is true; otherwise it shows the
	 * empty-cart toast.
	 */
	public boolean emptyshopcartflg = true;
	private Toast mToast;
	/**
	 * Adjusted by the select-all toggle and set to mList.size() when everything is selected.
	 */
	private int checkNum;
	public LinearLayout listempty_view ;
	public Button shoping_cart_pay;
	public RelativeLayout listreal_view;
	private int disabled;
	public String activityID;
	public String rulesDes;
	public String rulesDesS;
	/**
	 * Taken from the launching intent's "couponNo" extra (null if absent) and sent by
	 * getDataDelete and getDataOperateSinglelist.
	 */
	private String couponNo;
	private String couponDes;
	private int isBack = 0;
	private int couponDisabled;
	List<ShoppingCart> shoppingCartBean;
	private String promotionId;
	/**
	 * Total quantity from the latest server reply; the pay button label shows it, and it is passed
	 * to VerifyOrderActivity as the "counts" string.
	 */
	private int count;
	/**
	 * Created in onCreate, before onResume can call getShoppingcart, so every request method can
	 * use it.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_cart_layout);
		titleButtonManage(this, true,false,"购物车","");
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// getBundle and findView run before the listeners below are attached, because the
		// select-all listener uses shoping_cart_button, which findView assigns.
		getBundle();
		findView();
		mListView = (SwipeMenuListView) findViewById(R.id.shopping_cart_list);
		listreal_view = (RelativeLayout) findViewById(R.id.listreal);
		listempty_view = (LinearLayout) findViewById(R.id.listempty);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
					// set item width
				deleteItem.setWidth(dp2px(90));
					// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The creator adds only one item, so index 0 is always the delete action.
				switch (index) {
				case 0://删除
					MyAlertDialog dialog1 = new MyAlertDialog(ShoppingCartActivity.this)
					.builder()
					.setTitle("确定要删除这个宝贝吗？")
					.setNegativeButton("取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
					});
					dialog1.setPositiveButton("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) { 
									// Records the row for handlerdelete; getDelete itself reloads
									// the whole cart instead of removing the row locally.
									position_delete_i = position;
									getDelete(mList.get(position).getSkuCode(), mList.get(position).getCartId());
								}
					}).show();
					break;
				
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});

		shoping_cart_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When everything is already selected, the click clears the selection: it flips
				// each adapter flag, then sets every item to unselected and recomputes totals.
				if(checkboxall){
					for (int i = 0; i < mList.size(); i++) {
						// A row with no adapter entry ends the click early, so getAll is not
						// called and checkboxall stays true.
						if (adapter.getIsSelected().get(i) == null) {
							return;
						}
						// Each flag is flipped rather than cleared, and checkNum is moved by one
						// per row, but the following loop marks every item unselected whatever the
						// flags became.
						if (adapter.getIsSelected().get(i)) {
							adapter.getIsSelected().put(i, false);
							checkNum--;
							
						} else {
							adapter.getIsSelected().put(i, true);
							checkNum++;
							
						}
					}
					for (ShoppingCart shopcart : mList) {
						shopcart.setSelect(0);
						shopcart.setEditflg(false);
					}
					
					adapter.notifyDataSetChanged();
					// With nothing selected, getAll sends only memberId and tocken, so the server
					// returns totals for an empty selection.
					getAll();
					shoping_cart_button.setBackgroundResource(R.drawable.check_all);
					checkboxall = false;
				}else{
					shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
					for (ShoppingCart shopcart : mList) {
						// Only items whose couponNo is exactly the empty string are selected; a
						// null couponNo or a non-empty one such as "C1" leaves the item
						// unselected.
						if(shopcart.getCouponNo() != null && shopcart.getCouponNo().equals("")){
							shopcart.setSelect(1);
							shopcart.setEditflg(true);
						}else{
							shopcart.setSelect(0);
							shopcart.setEditflg(false);
						}
						
					}
					adapter.notifyDataSetChanged();
					getAll();
					// Set to the full list size even when the coupon rule above left some items
					// unselected.
					checkNum = mList.size();
					checkboxall = true;
				}
			}
		});
	}
	private void getBundle() {
		couponNo = this.getIntent().getStringExtra("couponNo");
	}
	/**
	 * Row index of the pending delete; handlerdelete removes this index from mList on success.
	 */
	public int position_delete_i;
	private void findView() {
		shoping_cart_button = (Button) findViewById(R.id.shoping_cart_button);
		shoping_cart_button.setBackgroundResource(R.drawable.check_all);
		
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		t1 = (TextView) findViewById(R.id.t1);
		my_btn = (ImageView) findViewById(R.id.my_btn);
		goshopnum = (TextView) findViewById(R.id.goshopnum);
		price = (TextView) findViewById(R.id.price);
		shoping_cart_money_textview = (TextView) findViewById(R.id.shoping_cart_money);
		shoping_cart_pay = (Button) findViewById(R.id.shoping_cart_pay);
		shoping_cart_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checkout needs at least one item with select == 1, and it passes the current
				// count and tocken to VerifyOrderActivity.
				if(emptyshopcartflg){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					boolean flgsel = false;
					for (ShoppingCart shopcart : mList) {
						if(shopcart.getSelect()==1){
							flgsel =true ;
						}
					}
					if(!flgsel){
						Toast.makeText(ShoppingCartActivity.this, "请选择商品", 0).show();
					}else{
					
					bundle.putString("counts", count+"");
					bundle.putString("tocken", tocken);
					intent.putExtras(bundle);
					intent.setClass(ShoppingCartActivity.this,VerifyOrderActivity.class);
					startActivity(intent);}
				
				}else{
					Toast.makeText(ShoppingCartActivity.this, "购物车为空", 0).show();
				}
			}
		});
	}
	
	
	/**
	 * Recomputes totals through the threaded list request.
	 */
	private void dataChanged() {
		getDataOperatetotallist();
	}


	/**
	 * Handles replies to getDataDelete. On success it removes position_delete_i from mList, works
	 * out select-all again, switches to the empty view when no rows remain and refreshes the
	 * totals.
	 */
	private Handler handlerdelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					String selectedSkuTotal = datamap.get("selectedSkuTotal").toString();
					String totalQuantity = datamap.get("totalQuantity").toString();
					mList.remove(position_delete_i);
					Boolean flgsel = true;
					
					// flgsel stays true only if every remaining item has select == 1; an empty
					// list would leave it true, so the check below forces it to false.
					for (ShoppingCart shopcart1 : mList) {
						if(shopcart1.getSelect()!=1){
							flgsel =false ;
						}
					}
					if (mList==null||mList.isEmpty()) {
						flgsel = false;
						listempty_view.setVisibility(View.VISIBLE);
						listreal_view.setVisibility(View.GONE);
					}
					if(flgsel){
						checkboxall= true;
						shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
							}else{
								checkboxall= false;
								shoping_cart_button.setBackgroundResource(R.drawable.check_all);
							}
					
					Toast.makeText(ShoppingCartActivity.this, "删除成功", 0).show();
					adapter.notifyDataSetChanged();
					shoping_cart_money_textview.setText("¥"+selectedSkuTotal);
					// The label is capped: totalQuantity "120" shows "去结算 (99+)", while "5" shows
					// "去结算(5)".
					if(Integer.parseInt(totalQuantity)>99){
						shoping_cart_pay.setText("去结算 "+"(99+)" );
					}else{
						shoping_cart_pay.setText("去结算(" +totalQuantity+")");
					}
					
					count = Integer.parseInt(totalQuantity);
				}
			}
			super.handleMessage(msg);
		}

	};
	public DemoClass democlass;
	public Map<String,Object> datamap;
	/**
	 * Handles replies to getDataOperateSinglelist and getDataOperatetotallist. On success it shows
	 * the new totals, or zero and an empty discount when selectedSkuTotal is absent. On failure it
	 * shows the server's message from getMsg.
	 */
	private Handler handleroperatetotal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) 
				{datamap = democlass.getData();
				if(datamap.get("selectedSkuTotal")!=null){
					String selectedSkuTotal = datamap.get("selectedSkuTotal").toString();
					shoping_cart_money_textview.setText("¥"+selectedSkuTotal);	
					price.setText("优惠￥"+datamap.get("specialSkuTotal"));
					count = Integer.parseInt(maptoString(datamap.get("totalQuantity")));
					if(count>99){
						shoping_cart_pay.setText("去结算 "+"(99+)" );
					}else{
						shoping_cart_pay.setText("去结算(" +count+")");
					
					}
				}else{
					shoping_cart_money_textview.setText("¥"+" 0.0");
					price.setText("");
				}
				
				}else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("message"));
					Toast.makeText(ShoppingCartActivity.this, massageString, Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

private int dp2px(int dp){
	return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
}
/**
 * Reloads the cart: stores the new tocken and replaces mList with cartList sorted by
 * SortComparator. It builds a new adapter from that list on every call and switches between the
 * list and empty views. A JSON error is only printed, and mList keeps whatever it held before.
 */
private void getShoppingcart(){
	Map<String, String> params = new HashMap<String, String>();
	memberId = readUsername("memberId.txt");
	params.put("memberId", memberId);
	haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(ShoppingCartActivity.this,HttprequestConstant.getshopcontent,params, new AsyncHttpResponseHandler(){
		public void onSuccess(String content) {
			try {
				JSONObject object = new JSONObject(content).getJSONObject("data");
				tocken = object.getString("tocken");
				mList = JSON.parseArray(object.getJSONArray("cartList").toString(),ShoppingCart.class);
				SortComparator sortComparator = new SortComparator();		
				Collections.sort(mList,sortComparator);
				adapter = new ShoppingCartAdapter(getApplicationContext(),mList,context);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if(mList.size()<=0){
					listreal_view.setVisibility(View.GONE);
					listempty_view.setVisibility(View.VISIBLE);
				}else{
					listreal_view.setVisibility(View.VISIBLE);
					listempty_view.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
}

/**
 * Deletes one row through the callback interface. On success it shows a toast and reloads the
 * whole cart, so the new list, adapter and sort order replace the old ones. A reply with success
 * false shows nothing.
 */
private void getDelete(String skuCode, String cartId) {
	Map<String, String> params = new HashMap<String, String>();
	memberId = readUsername("memberId.txt");
	params.put("memberId", memberId);
	params.put("skuCode", skuCode);
	params.put("cartId", cartId);
	params.put("jsessionId", tocken);
	params.put("selected", "0");
	params.put("quantity", "1");
	
	haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(ShoppingCartActivity.this, HttprequestConstant.shopdelete, params,new AsyncHttpResponseHandler(){
		public void onSuccess(String content) {
			try {
				JSONObject jsonObject  = new JSONObject(content);
				Boolean success = jsonObject.getBoolean("success");
				if(success){
					// The returned object is unused, but a missing "data" key throws here and
					// skips both the toast and the reload.
					jsonObject.getJSONObject("data");
					Helper.showToast(ShoppingCartActivity.this.getApplicationContext(), "删除成功");
					getShoppingcart();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
}

	/**
	 * Threaded delete that also sends couponNo. position_delete_i must be set before calling,
	 * because handlerdelete removes that index when the reply succeeds.
	 */
	public void getDataDelete(final String skuCode, final String cartId) {
		new Thread() {
			public void run() {
				// The TreeMap keeps keys in alphabetical order when they reach PackageSendData.
				SortedMap<String, String> params = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				params.put("memberId", memberId);
				params.put("skuCode", skuCode);
				params.put("cartId", cartId);
				params.put("jsessionId", tocken);
				params.put("selected", "0");
				params.put("quantity", "1");
				params.put("couponNo", couponNo);
				Map<String,Object> packageparams = new HashMap<String, Object>();
				packageparams = PackageSendData(params);
				conMinaHttpServerPost(HttprequestConstant.shopdelete,handlerdelete,packageparams,false);
			}
		}.start();

	}
	/**
	 * Syncs one row's selection with the server. It first checks whether every row is now selected
	 * and updates the select-all button. It then sends the row's current select value, quantity
	 * and coupon, shows the returned totals and reports the disabled flag through
	 * disableInterface.
	 */
	public void getDataOperateSelSinglelist(final String rules,final int position,final DisableInterface disableInterface){
		boolean flgsel = true;
		for (ShoppingCart shopcart : mList) {
			if(shopcart.getSelect()!=1){
				flgsel =false ;
			}
		}
		if(flgsel){
			checkboxall= true;
			shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
				}else{
					checkboxall= false;
					shoping_cart_button.setBackgroundResource(R.drawable.check_all);
				}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		params.put("skuCode", mList.get(position).getSkuCode());
		params.put("cartId", mList.get(position).getCartId());
		params.put("itemCode", mList.get(position).getItemCode());
		params.put("jsessionId", tocken);
		params.put("selected", String.valueOf(mList.get(position).getSelect()));
		params.put("quantity", mList.get(position).getQuantity());
		params.put("couponNo", mList.get(position).getCouponNo());
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(ShoppingCartActivity.this, HttprequestConstant.operatetotal, params,new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content).getJSONObject("data");
					rulesDesS = object.getString("ruleDes");
					activityID = object.getString("activityId");
					if(object.getString("selectedSkuTotal")!=null){
						String selectedSkuTotal1 = object.getString("selectedSkuTotal").toString();
						shoping_cart_money_textview.setText("¥"+selectedSkuTotal1);
						price.setText("优惠￥"+object.getString("specialSkuTotal"));
						count = Integer.parseInt(object.getString("totalQuantity"));
						if(count>99){
							shoping_cart_pay.setText("去结算 "+"(99+)" );
						}else{
							shoping_cart_pay.setText("去结算(" +count+")");
						
						}
						int disable ;
						// "rules" picks activityDisabled from the reply; any other value picks
						// couponDisabled.
						if(rules.equals("rules")){
							disable = object.getInt("activityDisabled");
						}else{
							disable = object.getInt("couponDisabled");
						}
						
						// The reply's activityId and ruleDes are also stored in activityID and
						// rulesDesS, which getAddNumber later hands to its own callback.
						disableInterface.onBack(disable,activityID,rulesDesS);
						price.setVisibility(View.VISIBLE);
					}else{
						shoping_cart_money_textview.setText("¥"+" 0.0");
						price.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
	
	
	/**
	 * Callback for the adapter's row requests, receiving the disabled flag, activity id and rule
	 * description from a server reply.
	 */
	public interface DisableInterface{
		public void onBack(int disable,String activityId,String ruleDes);
	}

	/**
	 * Sends the row's current quantity with the given select value and a fixed promotionId "0",
	 * then shows the new totals. The callback gets this reply's activityDisabled but the
	 * activityID and rulesDesS stored by the last getDataOperateSelSinglelist reply, not values
	 * from this reply.
	 */
	public void getAddNumber(final int position,final int select,final DisableInterface disableInterface){
		Map<String, String> params = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		params.put("memberId", memberId);

		params.put("quantity", mList.get(position).getQuantity());

		params.put("itemCode", mList.get(position).getItemCode());

		params.put("jsessionId", tocken);

		params.put("skuCode", mList.get(position).getSkuCode());
		params.put("cartId", mList.get(position).getCartId());
		params.put("selected", String.valueOf(select));
		params.put("promotionId", "0");
		
		
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(ShoppingCartActivity.this, HttprequestConstant.chagequantity, params, new AsyncHttpResponseHandler(){
			public void onSuccess(String result) {
				 try {
				        JSONObject object = new JSONObject(result).getJSONObject("data");
				        	rulesDes = object.getString("ruleDes");
				        	shoping_cart_money_textview.setText("¥"+object.getString("selectedSkuTotal"));
				        	price.setText("优惠￥"+object.getString("specialSkuTotal"));
				        	count = Integer.parseInt(maptoString(object.getString("totalQuantity")));
				        	if(count>99){
				        		shoping_cart_pay.setText("去结算 "+"(99+)" );
				        	}else{
					        	shoping_cart_pay.setText("去结算(" +count+")");
				        	}
				        int activityDisabled = object.getInt("activityDisabled");
				        	disableInterface.onBack(activityDisabled,activityID,rulesDesS);
				    } catch (JSONException e) {
				        e.printStackTrace();
				    }  
			}});
		
	}
	
	/**
	 * Threaded quantity change whose reply goes to handleroperatetotal. It takes itemCode from
	 * getIndex and fills skuTypeIds with the cartId.
	 */
	public void getDataOperateSinglelist(final int position){
		
		new Thread() {
			public void run() {
				SortedMap<String, String> params = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				params.put("memberId", memberId);
				params.put("couponNo", couponNo);
				readUsername("session.txt");
				params.put("quantity", mList.get(position).getQuantity());
				params.put("jsessionId", tocken);
				params.put("selected", String.valueOf(mList.get(position).getSelect()));
				params.put("skuCode", mList.get(position).getSkuCode());
				params.put("itemCode", mList.get(position).getIndex());
				params.put("price", mList.get(position).getPrice());
				params.put("skuImageUrl", mList.get(position).getSkuImageUrl());
				params.put("skuTypeIds", mList.get(position).getCartId());
				params.put("cartId", mList.get(position).getCartId());
				params.put("promotionId", promotionId);
				
				Map<String,Object> packageparams = new HashMap<String, Object>();
				packageparams = PackageSendData(params);
				conMinaHttpServerPost(HttprequestConstant.chagequantity,handleroperatetotal,packageparams,false);
			
			}
		}.start();
	}

	
	/**
	 * 多个参数的
	 */
	public void getAll(){
		Map<String, String> params = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		params.put("memberId", memberId);
				    
				    params.put("tocken", tocken);
				    int i = 0;
				    for(ShoppingCart shopcart : mList){
				    	if(shopcart.getSelect()==1){
						    params.put("cartInfoList["+String.valueOf(i)+"].selected", String.valueOf(shopcart.getSelect()));   
						    params.put("cartInfoList["+String.valueOf(i)+"].skuCode", String.valueOf(shopcart.getSkuCode()));
						    params.put("cartInfoList["+String.valueOf(i)+"].quantity", shopcart.getQuantity());
						    params.put("cartInfoList["+String.valueOf(i)+"].itemCode", shopcart.getItemCode());
						    params.put("cartInfoList["+String.valueOf(i)+"].promotionId", shopcart.getPromotionId());
						    i++;
				    	}
				    }
			
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(ShoppingCartActivity.this, HttprequestConstant.operatetotallist, params, new AsyncHttpResponseHandler(){
				public void onSuccess(String result) {
					 try {
					        JSONObject object = new JSONObject(result).getJSONObject("data");
					        	shoping_cart_money_textview.setText("¥"+object.getString("selectedSkuTotal"));	
					        	price.setText("优惠￥"+object.getString("specialSkuTotal"));
					        	count = Integer.parseInt(maptoString(object.getString("totalQuantity")));
					        	if(count>99){
					        		shoping_cart_pay.setText("去结算 "+"(99+)" );
					        	}else{
						        	shoping_cart_pay.setText("去结算(" +count+")");
					        	}
					      
					    } catch (JSONException e) {
					        e.printStackTrace();
					    }  	
				}});
		
	}
	
	
	/**
	 * Threaded totals request. Unlike getAll, i advances for every item, so the indices follow
	 * list positions with gaps: rows 0 and 2 selected give cartInfoList[0] and cartInfoList[2].
	 */
	public void getDataOperatetotallist(){
		
		new Thread() {
			public void run() {
				SortedMap<String, String> params = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				params.put("memberId", memberId);
				

			    params.put("tocken", tocken);
			    // Seeds cartInfoList[0].promotionId from the field; if row 0 is selected, the loop
			    // below overwrites it with that item's value.
			    params.put("cartInfoList"+"["+"0"+"]"+".promotionId", promotionId);
			    int i = 0;
			    for(ShoppingCart shopcart : mList){
			    	if(shopcart.getSelect()==1){
					    params.put("cartInfoList"+"["+String.valueOf(i)+"]"+".selected", String.valueOf(shopcart.getSelect()));   
					    params.put("cartInfoList"+"["+String.valueOf(i)+"]"+".skuCode", String.valueOf(shopcart.getSkuCode()));
					    params.put("cartInfoList"+"["+String.valueOf(i)+"]"+".quantity", shopcart.getQuantity());
					    // itemCode comes from getIndex here, while getAll uses getItemCode.
					    params.put("cartInfoList"+"["+String.valueOf(i)+"]"+".itemCode", shopcart.getIndex());
					    params.put("cartInfoList"+"["+String.valueOf(i)+"]"+".promotionId", shopcart.getPromotionId());
			    	}
			    	  i++;
			    }
				Map<String,Object> packageparams = new HashMap<String, Object>();
				packageparams = PackageSendData(params);
				conMinaHttpServerPost(HttprequestConstant.operatetotallist,handleroperatetotal,packageparams,false);
			
			}
		}.start();
	}

	/**
	 * Runs after onCreate and on every return to the screen. It resets the select-all state and
	 * the pay label to zero before reloading the cart, so a previous selection is not shown over
	 * the fresh list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		checkboxall= false;
		shoping_cart_button.setBackgroundResource(R.drawable.check_all);
		shoping_cart_pay.setText("去结算(0)");
		isBack++;
			getShoppingcart();
	}

/**
 * Takes a View, so it can serve as a layout click handler. It opens MainActivity with tagIndx 1
 * and the obj string as extras.
 */
public void goshopping(View v){
	Intent startActi = new Intent();
	Bundle bundle = new Bundle();
	bundle.putInt("tagIndx", 1);
	bundle.putString("obj", "ui.tab.worthBying.TabWorthToBuyActivity");
	startActi.putExtras(bundle);
	startActi.setClass(context, MainActivity.class);
	startActivity(startActi);
}
}
