/*
 * Sends two text messages one after the other and then closes itself. onCreate takes the numbers
 * and texts from the intent extras. thread() hands telstu and textstu to conMinaServer2 on a
 * background thread. The reply message to mHandler starts thread2() for teltea and texttea. count
 * tallies replies on both handlers, and the activity finishes once it reaches 2.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.sellavik.util.KeyValueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Smssend extends CommonActivity {

	List<Map<String, Object>> dataList = null;
	private String teltea;
	private String telstu;
	private String textstu;
	private String texttea;
	/**
	 * Replies received so far; both handlers are created with the activity on the main thread, so
	 * only that thread changes this value.
	 */
	private int count=0;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras() is used without a null check, so the launching intent must carry these
		// extras.
		Bundle bundle =getIntent().getExtras();
		telstu=bundle.getString("telstu");
		textstu=bundle.getString("textstu");
		
		teltea=bundle.getString("teltea");
		texttea=bundle.getString("texttea");
		
		
		thread();
		
		
	}

	/**
	 * 用线程处理
	 */
	public void thread() {

		new Thread() {
			public void run() {

				List<KeyValueBean> listparam = new ArrayList<KeyValueBean>();
				listparam.add(getParam("mobile", telstu));
				listparam.add(getParam("text", textstu));
				conMinaServer2("Top", "smsmessage",listparam, mHandler);

			}
		}.start();

	}
	
	
	public void thread2() {

		new Thread() {
			public void run() {

				List<KeyValueBean> listparam = new ArrayList<KeyValueBean>();
				listparam.add(getParam("mobile", teltea));
				listparam.add(getParam("text", texttea));
				conMinaServer2("Top", "smsmessage",listparam, mHandler2);

			}
		}.start();

	}
	
	

	/**
	 * 第一条短信发送后，发送第二条
	 */
	private Handler mHandler = new Handler() {
		// Runs when the first send replies: it counts the reply and starts the second send.
		public void handleMessage(android.os.Message msg) {
			count ++;
			
			thread2();
			super.handleMessage(msg);
			
			if(count==2){
				Smssend.this.finish();
			}
			

		}
	};
	
	private Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			count ++;
			
			
			
			super.handleMessage(msg);
			
			if(count==2){
				Smssend.this.finish();
			}
			

		}
	};

	

}
