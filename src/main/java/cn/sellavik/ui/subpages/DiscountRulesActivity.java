/*
 * Shows one promotion and its items. onCreate registers a broadcast receiver, reads the promotion
 * id and rule texts from the launching intent, then binds views and requests the promotion
 * details. The reply fills the item list, the descriptions and a formatted end time. Later
 * broadcasts can replace the rule text and switch the met/unmet label, so the receiver and the
 * views share this activity's fields.
 */
package cn.sellavik.ui.subpages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DiscountRulesBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.DiscountRulesAdapter;
import cn.sellavik.ui.common.CommonActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满百减十
 *
 */
public class DiscountRulesActivity  extends CommonActivity{
	
	public List<DiscountRulesBean.ActivityItemResults> mList;	//购物车所选商品信息	
	private Button rules_go_cart;			
	private TextView rules_text ,rule_text,rules_content ,rules_istrue,endTime;
	private ListView rules_list;
	private String ruleDes, scaRules; ;	//ruleDes:促销规则，scaRules：阶梯促销规则
	private Date dateStart,dateEnd;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	//接受广播数据
	private InnerReceiver receiver = new InnerReceiver();
	private String bro_ruleDes,bro_activityDisabled;
	private Integer activityId;
	String timestamp;
	public String itemCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discount_rules_layout);		
		//titlebar性状
		titleButtonManage(DiscountRulesActivity.this,true,true,"满百减十","");
		//注册广播接收器
		IntentFilter filter = new IntentFilter("test");
		// Listens for the plain action "test"; onDestroy unregisters it, so the two calls stay
		// paired across the activity's life.
		registerReceiver(receiver, filter );

		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		//接受上一页传入的数据
		Intent intent = getIntent();
		// getInt yields 0 if "activityId" is absent, but get(...).toString() on the two rule
		// extras needs both keys present or onCreate fails.
		activityId = intent.getExtras().getInt("activityId");
		ruleDes = intent.getExtras().get("ruleDes").toString();	
		scaRules = intent.getExtras().get("scaRules").toString();
		// Must run after the extras are read, because onFindView picks between ruleDes and
		// scaRules.
		onFindView();
	}
	
	/**
	 * 定义控件 
	 */
	private void onFindView() {

		endTime = (TextView) findViewById(R.id.endTime);
		rules_list =  (ListView) findViewById(R.id.rules_list);//商品列表
		rules_text = (TextView) findViewById(R.id.rules_text);//规则描述
		rules_content = (TextView) findViewById(R.id.rules_content);//活动描述
		rules_go_cart = (Button) findViewById(R.id.rules_go_cart);//去购物车结算
		rule_text = (TextView) findViewById(R.id.rule_text);//促销信息
		rules_istrue = (TextView) findViewById(R.id.rules_istrue);//是否满足
		//去购物车结算
		rules_go_cart.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A non-empty tiered rule (scaRules) takes priority; the plain ruleDes is shown only when
		// scaRules is the empty string.
		if (scaRules.equals("")) {
			rule_text.setText(ruleDes);
		} else {
			rule_text.setText(scaRules);
		}
		// Loading starts only after every view is bound, since the response callback writes
		// straight into them.
		getData();// 查询满百减十活动和商品信息
	}
	
	/**
	 * 取得满百减十活动和商品信息
	 */
	private void getData() {
			//请求服务器相关数据
		Map<String,String> map = new HashMap<String,String>();
		memberId =  readUsername("memberId.txt");
		
		map.put("memberId",memberId);
		// activityId is sent as a decimal string, e.g. 0 when the intent had no id.
		map.put("activityId", activityId+"");
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.rules,map,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					DiscountRulesBean mDiscountRulesBean = new Gson().fromJson(content,DiscountRulesBean.class);
					// A null parse result leaves the screen with only the intent-supplied rule
					// text.
					if (mDiscountRulesBean!=null) {
						List<DiscountRulesBean.ActivityItemResults> listData = mDiscountRulesBean.data.activityItemResults;
						DiscountRulesAdapter adapter = new DiscountRulesAdapter(DiscountRulesActivity.this, listData);
						rules_list.setAdapter(adapter);
						rules_text.setText(mDiscountRulesBean.data.ruleDes);							
						rules_content.setText(mDiscountRulesBean.data.remarks);
						
						timestamp = mDiscountRulesBean.data.endTime;
						// Takes the first 10 characters as seconds, so a 13-digit millisecond
						// value "1700000000123" becomes "1700000000"; shorter strings make
						// substring throw.
						String startTime = DiscountRulesActivity.times(timestamp.substring(0, 10));
						endTime.setText(startTime);  
						
					}
				}
			});
		}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	//时间戳转字符串
	public static String times(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		@SuppressWarnings("unused")
		Long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		String times = sdr.format(new Date(i * 1000L));
		return times;
	}
	
	 
	 /**
	  * 内部广播接受器类
	  * 接受促销规则及是否满足的变化，更新界面显示
	 */
	public class InnerReceiver extends BroadcastReceiver {		
	@Override
	public void onReceive(Context context, Intent intent) {
			String ms = intent.getStringExtra("msg");
			bro_ruleDes = intent.getStringExtra("ruleDes");//规则
			bro_activityDisabled = intent.getStringExtra("activityDisabled");					
			int activityDisabled;
			try {
				// A missing or non-numeric flag throws NumberFormatException, and the broadcast is
				// ignored before any view changes.
				activityDisabled = Integer.parseInt(bro_activityDisabled);
			} catch (NumberFormatException e) {
				return;
			}
			rule_text.setText(bro_ruleDes);	
			// 0 means the condition is not yet met and shows grey. Any other number counts as met
			// and shows green; both colours are opaque ARGB.
			if (activityDisabled == 0) {
				rules_istrue.setText("(未满足)");
				rules_istrue.setTextColor(0xff999999);
			} else {
				rules_istrue.setText("(已满足)");
				rules_istrue.setTextColor(0xff00a54c);
			}
	}
  }
}
