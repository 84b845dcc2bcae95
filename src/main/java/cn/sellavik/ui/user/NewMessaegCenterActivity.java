/*
 * Shows a message centre whose ViewPager holds a collected-items page (position 0) and a
 * browsing-history page (position 1), switched by two tab labels. A single listener handles both
 * the back icon and the delete icon. The delete icon is visible only while the browsing page is
 * current. Confirming the delete dialog calls onArticleSelected, which posts a DeleteAll request
 * with the stored member id. On a successful response it reloads the fragment at list index 1. The
 * adapter writes back into fragmentList the fragment instances the pager actually attaches, so
 * that index always points at the live browsing fragment.
 */
package cn.sellavik.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.msg.fragment.BrowersFragment;
import cn.sellavik.ui.msg.fragment.CollterFragment;
import cn.sellavik.util.Helper;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessaegCenterActivity extends CommonActivity implements
		BrowersFragment.OnArticleSelectedListener {
	private ViewPager mPager;
	private ImageView backbtncomm;
	private ImageView delete_browse;
	private int currIndex;
	private TextView collect;
	private TextView browers;
	private ArrayList<Fragment> fragmentList;
	private TextView barText;

	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView; Android throws if a window
		// feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_account_info);

		// Created before any click handler can run, because onArticleSelected sends its request
		// through this object.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);

		findView();
		InitViewPager();

	}

	private void findView() {

		delete_browse = (ImageView) findViewById(R.id.delete_browse);
		collect = (TextView) findViewById(R.id.collect);
		browers = (TextView) findViewById(R.id.browers);

		collect.setOnClickListener(new txListener(0));
		browers.setOnClickListener(new txListener(1));

		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		OnClickListenter mOnClickListeneter = new OnClickListenter();
		backbtncomm.setOnClickListener(mOnClickListeneter);
		// The same listener instance handles both icons and tells them apart by view id inside
		// onClick.
		delete_browse.setOnClickListener(mOnClickListeneter);
	}

	// 删除全部浏览记录
	@Override
	public void onArticleSelected(String memberId) {
		Map<String, String> map = new HashMap<String, String>();
		// The memberId argument is not used; the id sent to the server is always the one returned
		// by readUsername("memberId.txt").
		String memberIdOK = readUsername("memberId.txt");
		map.put("memberId", memberIdOK);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
						HttprequestConstant.DeleteAll, map,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									// The toast and reload happen only when both "success" and
									// "data.status" are true. A missing or non-boolean key throws
									// a JSONException, which is caught and printed, so the user
									// sees nothing.
									boolean success = jsonObject.getBoolean("success");
									if (success) {
										boolean status = jsonObject.getJSONObject("data").getBoolean("status");
										if (status) {
											// 删除成功
											Helper.showToast(NewMessaegCenterActivity.this, "删除成功");
										    // The cast depends on position 1 holding the
										    // BrowersFragment, which follows from the order in
										    // which InitViewPager adds the fragments.
										    BrowersFragment b=(BrowersFragment) fragmentList.get(1);
										    b.getDataBor();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		// The order of the add calls below fixes the page positions: collect is 0 and browse is 1.
		// The txListener indexes and the cast in onArticleSelected both rely on this order.
		Fragment btFragment = new CollterFragment(this);
		Fragment secondFragment = new BrowersFragment(this);
		fragmentList.add(btFragment);
		fragmentList.add(secondFragment);

		// 给 ViewPager 设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 设置 ViewPager 的默认项
		mPager.setCurrentItem(0);
		// 给 ViewPager 设置 滑动监听事件
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 按钮处理方法
	 */
	class OnClickListenter implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbtncomm:
				finish();
				break;

			// 全部删除
			case R.id.delete_browse:
				MyAlertDialog dialog = new MyAlertDialog(
						NewMessaegCenterActivity.this).builder().setTitle("提示")
						.setEditText("确定要删除吗？").setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				dialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id read here is passed in, but onArticleSelected reads the same file
						// again and uses that value instead.
						onArticleSelected(readUsername("memberId.txt"));

					}
				});

				dialog.show();
				break;
			}
		}
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		// listFragment 是 PagerAdapter 用于切换的集合
		ArrayList<Fragment> list;

		// 构造方法中传入 fm 和 Fragment 的 List 集合
		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size(); // 返回 Fragment 的个数
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position); // 返回应该显示的 Fragment
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the pager shows the fragments the system restored; the list
			// then holds those, so onArticleSelected reloads the one on screen.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			list.set(position, fragment);
			return fragment;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			// Chooses the styling from currIndex, which starts at 0 and changes only on page
			// selection. On page 0 the delete icon is hidden and the collect label uses the green
			// background; page 1 shows the icon and swaps the two label styles.
			if (currIndex == 0) {
				 delete_browse.setVisibility(View.GONE);
				collect.setBackground(getResources().getDrawable(R.drawable.button_collect_green));
				collect.setTextColor(getResources().getColor(R.color.white));
				browers.setBackground(getResources().getDrawable(R.drawable.button_brows_on_green));
				browers.setTextColor(getResources().getColor(R.color.black));
			} else if (currIndex == 1) {
				delete_browse.setVisibility(View.VISIBLE);
				browers.setBackground(getResources().getDrawable(R.drawable.button_brows_green));
				browers.setTextColor(getResources().getColor(R.color.white));
				collect.setBackground(getResources().getDrawable(R.drawable.button_collect_on_green));
				collect.setTextColor(getResources().getColor(R.color.black));
			}
		}

		/**
		 * This is the only place currIndex changes, so the scroll styling and the delete icon's
		 * visibility follow the most recently selected page.
		 */
		@Override
		public void onPageSelected(int position) { // position 被选中页面的位置
			/*
			 * 当页面被滑动完时被调用，position 选中页卡的 Index
			 */
			currIndex = position; // 记录当前页面的位置
		}
	}

	/**
	 * Stores a fixed pager index and moves the pager to it on click, with positions 0 and 1
	 * matching the two labels.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

}
