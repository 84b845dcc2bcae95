/*
 * Shows one coupon's details and drives its action button. getBundle reads the intent extras and
 * sets the status icon and button label from them, then getData loads the title, validity,
 * description and image from the server. The button either claims the coupon into the member's
 * list through getConvert or opens coupon selection. The couponConvert extra alone decides which.
 * couponNo is shared by all three methods and is refreshed from the server response.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.widgth.MyAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//优惠券详情
public class CouponParticularsActivity extends CommonActivity {
	private ImageView coupon_start;// 状态图标
	private ImageView coupon_image;// 抵用券
	private TextView coupon_introduce;// 抵用券的简介
	private TextView pay;// 按钮
	private TextView textView1;// 标题
	private TextView time;// 有效期
	private TextView text;// 抵用券标题
	private ImageView textView2;
	private String start;
	/**
	 * Set first from the intent, then replaced by the server's couponNo in getData; both button
	 * actions send whichever value is current.
	 */
	String couponNo;
	/**
	 * Only the exact value "convert" switches the button to claiming; other values such as
	 * "convertss" keep the selection path.
	 */
	private String convert;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupon_particulars_layout);
		titleButtonManage(this, true, false, "礼品券", "");
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// findView must run before getBundle, because getBundle writes the status icon and button
		// state into the views found there.
		findView();
		getBundle();
	}

	//获取抵用券详情
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("couponNo", couponNo);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponParticularsActivity.this, HttprequestConstant.COUPON_DETAIL, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================" + content);
				try {
					// Expects the fields under "data"; if any key is missing a JSONException is
					// thrown, and the text views set before it keep their new values.
					JSONObject object = new JSONObject(content).getJSONObject("data");
					object.getString("itemImage").toString();
					textView1.setText(object.getString("itemTitle").toString());
					time.setText("有效期 :" + object.getString("endTime").toString());
					text.setText(object.getString("couponTitle").toString());
					couponNo = object.getString("couponNo");
					coupon_introduce.setText(object.getString("couponDescribe").toString());
					// The image loads asynchronously; the bitmap is set only when loading
					// completes, so the view stays empty until then or on failure.
					ImageLoader.getInstance().loadImage(object.getString("itemImage"), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							coupon_image.setImageBitmap(loadedImage);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void findView() {
		coupon_start = (ImageView) findViewById(R.id.coupon_start);
		pay = (TextView) findViewById(R.id.pay);
		textView1 = (TextView) findViewById(R.id.textView1);
		time = (TextView) findViewById(R.id.time);
		text = (TextView) findViewById(R.id.text);
		textView2=(ImageView)findViewById(R.id.textView2);
		coupon_image = (ImageView) findViewById(R.id.coupon_image);
		coupon_introduce = (TextView) findViewById(R.id.coupon_introduce);
		pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch depends only on convert, not on the button label, so the ownStatus 1
				// case labelled "立即使用" still claims through getConvert.
				if ("convert".equals(convert)) {
					getConvert();
				} else {
					Intent intent = new Intent(CouponParticularsActivity.this, CouponSelectActivity.class);
					intent.putExtra("coupon", "coupon");
					intent.putExtra("couponNo", couponNo);
					startActivity(intent);
				}
			}
		});
	}

	private void getBundle() {
		Intent intent = getIntent();
		// Bundle.getInt returns 0 when the key is missing or holds another type, and such a value
		// lands in the last branch below.
		int start = intent.getExtras().getInt("start");
		couponNo =intent.getStringExtra("couponNo");
		convert = intent.getStringExtra("couponConvert");
		int ownStatus = intent.getExtras().getInt("ownStatus");
			// 1 marks the coupon used and 2 expired; both disable the button. Any other value
			// hides the icon and offers immediate use, and every branch loads details.
			if (start == 1) {
				coupon_start.setImageResource(R.drawable.past_s);
				pay.setText("已使用");
				pay.setTextColor(0xff9a9a9a);
				pay.setBackgroundResource(R.drawable.btn_back_f);
				pay.setEnabled(false);
				getData();
			} else if (start == 2) {
				coupon_start.setImageResource(R.drawable.past_due);
				pay.setBackgroundResource(R.drawable.btn_back_f);
				pay.setText("已过期");
				pay.setTextColor(0xff9a9a9a);
				getData();
				pay.setEnabled(false);
			} else {
				coupon_start.setVisibility(View.GONE);
				pay.setText("立即使用");
				getData();
			}
		// In convert mode the labels above are overridden: ownStatus 1 means the member already
		// owns the coupon, otherwise the button offers to add it.
		if (convert != null && convert.equals("convert")) {
			coupon_start.setVisibility(View.GONE);
			pay.setText("添加至我的抵用券");
			if (ownStatus == 1) {
				coupon_start.setVisibility(View.GONE);
				pay.setText("立即使用");
				// getData has already run in the branch above, so this path sends a second detail
				// request.
				getData();
			} else {
				coupon_start.setVisibility(View.GONE);
				pay.setText("添加至我的抵用券");
			}
		}
	}

	private void getConvert() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("couponNo", couponNo);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponParticularsActivity.this, HttprequestConstant.COUPON_GETCOUPON, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// On a "false" flag the server's message is shown; otherwise the claim
					// succeeded.
					if (jsonObject.getString("success").equals("false")) {
						String message = jsonObject.getJSONObject("msg").getString("message");
						final MyAlertDialog dialog = new MyAlertDialog(CouponParticularsActivity.this).builder().setTitle(message);
						dialog.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						dialog.show();
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						object.getString("status");
						// Opens the coupon list, whose onCreate loads the list again, so the
						// claimed coupon appears there.
						Intent intent = new Intent(CouponParticularsActivity.this, CouponActivity.class);
						intent.putExtra("coupon", "coupons");
						intent.putExtra("couponNo", couponNo);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
