/*
 * Shows the order amount and freight passed in the launching intent and lets the user pick the
 * "alipay" or "wx" channel. Tapping pay posts the member id, order code and channel from a
 * background thread. The reply reaches handler, which stores the returned charge string and starts
 * the payment entry activity for a result. onActivityResult then sends a successful payment to
 * FightGroupActivity or PaySucceedActivity, and shows a toast for fail, cancel or invalid. The
 * payflg flag ignores further taps from the moment of a tap until its reply is handled.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends CommonActivity {
	public TextView pay_textview,freightSubtatal_textview,money_number_TextView;
	/**
	 * paytype_str is sent as the "channel" parameter; findView sets it to "alipay", and only the
	 * four selection listeners change it after that.
	 */
	public String paytype_str,freightSubtatal,orderActuallyAmount;
	public String orderPayableAmount;
	public TextView pay_money;
	public RelativeLayout pay_relativity_raLaview,wx_relativity_realview;
	public Button zhifubaobtn,wxpaybth;
	public String charge,orderCode,deliveryAddress,orderDeliveryId,deliveryName;
	private Button weixin,zhifubao;
	private TextView goshopnum,t1;
	private ImageView my_btn;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	String groupPromotionCode;
	public String groupOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mineorderpay);
		titleButtonManage(this, true, false, "支付", "");
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// findView must run before Init, because Init writes the intent values into text views
		// that findView looks up.
		findView();
		Init();
	}
	
	public void Init() {
		getBundle();
		// The same orderActuallyAmount string fills both pay_money and money_number; freight goes
		// to its own view.
		pay_money.setText(orderActuallyAmount);
		freightSubtatal_textview.setText(freightSubtatal);
		money_number_TextView.setText(orderActuallyAmount);
		
		getData();
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		
		
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PayActivity.this,
				HttprequestConstant.fastsubmitbefore, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject json = new JSONObject(content);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void sendDatasumbitbefore() {
		Thread myThread = new Thread() {
			@Override
			public void run() {		
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> mapid = new HashMap<String, Object>();
				Map<String, Object> data = PackageSendData(map);
				conMinaHttpServerPost(
						HttprequestConstant.fastsubmitbefore, handlerbefore, data, false);
			}
		};
		myThread.start();
	}

	public DemoClass democlass;
	public Map<String, Object> datamap;
	public List<Map<String, Object>> dataList = null, dataListads = null;
	/**
	 * Reply handler for sendDatasumbitbefore: on a successful result it keeps the response data in
	 * datamap and its "preferentList" entry in dataList.
	 */
	private Handler handlerbefore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null && democlass.getSuccess()) {
				datamap = democlass.getData();
				List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("preferentList");
				dataList = list;
				if (dataList != null && !dataList.isEmpty()) {
					for (Map<String, Object> userInfoMap : dataList) {
					}
				}
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * With no extras every field stays null; a null groupPromotionCode later routes a successful
	 * payment to PaySucceedActivity.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			orderCode = bundle.getString("orderCode");
			orderActuallyAmount=bundle.getString("orderActuallyAmount");
			freightSubtatal = bundle.getString("freightSubtatal");
			groupOrder =  bundle.getString("groupOrder");
			groupPromotionCode =  bundle.getString("groupPromotionCode");
		}
	}

	private void findView() {
		// The channel starts as "alipay", so tapping pay before any selection still sends a
		// channel.
		paytype_str="alipay";
		pay_relativity_raLaview=(RelativeLayout) this
				.findViewById(R.id.pay_relativity);
		// These listeners use zhifubaobtn and wxpaybth, which are assigned further down; that
		// works because listeners only run on a click, after findView has returned.
		pay_relativity_raLaview
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row and its button do the same thing: set the channel and swap
						// backgrounds, checks_btn on the chosen button and check_btn on the other.
						paytype_str="alipay";
						zhifubaobtn.setBackground(getResources().getDrawable(
								R.drawable.checks_btn));
						wxpaybth.setBackground(getResources().getDrawable(
								R.drawable.check_btn));
					}
				});
		
		zhifubaobtn = (Button) this.findViewById(R.id.zhifubaobtn);
		zhifubaobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paytype_str="alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
			}
		});
		
		wx_relativity_realview=(RelativeLayout) this
				.findViewById(R.id.wx_relativity);
		wx_relativity_realview
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						paytype_str="wx";
						zhifubaobtn.setBackground(getResources().getDrawable(
								R.drawable.check_btn));
						wxpaybth.setBackground(getResources().getDrawable(
								R.drawable.checks_btn));
					}
				});
		
		wxpaybth = (Button) this.findViewById(R.id.wxpaybth);
		wxpaybth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paytype_str="wx";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
			}
		});
		
		pay_textview = (TextView) this.findViewById(R.id.pay);
		pay_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// payflg is cleared before the request starts and only handler sets it back, so
				// repeated taps cannot send a second charge request while one is pending.
				if(payflg){
					payflg=false;
					sendDataOrder();
				}				
			}
		});
		pay_money = (TextView) this.findViewById(R.id.pay_money);
		freightSubtatal_textview = (TextView) this.findViewById(R.id.freightSubtatal);
		money_number_TextView = (TextView) this.findViewById(R.id.money_number);
		
	}

	public void sendDataOrder() {
		Thread myThread = new Thread() {
			@Override
			public void run() {		
				// A TreeMap keeps the parameters in key order, so PackageSendData receives
				// channel, memberId, orderCode.
				SortedMap<String, String> map = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				map.put("memberId",memberId);
				map.put("orderCode",orderCode);
				map.put("channel", paytype_str);
				
				Map<String, Object> mapid = new HashMap<String, Object>();
				Map<String, Object> data = PackageSendData(map);
				conMinaHttpServerPost(
						HttprequestConstant.querychargebybizcode, handler, data, false);
			}
		};
		myThread.start();
	}

	public boolean payflg=true;
	   //处理获取支付凭据的返回结果
	   private Handler handler = new Handler() {
	       @Override
	       public void handleMessage(Message msg) {
	    	   // payflg is reset first, so the pay button works again whatever the outcome,
	    	   // including a failed reply or a null parsed result.
	    	   payflg=true;
	    	   democlass = getMinaDataList(msg);
	    	   if (democlass != null) {
	    		   if (democlass.getSuccess()) {
	    			   datamap = democlass.getData();
	    			  
	    			   // On success the "result" entry is taken as the charge string and handed
	    			   // straight to pay().
	    			   charge = (String) datamap.get("result");
	    			   pay();
	    		   }else{
	    			   // On failure the message map's "detailMessage" entry is converted by
	    			   // maptoString and shown as a short toast.
	    			   datamap = democlass.getMsg();
						String massageString = maptoString(datamap.get("detailMessage"));
						Toast.makeText(PayActivity.this, massageString, Toast.LENGTH_SHORT).show();
						
					}
				}
	           super.handleMessage(msg);
	       }
	       
	    };
	
	public void pay() {
		Intent intent = new Intent();
		String packageName = getPackageName();
		// The target is WXPayEntryActivity in the app's own ".wxapi" subpackage, given the charge
		// under the key the payment library reads.
		ComponentName componentName = new ComponentName(packageName,
				packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
				charge);
		// REQUEST_CODE_PAYMENT (4382) lets onActivityResult tell this reply apart from any other
		// result.
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	public int REQUEST_CODE_PAYMENT = 4382;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/**
		 * 处理 Ping++ 返回的支付结果
		 */

		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK replies are examined; the outcome itself comes from the "pay_result"
			// extra.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
		
				if ("success".equals(result)) {
					
					//跳转到支付成功页面
					Intent intent = new Intent();
		        	
					// A non-null groupPromotionCode from the launching intent marks a group order,
					// and success then opens FightGroupActivity with that code.
					if(groupPromotionCode!=null){
						intent.setClass(this, FightGroupActivity.class);
						intent.putExtra("groupPromotionCode", groupPromotionCode);
						startActivity(intent);
					}else{
						intent.setClass(this, PaySucceedActivity.class);
						startActivity(intent);						
					}
					
				} else if ("fail".equals(result)) {
					Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				} else if ("cancel".equals(result)) {
					Toast.makeText(PayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
				} else if ("invalid".equals(result)) {
					Toast.makeText(PayActivity.this, "没有找到支付应用", Toast.LENGTH_SHORT).show();
				}
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
			}

		}
	}

}
