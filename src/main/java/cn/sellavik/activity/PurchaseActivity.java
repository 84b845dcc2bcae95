/*
 * Runs a group-purchase checkout screen. A PurchaseBean from the starting intent fills the
 * address, item and price views. The minus and plus controls step quantity down to no less than 1
 * and up to no more than 100, and recompute the total. paytype_str holds the chosen gateway code.
 * Tapping pay chains three HTTP steps: fastsubmit posts the order and stores the returned key in
 * charge, Groupquery polls with that key until a result arrives, and pay hands the result to a
 * payment activity. onActivityResult routes the payment outcome to the next screen, or applies a
 * newly picked address and calls Seckill to refresh the freight label.
 */
package cn.sellavik.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.bean.PurchaseBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends CommonActivity{

	/**
	 * View fields bound in findView and SelectPay; the address labels are rewritten in
	 * onActivityResult after an address is picked.
	 */
	TextView Verify_name,Verify_phone,Verify_add,Verify_adddetail,Verify_takeTime,cart_text,cart_texts,
	pay_name, calssfiy, color, size,
			money,count_money,order_count_money, pay, purchase_size,postage;
	RelativeLayout addressadd,wx_relativity,pay_relativity;
	Button wxpaybth,zhifubaobtn;
	ImageView iv_ptwf,pay_s1;
	EditText shoping_cart_number;
	/**
	 * bean is the order passed in under the purchasebean extra and read throughout; purchaseBeans
	 * holds the reply parsed in Seckill and is used only for its freight.
	 */
	PurchaseBean purchaseBeans, bean;
	public boolean addressFlg;
	/**
	 * quantity is the current item count as a decimal string, seeded from bean and changed by the
	 * minus and plus controls; it, not the edit text, is what the total and the order request use.
	 * deliveryId stays null until an address is picked, and fastsubmit falls back to the bean's id
	 * while it is null.
	 */
	String deliveryId,quantity;
	public String memberDeliveryInfoid;
    public	String paytype_str;
	/**
	 * Guards the pay tap: the first tap clears it so that one submission chain starts, and nothing
	 * in this class sets it back to true.
	 */
	public boolean payflg=true;
	/**
	 * Request codes that let onActivityResult tell the payment reply from the address picker
	 * reply, so the two must differ.
	 */
	public int REQUEST_CODE_PAYMENT = 4382;
	int ADDRESS_CODE = 10010;
	String groupLimitUrl;
	/**
	 * Formats totals with exactly two decimals and no grouping; a value below 1 gets no leading
	 * zero, e.g. 0.5 formats as .50.
	 */
	private DecimalFormat  df; 
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.purchase_layout);
		// Shared HTTP helper for the three requests sent from this screen.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		df=new DecimalFormat("###.00");
		titleButtonManage(this, true, false, "拼团购", "");
		iv_ptwf = (ImageView) findViewById(R.id.iv_ptwf);
		// The listener reads bean only when tapped, so it can be set before bean is assigned
		// below; the url extra is added only when the bean has a group limit url.
		iv_ptwf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent2=new Intent(PurchaseActivity.this, FightGroupPlay.class);
				if (bean.getGroupLimitUrl()!=null) {
					intent2.putExtra("url", bean.getGroupLimitUrl());
				}
				
				startActivity(intent2);
			}
		});

		// Without the purchasebean extra, getSerializableExtra returns null and the next line
		// throws. findView runs after this because it reads bean throughout.
		bean = (PurchaseBean) getIntent().getSerializableExtra("purchasebean");
			quantity=bean.getQuantity();
			findView();//适配布局
	        SelectPay();//支付

	}

 
	/**
	 * Wires the payment choice. The gateway code starts as alipay; each row and its button set the
	 * same code, and the chosen button gets checks_btn while the other gets check_btn.
	 */
	private void SelectPay() {
         paytype_str="alipay";
		 pay_relativity=(RelativeLayout) findViewById(R.id.pay_relativity);
		 // The row listeners use both buttons, which are looked up further down; that works
		 // because no click can arrive before this method returns.
		 pay_relativity.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str="alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.check_btn));
			}
		});
		 
		 zhifubaobtn=(Button) findViewById(R.id.zhifubaobtn);	
		 zhifubaobtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str="alipay";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.check_btn));
				
			}
		});
		 wx_relativity=(RelativeLayout) findViewById(R.id.wx_relativity);
		 wx_relativity.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				paytype_str="wx";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				
				
			}
		});
		 wxpaybth=(Button) findViewById(R.id.wxpaybth);
		 wxpaybth.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				paytype_str="wx";
				zhifubaobtn.setBackground(getResources().getDrawable(R.drawable.check_btn));
				wxpaybth.setBackground(getResources().getDrawable(R.drawable.checks_btn));
				
			}
		});

	}

	/**
	 * Binds the checkout views and fills them from bean; the totals start from bean's total string
	 * and are recomputed only once the quantity changes. One OnClick instance handles pay, minus,
	 * plus and the address row.
	 */
	private void findView() {
		OnClick listener = new OnClick();
		Verify_name = (TextView) findViewById(R.id.Verify_name);
		Verify_phone = (TextView) findViewById(R.id.Verify_phone);
		Verify_add = (TextView) findViewById(R.id.Verify_add);
		Verify_adddetail = (TextView) findViewById(R.id.Verify_adddetail);
		Verify_takeTime = (TextView) findViewById(R.id.Verify_takeTime);
		pay_s1=(ImageView) findViewById(R.id.pay_s1);
		pay_name = (TextView) findViewById(R.id.pay_name);
		calssfiy = (TextView) findViewById(R.id.classtype);// 类型
		color = (TextView) findViewById(R.id.color);
		size = (TextView) findViewById(R.id.size);
		purchase_size = (TextView) findViewById(R.id.purchase_size);// 数量
		money = (TextView) findViewById(R.id.money);
		count_money = (TextView) findViewById(R.id.count_money);
		order_count_money=(TextView) findViewById(R.id.order_count_money);
		postage = (TextView) findViewById(R.id.postage);// 邮费
		shoping_cart_number = (EditText) findViewById(R.id.shoping_cart_number);
		cart_text = (TextView) findViewById(R.id.cart_text);// 减
		cart_texts = (TextView) findViewById(R.id.cart_texts);// 加
		shoping_cart_number.setText(bean.getQuantity());
		// 对参数的赋值
		Verify_name.setText(bean.getReceiver());// 收件人
		Verify_phone.setText(bean.getPhone());// 手机号码
		Verify_add.setText(bean.getAddress());// 地址
		Verify_adddetail.setText(bean.getReceiverDetailAddress());
		Verify_takeTime.setText(bean.getDeliveryTime());
		Log.e("tag", "bean.getItemImageUrl()====" + bean.getItemImageUrl());
		// The image loads asynchronously and is placed on pay_s1 only when loading completes; a
		// failed load leaves the view as laid out.
		ImageLoader.getInstance().loadImage(bean.getItemImageUrl(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pay_s1.setImageBitmap(loadedImage);
			}
		});
		pay_name.setText(bean.getItemTitle());
		color.setText(bean.getSkuTypeName());
		money.setText("￥"+bean.getSpecialPrice());
		order_count_money.setText(bean.getTotal());
		postage.setText("(包含"+bean.getFreight()+"元  运费)");
		count_money.setText("￥"+bean.getTotal());
		pay = (TextView) findViewById(R.id.pay);
		addressadd = (RelativeLayout) findViewById(R.id.addressadd);
		addressadd.setOnClickListener(listener);
		cart_text.setOnClickListener(listener);
		cart_texts.setOnClickListener(listener);
		pay.setOnClickListener(listener);

	}

	/**
	 * Handles the four tappable views by id and owns the submission chain fastsubmit, Groupquery,
	 * pay, in which each step starts the next from its success callback.
	 */
	class OnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.pay:
				addressFlg=true;
					if (addressFlg) {
						if(payflg){
							payflg=false;
								// The id tested here comes from the starting bean; an address
								// picked later sets deliveryId, which fastsubmit prefers when
								// sending.
								memberDeliveryInfoid = bean.getDeliveryId();
							if (memberDeliveryInfoid!=null&&!"".equals(memberDeliveryInfoid)){
							fastsubmit(); // 第一步
							}else{
								Toast.makeText(PurchaseActivity.this, "请增加默认地址", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						Toast.makeText(PurchaseActivity.this, "请增加默认地址", Toast.LENGTH_SHORT).show();
						
					}
				break;
			case R.id.cart_text:
				// Minus acts only above 1, so quantity never drops below 1. The total is quantity
				// times the special price plus freight: at 19.9 with 6 freight, going from 3 to 2
				// gives 2 × 19.9 + 6 = 45.8, shown as 45.80. Non-numeric price, freight or
				// quantity strings throw NumberFormatException.
				if (Integer.parseInt(quantity) > 1) {
					int price_i = Integer.parseInt(quantity);
					price_i--;
					quantity = String.valueOf(price_i);
					Double sumprce_i=(price_i*Double.parseDouble(bean.getSpecialPrice()));
					double price=sumprce_i+Double.valueOf(bean.getFreight());
					count_money.setText(String.valueOf(df.format(price)));
					order_count_money.setText(df.format(price));
					shoping_cart_number.setText(quantity);
				}
				break;
			case R.id.cart_texts:
				int price_i = Integer.parseInt(quantity);
				// Plus acts only below 100, so quantity tops out at 100; the total is computed as
				// for minus.
				if (price_i < 100) {
					price_i++;
					quantity= String.valueOf(price_i);
					Double sumprce_i=(price_i*Double.parseDouble(bean.getSpecialPrice()));
					double price=sumprce_i+Double.valueOf(bean.getFreight());
					count_money.setText(df.format(price));
					order_count_money.setText(df.format(price));
                    shoping_cart_number.setText(quantity);
				}
				break;
			case R.id.addressadd:
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(PurchaseActivity.this, SelectAddresActivity.class);
				// The picked address comes back in onActivityResult under ADDRESS_CODE; the bundle
				// sent here is empty.
				startActivityForResult(intent, ADDRESS_CODE);
				break;
				
			default:
				break;
			}
		}

		/**
		 * Posts the order with member, gateway code, delivery id, sku, promotion and current
		 * quantity. On success the data.result string is kept in charge as the key Groupquery
		 * polls with. A reply without it raises JSONException, which is printed and ends the
		 * chain.
		 */
		private void fastsubmit() {
			Map<String, String> map = new HashMap<String, String>();
			// memberId is reread from the stored file before each request.
			memberId = readUsername("memberId.txt");
			map.put("memberId", memberId);
			map.put("gatewayCode", paytype_str);
			if (deliveryId!=null) {
				map.put("deliveryId", deliveryId);
			} else {
				map.put("deliveryId", bean.getDeliveryId());
			}
			map.put("skuCode", bean.getSkuCode());
			map.put("promotionId",bean.getPromotionId());
			map.put("quantity", quantity);
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this, HttprequestConstant.groupsubmit, map,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								JSONObject object =jsonObject.getJSONObject("data");
								charge = object.getString("result");
								if (charge==null) {
									Toast.makeText(PurchaseActivity.this, "fast为空", 3).show();
								}
								Groupquery();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}

		/**
		 * Polls the order status with currentKey set to charge. A success flag of false ends the
		 * chain with no message shown. A filled result is stored in charges, together with
		 * orderCode and groupPromotionCode, which onActivityResult needs later, and then pay is
		 * started.
		 */
		private void Groupquery() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("currentKey",charge);
			memberId = readUsername("memberId.txt");
			map.put("memberId", memberId);
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this, HttprequestConstant.groupquery, map,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								String success = jsonObject.getString("success");
								if (success.equals("false")) {
									jsonObject.getJSONObject("msg").getString("message");
									return;
								} else {
									JSONObject object =jsonObject.getJSONObject("data");
									// an empty result means the order is not ready yet, so ask again
									if (object.getString("result").equals("")) {
										// Each repeat goes out as soon as the previous reply is
										// handled, using the same key.
										Groupquery();
									} else {
										charges = object.getString("result");
										orderCode=object.getString("orderCode");
										groupPromotionCode=object.getString("groupPromotionCode");
										Log.d("charges", charges+orderCode+groupPromotionCode);
										if (charges == null) {
											Toast.makeText(getApplicationContext(), "请稍后重试", 3).show();
										}
										pay();
										
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		}
		/**
		 * Opens the payment activity by explicit class name inside this app's package (package
		 * cn.sellavik gives cn.sellavik.wxapi.WXPayEntryActivity) and passes charges under the
		 * charge extra key; the outcome arrives in onActivityResult under REQUEST_CODE_PAYMENT.
		 */
		public void pay() {
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
	
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charges);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);

		}

	}

	/**
	 * Handles two replies: the payment outcome, and the address chosen in SelectAddresActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag","requestCode====="+requestCode);
        /** 支付返回结果，返回到当前页面的onActivityResult中 */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is acted on, and it needs data with extras; pay_result picks the next
            // step.
            if(resultCode == Activity.RESULT_OK){
                String result = data.getExtras().getString("pay_result");
                // Success moves on to the group screen with groupPromotionCode from Groupquery and
                // closes checkout.
                if ("success".equals(result)) {
                    Intent intent=new Intent();
                    intent.putExtra("groupPromotionCode", groupPromotionCode);
    				intent.setClass(this, FightGroupActivity.class);
    				startActivity(intent);
    				finish();
                } else if ("fail".equals(result)) {
                    // Fail and cancel both open the order detail for orderCode with status 1 and
                    // close checkout; they differ only in the toast.
                    Intent intent = new Intent();
    			    Bundle bundle=new Bundle();
    			    bundle.putString("orderCode", orderCode);
    			    bundle.putString("orderStatus", "1");
    				intent.putExtras(bundle);
    				intent.setClass(this, OrderDetailActivity.class);
    				startActivity(intent);
    				finish();
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if ("cancel".equals(result)) {
                    Intent intent = new Intent();
    			    Bundle bundle=new Bundle();
    			    bundle.putString("orderCode", orderCode);
    			    bundle.putString("orderStatus", "1");
    				intent.putExtras(bundle);
    				intent.setClass(this, OrderDetailActivity.class);
    				startActivity(intent);
    				finish();
    				Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                } else if ("invalid".equals(result)) {
                	
                    // An invalid result only shows a toast and leaves checkout open.
                    Toast.makeText(this, "没有找到支付应用", Toast.LENGTH_SHORT).show();
                }
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
 
            }
        }
        else if(requestCode==ADDRESS_CODE && data!=null){
        	// Copies the picked address into the labels and into deliveryId, which fastsubmit will
        	// send, then calls Seckill to refresh the freight.
        	Bundle b =data.getExtras();
        	memberDeliveryInfoid=b.getString("memberDeliveryInfoid");
        	String phone=b.getString("phone");
        	String address=b.getString("address");
        	String receiver=b.getString("receiver");
        	String deliveryTime=b.getString("deliveryTime");
        	String receiverDetailAddress=b.getString("receiverDetailAddress");
        	deliveryId=b.getString("deliveryId");
        	Verify_name.setText(receiver);
        	Verify_phone.setText(phone);
        	Verify_add.setText(address);
        	Verify_takeTime.setText(deliveryTime);
        	Verify_adddetail.setText(receiverDetailAddress);
        	
        	Seckill();
        }
    }
	
	/**
	 * Results of the submission chain, shared between the callbacks and onActivityResult: charge
	 * is the key from fastsubmit, charges is the payment result from Groupquery, and orderCode and
	 * groupPromotionCode decide where the payment reply leads.
	 */
	String charge,results,charges,groupPromotionCode,orderCode;

	/**
	 * Sends the bean's sku, promotion and starting quantity with the picked deliveryId, parses
	 * data into purchaseBeans, and updates only the freight label, so the totals keep their
	 * previous values.
	 */
	private void Seckill() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("skuCode", bean.getSkuCode());
		map.put("quantity", bean.getQuantity());
		map.put("deliveryId", deliveryId);
		map.put("promotionId", bean.getPromotionId());

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(PurchaseActivity.this, HttprequestConstant.fastsubmitbefore, map,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							purchaseBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(),PurchaseBean.class);
							String freight =purchaseBeans.getFreight();
							postage.setText("(包含"+freight+"元  运费)");
									} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	

}
