/*
 * Hosts the order screen: five order fragments under five tab titles in a TabSwipPager, plus the
 * reorder-to-cart flow. onCreate reads commandflg and currentItem from the intent, sets the title
 * and reads the member id from storage, then builds the fragments and pages. If setFragmentList
 * returns false, the activity closes. When commandflg is "true", the pager is set up with 4 as the
 * third argument in both initView and every onResume. InfoItem asks the server whether an order's
 * items can go to the cart; if so, Add puts them there and opens ShoppingCartActivity, otherwise a
 * dialog tells the user the cart changed.
 */
package cn.sellavik.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.fragment.AFragment;
import cn.sellavik.ui.order.fragment.BFragment;
import cn.sellavik.ui.order.fragment.CFragment;
import cn.sellavik.ui.order.fragment.DFragment;
import cn.sellavik.ui.order.fragment.UserMethedFragment;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单主页面
 */
public class OrderMainActivity extends CommonActivity {
	/**
	 * Passed to each fragment when it is built in initData.
	 */
	private OrderMainActivity context=this;
	// Fragment组建List
	private ArrayList<Fragment> fragmentsList;
	// 选项标题
	private String[] tags;
	private LinearLayout llTabSwipPager;
	private    TabSwipPager tabSwipPager;
	 SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	 private   String id; //用户id
	/**
	 * Only the exact string "true" changes behaviour; getBundle sets null when the extra is
	 * absent, which counts the same as any other value.
	 */
	public String commandflg = "";
	/**
	 * -1 means no tab was requested, and getBundle also falls back to it when the extra is
	 * missing; any other value moves the pager in initView.
	 */
	private int currentItem = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_main);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		getBundle();
		titleButtonManage(this, true, true,"我的订单" ,"");
		id  = readUsername("memberId.txt");
		initView();
		
	}
	/**
	 * With no extras at all, commandflg stays empty and currentItem stays -1.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			commandflg = bundle.getString("commandflg");
			currentItem = bundle.getInt("currentItem", -1);
		}
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// Fragment数据初始化
		initData();
		// 标签和内容关联
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
	    // initData must already have run, because setFragmentList pairs fragmentsList with tags by
	    // index; for example, index 1 pairs AFragment with the second title.
	    tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(), llTabSwipPager);
		if ("true".equals(commandflg)) {
		
			if (!tabSwipPager.setFragmentList( fragmentsList, tags,4)) {
				this.finish();
			}
			
		} else {
			if (!tabSwipPager.setFragmentList( fragmentsList, tags,0)) {
				this.finish();
			}
		}
		// Runs after setFragmentList so the pages exist; for example, currentItem 2 selects the
		// third tab.
		if (currentItem != -1) {
			tabSwipPager.getViewPager().setCurrentItem(currentItem);// 跳入到
			// 的tab中
		}
	}

	private void initData() {
		fragmentsList = new ArrayList<Fragment>();
		// The order of additions fixes the tab order and has to match the order of tags below.
		fragmentsList.add(new UserMethedFragment(context));
		fragmentsList.add(new AFragment(context));
		fragmentsList.add(new BFragment(context));
		fragmentsList.add(new CFragment(context));
		fragmentsList.add(new DFragment(context));

		// 菜单栏的名称
		tags = new String[] { "全部", "待付款", "待发货", "待收货", "评价",};
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so when commandflg is "true", the first open
		// calls setFragmentList twice.
		if ("true".equals(commandflg)) {
			if (!tabSwipPager.setFragmentList( fragmentsList, tags,4)) {
				this.finish();
			}
		}
	}
	/**
	 * 该方法是用户点击立即下单将订单中的商品重在自己的购物车   (购物车)
	 * @param orderCode              订单编号
	 */
	public void InfoItem(final String orderCode) {
		final Map<String, String> map = new HashMap<String, String>();
		// Uses the id read from storage in onCreate.
		map.put("memberId", id);
		map.put("orderCode", orderCode);
		// 查询 
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.infoitem, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					// A missing key throws JSONException, which is caught and reported with a toast.
					boolean success = jsonObject.getBoolean("success");
					// When success is false, nothing happens and no message is shown.
					if(success){
						// If result is true, Add copies the order into the cart; if false, only a
						// notice is shown, and both of its buttons have empty listeners.
						boolean result = jsonObject.getJSONObject("data").getBoolean("result");
						if(result){//直接添加到购物车
							 Add(orderCode);
						}
						if(!result){//提示购物车商品有更新的消息   
							MyAlertDialog dialog1 = new MyAlertDialog(
									OrderMainActivity.this).builder().setTitle("提示").setEditText("您订单中的商品状态有变化，已为您更新了购物车");
							dialog1.setNegativeButton("取消",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									});
							dialog1.setPositiveButton(
									"确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}

									});
							dialog1.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(OrderMainActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	/**
	 * 订单购买到购物车
	 * @param orderCode
	 */
	private void Add(String orderCode) {
		final Map<String, String> map = new HashMap<String, String>();
		// Reads the member id from storage again instead of using the id field.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("orderCode", orderCode);
		// 跳转
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,HttprequestConstant.CartAdd, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					boolean success = jsonObject.getBoolean("success");
					// The cart screen opens only when success is true; otherwise the user gets no
					// feedback.
					if (success) {
						Intent intent = new Intent(
								getApplicationContext(),
								ShoppingCartActivity.class);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(OrderMainActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
