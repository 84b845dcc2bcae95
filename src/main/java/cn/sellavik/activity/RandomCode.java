/*
 * Reads tel and an int code from the starting intent's extras, builds a message text containing
 * the code, and on a background thread passes mobile and text parameters to the inherited
 * conMinaServer2 along with mHandler. That handler finishes the activity on any message it
 * receives.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sellavik.util.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

public class RandomCode extends CommonActivity {
	private String tel ;
	private int code ;
	private String text;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		tel = bundle.getString("tel");
		// A missing code extra reads as 0.
		code = bundle.getInt("code");
		text="您的验证码是"+code+" 【嘎嘎学琴】";
		thread();
	}
	
	public void thread(){
		new Thread(){
			public void run() {
				List<KeyValueBean> listparam = new ArrayList<KeyValueBean>();
				listparam.add(getParam("mobile",tel));
				listparam.add(getParam("text",text));
				conMinaServer2("Top","smsmessage", listparam, mHandler);
			};
		}.start();
	}
	
}
