/*
 * Lets the user pick a gender with two radio buttons and submit it together with the memberId,
 * nickname and avatar received from the launching Intent. Init preselects a button from the
 * gender_str extra, and the radio group listener copies the checked button's tag into gender_str.
 * Save is guarded by btnflg and runs sentData on a background thread, handing over handler.
 * handleMessage re-enables saving and, when the reply reports success with status true, writes
 * gender.txt and returns RESULT_OK with rescode and the new gender before finishing.
 */
package cn.sellavik.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ChanggenderActiviey extends CommonActivity{
	/**
	 * Kept only so Init can preselect the gender that was passed in.
	 */
	private RadioButton rbMale;  
    private RadioButton rbFemale; 
	public EditText nickname_editview;
	public Bundle bundle = new Bundle();
	/**
	 * gender_str starts as the passed-in value and is overwritten by the radio listener, so
	 * sentData sends whatever was last selected.
	 */
	public String gender_str, memberId_str ,nickname_str ,headimg_str;
	public ChanggenderActiviey context=this;
	public Button save_btn;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changesex);
		titleButtonManage(this, true, false, "修改性别", "");
		Init();
	}
	
	public void Init(){
		rbMale = (RadioButton) findViewById(R.id.radioMale);  
        rbFemale = (RadioButton) findViewById(R.id.radioFemale); 
		memberId_str = readUsername("memberId.txt");
		bundle = getIntent().getExtras();
		if(bundle != null) {
			nickname_str = bundle.getString("nickname_str");
			headimg_str = bundle.getString("headimg_str");
			gender_str = bundle.getString("gender_str");
			// "1" checks the male button and "0" the female one; any other value or null leaves
			// both unchecked and keeps gender_str as received.
			if("1".equals(gender_str)) {
				rbMale.setChecked(true); 
			}else if("0".equals(gender_str)) {
				rbFemale.setChecked(true); 
			}
		}
		
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);  
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
 
                // 获取id标识
                int radioButtonId = group.getCheckedRadioButtonId();  
                // 找到相应的标识的radioButton
                RadioButton rb = (RadioButton) ChanggenderActiviey.this.findViewById(radioButtonId);  
 
                // The selected button's tag string becomes the gender value that is sent and
                // saved, so the values on the wire depend on the tags each radio button carries.
                gender_str =rb.getTag().toString();
            }  
        });
        
       radioGroup.setTag(gender_str);
		 
		
		save_btn=(Button)findViewById(R.id.saveinfo);
		save_btn.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				// btnflg stays false from here until handleMessage runs, which ignores repeated
				// taps while a request is pending.
				if(btnflg){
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
	          
			// Returning false lets the click listener still receive the tap after the text colour
			// change.
			return false;
			}
        });
	}
	public boolean btnflg=true;
	  /**
	   * Built while the Activity is constructed on the main thread, so the reply is handled on the
	   * UI thread.
	   */
	  private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Cleared first so any reply, failed or not, re-enables the save button.
				btnflg=true;
				hidePD();
				democlass = getMinaDataList(msg);
				if(democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						boolean status = (Boolean) datamap.get("status");
						if(status) {
							if(gender_str!=null){
								writeInfo(gender_str,"gender.txt");
							}
							Intent intent = new Intent();
							Bundle bd = new Bundle();
							bd.putString("rescode", "true");
							// Unlike the nickname screen, the result also carries the chosen
							// gender, so the caller can update its display without reading
							// gender.txt.
							bd.putString("gender_str", gender_str);
							intent.putExtras(bd);
							context.setResult(RESULT_OK, intent);
							Toast.makeText(ChanggenderActiviey.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						}
						
					} else {
						// Only a false getSuccess reaches this toast; status false leaves the
						// screen open with no message.
						Toast.makeText(ChanggenderActiviey.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
		};
	
	public void sentData(){
		showPD(context);
		save_btn.setTextColor(getResources().getColor(R.color.main_green));
		new Thread() {
			public void run() {
				// TreeMap sorts the keys, so an iteration yields gender, gravatar, memberId,
				// nickname in that order.
				SortedMap<String,String> map = new TreeMap<String, String>();
				if(memberId_str==null){
					memberId_str="";
				}
				// Nickname and avatar are resent as received in the extras, with null replaced by
				// an empty string so each key always has a String value.
				if(nickname_str==null){
					nickname_str="";
				}
				if(headimg_str==null){
					headimg_str="";
				}
				if(gender_str==null){
					gender_str="";
				}
				map.put("memberId", memberId_str);
				map.put("nickname", nickname_str);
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
