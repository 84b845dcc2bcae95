/*
 * Shows an order confirmation screen for a group-purchase item passed in as a serialized
 * PurchaseBean, and lets the user change quantity, delivery address, payment gateway and whether
 * account balance is applied before submitting. Submission is a chain of asynchronous requests.
 * fastsubmit posts the order. Groupquery repeats a query with the returned key until the server
 * supplies a result. Then either a success screen opens or pay() hands the charge string to a
 * payment activity. The payment outcome comes back through onActivityResult, which routes to a
 * group screen or to order details. Fields such as paytype_str, quantity, isPay, deliveryId and
 * charge are shared state: listeners set them and the submit path reads them.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.PurchaseBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.CheckSwitchButton;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends CommonActivity {

	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	private ImageView backbtncomm;
	TextView Verify_name, Verify_phone, Verify_add, Verify_adddetail,
			Verify_takeTime;
	TextView pay_name, color, size, purchase_size, money, count_money,
			order_count_money, postage;

	ImageView pay_s1;

	/**
	 * Formats recomputed totals with pattern "###.00", so they always show two decimals: 3 × 19.9
	 * + 5 = 64.7 prints "64.70", and a value under 1 prints with no leading zero, such as ".50".
	 */
	private DecimalFormat df;
	private CheckSwitchButton mCheckSwithcButton;
	private TextView balance_text;
	/**
	 * The switch listener sets this to true when the switch is turned off, which also hides
	 * pay_layout. fastsubmit sends balanceValue only while it is true. It starts false, so no
	 * balance is sent until the switch has been changed.
	 */
	private boolean isPay;
	
	EditText shoping_cart_number;
	TextView cart_text, cart_texts;
	/**
	 * The item count as a string. The minus and plus buttons parse it, change it and write it
	 * back, and fastsubmit sends it, so it must always parse as an integer.
	 */
	String quantity;

	TextView pay;
	RelativeLayout addressadd;

	RelativeLayout pay_relativity;
	RelativeLayout wx_relativity;
	Button zhifubaobtn;
	Button wxpaybth;
	/**
	 * Sent as gatewayCode on submit. SelectPay starts it at "alipay", and the payment rows and
	 * buttons switch it between "alipay" and "wx".
	 */
	public String paytype_str;
	PurchaseBean bean;
	PurchaseBean purchaseBeans;
	private LinearLayout pay_layout;
	String addID;
	/**
	 * Key taken from the submit response's data.result; Groupquery sends it as currentKey.
	 */
	String charge;

	String results;
	/**
	 * Result string from the query response that pay() passes to the payment activity.
	 */
	String charges;

	/**
	 * Filled from the address picker's result. When it is null or empty, a tap on pay copies
	 * bean.getDeliveryId() into it.
	 */
	public String memberDeliveryInfoid;
	/**
	 * Set only by the address picker. While it is null, fastsubmit falls back to the bean's
	 * delivery id.
	 */
	String deliveryId;
	ImageView iv_ptwf;
	public boolean payflg = true;
	String groupLimitUrl;
	String orderCode;
	String groupPromotionCode;
	
	/**
	 * These two request codes tell onActivityResult whether a return came from the payment screen
	 * or from the address picker.
	 */
	public int REQUEST_CODE_PAYMENT = 4382;
	int ADDRESS_CODE = 10010;
	public boolean addressFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.purchase_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(
				PurchaseActivity.this);
		df = new DecimalFormat("###.00");
		iv_ptwf = (ImageView) findViewById(R.id.iv_ptwf);

		// The listener reads bean only when tapped, by which time onCreate has assigned it further
		// down.
		iv_ptwf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(PurchaseActivity.this,FightGroupPlay.class);
				if(bean.getGroupLimitUrl()!=null){
					intent2.putExtra("url", bean.getGroupLimitUrl());
				}
				startActivity(intent2);;
			}
		});
		// The "purchasebean" extra is required: quantity and findView dereference it right away.
		bean = (PurchaseBean) getIntent().getSerializableExtra("purchasebean");
		quantity = bean.getQuantity();
		findView();
		
		SelectPay();
	}

	/**
	 * Both the alipay row and its button set the same value and mark that button with the
	 * checks_btn drawable, and the wx pair does the mirror image. Row listeners refer to buttons
	 * that are looked up later in this method, which works because clicks only happen after it
	 * returns.
	 */
	private void SelectPay() {
		paytype_str = "alipay";
		pay_relativity = (RelativeLayout) findViewById(R.id.pay_relativity);
		pay_relativity.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str = "alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
			}
		});
		zhifubaobtn = (Button) findViewById(R.id.zhifubaobtn);
		zhifubaobtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str = "alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
			}
		});
		wx_relativity = (RelativeLayout) findViewById(R.id.wx_relativity);
		wx_relativity.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
			}
		});
		wxpaybth = (Button) findViewById(R.id.wxpaybth);
		wxpaybth.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
			}
		});
	}

	private void findView() {
		OnClick listener = new OnClick();
		mCheckSwithcButton  = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		// Registered before pay_layout is looked up, which is fine because the callback only runs
		// on a later change.
		mCheckSwithcButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!isChecked){
					isPay = true;
					pay_layout.setVisibility(View.GONE);
				}else{
					isPay = false;
					pay_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		balance_text = (TextView) findViewById(R.id.balance_text);
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		Verify_name = (TextView) findViewById(R.id.Verify_name);
		Verify_phone = (TextView) findViewById(R.id.Verify_phone);
		Verify_add = (TextView) findViewById(R.id.Verify_add);
		Verify_adddetail = (TextView) findViewById(R.id.Verify_adddetail);
		Verify_takeTime = (TextView) findViewById(R.id.Verify_takeTime);

		pay_s1 = (ImageView) findViewById(R.id.pay_s1);
		pay_name = (TextView) findViewById(R.id.pay_name);
		color = (TextView) findViewById(R.id.color);
		size = (TextView) findViewById(R.id.size);
		purchase_size = (TextView) findViewById(R.id.purchase_size);
		money = (TextView) findViewById(R.id.money);
		count_money = (TextView) findViewById(R.id.count_money);
		order_count_money = (TextView) findViewById(R.id.order_count_money);
		postage = (TextView) findViewById(R.id.postage);

		shoping_cart_number = (EditText) findViewById(R.id.shoping_cart_number);
		cart_text = (TextView) findViewById(R.id.cart_text);
		cart_texts = (TextView) findViewById(R.id.cart_texts);

		// Typed edits to this field are never read back; only the minus and plus buttons change
		// quantity.
		shoping_cart_number.setText(bean.getQuantity());

		Verify_name.setText(bean.getReceiver());
		Verify_phone.setText(bean.getPhone());
		Verify_add.setText(bean.getAddress());
		Verify_adddetail.setText(bean.getReceiverDetailAddress());
		Verify_takeTime.setText(bean.getDeliveryTime());

		balance_text.setText("使用余额: ¥"+bean.getBalanceValue());

		Log.e("tag", "bean.getItemImageUrl()====" + bean.getItemImageUrl());
		ImageLoader.getInstance().loadImage(bean.getItemImageUrl(),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						pay_s1.setImageBitmap(loadedImage);

					}
				});

		pay_name.setText(bean.getItemTitle());
		color.setText(bean.getSkuTypeName());
		money.setText("￥" + bean.getSpecialPrice());
		// The first total is shown as the bean gives it. After any minus or plus tap it is
		// recomputed as quantity × specialPrice + freight.
		order_count_money.setText(bean.getTotal());
		count_money.setText("￥" + bean.getTotal());
		pay = (TextView) findViewById(R.id.pay);

		addressadd = (RelativeLayout) findViewById(R.id.addressadd);
		addressadd.setOnClickListener(listener);
		cart_text.setOnClickListener(listener);
		cart_texts.setOnClickListener(listener);
		backbtncomm.setOnClickListener(listener);
		pay.setOnClickListener(listener);

	}

	/**
	 * Called after an address is picked. It asks the fastsubmitbefore endpoint with the new
	 * deliveryId and the bean's original quantity, then shows the returned freight in the postage
	 * label. Totals computed by the buttons still use bean.getFreight().
	 */
	private void Seckill() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("skuCode", bean.getSkuCode());
		map.put("quantity", bean.getQuantity());
		map.put("deliveryId", deliveryId);
		map.put("promotionId", bean.getPromotionId());
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this,
				HttprequestConstant.fastsubmitbefore, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject3 = new JSONObject(content);
							purchaseBeans = JSON.parseObject(
									jsonObject3.getJSONObject("data").toString(),
									PurchaseBean.class);
							String freight=purchaseBeans.getFreight();
							postage.setText("(包含"+freight+"元  运费)");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		addID = intent.getExtras().getString("memberDeliveryInfoid");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "requestCode=====" + requestCode);

		// A payment result of "success" opens FightGroupActivity with groupPromotionCode. "fail"
		// and "cancel" open OrderDetailActivity with orderCode and orderStatus "1" and close this
		// screen. "invalid" only shows a toast and keeps the screen open.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				addID = data.getExtras().getString("memberDeliveryInfoid");
				if ("success".equals(result)) {
					Intent intent = new Intent();
					intent.putExtra("groupPromotionCode",groupPromotionCode);
					intent.setClass(PurchaseActivity.this, FightGroupActivity.class);
					startActivity(intent);
					finish();
				} else if ("fail".equals(result)) {
					Intent intent = new Intent();
					Bundle b =new Bundle();
					b.putString("orderCode",orderCode);
					b.putString("orderStatus", "1");
					intent.putExtras(b);
					intent.setClass(PurchaseActivity.this, OrderDetailActivity.class);
					startActivity(intent);
					finish();
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				} else if ("cancel".equals(result)) {
					Intent intent = new Intent();
					Bundle b =new Bundle();
					b.putString("orderCode",orderCode);
					b.putString("orderStatus", "1");
					intent.putExtras(b);
					intent.setClass(PurchaseActivity.this, OrderDetailActivity.class);
					startActivity(intent);
					finish();
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				} else if ("invalid".equals(result)) {
					Toast.makeText(this, "没有找到支付应用", Toast.LENGTH_SHORT).show();
				}
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
			}
		}else if(requestCode ==ADDRESS_CODE && data !=null){
			Bundle b = data.getExtras();
			memberDeliveryInfoid = b.getString("memberDeliveryInfoid");
			String phone = b.getString("phone");
			String address = b.getString("address");
			String receiver = b.getString("receiver");
			String deliveryTime = b.getString("deliveryTime");
			String receiverDetailAddress = b.getString("receiverDetailAddress");
			deliveryId = b.getString("deliveryId");

			Verify_name.setText(receiver);
			Verify_phone.setText(phone);
			Verify_add.setText(address);
			Verify_takeTime.setText(deliveryTime);
			Verify_adddetail.setText(receiverDetailAddress);
			Seckill();
		}
	}

	/**
	 * One listener shared by the back icon, minus, plus, pay and the address row, dispatched by
	 * view id.
	 */
	class OnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbtncomm:
				showdi();
				break;
			case R.id.cart_text:
				// Decrements only above 1, so quantity never drops below 1. Example: quantity "3",
				// specialPrice "19.90", freight "5" gives 2 × 19.90 + 5 = 44.80, shown as "44.80".
				if (Integer.parseInt(quantity) > 1) {
					int price_i = Integer.parseInt(quantity);
					price_i--;
					quantity = String.valueOf(price_i);
					Double sumprce_i = price_i
							* Double.parseDouble(bean.getSpecialPrice());
					double price = sumprce_i
							+ Double.valueOf(bean.getFreight());
					count_money.setText(String.valueOf(df.format(price)));
					order_count_money.setText(df.format(price));
					shoping_cart_number.setText(quantity);
				}

				break;

			case R.id.cart_texts:
				int price_i = Integer.parseInt(quantity);
				// The cap stops the count at 100: a tap at 99 gives 100, and a tap at 100 changes
				// nothing.
				if (price_i < 100) {
					price_i++;
					quantity = String.valueOf(price_i);
					Double sumprce_i = price_i
							* Double.parseDouble(bean.getSpecialPrice());
					double price = sumprce_i
							+ Double.valueOf(bean.getFreight());
					count_money.setText(df.format(price));
					order_count_money.setText(df.format(price));
					shoping_cart_number.setText(quantity);
				}

				break;

			case R.id.pay:
				addressFlg = true;
				if (addressFlg) {
					// payflg is cleared once fastsubmit sends the order, so later taps start no
					// second submit; nothing in this class sets it back to true.
					if (payflg) {
						// An address chosen in the picker takes precedence. Otherwise the bean's
						// delivery id is copied in, and with neither a toast asks for a default
						// address and nothing is sent.
						if (memberDeliveryInfoid != null
								&& !"".equals(memberDeliveryInfoid)) {
							fastsubmit();
						} else {
							memberDeliveryInfoid = bean.getDeliveryId();
							if (memberDeliveryInfoid != null
									&& !"".equals(memberDeliveryInfoid)) {
								fastsubmit();
							} else {
								Toast.makeText(PurchaseActivity.this, "请增加默认地址",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					Toast.makeText(PurchaseActivity.this, "请增加默认地址",
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Opens the address picker with ADDRESS_CODE; its answer is handled in
			// onActivityResult.
			case R.id.addressadd:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				bundle.putString("id", "xxxx");
				intent.setClass(PurchaseActivity.this, CommonAddresActivity.class);
				startActivityForResult(intent,ADDRESS_CODE);
				break;

			default:
				break;
			}
		}

		/**
		 * Builds a confirmation dialog. The negative button's handler does nothing, and the
		 * positive one finishes the activity, abandoning the order.
		 */
		private void showdi() {
			MyAlertDialog myAlertDialog = new MyAlertDialog(PurchaseActivity.this)
					.builder()
					.setTitle("你确定放弃这笔交易")
					.setEditText("我以为凭我们之间的关系可以讲点感情...");
			myAlertDialog.setNegativeButton("容我三思",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			myAlertDialog.setPositiveButton("去意已决",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		
			myAlertDialog.show();
		}

		/**
		 * Sends memberId, gateway, delivery id, sku, promotion and current quantity, plus
		 * balanceValue only when isPay is set. On a parsed response it stores data.result in
		 * charge and starts Groupquery. A JSONException is only printed, leaving payflg false.
		 */
		private void fastsubmit() {
			payflg = false;
			Map<String, String> map = new HashMap<String, String>();
			memberId = readUsername("memberId.txt");
			map.put("memberId", memberId);

			map.put("gatewayCode", paytype_str);
			if(deliveryId!=null){
				map.put("deliveryId", deliveryId);
			}else{
				map.put("deliveryId", bean.getDeliveryId());
			}
			map.put("skuCode", bean.getSkuCode());
			map.put("promotionId", bean.getPromotionId());
			map.put("quantity", quantity);
			if(isPay){
				map.put("balanceValue",bean.getBalanceValue());
			}
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this,
					HttprequestConstant.groupsubmit, map,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								JSONObject jsonObject2 = jsonObject
										.getJSONObject("data");
								charge = jsonObject2.getString("result");

								if (charge == null) {
									Toast.makeText(PurchaseActivity.this, "fast为空",
											Toast.LENGTH_SHORT).show();
								}
								Groupquery();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

		/**
		 * Asks the groupquery endpoint about the order with currentKey = charge. When success is
		 * "false", the message is read but nothing is shown. An empty result issues the same
		 * request again from inside the callback, so polling has no delay or limit.
		 */
		private void Groupquery() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("currentKey", charge);
			memberId = readUsername("memberId.txt");
			map.put("memberId", memberId);
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this,
					HttprequestConstant.groupquery, map,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject object = new JSONObject(content);
								if (object.getString("success").equals("false")) {
									JSONObject obj = object
											.getJSONObject("msg");
									String str = obj.getString("message");
								} else {
									JSONObject obj = object
											.getJSONObject("data");
									// Query again until the server has produced a result
									if (obj.getString("result").equals("")) {
										Groupquery();
									} else {
										charges = obj.getString("result");
										// orderCode and groupPromotionCode are kept for
										// onActivityResult, which passes them on to the
										// order-detail or group screen.
										orderCode = obj.getString("orderCode");
										groupPromotionCode = obj.getString("groupPromotionCode");
										boolean isPay = obj.getBoolean("isPay");
										// Branches on the "isPay" value in the response. A
										// balance-paid order goes straight to PaySucceedActivity
										// without a payment screen.
										if(isPay){
											Intent intent = new Intent();
											intent.setClass(
													PurchaseActivity.this,
													PaySucceedActivity.class);
											startActivity(intent);
										}else{
											pay();
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		
		/**
		 * Targets an activity inside this app's own package by explicit component: with package
		 * cn.sellavik it becomes cn.sellavik.wxapi.WXPayEntryActivity. Starting it for
		 * REQUEST_CODE_PAYMENT routes its answer to onActivityResult.
		 */
		public void pay(){
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charges);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

}
