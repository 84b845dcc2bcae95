/*
 * Runs a single-item buy-now checkout: it reads the chosen SKU, quantity and promotion from the
 * launching intent, asks the server for a pre-order quote, and shows price, coupon, balance and
 * delivery address. It then places the order and hands the returned charge to a payment screen.
 * Control runs onCreate, getBundle, Init and the fastsubmitbefore requests, and later the pay
 * button, fastsubmit, fastquery, pay and onActivityResult. The quote is requested again whenever
 * quantity, address or coupon changes, and each reply rewrites memberDeliveryInfoid, tocken,
 * balance and addressFlg, which the order request then reads. A broadcast receiver and
 * startActivityForResult bring the coupon and address choices back from other screens, and payflg
 * keeps the pay button inert while an order request is in flight.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.sellavik.bean.CartInfoResultList;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ImmediatePayBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.view.CheckSwitchButton;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即购买
 */
public class ImmediatePayActivity extends CommonActivity {

	
    //****存储部分****
	public List<Map<String, Object>> dataList;
	public List<Map<String, Object>> cartInfoList = null;
	/**
	 * Cleared by fastsubmit and set again when fastquery answers or the submit reply fails to
	 * parse; the pay button does nothing while it is false, so a double tap cannot send two
	 * orders.
	 */
	public boolean payflg = true;
	/**
	 * Request code that lets onActivityResult tell the payment screen's result apart from the
	 * address picker's and the code-9 branch.
	 */
	public int REQUEST_CODE_PAYMENT = 4382;
	/**
	 * Order key from the fastsubmit reply's data.result; fastquery sends it back to fetch the
	 * charge.
	 */
	public String currentKey;
	/**
	 * Charge payload from fastquery's data.result, passed unchanged as an extra to the payment
	 * screen.
	 */
	public String charge;
	/**
	 * Delivery address id, sent as deliveryId in quotes and memberDeliveryInfo.id in the order. It
	 * starts empty, is overwritten by each quote reply that carries an address and by the address
	 * picker, and an empty value blocks the pay button.
	 */
	public String memberDeliveryInfoid = "";
	public String skuCode;
	/**
	 * Kept as a decimal string; the editor and the plus and minus buttons hold it between 1 and
	 * 100, but the launching intent can set any int, including 0 when the extra is absent.
	 */
	public String quantity;
	/**
	 * Token from the latest quote reply; the coupon screen receives it as an extra, while
	 * fastsubmit sends the stored session string under the same key instead.
	 */
	public String tocken;
	public Context context = this;
	public int count = 5;
	/**
	 * Built in onCreate before getBundle, because getBundle can call Init, which sends its
	 * requests through this object.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	//****立即购买获取的传递参数****
	ImmediatePayBean bean;
	//选中的商品规格
	public String select_itemTypeSt_str;

	public String select_itemColorSt_str;

	/**
	 * Promotion id from the intent; null or "0" means none, so promotionId is added to the getData
	 * and order requests only for other values.
	 */
	String promotion;
	String name1;
	String name2;
	public String skuPrice;
	//****view*****
	private ImageView backbtncomm;
	//支付宝 微信
	public Button wxpaybth, zhifubaobtn;
	
	public RelativeLayout wx_relativity_realview;
	public RelativeLayout pay_relativity_raLaview;
	/**
	 * Gateway code sent as gatewayCode: "alipay" by default, set in findView, or "wx", switched by
	 * the payment rows and buttons.
	 */
	public String paytype_str;
	//结算按钮
	public TextView pay_textview;
	//价格
	public TextView pay_money;
	//总价格
	public TextView money_number_TextView;
	public TextView freightSubtatal_textview;
	//订单信息相关view
	public TextView item_textview, color_view, size_view, number_view,money_view, skuPrice_view;
	public ImageView pay_s1_imageView;
	//商品名称
	public TextView pay_name_View;
	TextView chicun, fenlei;
	public String orderActuallyAmount;
	public String total, selectedSkuTotal;
	public String price;
	//商品数量编辑框
	public EditText shoping_cart_number_view;
	public TextView cart_text, cart_texts;
	//地址相关
	public TextView Verify_add_textview, Verify_name_textview, Verify_phone,
	Verify_takeTime_textview, Verify_adddetail_textview;
	
	public RelativeLayout addressadd;
	public DemoClass democlass;
    public Map<String, Object> datamap;
	public List<Map<String, Object>> cartInfolist;
	//订单相关
	public String skuImageUrl;

	public String orderCode;

	//订单付款方式

	public String orderPayableAmount;

	public String orderDeliveryId;
	public String deliveryName;
	public String deliveryAddress;
	public String typeTitie;

	public String itemTitle;

	public String freightSubtatal;

	private LinearLayout pay_layout;

	private CheckSwitchButton mCheckSwithcButton;
	//可用余额
	private String balance;
	/**
	 * When true, fastsubmit and sendDatasumbitbefore send the stored balance as balanceValue. The
	 * switch listener sets it true when the switch is unchecked and false when it is checked.
	 */
	private boolean isPay;

	private TextView balance_text;
	//点击抵用券
	private RelativeLayout dcoupon_layout;
	private TextView number_coupon;
	private TextView dcoupon_context;
	//点击抵用券优惠价格显示
	private TextView coupon_price;
	
	private TextView goshopnum;
	//抵用券ID
	private String coupon = "0";
	//广播接受者
	private ImmediateReceiver receiver = new ImmediateReceiver();

	
	/**
	 * True once a quote reply carries memberDeliveryInfo or the address picker returns data; while
	 * false the pay button only shows the add-address toast.
	 */
	public boolean addressFlg;
	/**
	 * Never assigned here, so it keeps the int default 0 and the address picker is started with
	 * request code 0.
	 */
	public int ADDRESS_CODE;
	private TextView t1;

	/**
	 * The receiver registered here for action "dcoupon" stays until onDestroy unregisters it.
	 * getBundle runs before findView, so quantity, names and spec strings are already filled when
	 * findView copies them into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_layout);

		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		IntentFilter mFilter = new IntentFilter(
				"dcoupon");
		this.registerReceiver(receiver, mFilter);
		this.getBundle();
		this.findView();

	}

	/**
	 * 用于在后退按钮时提示 退出页面
	 * 
	 *            void
	 */
	private void showdi() {

		// Confirmation shown by the back arrow: the negative button's listener is empty, and only
		// the positive button finishes the activity, leaving the checkout.
		MyAlertDialog myAlertDialog = new MyAlertDialog(this).builder()
				.setTitle("你确定放弃这笔交易").setEditText("我以为凭我们之间的关系可以讲点感情...")
				.setNegativeButton("容朕三思", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		myAlertDialog.setPositiveButton("去意已决", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		myAlertDialog.show();

	}

	/**
	 * Reads memberId from storage and fires both quote requests; getBundle calls this only when
	 * the intent carried an ImmediatePayBean.
	 */
	public void Init() {
		memberId = readUsername("memberId.txt");
		sendDatasumbitbefore();
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// with the context after the activity is gone.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-quotes only after a coupon has been picked: coupon starts as "0", and once the
		// receiver stores another value, or null when the broadcast has no coupon extra, every
		// resume, including the return from the coupon screen, sends the quote again.
		if (!"0".equals(coupon)) {
			this.sendDatasumbitbefore();
		}

	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();

	}

	/**
	 * 里面用于判断页面的数据不同 ====快速下订单前
	 * 
	 *            void
	 */
	private void getData() {
		// Sends the same fastsubmitbefore request as sendDatasumbitbefore, but with promotionId in
		// place of the coupon and balance fields, and parses the reply's cartInfoList into
		// CartInfoResultList beans.
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", memberId);
		map.put("skuCode", skuCode);
		map.put("quantity", quantity);
		map.put("deliveryId", memberDeliveryInfoid);

		if (promotion != null && !promotion.equals("0")) {
			map.put("promotionId", promotion);
		}
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.fastsubmitbefore, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.e("tag", "content================" + content);
						try {
							JSONObject json = new JSONObject(content);
							String dataString = json.getJSONObject("data")
									.getJSONArray("cartInfoList").toString();
							List<CartInfoResultList> list = JSON.parseArray(
									dataString, CartInfoResultList.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 网络请求下单数据 ====快速下订单前
	 * 
	 *            void
	 */
	private void sendDatasumbitbefore() {
		// Builds the quote from the current skuCode, quantity and memberDeliveryInfoid, so callers
		// update those fields first; memberId is read afresh from storage into a local that
		// shadows the field.
		Map<String, String> map = new HashMap<String, String>();
		String memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("skuCode", skuCode);
		map.put("quantity", quantity);
		map.put("deliveryId", memberDeliveryInfoid);
		// Optional fields: cashCouponNo when a coupon other than "0" is held, and balanceValue
		// when isPay is set, which sends the balance from the previous reply and is null before
		// the first one.
		if (!"0".equals(coupon)) {
			map.put("cashCouponNo", coupon);
		}
		if (isPay == true) {
			map.put("balanceValue", balance);
		}
		haoJiaHttpRequestInterface.
		requestTQMyWithDoneHandler(this, HttprequestConstant.fastsubmitbefore,
				map, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				try {
					JSONObject json = new JSONObject(content);
					JSONObject data = json.getJSONObject("data");
					// optJSONObject yields null when the reply has no address object, which the
					// later null checks rely on; the required fields use get calls, so a missing
					// one throws JSONException and skips the rest of the update.
					JSONObject memberDeliveryInfo = data
							.optJSONObject("memberDeliveryInfo");
					String cartInfoListString = data
							.getJSONArray("cartInfoList").toString();
					List<CartInfoResultList> list = JSON.parseArray(
							cartInfoListString, CartInfoResultList.class);
					// Stored so the next quote or order can send it back as balanceValue.
					balance = data.getString("balanceValue");
					balance_text.setText("使用余额:" + "¥ "
							+ data.getString("balanceValue"));
					pay_money.setText("商品合计:" + "¥ " + data.getString("total")
							+ "元");
					// Adopting the server's address id here is what fills memberDeliveryInfoid
					// after the first quote, which was sent with it empty.
					if (memberDeliveryInfo != null) {
						memberDeliveryInfoid = memberDeliveryInfo.getString("id");
					}
					tocken = data.getString("tocken");
					ImageLoadUtil.setImageViewBitmap(pay_s1_imageView, list
							.get(0).getSkuImageUrl());
					String enableCashCouponTotal = data
							.getString("enableCashCouponTotal");
					// Example: "3" shows "3张可用"; "0" shows "暂无可用" with the not_verorder_back
					// background.
					int couponTotal = Integer.valueOf(enableCashCouponTotal);
					if (couponTotal > 0) {
						number_coupon.setText(enableCashCouponTotal + "张可用");
					} else {
						number_coupon.setText("暂无可用");
						number_coupon
								.setBackgroundResource(R.drawable.not_verorder_back);
					}
					dcoupon_context
							.setText(data.getString("cashCouponTitle"));
					coupon_price.setText("抵用券:-" + "¥ "
							+ data.getString("cashCouponValue"));
					if (memberDeliveryInfo != null) {
						Verify_name_textview.setText(memberDeliveryInfo
								.getString("receiver"));
						Verify_phone.setText(memberDeliveryInfo.getString("phone"));
						Verify_add_textview.setText(memberDeliveryInfo.getString("address"));
						Verify_takeTime_textview.setText(memberDeliveryInfo.getString("deliveryTimeCn"));
						Verify_adddetail_textview.setText(memberDeliveryInfo.getString("receiverDetailAddress"));
					}
					// JSONObject.getString throws rather than returning null, so this ends true
					// exactly when memberDeliveryInfo is present with an id; an address without an
					// id lands in the catch and leaves addressFlg unchanged.
					if (memberDeliveryInfo != null
							&& memberDeliveryInfo.getString("id") != null) {
						addressFlg = true;
					} else {

						addressFlg = false;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取跳转传递过来的数据
	 * 
	 *            void
	 */

	public void getBundle() {
		// Only an intent carrying a Serializable ImmediatePayBean under "immediatePayBeans" fills
		// the order fields and triggers Init; otherwise no quote is requested and the fields stay
		// null.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bean = (ImmediatePayBean) bundle.getSerializable("immediatePayBeans");
			if (bundle != null && bean != null) {// 由详情页面跳传过来数据
				// getInt returns 0 when the extra is absent, which gives quantity "0".
				quantity = String.valueOf(bundle.getInt("quantity"));
				select_itemTypeSt_str = bundle.getString("select_itemTypeSt_str");
				select_itemColorSt_str = bundle.getString("select_itemColorSt_str");
				// SKU code and price come from the bean; the spec labels, promotion and names come
				// from the bundle itself.
				skuCode = bean.getSkuCode();
				skuPrice = bean.getSkuPrice();
				promotion = bundle.getString("promotion");
				name1 = bundle.getString("name1");
				name2 = bundle.getString("name2");
				Init();
			}

		}

	}

	/**
	 * 找到View的id 还有设置对应的数据
	 * 
	 * 
	 *            void
	 */
	private void findView() {

		// Opens the coupon list with the current token; a chosen coupon reaches this activity only
		// through the "dcoupon" broadcast handled by ImmediateReceiver, since no result is
		// requested here.
		dcoupon_layout = (RelativeLayout) findViewById(R.id.dcoupon_layout);
		dcoupon_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImmediatePayActivity.this,
						DCouponActivity.class);
				intent.putExtra("tocken", tocken);
				startActivity(intent);

			}
		});

		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		balance_text = (TextView) findViewById(R.id.balance_text);
		mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		// Checked shows pay_layout and clears isPay; unchecked hides it and sets isPay. The change
		// takes effect only on the next quote or order request, as none is sent here.
		mCheckSwithcButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							isPay = false;
							pay_layout.setVisibility(View.VISIBLE);
						} else {
							isPay = true;
							pay_layout.setVisibility(View.GONE);
						}
					}
				});
		number_coupon = (TextView) findViewById(R.id.number_coupon);
		dcoupon_context = (TextView) findViewById(R.id.dcoupon_context);
		coupon_price = (TextView) findViewById(R.id.coupon_price);
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		// Default gateway, in place before any row or button is tapped.
		paytype_str = "alipay";
		pay_relativity_raLaview = (RelativeLayout) findViewById(R.id.pay_relativity);
		// The row and the button of each gateway do the same thing: set paytype_str and swap the
		// checks_btn and check_btn backgrounds so only the chosen one looks selected.
		// View.setBackground needs API 16, hence the lint annotations.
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
		// Mirror of the first gateway's row and button handlers, selecting the "wx" code.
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
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
			}
		});
		pay_textview = (TextView) findViewById(R.id.pay);
		pay_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Three gates before ordering: an address must be known through addressFlg, no
				// order may be in flight through payflg, and the address id must be non-empty. A
				// tap while payflg is false is silently ignored.
				if (addressFlg) {
					if (payflg) {

						if (memberDeliveryInfoid == null
								|| "".equals(memberDeliveryInfoid)) {
							Toast.makeText(ImmediatePayActivity.this,
									"请增加默认地址", Toast.LENGTH_SHORT).show();
						} else {
							fastsubmit();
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
		pay_s1_imageView = (ImageView) findViewById(R.id.pay_s1);
		showImage(skuImageUrl, pay_s1_imageView);
		pay_name_View = (TextView) findViewById(R.id.pay_name);

		color_view = (TextView) findViewById(R.id.color);
		color_view.setText(select_itemColorSt_str);

		size_view = (TextView) findViewById(R.id.size);
		size_view.setText(select_itemTypeSt_str);

		number_view = (TextView) findViewById(R.id.number);
		// Shown as "X n", e.g. "X 2"; the plus and minus buttons update it, typing in the editor
		// does not.
		number_view.setText("X " + quantity);

		money_view = (TextView) findViewById(R.id.money);

		chicun = (TextView) findViewById(R.id.chicun);
		chicun.setText(name2);

		fenlei = (TextView) findViewById(R.id.fenlei);
		fenlei.setText(name1);

		shoping_cart_number_view = (EditText) findViewById(R.id.shoping_cart_number);
		// Setting the text before adding the watcher keeps this initial value from firing a quote
		// request.
		shoping_cart_number_view.setText(quantity);
		shoping_cart_number_view.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps typed input to 1 to 100, and text that is not a number or too large for
				// an int becomes 100. Example: typing "150" gives 100, which differs from "150",
				// so the text is replaced; the replace calls this method again with "100", which
				// now matches and sends the quote. An empty field is ignored and quantity keeps
				// its last value.
				String num = s.toString();
				if (num != null && !"".equals(num)) {
					int num_i;
					try {
						num_i = Integer.parseInt(num);
					} catch (NumberFormatException e) {
						num_i = 100;
					}
					if (num_i > 100) {
						num_i = 100;
					} else if (num_i < 1) {
						num_i = 1;
					}
					quantity = String.valueOf(num_i);
					if (!quantity.equals(num)) {
						// the field shows the count that is sent; the change comes back here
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
			public void onClick(View v) {
				// Steps quantity up to at most 100. setText fires the watcher, which sends the new
				// quote, so no request is made here; number_view is updated here because the
				// watcher does not touch it.
				int price_i = Integer.parseInt(quantity);
				if (price_i < 100) {
					++price_i;
					quantity = String.valueOf(price_i);
					shoping_cart_number_view.setText(quantity);
					number_view.setText("X " + quantity);
				}

			}
		});

		cart_text = (TextView) findViewById(R.id.cart_text);
		cart_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the plus button, stepping down to no less than 1; at "1" nothing
				// changes.
				if (Integer.parseInt(quantity) > 1) {
					int price_i = Integer.parseInt(quantity);
					--price_i;
					quantity = String.valueOf(price_i);
					shoping_cart_number_view.setText(quantity);
					number_view.setText("X " + quantity);
				}
			}
		});

		Verify_name_textview = (TextView) findViewById(R.id.Verify_name);
		Verify_phone = (TextView) findViewById(R.id.Verify_phone);
		Verify_add_textview = (TextView) findViewById(R.id.Verify_add);
		Verify_takeTime_textview = (TextView) findViewById(R.id.Verify_takeTime);
		Verify_adddetail_textview = (TextView) findViewById(R.id.Verify_adddetail);
		addressadd = (RelativeLayout) findViewById(R.id.addressadd);
		// Starts the address picker with an empty bundle; the choice comes back in
		// onActivityResult under ADDRESS_CODE.
		addressadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(ImmediatePayActivity.this,
						CommonAddresActivity.class);
				startActivityForResult(intent, ADDRESS_CODE);
			}
		});

		// The back arrow asks through showdi instead of finishing at once.
		backbtncomm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showdi();
			}
		});
		 
	}

	/**
	 * 快速下订单
	 * 
	 *            void
	 */
	private void fastsubmit() {
		// Cleared first so further taps do nothing until fastquery replies or this reply fails to
		// parse.
		payflg = false;
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);		
		// The token sent here is the stored session string, not the tocken field from the quote.
		String sessionidString = readUsername("session.txt");
		map.put("tocken", sessionidString);

		// The single item is sent in indexed-list form, cartInfoList[0].skuCode and
		// cartInfoList[0].quantity, next to the gateway and address id.
		map.put("cartInfoList[0].skuCode", skuCode);
		map.put("cartInfoList[0].quantity", quantity);

		if (promotion != null && !promotion.equals("0")) {
			map.put("cartInfoList[0].promotionId", promotion);
		}
		map.put("gatewayCode", paytype_str);
		map.put("memberDeliveryInfo.id", memberDeliveryInfoid);
		if (isPay == true) {
			map.put("balanceValue", balance);
		}
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.fastsubmit, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							JSONObject data = json.getJSONObject("data");
							// A missing result throws into the catch, which sets payflg again;
							// otherwise the key is kept for fastquery.
							currentKey = data.getString("result");
							if (currentKey != null) {
								fastquery();
							}

						} catch (JSONException e) {
							payflg = true;
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 快速查询 订单支持的付款类型和价格
	 * 
	 *            void
	 */
	private void fastquery() {
		// Second step of ordering: exchanges currentKey and the chosen gateway for the charge and
		// order code.
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");

		map.put("memberId", memberId);
		map.put("currentKey", currentKey);
		map.put("gatewayCode", paytype_str);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.fastquery, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Set before parsing so the pay button works again whatever the reply
						// holds.
						payflg = true;
						try {
							JSONObject json = new JSONObject(content);
							JSONObject data = json.getJSONObject("data");
							charge = data.getString("result");
							orderCode = data.getString("orderCode");
							// When the server's isPay is true the success screen opens directly,
							// otherwise the charge goes to the payment screen; this local shadows
							// the field of the same name.
							boolean isPay = data.getBoolean("isPay");
							if (isPay) {
								Intent intent = new Intent();
								intent.setClass(ImmediatePayActivity.this,
										PaySucceedActivity.class);
								startActivity(intent);
							} else {
								pay();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 掉支付宝支付或者是 微信支付
	 * 
	 *            void
	 */
	public void pay() {
		// Targets the WXPayEntryActivity class inside this app's own package by name, passes
		// charge under a fixed extra key, and waits for the result under REQUEST_CODE_PAYMENT.
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName, packageName
				+ ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/**
		 * 处理支付返回的支付结果
		 */

		if (requestCode == REQUEST_CODE_PAYMENT) {

			// Only RESULT_OK is inspected; the outcome is read from the pay_result extra.
			if (resultCode == Activity.RESULT_OK) {

				String result = data.getExtras().getString("pay_result");

				if ("success".equals(result)) {
					Intent intent = new Intent();
					intent.setClass(this, PaySucceedActivity.class);
					startActivity(intent);

				} else if ("fail".equals(result)) {
					// On "fail" and "cancel" the order detail screen opens for orderCode with
					// orderStatus "1" and this activity finishes; "invalid" only shows a toast and
					// stays.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(this, OrderDetailActivity.class);
					startActivity(intent);
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					finish();

				} else if ("cancel".equals(result)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(this, OrderDetailActivity.class);
					startActivity(intent);
					finish();
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();

				} else if ("invalid".equals(result)) {
					Toast.makeText(this, "没有找到支付应用", Toast.LENGTH_SHORT).show();

				}

				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");

			}

		} else if (requestCode == ADDRESS_CODE) {// 地址返回数据
			// A null data changes nothing.
			if (data != null) {
				Bundle b = data.getExtras(); // data为Intent中的键值对
				// The picked address replaces the id and the shown fields and sets addressFlg, and
				// a new quote is then requested with the new deliveryId.
				memberDeliveryInfoid = b.getString("memberDeliveryInfoid");
				addressFlg = true;
				String phone = b.getString("phone");
				String address = b.getString("address");
				String receiver = b.getString("receiver");
				String deliveryTime = b.getString("deliveryTime");
				String receiverDetailAddress = b
						.getString("receiverDetailAddress");
				Verify_name_textview.setText(receiver);
				Verify_phone.setText(phone);
				Verify_add_textview.setText(address);
				Verify_takeTime_textview.setText(deliveryTime);
				Verify_adddetail_textview.setText(receiverDetailAddress);
				sendDatasumbitbefore();
			}

		} else if (requestCode == 9) {
			// For request code 9, the order list opens only when a memberId other than empty or
			// "0" is stored.
			memberId = readUsername("memberId.txt");
			if (memberId == null || "".equals(memberId)
					|| "0".equals(memberId)) {

			} else {

				Intent intent = new Intent(this, MineOrderActivity.class);
				startActivity(intent);

			}
		}

	}

	// 接收抵用券广播的接收者内部类
	public class ImmediateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the coupon number only; the quote is re-sent from onResume. getStringExtra
			// returns null when the broadcast lacks the extra.
			coupon = intent.getStringExtra("coupon");
		}
	}

	// 接受 快速购买下订单前的信息
	private Handler handlerbefore = new Handler() {
		// Parses a quote reply delivered as a Message into total, price, title, image, token and
		// address fields, reading maps from DemoClass rather than JSONObject.
		@Override
		public void handleMessage(Message msg) {
			
				democlass = getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess() == true) {
						datamap = democlass.getData();
						total = maptoString(datamap.get("total"));
						// An empty or missing total is shown as 0.0.
						if (total == null || "".equals(total)) {
							total = "0.0";
						}
						selectedSkuTotal = maptoString(datamap.get("selectedSkuTotal"));
						cartInfolist = (List<Map<String, Object>>) datamap.get("cartInfoList");
						// Each entry overwrites title, image, price and tocken, so with several
						// entries the last one is shown.
						for (Map<String, Object> cartmap : cartInfolist) {
							String validateCode = maptoString(cartmap
									.get("validateCode"));
							String platformType = maptoString(cartmap
									.get("platformType"));
							String cartId = maptoString(cartmap.get("cartId"));
							String memberId = maptoString(cartmap
									.get("memberId"));
							String skuCode = maptoString(cartmap
									.get("skuCode"));
							String quantity = maptoString(cartmap
									.get("quantity"));
							itemTitle = maptoString(cartmap.get("itemTitle"));
							pay_name_View.setText(itemTitle);
							skuImageUrl = maptoString(cartmap
									.get("skuImageUrl"));
							showImage(skuImageUrl, pay_s1_imageView);
							String skuTypeName = maptoString(cartmap
									.get("skuTypeName"));
							price = maptoString(cartmap.get("specialPrice"));
							tocken = (maptoString(cartmap.get("tocken")));

						}
						Map<String, Object> memberMap = null;
						// An address whose text form is empty is replaced by null; an address then
						// counts only if its map has a createTime.
						if (datamap != null && datamap.size() > 0
								&& datamap.containsKey("memberDeliveryInfo")
								&& datamap.get("memberDeliveryInfo") != null) {
							String mem = datamap.get("memberDeliveryInfo")
									.toString();
							if (TextUtils.isEmpty(mem)) {
								datamap.put("memberDeliveryInfo", null);
							}
							memberMap = (Map<String, Object>) datamap
									.get("memberDeliveryInfo");
						}
						if (memberMap == null
								|| memberMap.get("createTime") == null) {
							addressFlg = false;
						} else {
							addressFlg = true;
							memberDeliveryInfoid = maptoString(memberMap.get("id"));
							String receiver = maptoString(memberMap
									.get("receiver"));
							String receiverDetailAddress = maptoString(memberMap
									.get("receiverDetailAddress"));
							String phone = maptoString(memberMap.get("phone"));
							String address = maptoString(memberMap
									.get("address"));
							String defaulted = maptoString(memberMap
									.get("defaulted"));
							String createTime = maptoString(memberMap
									.get("createTime"));
							String deliveryTime = maptoString(memberMap
									.get("deliveryTime"));
							String deliveryTimeCn = maptoString(memberMap
									.get("deliveryTimeCn"));
							Verify_name_textview.setText(receiver);
							Verify_phone.setText(phone);
							Verify_add_textview.setText(address);
							Verify_takeTime_textview.setText(deliveryTimeCn);
							Verify_adddetail_textview.setText(receiverDetailAddress);
						}

						String selectedSkuTotal = maptoString(datamap
								.get("selectedSkuTotal"));
						String freight = maptoString(datamap.get("freight"));
						String freightTemplateId = maptoString(datamap
								.get("freightTemplateId"));
						if (memberMap != null
								&& memberMap.containsKey("notFree")) {
							String notFree = maptoString(memberMap
									.get("notFree"));
						}
						// Example: freight "8.0" shows "(含8.0运费)"; an empty string or "0" shows
						// "(包邮)".
						if ("".equals(freight)) {
							freight = "0.0";
						}
						if (Double.parseDouble(freight) > 0) {
							freightSubtatal_textview.setText("(含" + freight + "运费)");
						} else {
							freightSubtatal_textview.setText("(包邮)");
						}
						money_number_TextView.setText("¥"+total);
						money_view.setText("¥ " + price);
						
					} else {
						// On failure the message entry of the msg map is shown as a toast.
						datamap = democlass.getMsg();
						String massageString = maptoString(datamap
								.get("message"));
						Toast.makeText(ImmediatePayActivity.this, massageString,
								Toast.LENGTH_SHORT).show();
					}

				}

			

			super.handleMessage(msg);
		}
	};
}
