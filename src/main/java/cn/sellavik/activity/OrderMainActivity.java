/*
 * Hosts five order fragments in a TabSwipPager, tagged all, awaiting payment, awaiting shipment,
 * awaiting receipt and review. If setFragmentList reports failure, the activity finishes. onCreate
 * calls initView before getBundle, so the first layout always starts at tab 0. When the commandflg
 * extra is "true", onResume then reselects tab 4.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.LinearLayout;

import cn.sellavik.R;
import cn.sellavik.ui.order.TabSwipPager;

import java.util.ArrayList;

/**
 * 我的订单页面
 */
public class OrderMainActivity extends CommonActivity {

	private OrderMainActivity context = this;
	
	/**
	 * The empty default keeps the "true".equals checks false when no extra is given.
	 */
	public String commandflg = "";
	
	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;//Fragment列表
	

	private String[] tags;// 标签数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_main);
		titleButtonManage(this, true, true,"我的订单","");
		initView();

		getBundle();
		
	}
	
	// Activity之间参数传递
	public void getBundle() {
		Intent intent = getIntent();// 获取bundle对象
		Bundle bundle = intent.getExtras();// 获取数据

		if (bundle != null) {
			// getString returns null if the key is absent; "true".equals still handles that.
			commandflg = bundle.getString("commandflg");// 页面跳转标记
		}
	}	

	
	private  void initView() {

		initData();

		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);


		tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(),llTabSwipPager);
		if ("true".equals(commandflg)) {
			if(!tabSwipPager.setFragmentList(fragmentsList, tags,4)){
				finish();
			}
		}else{
			if(!tabSwipPager.setFragmentList(fragmentsList, tags,0)){
				finish();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private  void initData() {
		fragmentsList = new ArrayList<Fragment>();

		fragmentsList.add(new UserMethedFragment(context));
		fragmentsList.add(new AFragment(context));
		fragmentsList.add(new BFragment(context));
		fragmentsList.add(new CFragment(context));
		fragmentsList.add(new DFragment(context));



		// Tags match fragmentsList by index, so index 4 is "评价" with DFragment.
		tags = new String[] { "全部", "待付款", "待发货", "待收货","评价" };

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this moves to tab 4 once the flag has been read, and
		// again on every later resume.
		if ("true".equals(commandflg)) {
			if (!tabSwipPager.setFragmentList(fragmentsList, tags, 4)) {
				finish();
			}
		}
	}
}
