/*
 * Shows the after-sale progress screen for one order item and lets the user cancel the refund
 * request. Tapping cancel posts memberId, orderItemId and orderCode from a worker thread. The
 * handler receives the reply on the main thread and opens the success screen when the reply's
 * status is true. canclebtnflg blocks repeat taps until a reply arrives.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AfterSaleActivity extends CommonActivity {
	public String orderItemId;
	public String orderCode;
	/**
	 * Cleared on the first tap and set back in the handler for every reply, so only one cancel
	 * request is in flight at a time.
	 */
	public boolean canclebtnflg = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.after_sale_layout);
		titleButtonManage(AfterSaleActivity.this, true, false, "售后处理中","");
		getBundle();
	}

	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras both ids stay null and are still put into the request map.
		if (bundle != null) {
			orderItemId = bundle.getString("orderItemId");//字符串
			orderCode = bundle.getString("orderCode");//字符串
		} 
	}

	public void cancleApply(View v) {
		if (canclebtnflg) {
			canclebtnflg = false;
			SendData();
		}
	}

	/**
	 * SendData 描述:发送请求 void
	 */
	public void SendData() {
		new Thread() {
			public void run() {
				// TreeMap orders the keys alphabetically: memberId, orderCode, orderItemId.
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");// 获取会员ID
				map.put("memberId", memberIdString);//memberId
				map.put("orderItemId", orderItemId);//订单商品ID
				map.put("orderCode", orderCode);//订单编号

				Map<String, Object> params = new HashMap<String, Object>();
				params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.cancelrefund,
						handler, params, false);
			}
		}.start();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Re-enabled before parsing, so a failed or empty reply still lets the user tap cancel
			// again.
			canclebtnflg = true;
			democlass = getMinaDataList(msg);
			if (democlass!=null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean status = (Boolean)datamap.get("status");
					// A successful reply whose status is false leaves the user on this screen with
					// no message.
					if (status) {
						//去开启撤销成功页面
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("str", "撤销成功!");
						intent.putExtras(bundle);
						intent.setClass(AfterSaleActivity.this,
								AfterSaleSucceedActivity.class);
						startActivity(intent);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
}
