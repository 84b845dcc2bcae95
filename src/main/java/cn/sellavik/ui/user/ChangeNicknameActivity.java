/*
 * Lets the user edit their nickname and submit it together with the memberId, avatar and gender
 * that arrived in the launching Intent. Init fills the text field and wires up the save button and
 * a text watcher. Tapping save, guarded by btnflg, calls sentData, which builds the parameters on
 * a background thread and sends them along with handler. handleMessage re-enables saving and, when
 * the reply reports success with status true, stores the new nickname, returns RESULT_OK with
 * rescode "true" and closes the screen.
 */
package cn.sellavik.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ChangeNicknameActivity extends CommonActivity {

	public EditText nickname_editview;
	public Bundle bundle = new Bundle();
	/**
	 * memberId_str is read from memberId.txt in Init. The other three come from the Intent extras
	 * and stay null when there are no extras, except nickname_str, which Init first sets to empty.
	 */
	public String memberId_str,nickname_str,headimg_str,gender_str;
	public Map<String, Object> datamap;
	public DemoClass democlass;
	public ChangeNicknameActivity context=this;
	public TextView save_btn;
	/**
	 * Captured on the worker thread in sentData and written to nickname.txt by handleMessage, so
	 * it holds the text as it was when save was tapped.
	 */
	public String nickname_new;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changenickname);
		titleButtonManage(this, true, false, "修改昵称", "");
		Init();
	}
	
	public void Init(){
		memberId_str= readUsername("memberId.txt");
		bundle =getIntent().getExtras();
		// Start empty so the field shows nothing when the Intent carries no extras.
		nickname_str="";
		if(bundle!=null){
			nickname_str =bundle.getString("nickname_str");
			headimg_str =bundle.getString("headimg_str");
			gender_str =bundle.getString("gender_str");
		}
		nickname_editview =(EditText)findViewById(R.id.nickname_edit);
		nickname_editview.setText(nickname_str);
		save_btn=(TextView)findViewById(R.id.save);
		save_btn.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				// btnflg blocks a second request while one is pending: it is cleared here and set
				// back to true only in handleMessage.
				if(btnflg) {
				       save_btn.setTextColor(getResources().getColor(R.color.white));  
					sentData();
					btnflg=false;
				}
				
			}
		});
		save_btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int ea=(int) event.getX();  
		            int eb=(int) event.getY();  
		            if(ea<100 && eb<100){  
		                  
		            }  
		            int action = event.getAction();   
		            switch (action){   
		                case MotionEvent.ACTION_DOWN:   
		                   save_btn.setTextColor(getResources().getColor(R.color.white));  
		                break;  
		                case MotionEvent.ACTION_MOVE:  
		                   save_btn.setTextColor(getResources().getColor(R.color.white));  
		                break;   
		                case MotionEvent.ACTION_UP:    
		                   save_btn.setTextColor(getResources().getColor(R.color.white));   
		                break;   
		            }   
				// Returning false leaves the event unconsumed, so the click listener above still
				// receives the tap.
				return false;
				}
	        });
		
		nickname_editview.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Switch the save button background depending on whether a nickname is entered
				String editable = nickname_editview.getText().toString();
				if(editable.isEmpty()) {
					save_btn.setBackgroundResource(R.drawable.no_sh_back);  	
				}else {
					save_btn.setBackgroundResource(R.drawable.sh_back);  
				 }
			}
		}); 
	}
	/**
	 * Shared between the click listener and handleMessage, and true until the first save is
	 * tapped.
	 */
	public boolean btnflg=true;
	/**
	 * Created as a field while the Activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and may touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reset before checking the reply so every response, including a failure, lets the
			// user tap save again.
			btnflg=true;
			hidePD();
			democlass = getMinaDataList(msg);
			if(democlass != null) {
				// Only a false getSuccess shows the failure toast; a successful reply whose status
				// is false closes nothing and shows no message.
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean status = (Boolean) datamap.get("status");
					if(status) {
						writeInfo(nickname_new,"nickname.txt");
						Intent intent = new Intent();
						Bundle bd = new Bundle();
						bd.putString("rescode", "true");
						intent.putExtras(bd);
						context.setResult(RESULT_OK, intent);
						Toast.makeText(ChangeNicknameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					
				} else {
					Toast.makeText(ChangeNicknameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public void sentData(){
		// The dark green text marks the pending request until handleMessage runs.
		showPD(context);
		save_btn.setTextColor(getResources().getColor(R.color.main_green));
		new Thread() {
			public void run() {
				// TreeMap keeps the keys sorted, so any iteration sees them in the order gender,
				// gravatar, memberId, nickname.
				SortedMap<String,String> map = new TreeMap<String, String>();
				nickname_new =nickname_editview.getText().toString();
				// Null values become empty strings so each of the four keys is always sent with a
				// String value.
				if(memberId_str==null){
					memberId_str="";
				}
				if(nickname_new==null){
					nickname_new="";
				}
				if(headimg_str==null){
					headimg_str="";
				}
				if(gender_str==null){
					gender_str="";
				}
				map.put("memberId", memberId_str);
				map.put("nickname", nickname_new);
				map.put("gravatar", headimg_str);
				map.put("gender", gender_str);
				Map<String,Object> hashMap = new HashMap<String, Object>();
				hashMap = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.accountinfo,
						handler, hashMap,false);
			}
		}.start();
	}
}
