/*
 * Builds and submits an after-sale request for one order item. On creation it reads the order
 * values from the Intent, asks for a Qiniu upload token and requests the list of service types;
 * that reply fills the type spinner, and each type choice fetches that type's reason list into a
 * second spinner. Pictures chosen in PicSelActivity are previewed and kept as file paths in
 * gBmpList. On submit the form is checked, each picture is uploaded on its own thread, and a
 * waiting thread blocks on uploadLatch until those threads finish before posting the request with
 * the collected URLs. Server replies arrive on Handler fields created with the activity, so view
 * changes run on the main thread.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.AfterSaleActivity;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.util.FormUploadTest;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most state sits in public fields written both by the main thread (listeners, handlers) and by
 * background threads (requests, uploads); only the URL adds inside sendPhoto take a lock.
 */
public class SalesBackActivity extends CommonActivity {
	
	
	// 售后类型（type / selectcodeone）：
	//值为：1	申请退款
	//值为：2	申请退货
	//值为：5	申请换货
	//值为：6	申请维修
    
	public int flag = 0;
	public Spinner spinner_area = null;
	public Spinner spinner_applyser = null;
	public ArrayAdapter<String> adapter_spinner_area;
	public ArrayAdapter<String> adapter_spinner_applyser;
	public String[] areaspinnerStr;
	/**
	 * Display names for the type spinner, index-aligned with dataList so a spinner position also
	 * indexes dataList.
	 */
	public String[] applyserviceStrArray;
	/**
	 * Display names for the reason spinner, index-aligned with restrunreasionlist.
	 */
	public String[] backreasionStrArray;
	
	
	/**
	 * Kept so code inside the anonymous Handler classes can pass the activity as a Context, where
	 * "this" would mean the Handler.
	 */
	public SalesBackActivity contextActivity = this;
	
	/**
	 * Holds the data map of whichever reply was handled last; every handler overwrites it.
	 */
	public Map<String, Object> datamap;
	/**
	 * Counts type selections; it is only ever incremented.
	 */
	public int  i=0;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> restrunreasionlist = null;
	public List<Map<String, Object>> dataListads = null;
	/**
	 * Shared by the type, reason and submit paths; handler and handlerqurey parse the incoming
	 * message only when this is still null.
	 */
	public DemoClass democlass;
	public DemoClass democlassToken;
	
	/**
	 * Starts as the type passed in the Intent and is replaced by the code of each type the user
	 * selects.
	 */
	public  String type;
	public String typest;
	
	/**
	 * Written only by handlertoken; uploads are skipped while it is null or empty.
	 */
	public String uptoken;//七牛上传token
	public String domain_str;//图片域名
	private String picName;
	private LayoutInflater mInflater;
	
	public String orderItemId;//订单项ID（退款条件）
	public String refundAmount;// 单件退款金额
	public String itemRefundQuantity;//售后数量
	public String refundReason;//  退货原因
	public String refundType;  //退货类型
	
	
	public String orderCode;//订单号
	/**
	 * Code of the selected service type; it decides which checks submitSale runs, is sent as
	 * refundType and is the category used to fetch reasons.
	 */
	public String selectcodeone;
	public EditText retrunprice_textview;
	public TextView uploadpic;
	public  RelativeLayout orderdetailLayout_view;
	
	public LinearLayout piclist_view;
	public EditText returninstruction;
	public TextView subselectTextView;
	public Button submit_btn;
	/**
	 * Request code that lets onActivityResult tell the picture picker's result apart.
	 */
	public int UPLOADPIC_CODE = 8980;
	/**
	 * Local file paths; replaced wholesale on each picker result, shortened by the preview close
	 * buttons and uploaded one by one on submit.
	 */
	public ArrayList<String> gBmpList = new ArrayList<String>();// 要传入本类的图片列表
	/**
	 * One URL per successful upload, in the order uploads finish, not the order of gBmpList.
	 */
	public List<String> picurlList = new ArrayList<String>();// 上传后的图片地址
	/**
	 * Recreated on every submit with one count per picture; each upload thread counts it down
	 * exactly once.
	 */
	private CountDownLatch uploadLatch;
	
	/**
	 * Upper limit for the refund amount, unit price times quantity; it stays 0.0 when either value
	 * is missing, so any positive amount is then rejected.
	 */
	public double sumprice =0.0;
	private LinearLayout returnbacklayout;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.salesback);
		titleButtonManage(this, true,false,"申请售后","");
		
		// Init must run first: it reads the Intent values (including type, which SpnnerAdd parses)
		// and binds the views the reply handlers write to.
		Init();
		// 查询数据
		//列表 
		getRefundData();
		
		// The picker's result comes back through onActivityResult with UPLOADPIC_CODE.
		uploadpic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 首先使用Intent.putExtras(bundle)方法保存数据掉bundle */
				Bundle bundle = new Bundle();
				/* 放置bundle到Intent.putExtras(bundle)方法存储数据 */
				intent.putExtras(bundle);
				/* 指定intent要启动的类 */
				intent.setClass(SalesBackActivity.this, PicSelActivity.class);
				/* 启动一个新的Activity */
				startActivityForResult(intent, UPLOADPIC_CODE);
			}
		});
		

	}

	
	
	
	/**
	 * Reads the Intent, binds the form views, wires the submit button and starts the token
	 * request; onCreate calls it once before anything else.
	 */
	public void Init(){
		getBundle();
		// memberId is read once here and reused for picture names and the submitted request.
		memberId = readUsername("memberId.txt");
		retrunprice_textview = (EditText) findViewById(R.id.retrunprice);
		uploadpic = (TextView) findViewById(R.id.uploadpic);
		mInflater = getLayoutInflater();
		piclist_view = (LinearLayout) findViewById(R.id.piclist);
		returninstruction = (EditText) findViewById(R.id.returninstruction);
		subselectTextView = (TextView) findViewById(R.id.subselect);
		subselectTextView.setText(typest);
		submit_btn = (Button)findViewById(R.id.submit);//提交按钮
		submit_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				submitSale();
			}});
		
		// Touch listener only recolours the text: white while pressed or moving, green on release.
		submit_btn.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//按下与弹起时改变按钮文字颜色
				switch (event.getAction()) 
						{ case MotionEvent.ACTION_DOWN: // 按下事件
							
							 submit_btn.setTextColor(getResources().getColor(R.color.white)); 
							
						        break; 
						case MotionEvent.ACTION_UP: // 弹起事件
							 
							submit_btn.setTextColor(getResources().getColor(R.color.main_green)); 
							
						        break; 
						case MotionEvent.ACTION_MOVE: // 移动事件
							
							 submit_btn.setTextColor(getResources().getColor(R.color.white)); 
							
						        break; 
						default: 
						        break; 
						} 
				// Returning false leaves the event unconsumed, so the click listener still fires
				// submitSale.
				return false;
			}
			
		});
		
		
		 returnbacklayout= (LinearLayout) findViewById(R.id.returnbacklayout);
		// The refund-amount area shows only when the initial type is "0"; the type listener later
		// shows it again for codes 1 and 2.
		if(!"0".equals(type)){
			returnbacklayout.setVisibility(View.GONE);
		}		
		
		// Requested at start so the token is usually present by the time the user submits.
		getDataToken();
}

		//	获取图片token
	public void getDataToken() {
		// Network work runs off the main thread; the reply is handed to handlertoken, which stores
		// token and domain.
		new Thread() { 
			@Override
			public void run() { 
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> sendMap = new HashMap<String, Object>();
	
				map.put("name", "aftersale"); //		获取token 参数
				String memberId_str = readUsername("memberId.txt");
				map.put("memberId", memberId_str);
	
				sendMap = PackageSendData(map);// 封装请求数据
				conMinaHttpServerPost(HttprequestConstant.getqiniutoken, handlertoken, sendMap, false);
	
			}
	
		}.start();
	
	}
		//提交按钮
	public void submitSale(){
			 
			// Amount and description checks run only for codes 1 and 2; codes 5 and 6 go straight
			// to the upload step.
			if (("1").equals(selectcodeone)||("2").equals(selectcodeone)) {
				// The empty check applies only when type is 1 or 2; otherwise an empty field
				// reaches parseDouble, which throws and shows the same message.
				if ((retrunprice_textview.getText() == null|| "".equals(retrunprice_textview.getText().toString())) 
						&& (("1").equals(type) || ("2").equals(type))) {
					Toast.makeText(SalesBackActivity.this, "请填写退款金额", 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				double price;
				try {
					price = Double.parseDouble(retrunprice_textview.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(SalesBackActivity.this, "请填写退款金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Example: unit price 10.5 and quantity 2 give 21.0; entering 25 is rejected,
				// while 21 passes because the test is strictly less-than.
				if(sumprice<price){
					Toast.makeText(SalesBackActivity.this, "退款金额不能多余商品价格", 
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (returninstruction.getText() == null
						|| "".equals(returninstruction.getText().toString())) {
					Toast.makeText(SalesBackActivity.this, "请输入退款说明", 
							Toast.LENGTH_SHORT).show();
					return;
				}
	
			}
			
			// Pictures cannot be uploaded until the token has arrived.
			if (!gBmpList.isEmpty() && (uptoken == null || "".equals(uptoken))) {
				// A fresh token is requested and nothing is sent; the user must tap submit again
				// once handlertoken has stored it.
				getDataToken();
				Toast.makeText(SalesBackActivity.this, "图片上传准备中，请稍后再试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//先传递图片
			 //上传七牛的图片参数
		picurlList.clear();
		// Each upload thread adds its picture's URL to picurlList once the upload has succeeded.
		uploadLatch = new CountDownLatch(gBmpList.size());
		// One upload thread is started per path; the latch count was set from the same list just
		// before.
		for(String bitmapstr:gBmpList){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false; //
	        options.inPreferredConfig = null; //
	        // Decodes at a quarter of each side, for example 4000×3000 becomes 1000×750.
	        options.inSampleSize = 4; // 缩小多少
	        // RGB_565 uses two bytes per pixel, half of the default ARGB_8888.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;//
	        options.inPurgeable = true;
	        options.inInputShareable = true;
	        Bitmap gBmp = BitmapFactory.decodeFile(bitmapstr, options);
	        
	    	try {
	    		
				// The name is the current time in milliseconds followed by memberId; sendPhoto
				// builds the stored URL from the same name.
				picName = System.currentTimeMillis() + memberId;// +
				String headimg_str = domain_str+picName+".jpg";
				// Returns as soon as the upload thread has started; that thread does the
				// count-down.
				sendPhoto(gBmp, picName);
			} catch (Exception e) {
				// A failure is logged and the loop carries on with the next picture.
				Log.e("sendPhoto", e.getMessage().toString());
			} 
		}
			
			
			
			// This thread waits for the upload threads; imgUrls holds the pictures that were stored.
			final CountDownLatch latch = uploadLatch;
			// Waiting happens on a separate thread so the main thread is never blocked by
			// latch.await.
			new Thread(){
	
				@Override
				public void run() {
					try {
						// With no pictures the count is zero and await returns at once.
						latch.await();
					} catch (InterruptedException e) {
						// On interruption the flag is restored and the request is still posted
						// with whatever URLs were collected.
						Thread.currentThread().interrupt();
					}
					SortedMap<String, String> map = new TreeMap<String, String>();
					/**
					 *   orderItemId: 订单项ID(退款条件)  
		             *   orderCode: 订单号				 （退款条件）
		             *   refundAmount: 退款总计						
		             *   refundReason: 退款原因  
		             *   imgUrls:凭证(图片路径,路径之间采用逗号分开)  （退款条件）
			         *	 refundType	退款类型
		             *   memberId:  用户编号             （退款条件）
		             */
					map.put("orderItemId", orderItemId);
					map.put("orderCode", orderCode);
					map.put("refundAmount", retrunprice_textview.getText().toString() );
					map.put("remarks", returninstruction.getText().toString() );
					map.put("memberId", memberId);
					String imgUrls="";
					// Joins the URLs with commas and no trailing separator, for example two
					// uploads give "a.jpg,b.jpg".
					for(int i=0;i<picurlList.size();i++){
						
						if(i==0){
							imgUrls = imgUrls + (picurlList.get(i)).toString();
						}else{
							imgUrls = imgUrls+","+(picurlList.get(i)).toString();
						}
					}
	
					map.put("imgUrls",imgUrls);
					map.put("itemRefundQuantity",itemRefundQuantity);
					// refundType carries the selected service type code.
					map.put("refundType",selectcodeone);
					// Set by the reason listener; stays null if no reason was ever selected.
					map.put("refundReason",refundReason);
					
					
					
					Map<String, Object> sendMap = new HashMap<String, Object>();
	
					sendMap = PackageSendData(map);// 封装请求数据
					// The reply goes to handlersale, which leaves the screen only on a true
					// status.
					conMinaHttpServerPost(HttprequestConstant.refundinsert, handlersale, sendMap, false);
				}
				
			}.start();
			
	}
		
		
	//请求售后默认数据    （涉及跳转跟跳转前执行的）
	public void getRefundData(  ) {
	// Fetches the service-type dictionary on a background thread; the reply reaches handler, which
	// builds the type spinner.
	new Thread() {
	
	public void run() {
		SortedMap<String, String> map = new TreeMap<String, String>();
		Map<String, Object> sendMap = new HashMap<String, Object>();
		/**
		 * memberId: 用户编号

		 */
		String memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		
		sendMap = PackageSendData(map);// 封装请求数据
		// The local result is stored in democlass first; when it is non-null, handler uses it
		// instead of parsing the incoming message.
		democlass = getLocalDataListHttp(HttprequestConstant.refundindex, sendMap);
		
		conMinaHttpServerPost(HttprequestConstant.refundindex, handler, sendMap, true);
	
	}
	
	}.start();
	
	}
	//退款主要选择项
	public void SpnnerAdd(){   
		
		
		//检索到添加到选项框，并添加监听事件
		
		adapter_spinner_applyser = new ArrayAdapter<String>(this, R.layout.spinner_item_self, applyserviceStrArray);
		// Builds the type spinner from applyserviceStrArray; it is called from handler on the main
		// thread after that array is filled.
		adapter_spinner_applyser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
		spinner_applyser = (Spinner) findViewById(R.id.applyservice);
		spinner_applyser.setVisibility(View.VISIBLE);
		spinner_applyser.setAdapter(adapter_spinner_applyser);
		spinner_applyser.setOnItemSelectedListener(new AreaItemSelectedListenerApply());
		spinner_applyser.setOnTouchListener(new SpinnerTouchListenerApplyser());
		// The type string is parsed as the starting list position; a null or non-numeric type
		// makes parseInt throw.
		spinner_applyser.setSelection(Integer.parseInt(type), true);
		
	
	}
	
	// 查询售后原因选项，给原因spinner赋值
	public void getqueryoptionbyrefundData(){
		// Runs on each type selection, with categoryCode set to that type's code; the reply goes
		// to handlerqurey.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> sendMap = new HashMap<String, Object>();
				/**
				 * memberId: 用户编号

				 */
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("categoryCode", selectcodeone);
				
				sendMap = PackageSendData(map);// 封装请求数据
				democlass = getLocalDataListHttp(HttprequestConstant.queryoptionbyrefund, sendMap);
				
				conMinaHttpServerPost(HttprequestConstant.queryoptionbyrefund, handlerqurey, sendMap, true);
			}
			
			}.start();
	}
		
	
	
/**
 * Stores the upload token and picture domain on success; on failure the previous values stay in
 * place.
 */
private Handler handlertoken= new Handler() {

		
		@Override
		public void handleMessage(Message msg) {
			
			 democlassToken = getMinaDataList(msg);
			if (democlassToken != null && democlassToken.getSuccess()) {
				datamap = democlassToken.getData();
				uptoken = (String) datamap.get("token");
				domain_str = (String) datamap.get("domain");
				
			}
		
			super.handleMessage(msg);
		}
	};	

	
	/**
	 * On a true status, shows success, opens the after-sale list and finishes so Back does not
	 * return to this form.
	 */
	private Handler handlersale = new Handler() {
	
	
	@Override
	public void handleMessage(Message msg) {
		
		democlass = getMinaDataList(msg);
		if (democlass != null && democlass.getSuccess()) {
			datamap = democlass.getData();
			Boolean status = (Boolean) datamap.get("status"); 
			
			// status is unboxed here, so the reply must carry a Boolean under "status".
			if (status) {
				Toast.makeText(SalesBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				//直接返回售后列表
				Intent intent = new Intent(getApplicationContext(),AfterSaleActivity.class);  
				startActivity(intent); 
				finish();
			} else {
				Toast.makeText(SalesBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			
			
		}
	
		super.handleMessage(msg);
	}
};	
	
	
	// 定义Handler对象
	private Handler handler = new Handler() {
	
	
	// Fills applyserviceStrArray with the "name" of each dictList entry, keeping dataList's order,
	// then builds the spinner.
	@Override
	public void handleMessage(Message msg) {
		
		if (democlass == null) {
			democlass = getMinaDataList(msg);
		}
		if (democlass != null && democlass.getSuccess()) {
			datamap = democlass.getData();
			dataList = (List<Map<String, Object>>) datamap.get("dictList");
			if (dataList != null) {
			int size =dataList.size();
			applyserviceStrArray =new String[size]; 	
			int i=0;
			for (Map<String, Object> map : dataList) {
			
				String remark = maptoString(map.get("remark")); 
				String name = maptoString(map.get("name")); 
				String code = maptoString(map.get("code")); 
				applyserviceStrArray[i] = name;
				
				i++;
				
				}
			SpnnerAdd();
		}
		
		}
	
		super.handleMessage(msg);
	}
};
		
		
	// 定义Handler对象
	private Handler handlerqurey = new Handler() {
	
	
	// Rebuilds the reason spinner on every reply, so choosing a new type resets the reason choice
	// to the first entry.
	@Override
	public void handleMessage(Message msg) {
		if (democlass == null) {
			democlass = getMinaDataList(msg);
		}
		if (democlass != null && democlass.getSuccess()) {
			datamap = democlass.getData();
			restrunreasionlist = (List<Map<String, Object>>) datamap.get("dictList");
			if(restrunreasionlist!=null){
			
				int size =restrunreasionlist.size();
				backreasionStrArray =new String[size]; 	
					int i=0;
					for (Map<String, Object> map : restrunreasionlist) {
					
						String name = maptoString(map.get("name")); 
						String code = maptoString(map.get("code")); 
						backreasionStrArray[i] = name;
						i++;
					
					}
					
					// contextActivity supplies the Context because "this" here is the Handler.
					adapter_spinner_area = new ArrayAdapter<String>(
							contextActivity, R.layout.spinner_item_self,
							backreasionStrArray);
					adapter_spinner_area
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_area = (Spinner) findViewById(R.id.zonghepaixu);
					spinner_area.setVisibility(View.VISIBLE);
					spinner_area.setAdapter(adapter_spinner_area);
					spinner_area
							.setOnItemSelectedListener(new AreaItemSelectedListener());
		
					spinner_area.setOnTouchListener(new SpinnerTouchListener());
					// Selecting position 0 fires the reason listener, so refundReason gets the
					// first code without the user touching it.
					spinner_area.setSelection(0, true);
					 
			}
			
			
		}
	
		super.handleMessage(msg);
	}
};
		
		
	//售后原因选择
	public class AreaItemSelectedListener implements OnItemSelectedListener {
		/**
		 * Both branches end with refundReason set to the "code" at the chosen position; flag
		 * becomes 1 in the first branch or whenever selItem.txt holds a non-empty value.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) { 
			
			if(position == 0&& flag ==0){
					flag =1;
					refundReason = (String) restrunreasionlist.get( 0).get("code");
				}else{
					if(readUsername("selItem.txt") != null&&!("").equals(readUsername("selItem.txt"))){
					flag =1;
					}
					refundReason = (String) restrunreasionlist.get(position).get("code");
				
				}
			}
	
		
	
	
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.i("nothisselect", parent.toString());
		}
	}
	
	//售后类型选择
		public class AreaItemSelectedListenerApply implements
				OnItemSelectedListener {
			/**
			 * Maps the chosen type's code to a label and to the visibility of the refund-amount
			 * area, records it as type, then loads that type's reasons.
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				i++;   
				String item1 = parent.getItemAtPosition(position).toString();
				// dataList and applyserviceStrArray share indexes, so the spinner position picks
				// the matching code.
				selectcodeone = maptoString(dataList.get(position).get("code"));
				if(("1").equals(selectcodeone)){
					//仅退款
					subselectTextView.setText("退货原因");
					returnbacklayout.setVisibility(View.VISIBLE);
				}else if (("2").equals(selectcodeone)){
					//退货：
					subselectTextView.setText("货物状态");
					returnbacklayout.setVisibility(View.VISIBLE);
				}else if (("5").equals(selectcodeone)){
					//换货
					subselectTextView.setText("换货原因");
					returnbacklayout.setVisibility(View.GONE);
				}else if (("6").equals(selectcodeone)){  
					//维修
					
					subselectTextView.setText("维修原因");
					returnbacklayout.setVisibility(View.GONE);
				}
				// Later validation in submitSale reads type, so it now follows the user's choice.
				type = selectcodeone; //改变页面默认类型
				getqueryoptionbyrefundData();
				
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.i("nothisselect", parent.toString());
			}
		}
	
	
	
	/**
	 * Returns false so the spinner keeps its normal touch handling.
	 */
	private class SpinnerTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}	
	
	private class SpinnerTouchListenerApplyser implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}
		
	
	//获取购买商品默认 金额与数量信息
	public void getBundle(){ 
		// Reads the order values passed by the caller; with no extras every field stays null and
		// sumprice stays 0.0.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			
			type =  bundle.getString("type");
			typest =  bundle.getString("typest");
			orderItemId = bundle.getString("orderItemId");
			orderCode = bundle.getString("orderCode");
			refundAmount =  bundle.getString("refundAmount");
			itemRefundQuantity = bundle.getString("itemRefundQuantity");
			if (refundAmount!=null&&!"".equals(refundAmount)&&itemRefundQuantity!=null&&!"".equals(itemRefundQuantity)) {
			// Example: refundAmount "10.5" and itemRefundQuantity "2" give 21.0; a non-numeric
			// value makes parseDouble throw.
			sumprice = Double.parseDouble(refundAmount) * Double.parseDouble(itemRefundQuantity);
			}
		}
	}
	
	
	
	//选图页面返回的图片结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == UPLOADPIC_CODE) {
		 // A cancelled picker can return no Intent, which leaves the current pictures unchanged.
		 if(intent==null){
			 
			 return;
		 }
			 Bundle gBmpbundle = intent.getExtras();
		 if(gBmpbundle == null){   
			 return;
		 }
		 // The new list replaces the old one, so earlier choices are dropped rather than added to.
		 gBmpList = gBmpbundle.getStringArrayList("RESULT_BITMAP_ARRAY");
		 
		 // Old previews and URLs are cleared so they match the new list.
		 picurlList.clear();
		 piclist_view.removeAllViews();
		 int i=0;
			for(String bitmapstr:gBmpList){
			    //本地图片
				orderdetailLayout_view = (RelativeLayout) mInflater.inflate(
						R.layout.com_mark_utils_picsel_bottom_item, null);
					ImageView img = (ImageView) orderdetailLayout_view
							.findViewById(R.id.id_item_image);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false; //
			        options.inPreferredConfig = null; //
			        // Previews decode at quarter size, like the decode used for upload.
			        options.inSampleSize = 4; // 缩小多少
			        options.inPreferredConfig = Bitmap.Config.RGB_565;//
			        options.inPurgeable = true;
			        options.inInputShareable = true;
			        Bitmap gBmp = BitmapFactory.decodeFile(bitmapstr, options);
					img.setImageBitmap(gBmp);
					// The tag records the starting position, but the click handler works out the
					// current index instead.
					orderdetailLayout_view.findViewById(R.id.id_item_close).setTag(
							i); 
					orderdetailLayout_view.findViewById(R.id.id_item_close)
							.setOnClickListener(new View.OnClickListener() { 
								@Override
								public void onClick(View view) {
									// 按当前位置删除，之前删除过的图片不影响下标
									View item = (View) view.getParent();
									// The index is computed at click time, so the view's position
									// and the gBmpList entry still match after earlier removals.
									int index = piclist_view.indexOfChild(item);
									piclist_view.removeView(item);
									if (index >= 0 && index < gBmpList.size()) {
										gBmpList.remove(index);
									}
								}
							});
					i++;
					piclist_view.addView(orderdetailLayout_view);
			}
			

		}
	
	}
	//上传七牛图片参数
		@SuppressWarnings("deprecation")
		private  void sendPhoto(final Bitmap  bitmapparam,final String picnameurl) throws Exception {  
			// The latch is captured now so this thread counts down the latch of the submit that
			// started it, even if a later submit replaces uploadLatch.
			final CountDownLatch latch = uploadLatch;
			new Thread() {
				
				public void run() {
					SalesBackActivity.this.setProgress(0);
				    
					Bitmap bitmap = bitmapparam;
			            ByteArrayOutputStream stream = new ByteArrayOutputStream();
			            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
			            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			            InputStream in = new ByteArrayInputStream(stream.toByteArray());
			           
			            new DefaultHttpClient();
			            FormUploadTest fu = new FormUploadTest();
			            try {
			                 fu.setUp();
			                 try {
		                    	  // 判断 uptoken 是否为空
		                    	   if(uptoken==null||"".equals(uptoken)){
		                    		   getDataToken();
		                    	   }else{
					                    if(uptoken!=null&&!"".equals(uptoken)){
						                    // testHello reports success as a boolean; only then is
						                    // the URL, built from the domain and the same name,
						                    // recorded.
						                    boolean resup = fu.testHello(picnameurl+".jpg",stream.toByteArray(),uptoken);  //判断文件是否上传成功
						                        if(resup){	 
						                        	String headimg_str = domain_str+picnameurl+".jpg";
						                        	// Several upload threads may add at once, so the add
						                        	// is guarded by the list's own lock.
						                        	synchronized (picurlList) {
						                        		picurlList.add(headimg_str);
						                        	}
						                        	//缓存已上传成功的
							                    }
					                    
					                 }
		                    	   }
			                 } catch (Throwable e) {
			                 }
			            } catch (Exception e) {  
			            } 
			            
			            if (in != null) {  
			                 try {  
			                       in.close();  
			                 } catch (IOException e) {  
			                    e.printStackTrace();  
			                 }  
			             }  
			            // 关闭流  
			             if (stream != null) {  
			                 try {  
			                    stream.close();  
			                 } catch (IOException e) {  
			                     e.printStackTrace();  
			                 }  
			             }  
			             // Reached after success, skip or a swallowed exception, so the waiting
			             // thread is released for each picture.
			             latch.countDown();
				
			  	}
			
			}.start();
		     
}
		
		
		public void GotoSelect(View v) { 
			// spinner_area is null until the reason list has arrived; a tap before that does nothing.
			if (spinner_area != null) {
				spinner_area.performClick();
			}
		}
		/**
		 * Opens the type dropdown; spinner_applyser is assigned only in SpnnerAdd, so a tap before
		 * the type list arrives does nothing.
		 */
		public void GotoSelectapply(View v) { 
			if (spinner_applyser != null) {
				spinner_applyser.performClick();
			}
		}
	//上传七牛图片异步进程		
	private class UploadTask extends AsyncTask<Bitmap, Void, Void> {
		@SuppressWarnings("deprecation")
		@Override
				protected Void doInBackground(Bitmap... bitmaps) {   
					
					// A null first bitmap does nothing and returns immediately.
					if (bitmaps[0] != null) {  
						setProgress(0);
						Bitmap bitmap = bitmaps[0];
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						InputStream in = new ByteArrayInputStream(stream.toByteArray());
						
						new DefaultHttpClient();
						FormUploadTest fu = new FormUploadTest();
						try {
							fu.setUp();
							try {
					        	  // 判断 uptoken 是否为空
					        	   if(uptoken==null||"".equals(uptoken)){
					        		   getDataToken();
					        	   }else{
										// Writes the shared picName field, which submitSale also
										// assigns.
										picName = System.currentTimeMillis() + memberId ;// +
										if(uptoken!=null&&!"".equals(uptoken)){
										boolean resup = fu.testHello(picName+".jpg",stream.toByteArray(),uptoken);
											//判断文件是否上传成功
											if(resup){	 
												String headimg_str = domain_str+picName+".jpg";
												picurlList.add(headimg_str);
												//缓存已上传成功的
											}
					        	   
										}
					        	   }
							} catch (Throwable e) {
							}
						} catch (Exception e) {
							
						}   
						if (in != null) {  
			                 try {  
			                       in.close();  
			                 } catch (IOException e) {  
			                    e.printStackTrace();  
			                 }
						} 
						 // 关闭流  
			             if (stream != null) {  
			                 try {  
			                    stream.close();  
			                 } catch (IOException e) {  
			                     e.printStackTrace();  
			                 }  
			             } 
					}
			// Nothing is returned, and onPostExecute only calls the superclass, so results show
			// only through picurlList.
			return null;
		}
	
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
		}
	}
	
	
}
