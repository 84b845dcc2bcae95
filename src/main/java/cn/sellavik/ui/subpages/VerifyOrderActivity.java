/*
 * Order-confirmation screen: it loads a checkout preview through the submitbefore request, lets
 * the user choose an address, coupon, payment channel and balance use, then submits the order and
 * starts the payment activity. getData fills the address, total, coupon and balance texts and up
 * to three item thumbnails. It runs once from Init, again after an address is picked, and on every
 * resume once coupon holds a value other than "0" from the "dcoupon" broadcast. The pay button
 * calls sendDataOrder only when addressFlg is set and btnglg shows no submit is pending; the
 * response either opens PaySucceedActivity or calls pay(), whose result onActivityResult routes to
 * the success or order-detail screen. Fields such as tocken, memberDeliveryInfoid, coupon,
 * balance, paytype_str and isPay carry state between these steps.
 */
package cn.sellavik.ui.subpages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.CartInfoResultList;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ListModel;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.CheckSwitchButton;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOrderActivity extends CommonActivity {
	private LayoutInflater mInflater;
	private RelativeLayout dcoupon_layout;
	private TextView dcoupon_text;
	private RelativeLayout balance_layout;
	public LinearLayout iteminfo_layLayout;
	public LinearLayout iteminfo_view;
	public TextView sumprice_textview;
	public TextView worth_textview;
	private TextView balance_text;
	/**
	 * Session token from the launching intent; sent as jsessionId by getData and as tocken by
	 * sendDataOrder, and handed on to DCouponActivity and OrderListActivity.
	 */
	public String tocken;
	/**
	 * Read from the "counts" extra and used only in the item count text.
	 */
	public String couonts;
	public TextView item_textview;
	public TextView freight_view;
	private TextView number_coupon;
	public LinearLayout number_layout;
	public String orderCode;
	public LinearLayout orderdetailLayout_view;
	public ImageView verif_s4_imageView;
	public ImageView pay_s1_ImageView;
	/**
	 * Starts false and changes only in the balance switch listener; when true, sendDataOrder adds
	 * balanceValue to the order request.
	 */
	private boolean isPay;
	private LinearLayout pay_layout;
	private CheckSwitchButton mCheckSwithcButton;
	/**
	 * balanceValue string from the last successful getData response, reused as the amount sent by
	 * sendDataOrder.
	 */
	private String balance;
	private ImageView backbtncomm;
	/**
	 * "0" means no coupon: getData then omits cashCouponNo and onResume skips the refresh. Only
	 * DCouponReceiver changes it.
	 */
	private String coupon = "0";
	/**
	 * Never assigned, so it is 0; it is the request code for the address picker and keeps those
	 * results apart from REQUEST_CODE_PAYMENT.
	 */
	public int ADDRESS_CODE;
	public TextView pay_textview;
	public Map<String, Object> datamap;
	public DemoClass democlass;
	public RelativeLayout addressadd;
	/**
	 * Starts empty and is sent as deliveryId; replaced by the id in each preview response or by
	 * the id returned from the address picker.
	 */
	public String memberDeliveryInfoid = "";
	public Button zhifubaobtn;
	public Button wxpaybth;
	public RelativeLayout wx_relativity_realview;
	public RelativeLayout pay_relativity_raLaview;
	/**
	 * Either "alipay" or "wx"; sent as gatewayCode when the order is submitted.
	 */
	public String paytype_str;
	/**
	 * Set from the last preview; the pay button refuses to submit while it is false.
	 */
	public boolean addressFlg;
	public TextView Verify_name_textview;
	public TextView Verify_add_textview;
	public TextView Verify_phone;
	public TextView Verify_adddetail_textview;
	public TextView Verify_takeTime_textview;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
	 * another screen such as DCouponActivity is on top.
	 */
	private DCouponReceiver receiver = new DCouponReceiver();
	
	public class DCouponReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// If the broadcast has no "coupon" extra this becomes null, which the "0" checks treat
			// as a coupon being present.
			coupon = intent.getStringExtra("coupon");

		}

	}
	
	/**
	 * The "result" string from the order response, passed to the payment activity by pay().
	 */
	public String charge;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;
	/**
	 * Request code that lets onActivityResult tell payment results from address results.
	 */
	public int REQUEST_CODE_PAYMENT = 4382;
	/**
	 * Submit guard: cleared when the pay button sends an order and set back when an order response
	 * arrives, so taps in between send nothing.
	 */
	public boolean btnglg = true;
	/**
	 * One ListModel per item that gets a thumbnail.
	 */
	public List<ListModel> picdetaillist = new ArrayList<ListModel>();

	/**
	 * 结算信息回调。
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Parses the message with getMinaDataList and, on success, reads deliveryInfoResult
			// and cartInfoResultList from the returned map, matching what getData does with JSON.
			democlass = getMinaDataList(msg);
			if (democlass != null && democlass.getSuccess()) {
				datamap = democlass.getData();
				Map<String, Object> dataSet = new HashMap<String, Object>();
				dataSet = (Map<String, Object>) datamap
						.get("deliveryInfoResult");
				// With an address id present the id is kept and addressFlg allows ordering;
				// otherwise addressFlg blocks the pay button.
				if (dataSet != null && dataSet.get("id") != null) {
					addressFlg = true;
					memberDeliveryInfoid = maptoString(dataSet.get("id"));
					maptoString(dataSet.get("memberId"));
					maptoString(dataSet.get("receiver"));
					maptoString(dataSet.get("receiverDetailAddress"));
					maptoString(dataSet.get("phone"));
					maptoString(dataSet.get("provinceId"));
					maptoString(dataSet.get("cityId"));
					maptoString(dataSet.get("countyId"));
					maptoString(dataSet.get("townId"));
					maptoString(dataSet.get("address"));
					maptoString(dataSet.get("defaulted"));
					maptoString(dataSet.get("deliveryTime"));
					maptoString(dataSet.get("deliveryCode"));
					String balance = maptoString(dataSet.get("balanceValue"));
					// Here the balance row shows only for a strictly positive value, while getData
					// hides it only when negative; with balanceValue "0" this path hides the row
					// and getData shows it.
					if (Double.valueOf(balance) > 0) {
						balance_layout.setVisibility(View.VISIBLE);
					} else {
						balance_layout.setVisibility(View.GONE);
					}
				} else {
					addressFlg = false;
				}
				List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
						.get("cartInfoResultList");
				// Old thumbnails and picdetaillist are cleared first so a repeated response
				// replaces them instead of stacking.
				number_layout.removeAllViews();
				int i = 0;
				picdetaillist.clear();
				// 最多显示三张商品图片
				for (Map<String, Object> map : list) {
					// At most three thumbnails: on the fourth item verif_s4 is shown and the loop
					// stops, and each added thumbnail hides it. With 5 items three are shown and
					// verif_s4 is visible; with 2 it stays hidden; an empty list leaves it
					// unchanged.
					if (i >= 3) {
						verif_s4_imageView.setVisibility(View.VISIBLE);
						break;
					}
					orderdetailLayout_view = (LinearLayout) mInflater
							.inflate(R.layout.payitempic, null);
					ImageView verif_s1_imageView = (ImageView) orderdetailLayout_view
							.findViewById(R.id.verif_s1);
					showImage(maptoString(map.get("skuImageUrl")),
							verif_s1_imageView);
					number_layout.addView(orderdetailLayout_view);
					verif_s4_imageView.setVisibility(View.GONE);
					ListModel lModel = new ListModel(
							maptoString(map.get("itemTitle")),
							maptoString(map.get("skuTypeName")),
							maptoString(map.get("price")),
							maptoString(map.get("quantity")),
							maptoString(map.get("skuImageUrl")));
					picdetaillist.add(lModel);
					i++;
				}
				list.size();
				if (datamap.get("selectedSkuTotal") != null) {
					datamap.get("selectedSkuTotal").toString();
				}
				// For freight "12" the text becomes "包含邮费12元"; zero or less shows the
				// free-shipping text.
				if (Double.parseDouble(maptoString(datamap.get("freight"))) > 0) {
					freight_view.setText("包含邮费"
							+ maptoString(datamap.get("freight")) + "元");
				} else {
					freight_view.setText("（全场免邮）");
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 下单回调。
	 */
	private Handler handlerorder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled before the result is checked, so the pay button works again whether or
			// not the order succeeded.
			btnglg = true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				// On success the charge and orderCode are stored before pay() reads them; on
				// failure the server message from getMsg is shown as a toast.
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					charge = (String) datamap.get("result");
					orderCode = maptoString(datamap.get("orderCode"));
					pay();
				} else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("message"));
					Toast.makeText(VerifyOrderActivity.this, massageString,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verify_order_layout);
		/**
		 * 接受多优券
		 */
		IntentFilter filter = new IntentFilter("dcoupon");
		registerReceiver(receiver, filter);
		// Created before Init, whose getData uses it. getBundle must precede findView, which
		// writes couonts into the item count text, and findView must precede Init because the
		// response callback fills the views it finds.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(
				VerifyOrderActivity.this);
		/**
		 * 接受内容。
		 */
		getBundle();
		/**
		 * 查找
		 */
		findView();
		/**
		 * 初始化。
		 */
		Init();
	}

	/**
	 * 获取接收的信息内容。
	 */
	public void getBundle() {
		// 获取Intent传过来的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, tocken and couonts stay null.
		if (bundle != null) {
			tocken = bundle.getString("tocken");
			couonts = bundle.getString("counts");
		}
	}

	/**
	 * 初始化View。
	 */
	private void findView() {
		// 点击多优券
		dcoupon_layout = (RelativeLayout) findViewById(R.id.dcoupon_layout);
		// Opens the coupon screen with the token; the chosen coupon only reaches this screen
		// through the "dcoupon" broadcast, after which onResume refreshes the preview.
		dcoupon_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 进入多优券界面
				 */
				Intent intent = new Intent(VerifyOrderActivity.this,
						DCouponActivity.class);
				intent.putExtra("tocken", tocken);
				startActivity(intent);
			}
		});
		// 找控件
		dcoupon_text = (TextView) findViewById(R.id.dcoupon_text);
		// 此处初始化。
		mInflater = getLayoutInflater();
		// Default gateway until a channel row or button is tapped.
		paytype_str = "alipay";
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		// 余额使用
		balance_text = (TextView) findViewById(R.id.balance_text);
		balance_layout = (RelativeLayout) findViewById(R.id.balance_layout);
		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);
		number_coupon = (TextView) findViewById(R.id.number_coupon);
		mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		// Checked shows pay_layout and sets isPay false; unchecked hides it and sets isPay true,
		// which makes sendDataOrder include balanceValue.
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

		Verify_name_textview = (TextView) findViewById(R.id.Verify_name);
		Verify_phone = (TextView) findViewById(R.id.Verify_phone);
		Verify_add_textview = (TextView) findViewById(R.id.Verify_add);
		Verify_takeTime_textview = (TextView) findViewById(R.id.Verify_takeTime);
		item_textview = (TextView) findViewById(R.id.item);
		item_textview.setText("共计" + couonts + "件");
		sumprice_textview = (TextView) findViewById(R.id.sumprice);
		worth_textview = (TextView) findViewById(R.id.worth);
		Verify_adddetail_textview = (TextView) findViewById(R.id.Verify_adddetail);
		pay_textview = (TextView) findViewById(R.id.pay);
		pay_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both a known address and a free guard are needed; the guard is cleared before
				// the request so quick repeated taps send a single order.
				if (addressFlg) {
					if (btnglg) {
						btnglg = false;
						sendDataOrder();
					}
				} else {
					Toast.makeText(VerifyOrderActivity.this, "请增加默认地址",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		pay_relativity_raLaview = (RelativeLayout) findViewById(R.id.pay_relativity);
		// The Alipay row and button and the WeChat row and button each set paytype_str and swap
		// drawables, with checks_btn on the chosen button and check_btn on the other. These
		// listeners use zhifubaobtn and wxpaybth, which are assigned later in findView; that works
		// because the fields are read only at click time.
		pay_relativity_raLaview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytype_str = "alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
			}
		});
		addressadd = (RelativeLayout) findViewById(R.id.addressadd);
		addressadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(VerifyOrderActivity.this,
						CommonAddresActivity.class);
				// Opens the address picker with an empty bundle; its result arrives in
				// onActivityResult under ADDRESS_CODE.
				startActivityForResult(intent, ADDRESS_CODE);
			}
		});
		number_layout = (LinearLayout) findViewById(R.id.number_layout);
		zhifubaobtn = (Button) findViewById(R.id.zhifubaobtn);
		zhifubaobtn.setOnClickListener(new OnClickListener() {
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
			@Override
			public void onClick(View v) {
				paytype_str = "wx";
				zhifubaobtn.setBackground(getResources().getDrawable(
						R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(
						R.drawable.checks_btn));
			}
		});
		verif_s4_imageView = (ImageView) findViewById(R.id.verif_s4);
		iteminfo_layLayout = (LinearLayout) findViewById(R.id.iteminfo);
		iteminfo_layLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 进入商品清单界面
				 */
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The item list screen gets the token and the current delivery id.
				bundle.putString("tocken", tocken);
				bundle.putString("memberDeliveryInfoid", memberDeliveryInfoid);
				intent.putExtras(bundle);
				intent.setClass(VerifyOrderActivity.this,
						OrderListActivity.class);
				startActivity(intent);
			}
		});
		freight_view = (TextView) findViewById(R.id.freight);
		backbtncomm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back asks for confirmation instead of closing at once.
				showdi();
			}
		});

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
		// Undoes the registerReceiver call from onCreate before the activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 提示用户是否放弃交易的 dialog 。
	 */
	private void showdi() {
		// The negative button's listener does nothing; only the positive button finishes this
		// screen.
		MyAlertDialog myAlertDialog = new MyAlertDialog(this)
				.builder()
				.setTitle("你确定放弃这笔交易")
				.setEditText("我以为凭我们之间的关系可以讲点感情...")
				.setNegativeButton("容朕三思",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
		/** 去意已决 */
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
	 * 主要初始化。
	 */
	public void Init() {
		/**
		 * 获取界面内容。
		 */
		getData();
	}

	/**
	 * 重写 onResume 刷新界面。
	 */
	@Override
	public void onResume() {
		// onResume also runs right after onCreate, when coupon is normally still "0", so the first
		// load comes from Init. Once a coupon is set, every later resume fetches the preview
		// again.
		super.onResume();
		/**
		 * 有券的情况下。
		 */
		if (!"0".equals(this.coupon)) {
			/**
			 * 重新获取界面。
			 */
			getData();
		}
	}

	/**
	 * 支付及选择地址回调。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; the result intent is expected to carry extras with
		// pay_result.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					Intent intent = new Intent();
					intent.setClass(VerifyOrderActivity.this,
							PaySucceedActivity.class);
					startActivity(intent);
				} else if ("fail".equals(result)) {
					/**
					 * 支付失败，跳到订单详情界面。
					 */
					Intent intent = new Intent();
					// Failure and cancel both open OrderDetailActivity for the created orderCode
					// with orderStatus "1" and close this screen; the toast still shows after
					// finish().
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(VerifyOrderActivity.this,
							OrderDetailActivity.class);

					startActivity(intent);
					/**
					 * 关闭当前界面。
					 */
					VerifyOrderActivity.this.finish();
					Toast.makeText(VerifyOrderActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				} else if ("cancel".equals(result)) {
					Intent intent = new Intent();
					/**
					 * 携带参数。
					 */
					Bundle bundle = new Bundle();
					bundle.putString("orderCode", orderCode);
					bundle.putString("orderStatus", "1");
					intent.putExtras(bundle);
					intent.setClass(VerifyOrderActivity.this,
							OrderDetailActivity.class);
					startActivity(intent);
					/**
					 * 关闭当前界面。
					 */
					VerifyOrderActivity.this.finish();
					Toast.makeText(VerifyOrderActivity.this, "支付取消",
							Toast.LENGTH_SHORT).show();
				} else if ("invalid".equals(result)) {
					// An "invalid" result only shows a toast and keeps this screen open.
					Toast.makeText(VerifyOrderActivity.this, "没有找到支付应用",
							Toast.LENGTH_SHORT).show();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
			}
		} else if (requestCode == ADDRESS_CODE) {
			// A null result, as when the picker closes without a choice, changes nothing.
			// Otherwise the texts update at once, then getData fetches again with the new
			// deliveryId and overwrites them with server values.
			if (data != null) {
				Bundle bundle = data.getExtras();
				memberDeliveryInfoid = bundle.getString("memberDeliveryInfoid");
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
				getData();
			}
		}
	}

	/**
	 * 初始化获取界面内容。
	 */
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		/**
		 * 获取memberId
		 */
		String memberId = readUsername("memberId.txt");
		/**
		 * Map 添加参数。
		 */
		map.put("memberId", memberId);
		map.put("jsessionId", tocken);
		map.put("deliveryId", memberDeliveryInfoid);
		// The coupon number is sent only when one has been chosen.
		if (!"0".equals(this.coupon)) {
			map.put("cashCouponNo", coupon);
		}
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(
				VerifyOrderActivity.this, HttprequestConstant.submitbefore,
				map, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							// Thumbnails are removed before parsing so a refresh replaces them.
							number_layout.removeAllViews();
							JSONObject json = new JSONObject(content);
							JSONObject json_data = json.getJSONObject("data");
							JSONObject deliveryInfoResult_json = json_data
									.optJSONObject("deliveryInfoResult");
							String enableCashCouponTotal = json_data
									.getString("enableCashCouponTotal");
							// 使用余额 赋值。
							balance = json_data.getString("balanceValue");
							dcoupon_text.setText("抵用券:-¥ "
									+ json_data.getString("cashCouponValue"));
							// For enableCashCouponTotal "2" the label reads "2张可用"; "0" shows
							// "暂无可用" with the not_verorder_back background.
							if (Integer.valueOf(enableCashCouponTotal) > 0) {
								number_coupon.setText(enableCashCouponTotal
										+ "张可用");
							} else {
								number_coupon.setText("暂无可用");
								number_coupon
										.setBackgroundResource(R.drawable.not_verorder_back);
							}
							// Only a negative balance hides the row; zero or more shows it.
							if (Double.valueOf(balance) < 0) {
								balance_layout.setVisibility(View.GONE);
							} else {
								balance_layout.setVisibility(View.VISIBLE);
							}

							// optString returns "" for a missing id, so an absent address object
							// or an empty or missing id both leave ordering blocked.
							if (deliveryInfoResult_json == null
									|| "".equals(deliveryInfoResult_json.optString("id"))) {
								addressFlg = false;
							} else {
								addressFlg = true;
							}
							if (deliveryInfoResult_json != null) {
								// getString throws JSONException when the key is missing, which
								// skips every later update in this callback.
								memberDeliveryInfoid = deliveryInfoResult_json
										.getString("id");
							}
							balance_text.setText("使用余额 : ¥"
									+ json_data.getString("balanceValue"));
							if (deliveryInfoResult_json != null) {
								Verify_name_textview
										.setText(deliveryInfoResult_json
												.getString("receiver"));
								Verify_phone.setText(deliveryInfoResult_json
										.getString("phone"));
								Verify_add_textview.setText(deliveryInfoResult_json
										.getString("address"));
								Verify_takeTime_textview
										.setText(deliveryInfoResult_json
												.getString("deliveryTime"));
								Verify_adddetail_textview
										.setText(deliveryInfoResult_json
												.getString("receiverDetailAddress"));
							}

							// Both total texts show the same selectedSkuTotal value.
							sumprice_textview.setText("¥"
									+ json_data.getString("selectedSkuTotal"));
							worth_textview.setText("¥"
									+ json_data.getString("selectedSkuTotal"));
							JSONArray jsonarr = json_data
									.getJSONArray("cartInfoResultList");
							String jsonStr = jsonarr.toString();
							// The item array is re-serialized and parsed with fastjson into
							// CartInfoResultList beans.
							List<CartInfoResultList> array = JSON.parseArray(
									jsonStr, CartInfoResultList.class);
							// 最多显示三张商品图片
							for (int i = 0; i < array.size(); i++) {
								// Same three-thumbnail rule as in handler: the fourth item shows
								// verif_s4 and stops the loop.
								if (i >= 3) {
									verif_s4_imageView
											.setVisibility(View.VISIBLE);
									break;
								}
								orderdetailLayout_view = (LinearLayout) mInflater
										.inflate(R.layout.payitempic, null);
								ImageView verif_s1_imageView = (ImageView) orderdetailLayout_view
										.findViewById(R.id.verif_s1);
								showImage(array.get(i).getSkuImageUrl(),
										verif_s1_imageView);
								number_layout.addView(orderdetailLayout_view);
								verif_s4_imageView.setVisibility(View.GONE);
								ListModel lModel = new ListModel(array.get(i)
										.getItemTitle(), array.get(i)
										.getSkuTypeName(), array.get(i)
										.getPrice(), array.get(i).getQuantity(),
										array.get(i).getSkuImageUrl());
								picdetaillist.add(lModel);
							}
						} catch (JSONException e) {
							// Only JSONException is caught; views updated before the failing key
							// keep their new values.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 提交购物信息，下单。
	 */
	private void sendDataOrder() {
		Map<String, String> map = new HashMap<String, String>();
		/**
		 * 获取memberId
		 */
		String memberId = readUsername("memberId.txt");
		/**
		 * 网关。
		 */
		String gatewayCode = paytype_str;
		// 请求参数。
		map.put("memberId", memberId);
		map.put("areaCode", "0000");
		// gatewayCode is the channel last chosen, "alipay" by default.
		map.put("gatewayCode", gatewayCode);
		map.put("tocken", tocken);
		// Delivery id from the last preview or the address picker.
		map.put("memberDeliveryInfo.id", memberDeliveryInfoid);
		if (isPay == true) {
			// balanceValue is sent only when isPay is true, using the string from the last
			// preview.
			map.put("balanceValue", balance);
		}
		/**
		 * 从这里进入，创建--支付单。
		 */
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(
				VerifyOrderActivity.this, HttprequestConstant.submitorder,
				map, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Re-enables the pay button as soon as a response arrives, before parsing,
						// so a malformed response still allows another attempt.
						btnglg = true;
						try {
							JSONObject json = new JSONObject(content);
							JSONObject json_data = json.getJSONObject("data");
							charge = json_data.getString("result");
							orderCode = json_data.getString("orderCode");
							// This local isPay hides the field; true in the response opens the
							// success screen with no payment step, false starts payment.
							boolean isPay = json_data.getBoolean("isPay");
							if (isPay) {
								Intent intent = new Intent();
								intent.setClass(VerifyOrderActivity.this,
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
	 * 唤起支付控件。
	 */
	public void pay() {
		// 启动支付控件
		Intent intent = new Intent();
		String packageName = this.getPackageName();
		// Targets WXPayEntryActivity in this app's own package by explicit component and passes
		// the charge under the PaymentActivity.CHARGE key; the outcome returns to onActivityResult
		// under REQUEST_CODE_PAYMENT.
		ComponentName componentName = new ComponentName(packageName, packageName
				+ ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
				charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

}
