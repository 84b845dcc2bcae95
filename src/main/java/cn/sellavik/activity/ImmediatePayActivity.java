/*
 * Runs a one-item checkout screen that prices the order, picks up a delivery address, submits the
 * order and starts payment. Intent extras give the SKU, quantity and promotion. A pre-submit
 * request fills in the price and the saved address, and the pay button starts a chain of
 * background posts. Each post's reply comes back on a main-thread Handler: the submit reply gives
 * a key, that key is polled until a charge string arrives, and the charge goes to a payment
 * activity inside this package. Click listeners, request threads and handlers all read and write
 * the fields quantity, paytype_str, memberDeliveryInfoid, currentKey, charge, orderCode and
 * payflg. onActivityResult routes the payment, address-picker and login results.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.bean.ImmediatePayBean;
import cn.sellavik.bean.PayDataCartInfoList;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses helpers from CommonActivity (readUsername, PackageSendData, conMinaHttpServerPost,
 * getMinaDataList, maptoString, showPD/hidePD, showImage); memberId is not declared here, so it
 * comes from the superclass.
 */
public class ImmediatePayActivity extends CommonActivity {

	private Button weixin;
	private Button zhifubao;
	/**
	 * Works as a radio pair with wxpaybth: the selected gateway's button gets the checks_btn
	 * drawable and the other gets check_btn.
	 */
	public Button zhifubaobtn;
	public Button wxpaybth;
	private ImageView my_btn;
	private TextView goshopnum;
	// 下一步
	public TextView pay_textview;
	public TextView pay_name_View;
	public TextView color_view;
	public TextView size_view;
	public TextView number_view;
	public TextView money_view;
	public TextView money_number_TextView;
	public TextView freightSubtatal_textview;
	public TextView pay_money;
	public TextView item_textview;
	public TextView cart_text;
	public TextView cart_texts;
	public EditText shoping_cart_number_view;
	public RelativeLayout wx_relativity_realview;
	public RelativeLayout pay_relativity_raLaview;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> cartInfoList = null;
	private TextView t1;
	public List<Map<String, Object>> cartInfolist;
	public DemoClass democlass;
	/**
	 * True while a submit may start. A pay tap clears it, and the submit and query handlers set it
	 * back on failure or once a charge is received.
	 */
	public boolean payflg = true;
	// 现金支付常量
	public int REQUEST_CODE_PAYMENT = 4382;
	public Map<String, Object> datamap;
	/**
	 * Charge string from the query reply, passed unchanged to the payment activity as an intent
	 * extra.
	 */
	public String charge;

	public String selectedSkuTotal;
	public String tocken;
	public String freightSubtatal;
	public String total;
	public String itemTitle;
	public String typeTitie;
	public String deliveryName;
	public String deliveryAddress;
	public String orderCode;
	public String orderDeliveryId;
	public String orderPayableAmount;
	public String orderActuallyAmount;
	// 支付方式
	public String paytype_str;
	public Context context = this;
	/**
	 * Retry budget for polling fastquery. It starts at 5, is only ever decremented, and no code
	 * here sets it back to 5.
	 */
	public int count = 5;
	/**
	 * Key from the submit reply that identifies the pending order to fastquery.
	 */
	public String currentKey;

	// 商品参数
	public String quantity;
	public String skuCode;
	public String skuPrice;
	public String select_itemTypeSt_str;
	public String select_itemColorSt_str;
	public String skuImageUrl;
	public ImageView pay_s1_imageView;
	/**
	 * Serializable bean from the extras; it supplies skuCode and skuPrice.
	 */
	ImmediatePayBean bean;

	// 获取地址，修改地址相关
	public RelativeLayout addressadd;
	/**
	 * Set once an address is known, either from the pre-submit reply (when it has createTime) or
	 * from the address picker. The pay button refuses to submit without it.
	 */
	public boolean addressFlg;
	public TextView Verify_name_textview;
	public TextView Verify_phone;
	public TextView Verify_add_textview;
	public TextView Verify_adddetail_textview;
	public TextView Verify_takeTime_textview;
	public TextView skuPrice_view;
	// 价格
	public String price;
	/**
	 * Starts empty and is sent as deliveryId or memberDeliveryInfo.id; a pay tap with an empty id
	 * does not submit.
	 */
	public String memberDeliveryInfoid = "";
	/**
	 * Request code for the address picker; it is never assigned, so it keeps the int default 0.
	 */
	public int ADDRESS_CODE;
	TextView chicun;
	TextView fenlei;
	String name1;
	String name2;
	/**
	 * Promotion id from the extras; null or "0" means no promotionId is sent.
	 */
	String promotion;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	/**
	 * getBundle runs before findView and may start requests through Init. Their replies are
	 * handled on the main looper only after onCreate returns, and by then findView has bound the
	 * views the handlers write to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_layout);
		titleButtonManage(this, true, false, "支付", "");
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		getBundle();
		findView();
	}

	/**
	 * Reads the stored member id first because both requests below send it.
	 */
	public void Init() {

		memberId = readUsername("memberId.txt");
		// 发送数据
		sendDatasumbitbefore();
		// 商品参数
		getData();
	}

	/**
	 * 提交单子前使用
	 */
	private void getData() {
		// Sends the same parameters as sendDatasumbitbefore, but through
		// haoJiaHttpRequestInterface. On success it parses data.cartInfoList into
		// PayDataCartInfoList objects; a JSON error is only printed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", memberId);
		map.put("skuCode", skuCode);
		map.put("quantity", quantity);
		map.put("deliveryId", memberDeliveryInfoid);
		// A null or "0" promotion leaves the promotionId key out entirely.
		if (promotion != null) {
			if (!promotion.equals("0")) {
				map.put("promotionId", promotion);
			}
		}
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(
				this, HttprequestConstant.fastsubmitbefore, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONArray array = jsonObject
									.getJSONObject("data").getJSONArray("cartInfoList");
							JSON.parseArray(
									array.toString(), PayDataCartInfoList.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});
	}

	// 提交之前的发送数据
	public void sendDatasumbitbefore() {

		// Posts off the main thread; the reply reaches handlerbefore, which updates price, item
		// and address views. It runs again after a quantity change or a picked address, so the
		// shown total follows those edits.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("memberId", memberId);
				map.put("skuCode", skuCode);
				map.put("quantity", quantity);
				map.put("deliveryId", memberDeliveryInfoid);
				if (promotion != null) {
					if (!promotion.equals("0")) {
						map.put("promotionId", promotion);
					}
				}

				Log.e("tag", "=======================" + map.toString());
				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore,
						handlerbefore, params, false);

			};
		}.start();
	}

	/**
	 * 取得跳转后传入的值
	 */
	public void getBundle() {
		// Fields are filled and Init runs only when extras exist and hold an ImmediatePayBean.
		// Otherwise no request is sent and quantity stays null.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bean = (ImmediatePayBean) bundle.getSerializable("immediatePayBeans");
			if (bundle != null && bean != null) {
				// Bundle.getInt returns 0 when "quantity" is absent, so quantity would be "0" in
				// that case.
				quantity = String.valueOf(bundle.getInt("quantity"));
				select_itemTypeSt_str = bundle.getString("select_itemTypeSt_str");
				select_itemColorSt_str = bundle.getString("select_itemColorSt_str");
				skuCode = bean.getSkuCode();
				skuPrice = bean.getSkuPrice();

				promotion = bundle.getString("promotion");
				name1 = bundle.getString("name1");
				name2 = bundle.getString("name2");

				Init();
			}
		}

	}

	private void findView() {
		// 钱包

		paytype_str = "alipay";

		pay_relativity_raLaview = (RelativeLayout) findViewById(R.id.pay_relativity);
		pay_relativity_raLaview.setOnClickListener(new OnClickListener() {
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

		wx_relativity_realview = (RelativeLayout) findViewById(R.id.wx_relativity);
		wx_relativity_realview.setOnClickListener(new OnClickListener() {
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

		// 下一步
		pay_textview = (TextView) findViewById(R.id.pay);

		// With addressFlg set and payflg true, payflg is cleared first, so repeat taps do nothing
		// until a handler sets it back. fastsubmit then runs only for a non-empty delivery id.
		pay_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (addressFlg) {
					if (payflg) {
						payflg = false;
						if (memberDeliveryInfoid != null
								&& !"".equals(memberDeliveryInfoid)) {
							fastsubmit();
						} else {
							Toast.makeText(ImmediatePayActivity.this,
									"请增加默认地址", Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					Toast.makeText(ImmediatePayActivity.this, "请增加默认地址",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		pay_money = (TextView) findViewById(R.id.pay_money);
		freightSubtatal_textview = (TextView) findViewById(R.id.freightSubtatal);
		money_number_TextView = (TextView) findViewById(R.id.money_number);

		// 图片
		pay_s1_imageView = (ImageView) findViewById(R.id.pay_s1);
		// skuImageUrl is not set by getBundle; handlerbefore shows the image again once the reply
		// supplies the URL.
		showImage(skuImageUrl, pay_s1_imageView);
		pay_name_View = (TextView) findViewById(R.id.pay_name);
		color_view = (TextView) findViewById(R.id.color);
		color_view.setText(select_itemColorSt_str);
		size_view = (TextView) findViewById(R.id.size);
		size_view.setText(select_itemTypeSt_str);
		number_view = (TextView) findViewById(R.id.number);
		// Shows the quantity from the extras, e.g. "X 2".
		number_view.setText("X " + quantity);
		money_view = (TextView) findViewById(R.id.money);
		chicun = (TextView) findViewById(R.id.chicun);
		chicun.setText(name2);
		fenlei = (TextView) findViewById(R.id.fenlei);
		fenlei.setText(name1);
		// 购物车加减
		shoping_cart_number_view = (EditText) findViewById(R.id.shoping_cart_number);
		// Set before the watcher is added, so filling the box here does not send a request.
		shoping_cart_number_view.setText(quantity);
		shoping_cart_number_view.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = s.toString();
				// The typed quantity is clamped to 1..100 before use. For example, 150 becomes 100
				// and 0 becomes 1. A clamped count is written back into the box, which comes back
				// here and sends it. Empty text sends nothing.
				if (num != null && !"".equals(num)) {
					int num_i;
					try {
						num_i = Integer.parseInt(num);
					} catch (NumberFormatException e) {
						// Text that does not parse as an int, such as a number past
						// Integer.MAX_VALUE, is treated as over the limit.
						num_i = 100;
					}
					if (num_i > 100) {
						num_i = 100;
					} else if (num_i < 1) {
						num_i = 1;
					}
					quantity = String.valueOf(num_i);
					// Text that parses but differs from its canonical form is rewritten too. For
					// example "05" parses to 5, "5" differs from "05", the box becomes "5", and
					// the rerun sends the request.
					if (!quantity.equals(num)) {
						s.replace(0, s.length(), quantity);
					} else {
						sendDatasumbitbefore();
					}
				}
			}

		});

		cart_texts = (TextView) findViewById(R.id.cart_texts);
		cart_texts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Plus button: it stops at 100. setText triggers the watcher above, which sends
				// the pre-submit request with the new count.
				int price_i = Integer.parseInt(quantity);
				if (price_i < 100) {
					price_i++;
					quantity = String.valueOf(price_i);
					shoping_cart_number_view.setText(quantity);
				}

			}
		});

		cart_text = (TextView) findViewById(R.id.cart_text);
		cart_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Minus button: it stops at 1 and also refreshes through the watcher.
				if (Integer.parseInt(quantity) > 1) {
					int price_i = Integer.parseInt(quantity);
					price_i--;
					quantity = String.valueOf(price_i);
					shoping_cart_number_view.setText(quantity);
				}

			}
		});

		Verify_name_textview = (TextView) findViewById(R.id.Verify_name);
		Verify_phone = (TextView) findViewById(R.id.Verify_phone);
		Verify_add_textview = (TextView) findViewById(R.id.Verify_add);
		Verify_takeTime_textview = (TextView) findViewById(R.id.Verify_takeTime);
		Verify_adddetail_textview = (TextView) findViewById(R.id.Verify_adddetail);
		addressadd = (RelativeLayout) findViewById(R.id.addressadd);
		// Opens the address picker with an empty bundle; its result arrives in onActivityResult
		// under ADDRESS_CODE.
		addressadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(ImmediatePayActivity.this, SelectAddresActivity.class);
				startActivityForResult(intent, ADDRESS_CODE);
			}
		});

	}

	// 立即支付提交
	public void fastsubmit() {
		// Shows the progress dialog, which stays up through the query polling until pay or a
		// failure hides it. The reply reaches handlerfast.
		showPD(context);
		new Thread() {
			@Override
			public void run() {

				SortedMap<String, String> map = new TreeMap<String, String>();
				// The member id and session token are read again from storage at send time rather
				// than taken from fields.
				memberId = readUsername("memberId.txt");

				map.put("memberId", memberId);
				String sessionidString = readUsername("session.txt");
				map.put("tocken", sessionidString);
				// The indexed keys describe a one-entry cart, entry 0, holding this SKU and
				// quantity.
				map.put("cartInfoList[0].skuCode", skuCode);
				map.put("cartInfoList[0].quantity", quantity);
				if (promotion != null) {
					if (!promotion.equals("0")) {
						map.put("cartInfoList[0].promotionId", promotion);
					}
				}
				map.put("gatewayCode", paytype_str);
				map.put("memberDeliveryInfo.id", memberDeliveryInfoid);
				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.fastsubmit,
						handlerfast, params, false);
			}

		}.start();

	}

	// 立即支付查询
	public void fastquery() {

		// Posts the key from the submit reply; the reply reaches handlerfastquery, which may call
		// this again to retry.
		new Thread() {
			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("currentKey", currentKey);
				map.put("gatewayCode", paytype_str);
				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.fastquery,
						handlerfastquery, params, false);
			}

		}.start();
	}

	// 现金支付查询
	public void sendDataOrder() {

		// Asks for a charge by order code and channel; the reply reaches handler, which starts
		// payment on success.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("orderCode", orderCode);
				map.put("channel", paytype_str);
				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.querychargebybizcode,
						handler, params, false);

			};
		}.start();
	}

	/**
	 * Closes the progress dialog and starts the activity named by the application id plus
	 * ".wxapi.WXPayEntryActivity" by explicit component. The charge goes in as an extra, and the
	 * result returns under REQUEST_CODE_PAYMENT.
	 */
	public void pay() {
		hidePD();

		Intent intent = new Intent();

		String packageName = getPackageName();

		ComponentName componentName = new ComponentName(packageName,
				packageName + ".wxapi.WXPayEntryActivity");

		intent.setComponent(componentName);

		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);

		startActivityForResult(intent, REQUEST_CODE_PAYMENT);

	}

	// 处理支付返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Payment results are read from the "pay_result" extra; a result code other than RESULT_OK
		// is ignored.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值 "success" - payment succeed "fail" - payment failed "cancel" -
				 * user canceld "invalid" - payment plugin not installed
				 */
				if ("success".equals(result)) {
					Intent intent = new Intent();

					intent.setClass(ImmediatePayActivity.this, PaySucceedActivity.class);

					startActivity(intent);

				} else if ("fail".equals(result)) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(ImmediatePayActivity.this,
							OrderDetailActivity.class);
					startActivity(intent);
					Toast.makeText(ImmediatePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					finish();

				} else if ("cancel".equals(result)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(ImmediatePayActivity.this,
							OrderDetailActivity.class);
					startActivity(intent);
					finish();
					Toast.makeText(ImmediatePayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

				} else if ("invalid".equals(result)) {
					Toast.makeText(ImmediatePayActivity.this, "没有找到支付应用", Toast.LENGTH_SHORT).show();
				}

				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息

			}
		} else if (requestCode == ADDRESS_CODE) {
			// A picker that returns no data changes nothing. Otherwise the address is shown and
			// the order is priced again with the new delivery id.
			if (data != null) {
				Bundle bundle = data.getExtras();
				memberDeliveryInfoid = bundle.getString("memberDeliveryInfoid");
				addressFlg = true;
				String phone = bundle.getString("phone");
				String address = bundle.getString("address");
				String receiver = bundle.getString("receiver");
				String deliveryTime = bundle.getString("deliveryTime");
				String receiverDetailAddress = bundle
						.getString("receiverDetailAddress");
				Verify_name_textview.setText(receiver);
				Verify_phone.setText(phone);
				Verify_add_textview.setText(address);
				Verify_takeTime_textview.setText(deliveryTime);
				Verify_adddetail_textview.setText(receiverDetailAddress);
				sendDatasumbitbefore();
			}
		} else if (requestCode == 9) {
			memberId = readUsername("memberId.txt");
			if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
				Intent intent = new Intent(this, MineOrderActivity.class);
				startActivity(intent);
			}
		}
	}

	// 提交订单之前获取订单信息
	private Handler handlerbefore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				// 判断是否获取数据成功
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					total = maptoString(datamap.get("total"));
					if (total == null || "".equals(total)) {
						total = "0.0";
					}
					selectedSkuTotal = maptoString(datamap
							.get("selectedSkuTotal"));
					cartInfolist = (List) datamap.get("cartInfoList");
					// Each entry overwrites itemTitle, skuImageUrl and price, so with several
					// entries the last one is shown.
					for (Map<String, Object> cartmap : cartInfolist) {
						maptoString(cartmap.get("validateCode"));
						maptoString(cartmap.get("platformType"));
						maptoString(cartmap.get("cartId"));
						maptoString(cartmap.get("memberId"));
						maptoString(cartmap.get("skuCode"));
						maptoString(cartmap.get("quantity"));
						itemTitle = maptoString(cartmap.get("itemTitle"));
						pay_name_View.setText(itemTitle);
						skuImageUrl = maptoString(cartmap.get("skuImageUrl"));
						showImage(skuImageUrl, pay_s1_imageView);
						maptoString(cartmap.get("skuTypeName"));
						price = maptoString(cartmap.get("specialPrice"));
						maptoString(cartmap.get("tocken"));
					}
					Map<String, Object> map2 = (Map<String, Object>) datamap
							.get("memberDeliveryInfo");
					// An address counts only when the reply's memberDeliveryInfo has createTime;
					// otherwise addressFlg is cleared and the pay button will refuse.
					if (map2 != null && map2.get("createTime") != null) {
						addressFlg = true;
						memberDeliveryInfoid = maptoString(map2.get("id"));
						String receiver = maptoString(map2.get("receiver"));
						String receiverDetailAddress = maptoString(map2
								.get("receiverDetailAddress"));
						String phone = maptoString(map2.get("phone"));
						String address = maptoString(map2.get("address"));
						String defaulted = maptoString(map2.get("defaulted"));
						String createTime = maptoString(map2.get("createTime"));
						String deliveryTime = maptoString(map2.get("deliveryTime"));
						String deliveryTimeCn = maptoString(map2.get("deliveryTimeCn"));
						Verify_name_textview.setText(receiver);
						Verify_phone.setText(phone);
						Verify_add_textview.setText(address);
						Verify_takeTime_textview.setText(deliveryTimeCn);
						Verify_adddetail_textview
								.setText(receiverDetailAddress);
					} else {
						addressFlg = false;
					}

					maptoString(datamap.get("selectedSkuTotal"));
					String freight = maptoString(datamap.get("freight"));
					String freightTemplateId = maptoString(datamap
							.get("freightTemplateId"));
					// 没有收货信息时按不包邮处理
					String notFree = map2 != null ? maptoString(map2.get("notFree")) : "";
					// Example: freight "" with notFree "0" shows "(含0.0运费)", while notFree "1"
					// shows 包邮 whatever the freight is.
					if ("".equals(freight)) {
						freight = "0.0";
					}
					if ("1".equals(notFree)) {
						freightSubtatal_textview.setText("包邮");
					} else {
						freightSubtatal_textview.setText("(含" + freight + "运费)");
					}

					pay_money.setText("¥" + total);
					money_number_TextView.setText("¥" + total);
					money_view.setText("¥ " + price);
				} else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("message"));
					Toast.makeText(ImmediatePayActivity.this, massageString,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	// 提交经过handler
	private Handler handlerfast = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 在这里解析json,先从data开始
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				// 数据获取成功，开始解析json
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// 取出当前key
					currentKey = (String) datamap.get("result");
					if (currentKey != null) {
						// 跳转到查询接口
						fastquery();
					} else {
						payflg = true;
						hidePD();
						Toast.makeText(ImmediatePayActivity.this, "服务器错误 code(0002)", Toast.LENGTH_SHORT).show();
					}
				} else {
					hidePD();
					payflg = true;
					// 然后解析msg
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("message"));
					Toast.makeText(ImmediatePayActivity.this, massageString,
							Toast.LENGTH_SHORT).show();

				}
			}
			super.handleMessage(msg);
		}
	};

	// 查询handler
	private Handler handlerfastquery = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 在这里解析json,先从data开始
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				// 数据获取成功，开始解析json
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (datamap != null
							&& datamap.get("result") != null
							&& !""
									.equals(maptoString(datamap
											.get("result")))) {
						charge = maptoString(datamap.get("result"));
						orderCode = maptoString(datamap.get("orderCode"));
						payflg = true;
						pay();
					} else {
						// An empty result waits one second and queries again while count is above
						// 0. Starting from 5, that allows one query plus five retries, six in all,
						// before giving up.
						if (count > 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							fastquery();
							count--;
						} else {
							hidePD();
							payflg = true;
							Intent intent = new Intent();
							// After retries run out, a missing member id sends the user to login
							// (code 9); otherwise the order list opens with a message to pay from
							// the order details.
							memberId = readUsername("memberId.txt");
							if (memberId == null || "".equals(memberId)) {
								intent.setClass(ImmediatePayActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, 9);
								return;
							}
							intent.setClass(ImmediatePayActivity.this,
									MineOrderActivity.class);
							startActivity(intent);
							Toast.makeText(
									ImmediatePayActivity.this,
									"服务器错误,请至订单详情支付",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					payflg = true;
					hidePD();
					// 然后解析msg
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap
							.get("message"));
					Toast.makeText(ImmediatePayActivity.this,
							massageString, Toast.LENGTH_SHORT).show();

				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the reply to sendDataOrder and always re-enables paying. It parses msg only when
	 * democlass is null; otherwise it acts on the DemoClass stored by the last handler that ran.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			payflg = true;
			// 在这里解析json,先从data开始
			if (democlass == null) {
				democlass = getMinaDataList(msg);
			}
			if (democlass != null) {
				// 数据获取成功，开始解析json
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					charge = (String) datamap.get("result");
					pay();
				} else {
					// 然后解析msg
					datamap = democlass.getMsg();
					// On failure this reply's text is read from the "detailMessage" key, not
					// "message" as in the other handlers.
					String massageString = maptoString(datamap
							.get("detailMessage"));
					Toast.makeText(ImmediatePayActivity.this, massageString,
							Toast.LENGTH_SHORT).show();
				}
			}

			super.handleMessage(msg);
		}
	};

}
