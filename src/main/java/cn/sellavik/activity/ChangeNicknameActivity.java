/*
 * Lets the member edit their nickname and saves it to the server together with the head image and
 * gender the caller passed in. The save button posts the request on a background thread. The reply
 * handler re-enables the button, and on success writes the new nickname to nickname.txt, returns
 * RESULT_OK with rescode "true" and closes the screen.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ChangeNicknameActivity  extends CommonActivity {
	public String nickname_str;
	public String headimg_str;
	public String gender_str;
	public String memberId_str;	
	public EditText nickname_editview;
	public Button save_btn;
	public String nickname_new;
  	public DemoClass democlass;
	public Map<String,Object> datamap;
	public Bundle bundle = new Bundle();
	public ChangeNicknameActivity context = this; 
	/**
	 * Blocks a second save while a request is outstanding; it is cleared on click and set again
	 * when any reply arrives.
	 */
	public boolean btnflg = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, because Android rejects window features requested after
	    // the content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.changenickname);
	    titleButtonManage(this,true,false,"修改昵称","");
	    Init();
	}

	public void Init()
	{		
		memberId_str = readUsername("memberId.txt");	
		bundle = this.getIntent().getExtras();
		// The field stays empty when no extras were passed; headimg_str and gender_str then stay
		// null and are later sent as empty strings.
		nickname_str = "";
		if(bundle != null)
      	{
			nickname_str = bundle.getString("nickname_str");
			headimg_str = bundle.getString("headimg_str");
			gender_str = bundle.getString("gender_str");
		}
		nickname_editview = (EditText) findViewById(R.id.nickname_edit);
	   	nickname_editview.setText(nickname_str);
	   	save_btn = (Button) findViewById(R.id.save);
		save_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(btnflg)
				{
					save_btn.setTextColor(getResources().getColor(R.color.white));
					sentData();
					btnflg = false;
				}
			}
		});
		
		save_btn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int)event.getX();
				if(x<100){
					event.getY();
				}
				//获取触屏动作
				int what = event.getAction();
				switch(what){
				case MotionEvent.ACTION_DOWN:
					save_btn.setTextColor(getResources().getColor(R.color.white));
					break;
				case MotionEvent.ACTION_UP:
					save_btn.setTextColor(getResources().getColor(R.color.white));
					break;
				case MotionEvent.ACTION_MOVE:
					save_btn.setTextColor(getResources().getColor(R.color.white));
					break;
				}
				return false;
			}
		});

	}
	
	public void sentData()
	{				
		showPD(context);
		// The text colour switches to main_green while the request is pending.
		save_btn.setTextColor(getResources().getColor(R.color.main_green));
		new Thread(){
			@Override
			public void run() {
				SortedMap<String,String> map = new TreeMap<String,String>();		
				nickname_new = nickname_editview.getText().toString();		//昵称
				
				// Nulls become empty strings, so each of the four keys is always sent with a
				// value.
				if(memberId_str == null) memberId_str = "";
				if(nickname_new == null) nickname_new = "";
				if(headimg_str == null) headimg_str = "";
				if(gender_str == null) gender_str = "";
				
				map.put("memberId", memberId_str);
			    map.put("nickname", nickname_new);
			    map.put("gravatar", headimg_str);
			    map.put("gender", gender_str);
					
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1 = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.accountinfo, handler, datamap1, false);
			}
		}.start();	
	}
	
     
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled on every reply, successful or not, so the user can try again.
			btnflg = true;
			hidePD();
			// 每次请求都解析本次返回结果
			democlass = getMinaDataList(msg);
			
			if(democlass != null)
			{
				if(democlass.getSuccess())
				{
					datamap = democlass.getData();
					// The reply's status is unboxed; a successful reply with status false closes
					// nothing and shows no message.
					boolean status = (Boolean)(datamap.get("status"));
					if(status)
					{
						// Stores the new nickname in nickname.txt, then returns RESULT_OK with
						// rescode "true" to the caller and closes.
						writeInfo(nickname_new,"nickname.txt");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("rescode", "true");
						intent.putExtras(bundle);
						context.setResult(RESULT_OK, intent);
						Toast.makeText(ChangeNicknameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}				
				}
				else
				   Toast.makeText(ChangeNicknameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			  }
			super.handleMessage(msg);
		}
	};
}
