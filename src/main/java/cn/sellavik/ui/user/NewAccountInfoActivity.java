/*
 * Shows an account screen with two tab labels above a ViewPager. Tapping a label moves the pager
 * to page 0 or page 1. While the pager scrolls, the labels are recoloured according to the page
 * that was last selected. The delete icon opens a confirmation dialog, and confirming it calls
 * onArticleSelected, which only shows a toast. The pager's fragment list is created empty and
 * nothing ever adds to it, so the adapter reports zero pages.
 */
package cn.sellavik.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.msg.fragment.BrowersFragment;
import cn.sellavik.util.Helper;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.ArrayList;

public class NewAccountInfoActivity extends CommonActivity implements
		BrowersFragment.OnArticleSelectedListener {
	private ViewPager mPager;
	private ImageView backbtncomm;
	private ImageView delete_browse;
	private int currIndex;
	private TextView collect;
	private TextView browers;
	private BrowersFragment fragment;
	private ArrayList<Fragment> fragmentList;
	private TextView barText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_account_info);
		
		findView();
		InitViewPager();
		
		
	}

	private void findView() {
		collect = (TextView) findViewById(R.id.collect);
		browers = (TextView) findViewById(R.id.browers);

		// The indexes passed here are pager positions: the collect label maps to page 0 and the
		// browers label to page 1.
		collect.setOnClickListener(new txListener(0));
		browers.setOnClickListener(new txListener(1));

		delete_browse = (ImageView) findViewById(R.id.delete_browse);
		delete_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog dialog1 = new MyAlertDialog(
						NewAccountInfoActivity.this).builder().setTitle("提示").setEditText("确定要删除吗？")
						.setNegativeButton("取消", new View.OnClickListener() {
							public void onClick(View v) {

							}
						});
				// The literal string "null" is passed here, but onArticleSelected never reads its
				// argument.
				dialog1.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 删除
						onArticleSelected("null");
					}
				});

				dialog1.show();
			}
		});
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(new OnClickListenter());
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter keeps this same list object, so getCount returns the list's current size,
		// which is 0 here.
		fragmentList = new ArrayList<Fragment>();
		// 给 ViewPager 设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 设置 ViewPager 的默认项
		mPager.setCurrentItem(0);
		// 给 ViewPager 设置 滑动监听事件
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 按钮监听
	 */
	class OnClickListenter implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {

			// 返回按钮
			case R.id.backbtncomm:
				finish();
				break;
			}
		}
	}

	@Override
	public void onArticleSelected(String memberId) {
		// Ignores memberId and makes no request; confirming a delete only shows this toast.
		Helper.showToast(getApplicationContext(), "调用删除方法");

	}

	/**
	 * Serves fragments straight from the list it was given, so positions in that list are page
	 * positions.
	 */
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
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			// This runs many times during a single drag, and currIndex only changes in
			// onPageSelected. The colours therefore follow the previously selected page until the
			// new one is selected. The active label gets 0xFF00A54C and the other gets opaque
			// black, and a toast is shown on every callback.
			if (currIndex == 0) {
				collect.setTextColor(0xFF00A54C);
				browers.setTextColor(0xFF000000);

				Helper.showToast(NewAccountInfoActivity.this, "这是收藏");
			} else if (currIndex == 1) {
				collect.setTextColor(0xFF000000);
				browers.setTextColor(0xFF00A54C);
				Helper.showToast(NewAccountInfoActivity.this, "这是浏览");
			}
		}

		@Override
		public void onPageSelected(int position) { // position 被选中页面的位置
			/*
			 * 当页面被滑动完时被调用，position 选中页卡的 Index
			 */
			currIndex = position; // 记录当前页面的位置
			// Shows a 1-based page number, so position 1 displays "第2个".
			Toast.makeText(NewAccountInfoActivity.this,
					"您选择了第" + (currIndex + 1) + "个页卡", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Each instance stores one fixed page index and jumps the pager to it when clicked.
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
