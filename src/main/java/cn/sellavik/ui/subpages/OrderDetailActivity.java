/*
 * Shows one order's details and offers the action that fits its status. onCreate reads orderCode,
 * orderStatus and groupOrder from the launching intent and calls InitData to set up the bottom
 * button. onResume then calls getData, which posts the querydetail request on a worker thread. Its
 * reply reaches handler on the main thread, which stores the order fields, reruns InitData, fills
 * the summary views, calls getDatas for logistics and rebuilds one row per order item. Confirming
 * receipt goes through getDataconfirm and handlerdu, which switch orderStatus to "5" and reload;
 * click listeners read the String fields from the most recent load.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.entity.OrderDetailBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.LogisticsAdapter;
import cn.sellavik.ui.adapter.XimuSimpleAdapterForOrder;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.view.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends CommonActivity {

	/**
	 * democlass and datamap hold the last parsed reply. All three handlers overwrite them, so they
	 * reflect whichever request answered most recently.
	 */
	public DemoClass democlass; 
	public Map<String,Object> datamap;
	
	public TextView reciver_textview;
	public TextView phone_textview;
	public TextView reciveradd_textview;
	public TextView ordertime_textview;
	public TextView realprice_textview;
	public TextView freightSubtatal_textview;
	public TextView orderCode_textview;
	public TextView orderActuallyAmount_view;
	public TextView daizhifu_textview;
	
	private ImageView ordersingleimg_view;
	private TextView productname_view;
	private TextView ordertype_view;
	private TextView orderproductcount_view;
	private TextView productorprice_view;
	public TextView shouhoutext_textview;
	
	public TextView btndetail_textview;
	
	public XimuSimpleAdapterForOrder simpleAdapter;

	public LinearLayout orderdetaillist;
	
	private LayoutInflater mInflater;
	
	/**
	 * Replaced by the reply's orderItemInfoList on every detail load; it may become null if the
	 * reply has no such key.
	 */
	private List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
	
	public LinearLayout orderdetailLayout;
	private LinearLayout mainLayout_view;
	
	/**
	 * Starts as the intent extra, is replaced by the server's value in handler, and is set to "5"
	 * by handlerdu after a confirmed receipt.
	 */
	public String orderStatus;
	
	public String orderActuallyAmount ; //实付款
	public String deliveryName ; //收货人姓名
	public String freightSubtatal ; //邮费
	public String deliveryAddress ; //收货人地址
	public String orderPayableAmount ; //订单金额
	/**
	 * Set only from the intent extra. handler declares a local groupOrder, so this field keeps the
	 * intent value that the pay button forwards to PayActivity.
	 */
	public String groupOrder; //是否是拼团订单
	RelativeLayout rl_group;
	TextView tv_fight_group_status;
	public String orderDeliveryId ;	
	public String orderCode ; 

	public ImageView back_btn_img;
	/**
	 * Compared in onActivityResult; the pay button shown here uses startActivity, not
	 * startActivityForResult.
	 */
	public int REQUEST_CODE_PAYMENT = 4382;
	/**
	 * Becomes true after a successful receipt confirmation. The back image and onBackPressed read
	 * it and reset it to false.
	 */
	public boolean commandflg = false;
	private LogisticsAdapter adapter;
	private OrderDetailBean.Data listData;
	private SellaVikHttpRequestInterface jiaHttpRequestInterface;
	private MyListView  logistics_list;
	private LinearLayout logistics_layout;
	private TextView wuliu_order,wuliu;
	private RelativeLayout pay_layout;
	ImageView group_detail;
	/**
	 * Stays null until the first detail reply; the group_detail click adds it to the intent only
	 * once set.
	 */
	String groupPromotionCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		setContentView(R.layout.orderdetail);
		// Built once; getDatas reuses it for the logistics request on every detail load.
		jiaHttpRequestInterface = new SellaVikHttpRequestImpl(OrderDetailActivity.this);
		titleButtonManage(this, true, true, "订单详情", "");
		orderdetaillist = ((LinearLayout)this.findViewById(R.id.orderdetaillist));
		mInflater = this.getLayoutInflater();
		pay_layout=(RelativeLayout) findViewById(R.id.pay_layout);
		rl_group=(RelativeLayout) findViewById(R.id.rl_group);
		tv_fight_group_status=(TextView)findViewById(R.id.tv_fight_group_status);
		group_detail=(ImageView)findViewById(R.id.group_detail);
		
		logistics_list=((MyListView)findViewById(R.id.logistics_list));

		Intent  intent = this.getIntent();
		Bundle bundle=intent.getExtras();

		// Without extras the three fields stay null. InitData then hides pay_layout until a detail
		// reply supplies a status.
		if(bundle != null){
			orderCode = bundle.getString("orderCode");
			orderStatus = bundle.getString("orderStatus");
			groupOrder=bundle.getString("groupOrder");
			
			
		}
		
		// Runs with the intent's status so the button is set before any network reply; handler
		// calls it again with the server's status.
		InitData();
		group_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(OrderDetailActivity.this,FightGroupActivity.class);
				if(groupPromotionCode!=null){
					intent.putExtra("groupPromotionCode",groupPromotionCode );
				}
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Called again after every detail load and after a confirmed receipt. Each call finds the
	 * views again and replaces the button's listener, since a view keeps only its latest click
	 * listener.
	 */
	public void InitData(){
		
		 reciver_textview = ((TextView)this.findViewById(R.id.reciver)) ;
	     phone_textview = ((TextView)this.findViewById(R.id.phone)) ;
		 reciveradd_textview =((TextView)this.findViewById(R.id.reciveradd)) ;
		 ordertime_textview =((TextView)this.findViewById(R.id.ordertime)) ;
		 realprice_textview =((TextView)this.findViewById(R.id.realprice)) ;
	     freightSubtatal_textview =((TextView)this.findViewById(R.id.freightSubtatal)) ;
		 orderCode_textview =((TextView)this.findViewById(R.id.orderCode));
		 orderActuallyAmount_view = (TextView)this.findViewById(R.id.orderActuallyAmount);
		 
		 btndetail_textview=(TextView)this.findViewById(R.id.btndetail);
		 daizhifu_textview = (TextView)this.findViewById(R.id.daizhifu);
		 // Chooses the action button from orderStatus: "1" pay, "4" confirm receipt, "5" evaluate.
		 // Any other value hides pay_layout. The querydetail handler overwrites orderStatus and
		 // calls this method again, so the button follows the most recently loaded status.
		 if("1".equals(orderStatus)){
			 btndetail_textview.setText("立即支付"); 
			 
			 // The tag captures orderCode as it was when InitData ran. The amounts and address
			 // below are read from the fields at click time, so they are null if the user taps
			 // before the first reply.
			 btndetail_textview.setTag(orderCode);
			 btndetail_textview.setOnClickListener(new OnClickListener() {
					public void onClick(View v){
						Intent intent=new Intent();  
				        Bundle bundle=new Bundle(); 
				        bundle.putString("orderCode",v.getTag().toString());
				        bundle.putString("orderActuallyAmount", orderActuallyAmount);
				        bundle.putString("deliveryName", deliveryName);
				        bundle.putString("freightSubtatal", freightSubtatal);
				        bundle.putString("deliveryAddress", deliveryAddress);
				        bundle.putString("orderPayableAmount", orderPayableAmount);
				        bundle.putString("groupOrder", groupOrder);
				        intent.putExtras(bundle); 
				        intent.setClass(OrderDetailActivity.this, PayActivity.class); 
				        startActivity(intent);
					}
			});	
			 
		 }else if("4".equals(orderStatus)){
			 btndetail_textview.setText("确认收货"); 
			 daizhifu_textview.setText("已发货");
			 // 8 is the value of View.GONE; it hides the amount view for shipped orders.
			 orderActuallyAmount_view.setVisibility(8);
			 btndetail_textview.setOnClickListener(new OnClickListener() {
					public void onClick(View v){
						
						// Posts the confirmation; handlerdu updates the screen when the server
						// answers.
						OrderDetailActivity.this.getDataconfirm(orderCode);
						
					}
			  });
		 } else if("5".equals(orderStatus)){
			 daizhifu_textview.setText("已收货");
			 btndetail_textview.setText("评价"); 
			 btndetail_textview.setOnClickListener(new OnClickListener() {
					public void onClick(View v){
						Intent intent=new Intent();  
				        Bundle bundle=new Bundle(); 
				        bundle.putString("orderCode",orderCode);
				        intent.putExtras(bundle); 
				        intent.setClass(OrderDetailActivity.this, EvaluateActivity.class); 
				        OrderDetailActivity.this.startActivity(intent);
					}
			  });
			 orderActuallyAmount_view.setVisibility(8);
			 
			 // The back image is wired only in the "5" branch, which is where handlerdu lands
			 // after confirmation.
			 back_btn_img = (ImageView)this.findViewById(R.id.backbtncomm);
			 back_btn_img.setOnClickListener(new OnClickListener() {
					public void onClick(View v){
						// After a confirmation it opens OrderMainActivity with "commandflg" =
						// "true" instead of finishing. The flag is cleared first, so a second tap
						// finishes.
						if(commandflg){
							commandflg = false;
							Intent intent=new Intent();  
					        Bundle bundle=new Bundle(); 
					        bundle.putString("commandflg","true");
					        intent.putExtras(bundle);
					        intent.setClass(OrderDetailActivity.this, OrderMainActivity.class); 
					        startActivity(intent);
						}else{
							finish();
						}
					}
			});
			 
		 }else{
			 // handler may show pay_layout again for group orders that are neither type "0" nor
			 // paid.
			 pay_layout.setVisibility(View.GONE);
		 
		 }

	}
	
	/**
	 * Runs the network post on a new thread. ordernum and the memberId read from "memberId.txt" go
	 * into the request; the reply goes to handlerdu.
	 */
	public void  getDataconfirm(final String ordernum){
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				// A TreeMap keeps keys in sorted order, so PackageSendData receives memberId
				// before orderCode.
				SortedMap map = new TreeMap();

				String memberId = readUsername("memberId.txt");
				
				map.put("memberId", memberId);
				map.put("orderCode", ordernum);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu,params, true);
				
			}
		};

		thread.start();
		
		
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the default Handler
	 * constructor binds it there and handleMessage can touch views.
	 */
	private  Handler handlerdu = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			// 解析JSON，设置MAP，运行主线程
			 democlass = getMinaDataList(msg);

			 if (democlass != null) {

					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						
						// The reply's "status" must be a Boolean. The cast unboxes it, so a
						// missing key would throw here rather than be read as false.
						boolean status = (Boolean) datamap.get("status");
						
						if(status){
							
							Toast.makeText(OrderDetailActivity.this, "确认订单成功", Toast.LENGTH_SHORT).show();
							
							commandflg =true;
							
							// Setting "5" before InitData makes the button read evaluate and wires
							// the back image at once. getData then reloads the server's real
							// status.
							orderStatus = "5";
							
							InitData();//刷新页面
				
							getData();
		
						}
					}

				}
				super.handleMessage(msg);
			
		}
	
	};
	
	
	/**
	 * Only results for REQUEST_CODE_PAYMENT with RESULT_OK are read. The request code 0 used for
	 * ParticularsActivity passes through unhandled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    /*
	    * 处理回调结果
	    */
	    if (requestCode == REQUEST_CODE_PAYMENT) {
	        if (resultCode == RESULT_OK) {
	        	String result = data.getExtras().getString("pay_result");
	        	String error_msg = data.getExtras().getString("error_msg");
	        	String extra_msg = data.getExtras().getString("extra_msg");
			    
	        }
	    }
	}
	
	/**
	 * Fetches logistics with a GET carrying memberId and orderCode. "success" is checked with
	 * JSONObject before Gson maps the whole body into OrderDetailBean.
	 */
	private void getDatas(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", getImemberId());
		map.put("orderCode", orderCode);
		jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.Detail, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json=new JSONObject(content);
					boolean success=json.getBoolean("success");
					// When success is false the previous adapter and package number stay on
					// screen.
					if(success==true){
						OrderDetailBean  mOrderDetailBean = new Gson().fromJson(content,OrderDetailBean.class);
						listData = mOrderDetailBean.data;
						adapter=new LogisticsAdapter(listData, OrderDetailActivity.this);
					    logistics_list.setAdapter(adapter);
						wuliu_order=(TextView) findViewById(R.id.wuliu_order);
						// Shows the first package's express number. An empty list leaves
						// wuliu_order with its previous text.
						if (listData.orderPackageInfoResultList.size()!=0) {
							wuliu_order.setText(listData.orderPackageInfoResultList.get(0).expressPackageNo);
						}
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		
		});
	}
	
	
	
	//查询订单
	public void getData(){
		
		// Called on every onResume and after a confirmed receipt. The reply goes to handler, which
		// redraws the whole page.
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				SortedMap map = new TreeMap();

				
				// memberId is not declared in this class, so this assigns an inherited field.
				memberId = readUsername("memberId.txt");
			
				map.put("memberId", memberId);
				map.put("orderCode", orderCode);
				
				HashMap<String, Object> hashmap = new HashMap<String, Object>();

				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.querydetail, handler,
						params, false);
			}
		};

		thread.start();
		
		
	}
	
	/**
	 * Posts querychargebybizcode with memberId and the orderCode field. handlerinfo only stores
	 * the reply in datamap.
	 */
	public void  getPayInfo(final String ordercode){
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				SortedMap map = new TreeMap();

				memberId = readUsername("memberId.txt");
				
				map.put("memberId", memberId);
				map.put("orderCode", orderCode);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.querychargebybizcode, handlerinfo,
						params, false);
				
			}
		};

		thread.start();
		
		
	}
	
	StringBuffer sbb = new StringBuffer();
	/**
	 * Runs on the main thread for the same reason as handlerdu. It is the only place that fills
	 * the summary views and the item rows.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			// 解析JSON，设置MAP，运行主线程
			 democlass = getMinaDataList(msg);

			 if (democlass != null) {

					if (democlass.getSuccess()) {
						datamap = democlass.getData();
					
						
						String deliveryMobile = maptoString(datamap.get("deliveryMobile"));
						String createTime = maptoString(datamap.get("createTime"));
						orderDeliveryId = maptoString(datamap.get("orderDeliveryId"));
						orderCode = maptoString(datamap.get("orderCode"));
						orderActuallyAmount =  maptoString(datamap.get("orderActuallyAmount"));
						deliveryName =  maptoString(datamap.get("deliveryName"));
						freightSubtatal =  maptoString(datamap.get("freightSubtatal"));
						// Overwritten before InitData so the button follows the server's status
						// rather than the intent's.
						orderStatus = maptoString(datamap.get("orderStatus"));
						deliveryAddress = maptoString(datamap.get("deliveryAddress"));
						orderPayableAmount = maptoString(datamap.get("orderPayableAmount"));
						InitData();
						realprice_textview.setText("¥"+orderActuallyAmount);
						// The freight string must parse as a number. For example "12.00" is
						// greater than 0.00 and shows "￥12.00", while "0.00" shows the
						// free-shipping label.
						if(Double.parseDouble(freightSubtatal)>0.00){
							freightSubtatal_textview.setText("￥"+freightSubtatal);
						}else {
							freightSubtatal_textview.setText("包邮");
						}
						orderCode_textview.setText(orderCode);
						orderActuallyAmount_view.setText(orderPayableAmount);
						reciver_textview.setText(deliveryName);
						ordertime_textview.setText("下单时间:"+createTime);
						phone_textview.setText(deliveryMobile);
						reciveradd_textview.setText(deliveryAddress);
						// This local shadows the groupOrder field.
						String groupOrder=maptoString(datamap.get("groupOrder"));
						String groupOrderStatus=maptoString(datamap.get("groupOrderStatus"));
						groupPromotionCode=maptoString(datamap.get("groupPromotionCode"));
						String isPay=maptoString(datamap.get("isPay"));
						// Starts the logistics request on every detail load, alongside the rest of
						// this handler.
						getDatas();
						Log.e("tag", "11==1=1======" + groupOrder + "--------"
								+ groupOrderStatus);
						// Example: groupOrder "0" hides the group row. groupOrder "1" with isPay
						// "1" shows it. groupOrder "1" with isPay "0" reaches the else branch and
						// shows pay_layout, even when InitData hid it.
						if (groupOrder.equals("0")) {
							rl_group.setVisibility(View.GONE);
						} else if (groupOrder.equals("1") && isPay.equals("1")) {
							rl_group.setVisibility(View.VISIBLE);
						} else {
							pay_layout.setVisibility(View.VISIBLE);
						}
						// Any other value leaves the status text as it was.
						if (groupOrderStatus.equals("1")) {
							tv_fight_group_status.setText("正在进行...");
						} else if (groupOrderStatus.equals("2")) {
							tv_fight_group_status.setText("已成功");
						} else if (groupOrderStatus.equals("3")) {
							tv_fight_group_status.setText("已失败");
						}
						List<Map<String,Object>> list=(List<Map<String,Object>>)datamap.get("orderItemInfoList");
						dataList = list;
						
						if(dataList != null && !dataList.isEmpty()){
							
							Map<String,Object> map;
							map = new HashMap<String,Object>();
							// Clears old rows first because each onResume reloads; without this,
							// rows would pile up on every return to the screen.
							orderdetaillist.removeAllViews();
							
							for(int i=0;i<dataList.size();i++){
								
								map = dataList.get(i);
								
								// Inflated without a parent and attached to orderdetaillist at the
								// end of the loop pass.
								orderdetailLayout = (LinearLayout)mInflater.inflate(R.layout.orderdetaillist, null);
								
								mainLayout_view = (LinearLayout)orderdetailLayout.findViewById(R.id.mainLayout);
								ordersingleimg_view = (ImageView)orderdetailLayout.findViewById(R.id.ordersingleimg);
								productname_view = (TextView)orderdetailLayout.findViewById(R.id.productname);
								ordertype_view = (TextView)orderdetailLayout.findViewById(R.id.ordertype);
								orderproductcount_view = (TextView)orderdetailLayout.findViewById(R.id.orderproductcount);
								productorprice_view = (TextView)orderdetailLayout.findViewById(R.id.productorprice);
								shouhoutext_textview = (TextView)orderdetailLayout.findViewById(R.id.shouhoutext);
								
								//装载图片
								showImage(maptoString(map.get("itemImageUrl")), ordersingleimg_view);
								
								productname_view.setText(maptoString(map.get("itemName")));
								ordertype_view.setText(maptoString(map.get("skuTypeName")));
								orderproductcount_view.setText(maptoString(map.get("quantity")));
								productorprice_view.setText(maptoString(map.get("actualPrice")));
								
								//申请售后
							
								String orderItemId = maptoString(map.get("orderItemId"));
					
								String itemCode = maptoString(map.get("itemCode"));
								String skuCode = maptoString(map.get("skuCode"));
								
								// Data for the after-sale screens, e.g. an item with quantity "2"
								// and actualPrice "59.00" gives refundAmount "59.00" and
								// itemRefundQuantity "2". It has no orderActuallyAmount key.
								Map<String,Object> mapsent;
								mapsent = new HashMap<String,Object>();
								mapsent.put("orderItemId", orderItemId);
								mapsent.put("orderCode", orderCode);
								mapsent.put("refundAmount", maptoString(map.get("actualPrice")));
								mapsent.put("itemRefundQuantity", maptoString(map.get("quantity")));
								
								// Both branches hide the after-sale view; statuses "4" and "5"
								// also attach a listener that the refund branches below replace.
								if("4".equals(orderStatus)||"5".equals(orderStatus)){
									shouhoutext_textview.setVisibility(View.GONE);
									
									shouhoutext_textview.setTag(mapsent);
									shouhoutext_textview.setOnClickListener(new OnClickListener() {
												public void onClick(View v){
											Intent intent=new Intent();  
									        Bundle bundle=new Bundle(); 
									      
									        Map<String,Object> mapser = (Map)v.getTag();
		
									        
									     bundle.putString("orderItemId", maptoString(mapser.get("orderItemId")));
									        bundle.putString("orderCode", maptoString(mapser.get("orderCode")));
									        bundle.putString("refundAmount", maptoString(mapser.get("refundAmount")));
									        bundle.putString("itemRefundQuantity", maptoString(mapser.get("itemRefundQuantity")));
									        bundle.putString("orderActuallyAmount", maptoString(mapser.get("orderActuallyAmount")));
									    
									        intent.putExtras(bundle);
									        intent.setClass(v.getContext(), ApplyAfterSale.class); 
									        startActivity(intent);
									        
										}
									});
								}else{
									shouhoutext_textview.setVisibility(View.GONE);
								}
								//申请售后中
								if("1".equals(maptoString(map.get("refundStatus")))||"2".equals(maptoString(map.get("refundStatus")))){
									shouhoutext_textview.setText(maptoString(map.get("refundStatusText")));
									
									shouhoutext_textview.setTag(mapsent);
	
									shouhoutext_textview.setOnClickListener(new OnClickListener() {
														public void onClick(View v){
											Intent intent=new Intent();  
									        Bundle bundle=new Bundle(); 
									     
									        Map<String,Object> mapser = (Map)v.getTag();
									 
									     bundle.putString("orderItemId",  maptoString(mapser.get("orderItemId")));
									        bundle.putString("orderCode", maptoString(mapser.get("orderCode")));
									        bundle.putString("refundAmount",  maptoString(mapser.get("refundAmount")));
									        bundle.putString("itemRefundQuantity",  maptoString(mapser.get("itemRefundQuantity")));
									       
									        intent.putExtras(bundle);
									        intent.setClass(v.getContext(), AfterSaleActivity.class); 
									        startActivity(intent);
									          
										}
													

									});
								} else if("3".equals(maptoString(map.get("refundStatus")))||"4".equals(maptoString(map.get("refundStatus")))||"0".equals(maptoString(map.get("refundStatus")))){
									shouhoutext_textview.setText(maptoString(map.get("refundStatusText")));
									
									// Here the tag is the status text itself, sent on as "str".
									shouhoutext_textview.setTag(maptoString(map.get("refundStatusText")));
	
									shouhoutext_textview.setOnClickListener(new OnClickListener() {
														public void onClick(View v){
													
											Intent intent=new Intent();  
									        
											Bundle bundle=new Bundle(); 
											bundle.putString("str", v.getTag().toString());
											intent.putExtras(bundle);  
											intent.setClass(OrderDetailActivity.this, AfterSaleSucceedActivity.class); 
									        startActivity(intent);
										}
													

									});
									
								}else{
									//申请售后
									shouhoutext_textview.setTag(mapsent);
									shouhoutext_textview.setOnClickListener(new OnClickListener() {
												public void onClick(View v){
											Intent intent=new Intent();  
									        Bundle bundle=new Bundle(); 
									      
									        Map<String,Object> mapser = (Map)v.getTag();
									 
									     bundle.putString("orderItemId",  maptoString(mapser.get("orderItemId")));
									        bundle.putString("orderCode", maptoString(mapser.get("orderCode")));
									        bundle.putString("refundAmount",  maptoString(mapser.get("refundAmount")));
									        bundle.putString("itemRefundQuantity",  maptoString(mapser.get("itemRefundQuantity")));
									        bundle.putString("orderActuallyAmount", maptoString(mapser.get("orderActuallyAmount")));
									    
									        intent.putExtras(bundle);
									        intent.setClass(v.getContext(), ApplyAfterSale.class); 
									        startActivity(intent);
									        
										}
									});
									
								}
								// Each listener reads its row's data through v.getTag(), because
								// the view fields above are overwritten on every loop pass and
								// would point at the last row.
								mainLayout_view.setTag(itemCode);
								mainLayout_view.setOnClickListener(new OnClickListener() {

												public void onClick(View v) {
													Intent intent=new Intent();  
											        Bundle bundle=new Bundle(); 
											        bundle.putString("itemCode",v.getTag().toString());
											        intent.putExtras(bundle);  
											        intent.setClass(OrderDetailActivity.this, ParticularsActivity.class);
											   
											       // Request code 0 is not handled in onActivityResult;
											       // this screen still reloads in onResume when the
											       // user returns.
											       startActivityForResult(intent, 0);
											    
												}

											});
								orderdetaillist.addView(orderdetailLayout);
							}
						}
						
					}

				}
				super.handleMessage(msg);
			
		}
	
	};
	
	/**
	 * Keeps the querychargebybizcode reply in democlass and datamap, where handler or handlerdu
	 * can overwrite it with their own replies.
	 */
	private Handler handlerinfo = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			// 解析JSON，设置MAP，运行主线程
			 democlass = getMinaDataList(msg);

			 if (democlass != null) {

					if (democlass.getSuccess()) {
						datamap = democlass.getData();
					
					}
				}
				super.handleMessage(msg);
			
		
		}
	
	};

	
	
	/**
	 * Reloads the order each time the screen returns to the front, e.g. after PayActivity,
	 * EvaluateActivity or an after-sale screen, so status and rows stay current.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		getData();
	}
	

	@Override
	public void onBackPressed() {
		// Runs the default back handling first; afterwards a set commandflg is only cleared,
		// otherwise finish() is called.
		super.onBackPressed();
		if(commandflg){
			commandflg = false;
		}else{
			finish();
		}
	}
	
}
