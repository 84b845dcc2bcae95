/*
 * Lets a member book an appointment. It loads four time slots from the server into a spinner,
 * prefills the contact phone, caps the problem description at 300 characters, and gathers local
 * picture paths through a picker screen. On submit, sendCode checks the phone and constraint
 * checks the description. Each picture is then resized, given its own upload token and sent to
 * Qiniu storage. Once all uploads succeed, Submit posts the joined keys together with the phone,
 * time code and description. The codeflg field is shared by these steps to ignore repeated taps
 * while an attempt is running, and it is set back to true only when the attempt fails.
 */
package cn.sellavik.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.HttpQiNiu;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.util.AddImagUtil;
import cn.sellavik.util.Helper;
import cn.sellavik.util.ImageUtil.ImageResizer;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Making_AppointmentActivity extends CommonActivity {
	private ImageView backbtncomm;
	private TextView my_btn;//查看提交记录
	private TextView ReserVation_submit;//提交预约
	private Spinner Reservation_time;//时间选择
	private AddImagUtil addImagUtil;
	private TextView copywriter_after_txt,text_size;//提示
	/**
	 * Request code for the picker screen; onActivityResult handles only results with this code
	 * that also carry data.
	 */
	public int UPLOADPIC_CODE = 8980;
	private List<String> bmpListUrl = new ArrayList<>();
	/**
	 * Local file paths of the chosen pictures, replaced from addImagUtil after each picker result;
	 * constraint uploads these paths.
	 */
	private ArrayList<String> picurlList= new ArrayList<>();
	private EditText phone_number,shopping_proble_edt;// 联系电话，问题描述
	private ImageView add_after_img;//图片上传
	private TextView after_sales_content;//图片验证
	private TextView after_sales_type;//成功添加图文
	private LinearLayout add_after_layout;//摆放图片控件的容器
	/**
	 * Set from the trimmed description for the emptiness check only; Submit sends the untrimmed
	 * field text.
	 */
	private String remarks;//描述问题内容
	private ArrayAdapter<String> arrayAdapter;
	private List<String> data_list;
	public String mobile_str;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_making__appointment);
		// Created before findView because findView calls getTime, which uses this interface at
		// once.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(Making_AppointmentActivity.this);
		findView();
	}
	
	
	private void findView() {
		// Runs before the views are bound; this works because the spinner is looked up inside the
		// success callback.
		getTime();
		backbtncomm=(ImageView) findViewById(R.id.backbtncomm);
		my_btn=(TextView) findViewById(R.id.my_btn);
		ReserVation_submit=(TextView) findViewById(R.id.ReserVation_submit);
		text_size= (TextView) findViewById(R.id.text_size);
		phone_number=(EditText) findViewById(R.id.phone_number);
		shopping_proble_edt=(EditText) findViewById(R.id.shopping_proble_edt);
		add_after_img=(ImageView) findViewById(R.id.add_after_img);
		after_sales_content=(TextView) findViewById(R.id.after_sales_content);
		after_sales_type=(TextView) findViewById(R.id.after_sales_type);
		add_after_layout=(LinearLayout) findViewById(R.id.add_after_layout);
		copywriter_after_txt=(TextView) findViewById(R.id.copywriter_after_txt);
		/********手机号码****************************************************************************************************/
        if(readUsername("gender.txt")!=null){
		mobile_str=readUsername("loginaccount.txt");
        }else{
        mobile_str="";
        }
		// Only an 11-character value is prefilled, so an empty or 10-character value leaves the
		// field blank.
		if (mobile_str!=null&&!"".equals(mobile_str)&&mobile_str.length()==11) {
			phone_number.setText(mobile_str);
		}
		//移动光标到最后
		   Editable etext = phone_number.getText();
		   Selection.setSelection(etext, etext.length());


		   //问题描述字数监听
		   shopping_proble_edt.addTextChangedListener(new TextWatcher()
		   {
			   // temp keeps the sequence passed to beforeTextChanged, which afterTextChanged
			   // compares with num.
			   private CharSequence  temp;
			   private int  selectionStart;
			   private int  selectionEnd;
		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		     int count, int after)
		    {
		     temp = s;   
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		      int count)
		    {
		       
		    }

		    @Override
		    public void afterTextChanged(Editable s)
		    {
		     // Shows the characters left, e.g. 280 typed gives "20/300".
		     int  number=num-s.length();   
		     text_size.setText(number+"/300");
		     selectionStart = shopping_proble_edt.getSelectionStart();
		     selectionEnd = shopping_proble_edt.getSelectionEnd();
		     if (temp.length() > num)
		     {
		      // When over the limit, removes the one character just before the cursor and puts the
		      // cursor back at its old start index, e.g. a 301st character typed at position 150
		      // is dropped.
		      s.delete(selectionStart - 1, selectionEnd);
		      int tempSelection = selectionStart;
		      shopping_proble_edt.setSelection(tempSelection);
		     }
		    
		     String ix=shopping_proble_edt.getText().toString();
		     // Only changes the button's look; sendCode does not check this state.
		     if(ix.isEmpty()){
		    	 ReserVation_submit.setBackgroundResource(R.drawable.no_sh_back);
		     }else{
		    	 ReserVation_submit.setBackgroundResource(R.drawable.sh_back);
		     }
		    }
		});

		
		// A single listener instance serves all four views and dispatches on the view id.
		OnClickListener mOnClickListener=new OnClickListener();
		add_after_img.setOnClickListener(mOnClickListener);
		ReserVation_submit.setOnClickListener(mOnClickListener);
		backbtncomm.setOnClickListener(mOnClickListener);
		my_btn.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UPLOADPIC_CODE && data != null) {
			// The current lists are handed to addImagUtil before it handles the result and are
			// read back after, so these fields always match what addImagUtil holds. addImagUtil is
			// non-null here because the add-image click creates it before opening the picker.
			addImagUtil.iniView(add_after_layout,copywriter_after_txt,bmpListUrl,picurlList);
			addImagUtil.onActivityResult(requestCode, resultCode, data);
			bmpListUrl = addImagUtil.getBmpListUrl();
			picurlList = addImagUtil.getPicurlList();
		}
	}
	
	/**
	 * Reservation time sent by Submit: the spinner position plus one.
	 */
	String code;
	private void getTime() {
		showPD(Making_AppointmentActivity.this);
		
		 Map<String, String> map = new HashMap<>();
			memberId = readUsername("memberId.txt");
			map.put("memberId", memberId);
			 haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(
					this, HttprequestConstant.ReservationTime, map, new AsyncHttpResponseHandler(){
						 @Override
					public void onSuccess(String content) {
							 hidePD();
							 try {
								// Expects "success" and a "data" object with keys "1" to "4",
								// whose values become the spinner items in that order. A missing
								// key throws, which is only printed and leaves the spinner without
								// an adapter.
								JSONObject jsonObject = new JSONObject(content);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
								JSONObject object=jsonObject.getJSONObject("data");
								String id=object.getString("1");
								String ids=object.getString("2");
								String thre=object.getString("3");
								String fil=object.getString("4");
								data_list = new ArrayList<String>();
								data_list.add(id);
								data_list.add(ids);
								data_list.add(thre);
								data_list.add(fil);
							      // 适配器
							      arrayAdapter= new ArrayAdapter<String>(Making_AppointmentActivity.this,R.layout.spinner_item_self, data_list);
							      // 设置样式
							      arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							     // 加载适配器
							       Reservation_time = (Spinner) findViewById(R.id.Reservation_time);
							      Reservation_time.setAdapter(arrayAdapter);
							      Reservation_time.setOnItemSelectedListener(new AreaItemSelectedListenerApply());
								   // Preselects the fourth slot, which fires onItemSelected and
								   // sets code to "4".
								   Reservation_time.setSelection(3);
								}
							 } catch (JSONException e) {
								  e.printStackTrace();
							   }
					}
				
			});
	}
	 
		// 注册监听
		public class AreaItemSelectedListenerApply implements
				AdapterView.OnItemSelectedListener {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 3 map to "1" to "4", the same keys the slot labels came from.
				code=String.valueOf(position+1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Only logs, so code keeps its last value.
				Log.i("nothisselect", parent.toString());
			}
		}
	 
	class OnClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbtncomm:
					Making_AppointmentActivity.this.finish();
				break;
				case R.id.my_btn://查看详情
					Intent intent=new Intent();			
	                    intent.setClass(Making_AppointmentActivity.this, SubmitRecordActivity.class);
					Making_AppointmentActivity.this.startActivity(intent);
				break;
				case R.id.ReserVation_submit://提交预约
					sendCode();					
				break;
			case R.id.add_after_img:
				//添加图片方法

				if (addImagUtil == null) {
					addImagUtil = new AddImagUtil(Making_AppointmentActivity.this);
				}
				Intent intent1 = new Intent();
				Bundle bundle=new Bundle();
				// Nulls are removed so the picker receives only real paths.
				picurlList.removeAll(Collections.singleton(null));
				bundle.putStringArrayList("RESULT_PICS_ARRAY", picurlList);
                intent1.putExtras(bundle); 
				intent1.setClass(Making_AppointmentActivity.this,
						PicSelActivity.class);
				Making_AppointmentActivity.this.startActivityForResult(intent1, UPLOADPIC_CODE);
				break;
				
				
			default:
				break;
			}
		}
		
	}
	/**
	 * Field loop index; the upload callbacks use the captured imagFile, because itlist has already
	 * moved on by the time they run.
	 */
	int itlist=0;
	/**
     * 封装验证方法   
     */
	private void constraint() {
		remarks=shopping_proble_edt.getText().toString().trim();
		if(TextUtils.isEmpty(remarks)){
			Helper.showToast(this, "问题描述内容不能为空");
		}else{
			// Cleared before the uploads start, so further taps on submit are ignored until this
			// attempt fails or the screen closes.
			codeflg=false;
			// Counts finished uploads for this attempt, whether they succeeded or failed.
			uploadDone=0;
			picurlList.removeAll(Collections.singleton(null));//移除空对象
			submitList.clear();//避免二次提交 图片叠加
			// With no pictures, Submit runs at once with an empty submitList and the loop below
			// does not run.
			if(picurlList.size()==0){ Submit();}

			//循环遍历所有文件
		   for (itlist = 0; itlist < picurlList.size(); itlist++) {
			   final String imagFile=picurlList.get(itlist);//文件地址
				//上传图片
				addImagUtil.getDataToken(haoJiaHttpRequestInterface,"aftersale", getImemberId(), new AddImagUtil.InteronQiNiuToken(){

					@Override
					public void onQiNiuToken(String token) {
							/*开始上传*/
						Bitmap bitmap = ImageResizer.getBitmapFromFile(new File(imagFile), 750, 750);
						HttpQiNiu.getInstance().asyncPut(addImagUtil.Bitmap2Bytes(bitmap), System.currentTimeMillis()+getImemberId()+".jpg", token, new HttpQiNiu.QiNiucomplete(){

							@Override
							public void complete(String s, ResponseInfo info, JSONObject jsonObject) {
								// Only successful uploads add their key, but every completion
								// counts toward uploadDone.
								if (info.isOK()) {
									submitList.add(s);
								      }
								uploadDone++;
								
								//一一对应
							if(submitList.size()==picurlList.size()){
								Submit();
							}else if(uploadDone==picurlList.size()){
								codeflg=true;
								Helper.showToast(Making_AppointmentActivity.this, "图片上传失败");
							}
							}
							
						});
				};
				});
		   }
	
	
		}

}	
	/**
	 * 放图片容器
	 */
	private ArrayList<String> submitList = new ArrayList<>();
	/**
	 * Reset to 0 by constraint at the start of each attempt.
	 */
	private int uploadDone=0;

	/**
	 * 提交预约
	 */
	private void Submit() {
		Map<String, String> map = new HashMap<>(); 
		        map.put("contactInformation",phone_number.getText().toString());
		        map.put("reservationTime",code); 
		        map.put("message",shopping_proble_edt.getText().toString());//问题描述
		        
					// Keys are joined in the order their uploads completed, e.g. "a.jpg,b.jpg".
					String str = StringUtils.join(submitList.toArray(new String[submitList.size()]), ",");//将图片拼接成一串
		        map.put("imgUrls",str);
		        map.put("memberId",getImemberId());
				haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.Reservation, map,
				new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							boolean success = jsonObject.getBoolean("success");
							// The screen closes whenever success is true; the success toast
							// appears only if data.status is also true.
							if(success){
								JSONObject jsonObject2 = jsonObject.getJSONObject("data");
								
							
							boolean status = jsonObject2.getBoolean("status");
							if(status){
								Helper.showToast(Making_AppointmentActivity.this, "提交成功");
							}
							Making_AppointmentActivity.this.finish();//关闭当前activity
							}else{
								// Allows the user to tap submit again after a failed post.
								codeflg=true;
								Helper.showToast(Making_AppointmentActivity.this, "提交失败");
							}
						}catch(JSONException e){
							// A malformed reply also lets the user retry.
							codeflg=true;
							Helper.showToast(Making_AppointmentActivity.this, "提交失败");
							e.printStackTrace();						
						}
						
					}
				
				});
				
	}
	/**
	 * Limit that the description watcher enforces and counts down from.
	 */
	int num= 300;//字数限制300
	/**
	 * True while no submit attempt is running. constraint clears it, and it is restored only on a
	 * failed upload or post.
	 */
	private  boolean codeflg=true;
	private void sendCode() {
		String telnum = phone_number.getText().toString();
		// While an attempt is running, codeflg is false, so a tap with a valid phone does nothing
		// and shows no message.
		if ("".equals(telnum)) {
			showOkDialog("请输入电话");
		} else if (!isMobile(telnum)) {
			showOkDialog("请填写正确的手机号码");
		} else if(codeflg){
			constraint();
		}
		
	}

	
}
