/*
 * Shows the signed-in member's coupon list with pull-to-refresh, and lets the member type a coupon
 * code to look it up. findView wires the views and makes the first getData call, and pulling down
 * calls it again. Each getData request replaces the shared list that the adapter shows and that
 * row clicks index into. Both a row tap and a valid looked-up code open CouponParticularsActivity
 * with couponNo, start and couponConvert extras. The couponConvert value decides whether that
 * screen claims the coupon or uses it. The member id is read from a local file before every
 * request.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.adapter.CouponAdapter;
import cn.sellavik.bean.CouponBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends CommonActivity {
	private TextView dialog_button_ok;
	private EditText input_recommendcode;
	private ListView listView;
	/**
	 * Holds the rows last parsed from the server; the item click handler indexes into it, so it
	 * must stay the same list passed to the adapter.
	 */
	private List<CouponBean> list;
	private PullToRefreshListView coupon_list;
	private CouponAdapter adapter;
	/**
	 * Kept in a field because the lookup callback reads it after the request returns, when the
	 * text box may already hold something else.
	 */
	private String couponNo;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupon_list_layout);
		titleButtonManage(this, true, false, "抵用券", "");
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
	}

	private void findView() {
		coupon_list = (PullToRefreshListView) findViewById(R.id.coupon_list);
		listView = coupon_list.getRefreshableView();
		// Only a pull down from the top starts a refresh, and each refresh reloads the whole list
		// through getData.
		coupon_list.setMode(Mode.PULL_FROM_START);
		coupon_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

		OnClick listener = new OnClick();
		dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
		input_recommendcode = (EditText) findViewById(R.id.input_recommendcode);
		input_recommendcode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus swaps the button to its active background and white text;
					// losing focus swaps only the background back, so the text colour is left as
					// it was.
					dialog_button_ok.setBackgroundResource(R.drawable.duihuans);
					dialog_button_ok.setTextColor(Color.WHITE);
				} else {
					dialog_button_ok.setBackgroundResource(R.drawable.duihuan);
				}
			}
		});
		dialog_button_ok.setOnClickListener(listener);
		listView = coupon_list.getRefreshableView();
		adapter = new CouponAdapter(this);
		listView.setAdapter(adapter);
		// Empty until the first response arrives; the adapter has no rows before then, so no click
		// can index past it.
		list = new ArrayList<CouponBean>();
		listView.setSelector(new ColorDrawable(Color.WHITE));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), CouponParticularsActivity.class);
				// The refreshable list puts a header row ahead of the data, so position 1 is list
				// index 0.
				intent.putExtra("couponNo", list.get(position - 1).getCouponNo());
				intent.putExtra("start", list.get(position - 1).getStatus());
				// This value is not "convert", so the details screen opens in normal mode and its
				// button leads to coupon selection instead of claiming.
				intent.putExtra("couponConvert", "convertss");
				startActivity(intent);
			}
		});
		getData();
	}

	/**
	 * A single listener switches on the view id; only the redeem button is bound to it.
	 */
	class OnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_button_ok:
				getCoupon();
				break;
			default:
				break;
			}
		}
	}

	// 获取我的抵用券列表
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// memberId is re-read from the file through the inherited helper on every request, so a
		// changed login is used on the next load.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponActivity.this, HttprequestConstant.COUPON_LIST, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// Expects {"data":{"couponInfoList":[...]}}; a missing key throws
					// JSONException, which leaves the previous list on screen.
					JSONObject object = new JSONObject(content).getJSONObject("data");
					list = JSON.parseArray(object.getJSONArray("couponInfoList").toString(), CouponBean.class);
					adapter.setData(list);
					// onRefreshComplete runs on success, on a parse error and on network failure,
					// so the pull header stops spinning in all three cases.
					coupon_list.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					coupon_list.onRefreshComplete();
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				coupon_list.onRefreshComplete();
			};
		});
	}

	public void getCoupon() {
		// The typed text is sent as it is, so an empty box still sends a request with an empty
		// code.
		couponNo = input_recommendcode.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("couponNo", couponNo);
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponActivity.this, HttprequestConstant.COUPON_DETAIL, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The success flag is compared as the string "false"; the server's message is
					// shown in a dialog whose button handler does nothing itself.
					if (jsonObject.getString("success").equals("false")) {
						String message = jsonObject.getJSONObject("msg").getString("message");
						final MyAlertDialog dialog = new MyAlertDialog(CouponActivity.this).builder().setTitle(message);
						dialog.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						dialog.show();
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						String start = object.getString("status");
						// "1" shows a used toast and "2" an expired toast. "0" opens the details
						// screen in "convert" mode with ownStatus. Any other status shows nothing.
						if (start.equals("1")) {
							Toast.makeText(CouponActivity.this, "优惠券已使用", 3).show();
						} else if (start.equals("2")) {
							Toast.makeText(CouponActivity.this, "优惠券已过期", 3).show();
						} else if (start.equals("0")) {
							int ownStatus = object.getInt("ownStatus");
							Intent intent = new Intent(getApplicationContext(), CouponParticularsActivity.class);
							intent.putExtra("couponNo", couponNo);
							// start is passed here as a String, while the row-click path passes
							// whatever getStatus returns.
							intent.putExtra("start", start);
							intent.putExtra("couponConvert", "convert");
							intent.putExtra("ownStatus", ownStatus);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
