/*
 * Shows the signed-in member's shopping cart as a swipe-to-delete list and keeps the server's
 * totals in step with which rows are selected. Loading, deleting, quantity changes and total
 * refreshes each build a parameter map on a background thread and pass it to conMinaHttpServerPost
 * together with a Handler. That Handler's handleMessage then decodes the reply and updates mList,
 * the adapter and the total and pay-button views. The single-row selection update instead goes
 * through haoJiaHttpRequestInterface with a response callback. mList is shared by the adapter, the
 * select-all button and every request builder, and its positions double as keys in the adapter's
 * selection map.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.sellavik.adapter.ShoppingCartAdapter;
import cn.sellavik.async.XimuSimpleAdapter;
import cn.sellavik.bean.ShoppingCartBean;
import cn.sellavik.business.model.ShoppingCart;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.bean.SwipeMenu;
import cn.sellavik.view.swipe.interClass.SwipeMenuCreator;
import cn.sellavik.bean.SwipeMenuItem;
import cn.sellavik.view.swipe.SwipeMenuListView;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as readUsername, showPD, hidePD, PackageSendData, conMinaHttpServerPost,
 * getMinaDataList and maptoString are inherited from CommonActivity.
 */
public class ShoppingCartActivity extends CommonActivity {

	/**
	 * Wraps mList itself, so rows added to or removed from mList show up after
	 * notifyDataSetChanged.
	 */
	private ShoppingCartAdapter adapter;
	private TextView t1;
	private ImageView my_btn;
	private ImageView backbtncomm;
	private TextView goshopnum;
	public TextView price,allselectbtn_textView;
	/**
	 * Its background shows the select-all state: check_all when off and checks_all when on.
	 */
	private Button shoping_cart_button;// 全选按钮
	public Button shoping_cart_pay;
	public TextView shoping_cart_money_textview;
	/**
	 * Cart rows in display order. Each row's select value is 1 when chosen and 0 otherwise, and
	 * the total request sends only rows with select 1.
	 */
	private ArrayList<ShoppingCart> mList;
	private SwipeMenuListView mListView;
	/**
	 * Set by the select-all button, and recomputed after a delete and after each single-row
	 * selection request.
	 */
	private Boolean checkboxall = false; // 全选
	private int checkNum;
	private XimuSimpleAdapter xiAdapter;

	/**
	 * Used by the two requests that take an AsyncHttpResponseHandler callback rather than a
	 * Handler.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	List<ShoppingCartBean> shoppingCartBean;
	
    /**
     * Holds the reply most recently decoded by any of the three Handlers, so each Handler
     * overwrites the previous one's value.
     */
    public DemoClass democlass;
    
    public Map<String, Object> datamap;
    
    public Map<String, Object> returnmap;
    
    public List<Map<String, Object>> dataList = null;
    
    public List<Map<String, Object>> dataListads = null;
    
	/**
	 * Null until the first load reply arrives; later requests send it as jsessionId, or as tocken
	 * for the total list.
	 */
	public String tocken; // sessioid
	public String memberId; // 用户名
	/**
	 * Records the row the user confirmed for deletion, because the removal happens later in
	 * handlerdelete; a later confirmation before that reply replaces it.
	 */
	public int position_delete_i;
	public ShoppingCartActivity context=this;
	public RelativeLayout listreal_view;
	public LinearLayout listempty_view;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title window feature must be requested before setContentView, which Android
		// requires for window features.
		setContentView(R.layout.shopping_cart_layout);
		titleButtonManage(ShoppingCartActivity.this, true, false, "购物车","");

		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// Seeds couponNo from the launching intent; the load loop later replaces it with each
		// row's value.
		getBundle();
		findView();
		mListView = (SwipeMenuListView) findViewById(R.id.shopping_cart_list);
		
		listreal_view= (RelativeLayout) findViewById(R.id.listreal);
		listempty_view=(LinearLayout) findViewById(R.id.listempty);

		mList = new ArrayList<ShoppingCart>();

		adapter = new ShoppingCartAdapter(this, mList, context);
		mListView.setAdapter(adapter);

		// create menu;删除底部的按钮
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets exactly one 90dp delete item, so index 0 in the click listener
				// below always means delete.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);

				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);

		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						switch (index) {
						case 0:
							 // The cancel handler is empty, and only the confirm button starts a
							 // request.
							 MyAlertDialog dialog = new MyAlertDialog(
							 ShoppingCartActivity.this).builder()
							 .setTitle("确定要删除这个宝贝吗？")
							 .setNegativeButton("取消", new View.OnClickListener() {
							
							 @Override
							 public void onClick(View v) {
							 }
							 });
							 dialog.setPositiveButton("确定",
							 new View.OnClickListener() {
							
							 @Override
							 public void onClick(View v) {
								 
								 // The row is not removed here; handlerdelete removes mList at
								 // this position only after the server reports success.
								 position_delete_i=position;
								 getDataDelete(mList.get(position).getSkuCode(),
										 mList.get(position).getCartId());
							
							 }
							 });
							 dialog.show();
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		/** 左边全选回调函数 */
		shoping_cart_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows that have a non-empty couponNo are cleared and reported one by one, and all
				// other rows are selected. For example, with three rows where only row 1 has a
				// coupon, rows 0 and 2 end with select 1 and row 1 with select 0.
				if (checkboxall == false) {
					shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
					// 列表中的所有选择框处于选中状态
					for (int i = 0; i < mList.size(); i++) {
						if(mList.get(i).getCouponNo()!=null&&!mList.get(i).getCouponNo().equals("")){
							mList.get(i).setSelect(0);
							mList.get(i).setEditflg(false);
							// getDataOperateSelSinglelist also recomputes checkboxall and the
							// button drawable, but the assignments after this loop run afterwards
							// and set it to on.
							getDataOperateSelSinglelist(i, new DisableInterface() {
								
								@Override
								public void onBack(int disable) {
									
								}
							});
						}else{
							mList.get(i).setSelect(1);
							mList.get(i).setEditflg(true);
						}
					}
					// 改变小计，共计，选中商品数量
					adapter.notifyDataSetChanged();
					// Asks the server for new totals for the selected rows; the figures arrive
					// later in handleroperatetotal.
					dataChanged();
					checkNum = mList.size();
					checkboxall = true;
				} else {

					// Resets the adapter's position-keyed selection map as well as each row, so
					// the checkboxes and the data agree.
					for (int i = 0; i < mList.size(); i++) {
						ShoppingCartAdapter.getIsSelected().put(i, false);
					}
					checkNum = 0;
					for (ShoppingCart sc : mList) {
						sc.setSelect(0);
						sc.setEditflg(false);
					}
					// 改变小计，共计，选中商品数量
					adapter.notifyDataSetChanged();
					dataChanged();
					shoping_cart_button.setBackgroundResource(R.drawable.check_all);
					checkboxall = false;
				}
			}
		});
	}

	private void getBundle() {
		Intent intent=getIntent();
		// Can be null when the intent has no such extra.
		couponNo=intent.getStringExtra("couponNo");
	}
	/** 设置http请求参数 */
	private void ShoppingCart() {
		// Posts memberId and versionCode, then parses the reply's cartList array into
		// shoppingCartBean. Any exception, such as a missing cartList, is caught and ignored,
		// leaving shoppingCartBean unchanged.
		Map<String, String> map = new HashMap<String, String>();
		memberId=readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("versionCode", getVersion());
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.getshopcontent, map,
				new AsyncHttpResponseHandler() {
					@Override
					// 访问成功
					public void onSuccess(String content) {

						super.onSuccess(content);
						JSONObject jsonObject;
						try {

							jsonObject = new JSONObject(content);

							String cartListSr = jsonObject.getJSONArray(
									"cartList").toString();

							shoppingCartBean = JSON.parseArray(cartListSr,
									ShoppingCartBean.class);

						} catch (Exception e) {
						}
					}
				});
	}

	private void findView() {
		shoping_cart_button = (Button) findViewById(R.id.shoping_cart_button);
		// Starts in the unselected state to match checkboxall being false.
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
				
				// emptyshopcartflg is false only after a load that returned no rows. Otherwise at
				// least one selected row is required before moving on to order confirmation, and
				// only tocken is passed along.
				if(emptyshopcartflg){
					boolean flgsel=false;
					for (ShoppingCart sc : mList) {
						if(sc.getSelect()==1)
							flgsel=true;
					}
					if(!flgsel){
						Toast.makeText(ShoppingCartActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("tocken", tocken);
					intent.putExtras(bundle);
					intent.setClass(ShoppingCartActivity.this, VerifyOrderActivity.class);
					startActivity(intent);
					
				}else{
				Toast.makeText(ShoppingCartActivity.this, "购物车为空",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	/** 重置购物车的总价和数量信息 */
	private void dataChanged() {
		  // Unlike the single-row path, this sends every selected row in one request.
		  getDataOperatetotallist();
	}
	private Toast mToast;

	/**
	 * Reuses a single Toast, so quick repeated calls replace the visible text instead of queueing
	 * several toasts.
	 */
	public void showInfo(String str) {
		if (mToast == null) {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * applyDimension returns a float scaled by the display density, and the cast truncates it
	 * toward zero.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * Receives the cart-load reply from getData, and ends the progress dialog that getData opened.
	 */
	private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
        	hidePD();
			democlass = getMinaDataList(msg);

			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// Later requests send this session value.
					tocken = maptoString(datamap.get("tocken"));
					List<Map<String, Object>> list =(List<Map<String, Object>>) datamap.get("cartList");
					dataList = list;
					// A missing or empty cartList switches to the empty layout and clears
					// emptyshopcartflg, which the pay button checks.
					if (dataList == null || dataList.isEmpty()) {
						listreal_view.setVisibility(View.GONE);
						listempty_view.setVisibility(View.VISIBLE);
						emptyshopcartflg=false;
					}else {
						emptyshopcartflg=true;
						listreal_view.setVisibility(View.VISIBLE);
						listempty_view.setVisibility(View.GONE);
						for (int i = 0; i < dataList.size(); i++) {
							Map<String, Object> dataSet = dataList.get(i);
							String cartId = dataSet.get("cartId").toString();
							String itemTitle = (String) dataSet.get("itemTitle");
							String skuTypeName = (String) dataSet.get("skuTypeName");
							Integer quantity = (Integer) dataSet.get("quantity");
							// Price stays an empty string when the row has none.
							String price="";
							if(dataSet.get("price")!=null)
							 price = dataSet.get("price").toString();
							int timeLimit = (Integer) dataSet.get("timeLimit");
							Integer selected = (Integer) dataSet.get("selected");
							String skuImageUrl = (String) dataSet.get("skuImageUrl");
							String skuCode = dataSet.get("skuCode").toString();
							String itemCode = maptoString(dataSet.get("itemCode"));
							String specialPrice = maptoString(dataSet.get("specialPrice"));
							// promotionId, couponNo, couponDes, couponDisabled and disabled are
							// activity fields, so after this loop they hold the last row's values.
							// Some later requests still send these fields, not the per-row ones.
							promotionId=maptoString(dataSet.get("promotionId"));
							couponNo=maptoString(dataSet.get("couponNo"));
							couponDes=maptoString(dataSet.get("couponDes"));
							// couponDisabled and disabled default to 0 when the row omits them.
							couponDisabled=dataSet.get("couponDisabled")!=null?(Integer) dataSet.get("couponDisabled"):0;
							disabled=dataSet.get("disabled")!=null?(Integer) dataSet.get("disabled"):0;
							ShoppingCart scc = new ShoppingCart(itemTitle,
									skuTypeName, price, skuImageUrl, quantity + "",
									itemCode, selected, skuCode, cartId, false,
									timeLimit, specialPrice,promotionId,couponNo,couponDes,couponDisabled,disabled);
							// Rows are appended; onResume clears mList before each load so that
							// reloading does not duplicate them.
							mList.add(scc);
						}
						adapter.notifyDataSetChanged();
					}
					// The total is shown only when the reply carries selectedSkuTotal; otherwise
					// the previous text stays.
					if (datamap.get("selectedSkuTotal") != null) {
						 shoping_cart_money_textview.setText("¥" + datamap.get("selectedSkuTotal").toString());
					}	
				}
			}
            super.handleMessage(msg);
        }
    };
    
	// 删除（handler）
	private Handler handlerdelete = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	// Runs with the reply to getDataDelete, and only a successful reply changes the
	        	// list.
	        	democlass = getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						// Read before the removal, and shown once the list has been updated.
						String selectedSkuTotal=datamap.get("selectedSkuTotal").toString();
						mList.remove(position_delete_i);
						// After the removal, positions above the deleted row shift down by one, so
						// the map is rebuilt from zero with every remaining position set to false.
						adapter.isSelected.clear(); // 清除这个map里原有的值
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelect(0);
							adapter.isSelected.put(i, false);
						}
						// Every row was just deselected, so this loop leaves flgsel true only for
						// an empty list, and the next check turns that to false. Select-all
						// therefore always ends off after a delete.
						boolean flgsel=true;
						for (ShoppingCart sc : mList) {
							if(sc.getSelect()==1)
								;
							else
								flgsel=false;
						}
						if(mList==null||mList.isEmpty()){
							// 没选择
							flgsel = false; 
							listempty_view.setVisibility(View.VISIBLE);
							listreal_view.setVisibility(View.GONE);
						}
						if (flgsel) {
							checkboxall = true;
							shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
						} else {
							checkboxall = false;
							shoping_cart_button.setBackgroundResource(R.drawable.check_all);
						}
						Toast.makeText(ShoppingCartActivity.this, "删除成功", Toast.LENGTH_SHORT)
								.show();
						adapter.notifyDataSetChanged();
						shoping_cart_money_textview.setText("¥" + selectedSkuTotal);
						// The count is reset to 0, matching the fact that every row was
						// deselected.
						shoping_cart_pay.setText("去结算" + "(" + 0 + ")");
				 }
				}
	            super.handleMessage(msg);
	        }
	    };
	    
		/**
		 * 删除程序
		 */
		public void getDataDelete(final String skuCode, final String cartId) {
			// Uses the couponNo of the row whose cartId matches, or the activity's couponNo when
			// no row matches. If several rows match, the last one wins.
			String foundCouponNo = couponNo;
			for (ShoppingCart sc : mList) {
				if (cartId != null && cartId.equals(sc.getCartId()))
					foundCouponNo = sc.getCouponNo();
			}
			// Copied into a final local so the background thread can use it.
			final String rowCouponNo = foundCouponNo;
			new Thread() {
				public void run() {
		    		// The TreeMap keeps the parameters ordered by key when PackageSendData packs
		    		// them.
		    		SortedMap<String, String> map = new TreeMap<String, String>();
		    		memberId=readUsername("memberId.txt");
		    		map.put("memberId",memberId);
		    		map.put("skuCode", skuCode);
		    		map.put("cartId", cartId);
		    		map.put("jsessionId", tocken);
		    		// Sent with fixed selected 0 and quantity 1 whatever the row's current state.
		    		map.put("selected", "0");
		    		map.put("quantity", "1");
		    		map.put("couponNo",rowCouponNo);
		    		Map<String, Object> params = new HashMap<String, Object>();
		    		params =PackageSendData(map);
		            conMinaHttpServerPost(HttprequestConstant.shopdelete,handlerdelete,params,false);
				};
			}.start();
		}
		/**
		 * Receives the couponDisabled value from a single-row selection reply.
		 */
		public static interface DisableInterface{
				void onBack(int disable);
		}
		/** handler加强版 */
		private Handler handleroperatetotal = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		        	democlass = getMinaDataList(msg);

					if (democlass != null) {
						if (democlass.getSuccess()) {
							datamap = democlass.getData();
							// When selectedSkuTotal is present, the total, the discount line and
							// the pay-button count are all updated from the same reply.
							if (datamap.get("selectedSkuTotal") != null) {
								String selectedSkuTotal=datamap.get("selectedSkuTotal").toString();
								shoping_cart_money_textview.setText("¥" + selectedSkuTotal);
								price.setText("优惠￥" + datamap.get("specialSkuTotal"));
								// totalQuantity must be an integer string here, or parseInt throws
								// NumberFormatException.
								int count=Integer.parseInt(maptoString(datamap.get("totalQuantity")));
								shoping_cart_pay.setText("去结算" + "(" + count + ")");
								
							} else {
								shoping_cart_money_textview.setText("¥ 0.0");
								price.setText("");
							}
						} else {
							// 提示错误信息
							datamap = democlass.getMsg();
							String massageString = maptoString(datamap.get("message"));
							Toast.makeText(ShoppingCartActivity.this, massageString, Toast.LENGTH_SHORT).show();
						}
					}
		            super.handleMessage(msg);
		        }
		    };
		    
			/**
			 * 改变数量程序
			 */
			public void getDataOperateSinglelist(final int position) {
				// The row at position is read on the background thread, so position must still be
				// valid when the thread runs.
				new Thread() {
					public void run() {
						SortedMap<String, String> map = new TreeMap<String, String>();
						memberId=readUsername("memberId.txt");
			    		map.put("memberId",memberId);
			    		// Sends the activity's couponNo, which holds the last loaded row's value,
			    		// not this row's own coupon.
			    		map.put("couponNo", couponNo);
						readUsername("session.txt");
						map.put("quantity", mList.get(position).getNumber());
						map.put("jsessionId", tocken);
						map.put("selected", String.valueOf(mList.get(position).getSelect()));
						map.put("skuCode", mList.get(position).getSkuCode());
						map.put("itemCode", mList.get(position).getIndex());
						map.put("price", mList.get(position).getMoney());
						map.put("skuImageUrl", mList.get(position).getImage());
						map.put("skuTypeIds", mList.get(position).getCartId());
						map.put("cartId", mList.get(position).getCartId());
						map.put("promotionId", mList.get(position).getPromotionId());
						Map<String, Object> params = new HashMap<String, Object>();
			    		params =PackageSendData(map);
			            conMinaHttpServerPost(HttprequestConstant.chagequantity,handleroperatetotal,params,false);
					};
				}.start();
			}
			
			/**
			 * Runs on the caller's thread. Select-all is turned on only when every row has select
			 * 1, which an empty list also satisfies. For example, selections [1, 1, 0] turn it
			 * off.
			 */
			public void getDataOperateSelSinglelist(int position,final DisableInterface disableInterface) {
				boolean flgsel=true;
				for (ShoppingCart sc : mList) {
					if(sc.getSelect()==1)
						;
					else
						flgsel=false;
				}
				// 共选择
				if (flgsel) {
					checkboxall = true;
					shoping_cart_button.setBackgroundResource(R.drawable.checks_all);
				} else {
					checkboxall = false;
					shoping_cart_button.setBackgroundResource(R.drawable.check_all);
				}
				Map<String, String> map = new HashMap<String, String>();
				memberId=readUsername("memberId.txt");
	    		map.put("memberId",memberId);
	    		map.put("couponNo", couponNo);
				readUsername("session.txt");
				map.put("quantity", mList.get(position).getNumber());
				map.put("jsessionId", tocken);
				map.put("selected", String.valueOf(mList.get(position).getSelect()));
				map.put("skuCode", mList.get(position).getSkuCode());
				map.put("itemCode", mList.get(position).getIndex());
				map.put("price", mList.get(position).getMoney());
				map.put("skuImageUrl", mList.get(position).getImage());
				map.put("skuTypeIds", mList.get(position).getCartId());
				map.put("cartId", mList.get(position).getCartId());
				map.put("promotionId", mList.get(position).getPromotionId());
				// The same key was written above from the field; HashMap.put replaces that value,
				// so the row's own couponNo is sent.
				map.put("couponNo", mList.get(position).getCouponNo());
				haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
						HttprequestConstant.operatetotal, map,
						new AsyncHttpResponseHandler() {
							@Override
							// 访问成功
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.e("tag", "content================" + content);
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(content).getJSONObject("data");
									// org.json getString throws JSONException when the key is
									// missing, so that case goes to the catch rather than the else
									// branch.
									if (jsonObject.getString("selectedSkuTotal") != null) {
										String selectedSkuTotal=jsonObject.getString("selectedSkuTotal").toString();
										shoping_cart_money_textview.setText("¥" + selectedSkuTotal);
										price.setText("优惠￥" + jsonObject.getString("specialSkuTotal"));
										int count = Integer.parseInt(jsonObject.getString("totalQuantity"));
										shoping_cart_pay.setText("去结算" + "(" + count + ")");
										// The callback receives couponDisabled only after the
										// total views are updated, and a missing key ends in the
										// catch before the callback runs.
										int disable=jsonObject.getInt("couponDisabled");
										disableInterface.onBack(disable);
										// The discount line is shown after every successful
										// single-row update.
										price.setVisibility(View.VISIBLE);
	 								} else {
										shoping_cart_money_textview.setText("¥ 0.0");
										price.setText("");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			/**
			 * 改变数量程序加强版
			 */
			public void getDataOperatetotallist() {
				// Copies mList on the calling thread, so the background loop iterates a fixed list
				// even if mList changes meanwhile.
				final List<ShoppingCart> rows = new ArrayList<ShoppingCart>(mList);
				new Thread() {
					public void run() {
						SortedMap<String, String> map = new TreeMap<String, String>();
						memberId=readUsername("memberId.txt");
			    		map.put("memberId",memberId);
						map.put("tocken", tocken);
						// The fixed cartInfoList[0].promotionId is written first, so the first
						// selected row overwrites it with its own promotionId. If no row is selected,
						// the entry keeps the field value, which comes from the last row loaded.
						map.put("cartInfoList[0].promotionId", promotionId);
						int i=0;
						// i counts only selected rows, so indices run from 0 without gaps.
						// For example, if rows 0 and 2 are selected, cartInfoList[0] and
						// cartInfoList[1] are sent.
						for (ShoppingCart cart : rows) {
							if(cart.getSelect()==1){
								map.put("cartInfoList["+String.valueOf(i)+"].selected", String.valueOf(cart.getSelect()));
								map.put("cartInfoList["+String.valueOf(i)+"].skuCode", String.valueOf(cart.getSkuCode()));
								map.put("cartInfoList["+String.valueOf(i)+"].quantity", cart.getNumber());
								map.put("cartInfoList["+String.valueOf(i)+"].itemCode", cart.getIndex());
								map.put("cartInfoList["+String.valueOf(i)+"].promotionId", cart.getPromotionId());
								i++;
							}
						}
						Map<String, Object> params = new HashMap<String, Object>();
			    		params =PackageSendData(map);
			            conMinaHttpServerPost(HttprequestConstant.operatetotallist,handleroperatetotal,params,false);
					};
				}.start();
			}
		    
		    
			@Override
			protected void onResume() {
				super.onResume();
				// The list and select-all state are reset on every resume, including the first one
				// after onCreate, so the load below always starts from an empty list.
				mList.clear();
				adapter.notifyDataSetChanged();
				checkboxall=false;
				shoping_cart_button.setBackgroundResource(R.drawable.check_all);
				getData(); // 购物车（查询）商品列表
			}
			/** 设置http请求参数 */
			public void getData(){
				// The dialog opened here is closed at the start of handler.handleMessage.
				showPD(this);
				new Thread(){
					public void run() {
			    		SortedMap<String, String> map = new TreeMap<String, String>();
			    		memberId=readUsername("memberId.txt");
			    		map.put("memberId",memberId);
			    		Map<String, Object> params = new HashMap<String, Object>();
			    		params =PackageSendData(map);
			            conMinaHttpServerPost(HttprequestConstant.getshopcontent,handler,params,false);
					};
				}.start();
			}

			/**
			 * Starts true, so before the first reply arrives the pay button only checks for
			 * selected rows.
			 */
			public boolean emptyshopcartflg=true;
			
			/**
			 * Takes a View so it can serve as a click handler. It opens MainActivity with tagIndx
			 * 3 and an obj naming the search screen.
			 */
			public void goshopping(View v){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putInt("tagIndx", 3);
				bundle.putString("obj", "activity.SearchActivity");
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}

			private String promotionId;
			/**
			 * Starts from the intent extra and is replaced by each loaded row. It is the fallback
			 * in getDataDelete and is sent as-is by getDataOperateSinglelist.
			 */
			private String couponNo;
			private String couponDes;
			private int couponDisabled;
			private int disabled;
}
