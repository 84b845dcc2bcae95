/*
 * Shows the pay screen for the order code passed in the starting Intent and loads the
 * worthtobuylist data from a worker thread. That thread first stores getLocalDataListHttp's result
 * in democlass, then posts the request, and handler reads "preferentList" into dataList, showing a
 * toast on failure. onClick opens PicSelActivity for a result, and onActivityResult shows a toast
 * when it comes back with rescode "true".
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class DemoActivity extends CommonActivity {
	public String orderCode;
	public List<Map<String, Object>> dataList = null;
	public Map<String, Object> datamap;
	public DemoClass democlass ;
	/**
	 * Request code given to startActivityForResult in onClick and matched in onActivityResult.
	 */
	public int UPLOADPIC_CODE = 1010;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_layout);
		titleButtonManage(this, true, false, "支付", "");
		Init();
	}
	public void Init() {
		getBundle();
		getData() ;
	}
	public void getBundle() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// orderCode stays null when the Intent has no extras.
			orderCode = bundle.getString("orderCode");
		}
	}
	public  void getData(){
		new Thread(){@Override
		public void  run(){
			SortedMap<String, String> map = new TreeMap<String, String>();
			Map<String, Object> params = new HashMap<String, Object>();
			params = PackageSendData(map);
  			// Set on the worker thread before the request is posted; handler reads it later on its
  			// own thread.
  			DemoActivity.this.democlass = getLocalDataListHttp(HttprequestConstant.worthtobuylist,params);
  			conMinaHttpServerPost(HttprequestConstant.worthtobuylist,handler,params,true);
		  }
		}.start();  
	}
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The message is parsed only when democlass is still null, so a non-null result from
			// getLocalDataListHttp is used in place of the server reply.
			if(democlass == null){
				democlass = getMinaDataList(msg);
			}
			if(democlass != null)
			{
				if(democlass.getSuccess())
				{
					datamap = democlass.getData(); 
					List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("preferentList");
					dataList = list;
					if(dataList != null && !dataList.isEmpty()){
						for(Map<String, Object> map :dataList){
																							
						}
					}
				}else{
					Toast.makeText(DemoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};
	public void onClick(View v){
		Intent intent = new Intent();
		intent.setClass(DemoActivity.this, PicSelActivity.class);
		startActivityForResult(intent,UPLOADPIC_CODE);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			// data is null when the picker finishes without a result Intent, and that case is
			// ignored.
			if(requestCode == UPLOADPIC_CODE && data != null){
				Bundle bundle = data.getExtras();
				String rescode = bundle.getString("rescode");
				if("true".equals(rescode)){
					Toast.makeText(DemoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				}
			}
	 }

}
