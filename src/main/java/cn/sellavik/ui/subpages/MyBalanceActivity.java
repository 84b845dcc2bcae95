/*
 * Shows the member's balance and the first ten balance records. onCreate builds the request
 * interface, finds the views and sends one request. On success the reply's "data" object fills the
 * balance text and a new list adapter.
 */
package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.BalanceBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.MybalanceAdapter;
import cn.sellavik.ui.common.CommonActivity;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends CommonActivity {
	private ListView balace_list ;
	private MybalanceAdapter adapter;
	private List<BalanceBean> mList;
	private TextView balance_text;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybalance);
		
		// Created before getData, which sends the request through it.
		haoJiaHttpRequestInterface=new SellaVikHttpRequestImpl(this);
		onFindView();
		getData();
	}
	
	/** 获取控件 */
	private void onFindView() {
		balace_list = (ListView) findViewById(R.id.balace_list);
		balance_text=(TextView)findViewById(R.id.balance_text);
	}
	
	private void getData(){
		Map<String, String> map=new HashMap<>();
		// memberId is not declared here, so this assigns a field inherited from CommonActivity.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("page", "1");
		map.put("size", "10");
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(MyBalanceActivity.this, 
				HttprequestConstant.balance, map, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content) {
						try {
							// A missing "data", "balanceValue" or "recordList" throws a
							// JSONException, which is printed. If only "recordList" is missing,
							// the balance text is already set but the list stays empty.
							JSONObject object = new JSONObject(content).getJSONObject("data");
							balance_text.setText(object.getString("balanceValue"));
							// fastjson maps each record to a BalanceBean, and each successful
							// reply gets a fresh adapter.
							mList = JSON.parseArray(object.getJSONArray("recordList").toString(), BalanceBean.class);
							adapter = new MybalanceAdapter(MyBalanceActivity.this, mList);
							balace_list.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
	}

}
