/*
 * Shows an after-sale request that is in progress and lets the user withdraw it. onCreate reads
 * the order item id and order code from the launching intent. A cancel tap sends them, with the
 * stored member id, from a background thread. The reply comes back through the handler, which
 * opens the success screen only when the server reports a true status.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AfterSaleActivity extends CommonActivity {
	public String orderItemId;
	public String orderCode;
	/**
	 * Guards against repeat taps. It is cleared when a request starts and set again when the
	 * handler gets any reply message, whatever its outcome.
	 */
	public boolean canclebtnflg=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	     
		setContentView(R.layout.after_sale_layout);
		titleButtonManage(this, true, false, "售后处理中", "");
		this.getBundle();
	}
	public void getBundle(){
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, both ids stay null and go into the request map as null values.
		if (bundle != null) {

			orderItemId=bundle.getString("orderItemId");
			orderCode=bundle.getString("orderCode");
		}
		
	}
	
		
	public void cancleApply(View v) {
		if(canclebtnflg){
			canclebtnflg=false;
			SendData();
		}
		
	}
	public void SendData() {		
		new Thread(){
			public void run() {
				// The TreeMap keeps the parameters sorted by key (memberId, orderCode,
				// orderItemId) before PackageSendData packages them.
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");
				map.put("memberId", memberIdString);
				map.put("orderItemId", orderItemId);
				map.put("orderCode", orderCode);		
				Map<String, Object> senddata = new HashMap<String, Object>();
				senddata = PackageSendData(map);		
				conMinaHttpServerPost(HttprequestConstant.cancelrefund, handler, senddata, false);
			};
		}.start();
	}
	/**
	 * The Handler is built while the activity is constructed on the main thread, so the reply is
	 * handled there and can start an activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			canclebtnflg=true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				
				if (democlass.getSuccess()) {
					datamap=democlass.getData();
					Boolean status = (Boolean) datamap.get("status");
					// If the reply fails or its status is false, the user stays on this screen and
					// the cancel button works again.
					if(status){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("str", "撤销成功!");
						intent.putExtras(bundle);
						intent.setClass(AfterSaleActivity.this,AfterSaleSucceedActivity.class);
						startActivity(intent);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

}
