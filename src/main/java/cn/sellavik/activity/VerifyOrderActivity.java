/*
 * Runs the order confirmation screen, from loading the order preview to launching payment and
 * handling its outcome. onCreate reads the token, binds the views, then calls getData, which posts
 * a pre-submit request on a worker thread. The reply reaches `handler`, which fills in the
 * address, up to three item thumbnails, the item count, the total and the freight. Tapping pay
 * calls sendDataOrder, whose reply on `handlerorder` stores the charge and order code and calls
 * pay() to start the payment screen for a result. onActivityResult sends payment outcomes onward
 * and, after an address is picked, refreshes the screen through getData.
 */
package cn.sellavik.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.business.model.ListModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class VerifyOrderActivity extends CommonActivity{ 
	 
	public  TextView Verify_name_textview;//姓名
	public TextView Verify_phone;
	public TextView Verify_add_textview;//收货地址
	public TextView Verify_takeTime_textview;//服务时间
	public TextView item_textview;//件数
	public TextView sumprice_textview;//总金额
	public TextView worth_textview;
	public TextView Verify_adddetail_textview;//详细地址
	public LinearLayout orderdetailLayout_view;
	public TextView pay_textview;//支付按钮
	public TextView freight_view;//运费
	public  DemoClass democlass;//集合类
	public Map<String,Object> datamap;//数据集合
	public ImageView pay_s1_ImageView,verif_s4_imageView;
	public Button zhifubaobtn,wxpaybth;//选择支付方式
	public RelativeLayout pay_relativity_raLaview,wx_relativity_realview,addressadd;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;
	/**
	 * Request code for the address picker; it must differ from REQUEST_CODE_PAYMENT because
	 * onActivityResult tests the payment code first.
	 */
	public int ADDRESS_CODE;//选择收货地址页面的RequestCode
	/**
	 * Set only in `handler`: true when the server reply holds a delivery record with an id. The
	 * pay button refuses to submit while it is false.
	 */
	public boolean addressFlg;//是否有收货地址
	public String paytype_str;//支付类型  微信支付:wx  支付宝支付:alipay 
	/**
	 * Starts empty and is replaced by the server reply or by the address picker. getData sends it
	 * as deliveryId and sendDataOrder as memberDeliveryInfo.id.
	 */
	public String memberDeliveryInfoid="";//地址ID
	/**
	 * Taken from the "result" field of the order reply and handed unchanged to the payment screen
	 * by pay().
	 */
	public String charge;//支付验证字符串
	public LinearLayout number_layout,iteminfo_view;//包装图片布局、明细布局
	public LinearLayout iteminfo_layLayout;//明细项目
	/**
	 * Set from the order reply and forwarded to OrderDetailActivity when payment fails or is
	 * cancelled.
	 */
	public String orderCode;//订单编号
	/**
	 * Stays null when the activity is started without extras; sent as jsessionId by getData, as
	 * tocken by sendDataOrder, and passed to ListActivity.
	 */
	public String tocken;
	 
	public int REQUEST_CODE_PAYMENT =4382;//支付的RequestCode
	/**
	 * Guards against double submission: the pay click clears it before sending, and handlerorder
	 * sets it back as soon as any reply arrives.
	 */
	public boolean btnglg =true;
	/**
	 * Rebuilt on each preview reply and holds at most three entries, because the cart loop stops
	 * at the fourth item.
	 */
	public List<ListModel> picdetaillist=new ArrayList<ListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so this order is fixed. findView
		// must also precede Init, because the reply handler uses the bound views and mInflater.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verify_order_layout);
        titleButtonManage(this, true, false, "确认订单", "");  //标题部分按钮管理
        getBundle();  // 接收外部传入的参数
        findView();  // 查找控件
        Init(); // 后台访问服务器准备数据
    }
    
    /**
     * Assigned in findView; `handler` uses it to inflate one thumbnail layout per cart item.
     */
    private LayoutInflater mInflater ;
    /**
	  * 接收外部参数
	  */
    public void getBundle(){
    	  Intent intent=this.getIntent();
	       		 Bundle bundle=intent.getExtras();
	       		 if(bundle!=null){
	       			this.tocken=bundle.getString("tocken");//后台返回的Token
	       		 }
     }
    /**
     * 定义一个Handler创建一个UI主线程去处理handleMessage接收子线程的信息
     */	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//访问服务器得到返回值
			 democlass=getMinaDataList(msg);
			 // A null or unsuccessful result leaves every field on screen as it was.
			 if (democlass!=null&&democlass.getSuccess()) {
				 //得到返回的数据集合
				 datamap=democlass.getData();
				 Map<String, Object> map1 = new HashMap<String, Object>();
				 //收货地址
				 Map<String, Object> deliveryInfoResult = (Map<String, Object>)datamap.get("deliveryInfoResult");
				 
				 // A delivery record without an id counts as no address, which blocks paying until
				 // one is chosen.
				 if (deliveryInfoResult!=null&&deliveryInfoResult.get("id")!=null) {
					 addressFlg= true;
					 // The server's default address id replaces the current one, so the next order
					 // is placed for the address now shown.
					 memberDeliveryInfoid=maptoString(deliveryInfoResult.get("id"));//如果id等于空则是没有地址信息
					 String memberId = maptoString(deliveryInfoResult.get("memberId"));
						String receiver = maptoString(deliveryInfoResult.get("receiver"));
						String receiverDetailAddress = maptoString(deliveryInfoResult.get("receiverDetailAddress"));
						String phone = maptoString(deliveryInfoResult.get("phone"));
						String provinceId = maptoString(deliveryInfoResult.get("provinceId"));
						String cityId = maptoString(deliveryInfoResult.get("cityId"));
						String countyId = maptoString(deliveryInfoResult.get("countyId"));
						String townId = maptoString(deliveryInfoResult.get("townId"));
						String address = maptoString(deliveryInfoResult.get("address"));
						String defaulted = maptoString(deliveryInfoResult.get("defaulted"));//0,1 确定地址
						String deliveryTime = maptoString(deliveryInfoResult.get("deliveryTime"));//配送时间
						String deliveryCode = maptoString(deliveryInfoResult.get("deliveryCode"));
								
						
						Verify_name_textview.setText(receiver);
					 	Verify_phone.setText(phone);
					 	Verify_add_textview.setText(address);
					 	Verify_takeTime_textview.setText(deliveryTime);
					 	Verify_adddetail_textview.setText(receiverDetailAddress);
						
				}else {
					addressFlg=false;
				}
				 

				
				 
                //得到返回的购物车集合
				List<Map<String, Object>> cartinforesultlist=(List<Map<String, Object>>) datamap.get("cartInfoResultList");
				 // Both the thumbnail row and the detail list are cleared first, so a refresh
				 // after picking an address does not duplicate items.
				 number_layout.removeAllViews();
				 picdetaillist.clear();
				 int i = 0;
				for (Map<String, Object> cartinforesultmap : cartinforesultlist) {
					 
					// Items 0 to 2 each get a thumbnail and a ListModel; the fourth item shows the
					// "more" image and ends the loop. Example: 5 cart entries give 3 thumbnails,
					// the "more" image visible and a count of 5. With 2 entries the image is
					// hidden, and an empty list leaves it untouched.
					if (i>=3) {
						verif_s4_imageView.setVisibility(View.VISIBLE);
						break;
					}else {
						//图片对象
						 orderdetailLayout_view =(LinearLayout)mInflater.inflate(R.layout.payitempic, null);
						ImageView verif_s1_imageView=(ImageView)orderdetailLayout_view.findViewById(R.id.verif_s1);//图片
						showImage(maptoString(cartinforesultmap.get("skuImageUrl")), verif_s1_imageView);
						 number_layout.addView(orderdetailLayout_view);
						 
						 verif_s4_imageView.setVisibility(View.GONE);
						 //控件对象，准备字符串传递
						 ListModel lModel =new ListModel(maptoString(cartinforesultmap.get("itemTitle")), 
								 maptoString(cartinforesultmap.get("skuTypeName")),
								 maptoString(cartinforesultmap.get("price")),
								 maptoString(cartinforesultmap.get("quantity")),
								 maptoString(cartinforesultmap.get("skuImageUrl")));
						 picdetaillist.add(lModel);  
					}
					 i++;
				}
				//件数
				 int itemNumber=cartinforesultlist.size();
				 item_textview.setText(itemNumber+"件");
				 //总金额
				 String selectedSkuTotal;
				 // Without a total the screen shows "¥0.0"; a total of 128.5 shows "¥128.5" in
				 // both price views.
				 if (datamap.get("selectedSkuTotal")!=null) {
					 selectedSkuTotal =  datamap.get("selectedSkuTotal").toString();
				}else {
					selectedSkuTotal ="0.0";
				}
				 sumprice_textview.setText("¥"+selectedSkuTotal);
				 worth_textview.setText("¥"+selectedSkuTotal);
				 //运费
				 if (datamap.get("freight")==null||"".equals(datamap.get("freight"))) {
					 freight_view.setText("0.0");
				}else {
					freight_view.setText(maptoString(datamap.get("freight")));
				}

				
			}
			super.handleMessage(msg);
		}
	};

    /** 查找控件  */
    private void findView(){
    	 mInflater=this.getLayoutInflater();
    	 
    	 // Alipay is preselected; the click listeners below switch the choice between "alipay" and
    	 // "wx".
    	 paytype_str="alipay";//默认的支付方式
    	 Verify_name_textview=(TextView)findViewById(R.id.Verify_name);//姓名
    	 Verify_phone=(TextView)findViewById(R.id.Verify_phone);//电话
    	 Verify_add_textview=(TextView)findViewById(R.id.Verify_add);//地址
    	 Verify_takeTime_textview=(TextView)findViewById(R.id.Verify_takeTime);//送货时间
    	 item_textview=(TextView)findViewById(R.id.item);//件数
    	 sumprice_textview=(TextView)findViewById(R.id.sumprice);//总价格
    	 worth_textview=(TextView)findViewById(R.id.worth);
    	 Verify_adddetail_textview=(TextView)findViewById(R.id.Verify_adddetail);//详细地址信息
    	 pay_textview=(TextView)findViewById(R.id.pay);//支付按钮
    	 pay_textview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Submits only with an address; while a request is in flight btnglg is false, so
				// further taps do nothing.
				if (addressFlg) {
					//在线支付按钮
					if (btnglg) {
						btnglg=false;
						sendDataOrder();//在线支付方法调用
					}
				}else {
					Toast.makeText(VerifyOrderActivity.this, "请增加默认地址", Toast.LENGTH_SHORT).show();
				}

			}
		});
    	 pay_relativity_raLaview=(RelativeLayout)findViewById(R.id.pay_relativity);//支付宝布局
    	 // The Alipay row and the Alipay button do the same thing: set the payment type and swap
    	 // the checked and unchecked backgrounds of the two buttons.
    	 pay_relativity_raLaview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paytype_str = "alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.check_btn));
			}
    	 });
    	 addressadd=(RelativeLayout)findViewById(R.id.addressadd);
    	 // Opens the address picker for a result; the chosen address comes back through the
    	 // ADDRESS_CODE branch of onActivityResult.
    	 addressadd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   Intent intent=new Intent();
	        	   //参数调用
	        	   Bundle Bundle=new Bundle();
	        	   intent.putExtras(Bundle);
	        	   intent.setClass(VerifyOrderActivity.this,SelectAddresActivity.class);
	        	   //采用有返回值的页面调用
	        	   startActivityForResult(intent, ADDRESS_CODE);
			}
    	 });
    	 number_layout=(LinearLayout)findViewById(R.id.number_layout);//包装图片布局
    	 zhifubaobtn=(Button)findViewById(R.id.zhifubaobtn);//支付宝选择按钮
    	 zhifubaobtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paytype_str = "alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.check_btn));
			}
		});
    	wx_relativity_realview=(RelativeLayout)findViewById(R.id.wx_relativity);//微信布局
    	// The WeChat row and button mirror the Alipay pair, with the backgrounds reversed.
    	wx_relativity_realview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				
			}
    		
    	});
    	 wxpaybth=(Button)findViewById(R.id.wxpaybth);//微信选择按钮
    	 wxpaybth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.checks_btn));
			}
		});
    	 verif_s4_imageView=(ImageView)findViewById(R.id.verif_s4);//显示更多图片
    	 
    	 //明细的点击事件
    	 iteminfo_layLayout=(LinearLayout)findViewById(R.id.iteminfo);
    	 // Opens the item list screen with the token and the current address id, not with
    	 // picdetaillist.
    	 iteminfo_layLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				   Intent intent=new Intent();
	        	   //参数调用
	        	   Bundle Bundle=new Bundle();
	        	   Bundle.putString("tocken", tocken);//用户安全
	        	   Bundle.putString("memberDeliveryInfoid", memberDeliveryInfoid);//收货地址
	        	   intent.putExtras(Bundle);
	        	   intent.setClass(VerifyOrderActivity.this,ListActivity.class);
	        	   startActivity(intent);
			}
		});

    	 
    	 freight_view=(TextView)findViewById(R.id.freight);
    }  
    
    
    /**
	  * 界面数据处理
	  */
    public void Init(){
    	 
    	getData();
    	   
    }
    
    /**重写onResume方法**/
	@Override
	protected void onResume() {
		super.onResume();
	}


    
    /** * 用来接收回调结果的onActivityResult方法 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String result = "";
        String errorMsg = "";
        String extraMsg = "";
        // On RESULT_OK, "success" opens PaySucceedActivity and keeps this screen. "fail" and
        // "cancel" open the order detail with orderCode and status "1", then finish. "invalid"
        // only shows a toast.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    Intent intent = new Intent();
                    intent.setClass(this, PaySucceedActivity.class);
                    startActivity(intent);
                } else if ("fail".equals(result)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);// 订单编号
                    bundle.putString("orderStatus", "1");// 订单状态 
                    intent.putExtras(bundle);
                    intent.setClass(VerifyOrderActivity.this, OrderDetailActivity.class);
                    startActivity(intent);
                    finish();
            		Toast.makeText(VerifyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if ("cancel".equals(result)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);// 订单编号
                    bundle.putString("orderStatus", "1");// 订单状态 
                    intent.putExtras(bundle);
                    intent.setClass(VerifyOrderActivity.this, OrderDetailActivity.class);
                    startActivity(intent);
                    finish();
            		Toast.makeText(VerifyOrderActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                } else if ("invalid".equals(result)) {
            		Toast.makeText(VerifyOrderActivity.this, "没有找到支付应用", Toast.LENGTH_SHORT).show();
                }
                errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                extraMsg = data.getExtras().getString("extra_msg"); // 错误信息

            }
        } else if (requestCode == ADDRESS_CODE){
        	// The address branch acts only when data is returned; it shows the picked address,
        	// then calls getData so totals and freight are recomputed for the new delivery id.
        	if (data != null) {
	            Bundle b = data.getExtras();
	             memberDeliveryInfoid = b.getString("memberDeliveryInfoid");
	            String phone = b.getString("phone");
	            String address = b.getString("address");
	            String receiver = b.getString("receiver");
	            String deliveryTime = b.getString("deliveryTime");
	            String receiverDetailAddress = b.getString("receiverDetailAddress");
	            Verify_name_textview.setText(receiver);
			 	Verify_phone.setText(phone);
			 	Verify_add_textview.setText(address);
			 	Verify_takeTime_textview.setText(deliveryTime);
			 	Verify_adddetail_textview.setText(receiverDetailAddress);
	            getData();
        	}
        }
    }
    
    public void getData() {
    	// Network work runs on a new thread each call; the reply is delivered to `handler` on the
    	// main thread.
    	new Thread() {
    		@Override
    		public void run() {
    			
    			// A TreeMap iterates keys in sorted order, so the parameters are handed to
    			// PackageSendData as deliveryId, jsessionId, memberId.
    			SortedMap<String, String> parameters = new TreeMap<String, String>();

                //memberId
                String memberId = readUsername("memberId.txt");

                parameters.put("memberId", memberId);
                parameters.put("jsessionId", tocken);
                parameters.put("deliveryId", memberDeliveryInfoid);

                //map params
                Map<String, Object> mapParams = new HashMap<String, Object>();
                
                
                mapParams = PackageSendData(parameters);
                
                //post to server
                conMinaHttpServerPost(HttprequestConstant.submitbefore, handler, mapParams, false);

    		}
    	}.start();
    }
    //在线支付启动
    public void sendDataOrder() {
    	// Same request pattern as getData, aimed at the order submission endpoint, with the reply
    	// going to handlerorder.
    	new Thread() {
    		@Override
    		public void run() {
    			
    			SortedMap<String, String> parameters = new TreeMap<String, String>();

                //memberId
                String memberId = readUsername("memberId.txt");

                parameters.put("memberId", memberId);
                parameters.put("areaCode", "0000");
                // The payment type is read when the thread runs, so it reflects the choice made
                // before pay was tapped.
                parameters.put("gatewayCode", paytype_str);// //微信支付:wx  支付宝支付:alipay
                parameters.put("tocken", tocken);
                parameters.put("memberDeliveryInfo.id", memberDeliveryInfoid);

                //map params
                Map<String, Object> mapParams = new HashMap<String, Object>();
                
                
                mapParams = PackageSendData(parameters);
                
                //post to server
                conMinaHttpServerPost(HttprequestConstant.submitorder, handlerorder, mapParams, false);

    		}
    	}.start();
    }
    
    /*** 获取服务器返回的订单支付charge对象，并开始调起支付客户端*/
    private Handler handlerorder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled before anything else, so a failed or unparsable reply still lets the user
			// tap pay again.
			btnglg=true;
		//访问服务器得到返回值
			 democlass=getMinaDataList(msg);
			if (democlass!=null&&democlass.getSuccess()) {
				//得到返回的数据集合
				datamap=democlass.getData();
				//返回结果
				charge=(String) datamap.get("result");
				orderCode=maptoString(datamap.get("orderCode"));//订单编号
				 //在开始开启支付
		        pay();
							
			}else if (democlass!=null) {
				
				// On failure the server's message map supplies the toast text.
				datamap = democlass.getMsg();
				String message = maptoString(datamap.get("message"));
				Toast.makeText(VerifyOrderActivity.this, message, Toast.LENGTH_SHORT).show();
				
			}
			super.handleMessage(msg);
		}
	};
	
	
    /*** 开始支付 */
    public void pay() {
        // Builds an explicit component from the app's own package name: for package p it targets
        // p.wxapi.WXPayEntryActivity. It passes the charge as an extra, and the outcome returns to
        // onActivityResult under REQUEST_CODE_PAYMENT.
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge); //charge字段为获取到的charge
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);// REQUEST_CODE_PAYMENT为启动所用的参数
    }

    
   
}
