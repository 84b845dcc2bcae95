/*
 * Hosts a two-page swipe screen, with page 0 backed by ChoicenessFragment and page 1 by
 * SpecialFragment, plus two tab labels and a sliding underline. onCreate reads the start page from
 * the "tagIndx" extra, binds the views, builds the pager and then sizes the underline. That order
 * matters: the pager setup colours the labels that findView binds, and it sets currIndex, which
 * InitTextBar uses for the underline offset. From then on, currIndex is the shared state:
 * onPageSelected updates it, and onPageScrolled reads it to slide the underline and recolour the
 * labels.
 */
package cn.sellavik.ui.special;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.special.fragment.ChoicenessFragment;
import cn.sellavik.ui.special.fragment.SpecialFragment;

import java.util.ArrayList;

public class SpecialActivity extends CommonActivity {
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private ImageView backbtncomm;
	/** 精选 */
	private TextView choiceness;
	/** 特卖 */
	private TextView special;
	/** 底部导航栏 */
	private TextView barText;
	/** 当前页索引 */
	private int currIndex = -1;
	/**
	 * Raw "tagIndx" intent extra. Only the string "1" opens page 1; anything else, null included,
	 * opens page 0.
	 */
	private String tagIndx;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity_layout);
		getInter();
		findView();
		InitViewPager();
		InitTextBar();
	}

	public void InitTextBar() {
		barText = (TextView) super.findViewById(R.id.cursor);
		final Display display = getWindow().getWindowManager().getDefaultDisplay();// 获取窗口管理器
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);// 通过构建DisplayMetrics 对象来获取手机屏幕宽度等详细数据
		final int mTabLineLength = displayMetrics.widthPixels / 4;// 底部导航栏长度为窗口的宽度的四分之一
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();//获取该对象的之前的属性配置
		lp.width = mTabLineLength;// 动态改变图像宽度
		// currIndex has already been set by InitViewPager, so the underline starts under the start
		// page. For example, a 1080 px wide screen gives a width of 270, and on page 1 a left
		// margin of 270.
		lp.leftMargin = currIndex * mTabLineLength;
		barText.setLayoutParams(lp);// 重设布局
	}

	private void findView() {
		choiceness = (TextView) findViewById(R.id.choiceness);
		special = (TextView) findViewById(R.id.special);
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Index 0 is the choiceness label and 1 is the special label, matching the order in which
		// InitViewPager adds the fragments.
		choiceness.setOnClickListener(new txListener(0));
		special.setOnClickListener(new txListener(1));

	}

	/**
	 * 获取Inter
	 */
	private void getInter() {
		tagIndx = getIntent().getStringExtra("tagIndx");
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		final Fragment fragment_choiceness = new ChoicenessFragment();
		final Fragment fragment_special = new SpecialFragment();
		fragmentList.add(fragment_choiceness);
		fragmentList.add(fragment_special);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// findView must already have run, because both labels are recoloured here to mark the
		// start page.
		if ("1".equals(tagIndx)) {
			mPager.setCurrentItem(1); 
			choiceness.setTextColor(getResources().getColor(R.color.black)); 
			special.setTextColor(getResources().getColor(R.color.main_green)); 
		} else { 
			mPager.setCurrentItem(0); 
			choiceness.setTextColor(getResources().getColor(R.color.main_green)); 
			special.setTextColor(getResources().getColor(R.color.black)); 
			mPager.setCurrentItem(0); 

		}
		// The setCurrentItem calls above run before this listener is attached, so currIndex is
		// set from the start page here.
		currIndex = mPager.getCurrentItem();
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Serves the fixed two-fragment list built in InitViewPager; getItem returns the stored
	 * instance for each position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(final FragmentManager fm, final ArrayList<Fragment> list)
		{
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(final int position) {
			return list.get(position);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			final LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
			Log.d("TGA", currIndex + "===" + position);
			if (currIndex == position) {
				// Dragging forward from the current page moves the underline right by the drag
				// fraction of its width. For example, width 270, currIndex 0 and offset 0.5 give a
				// margin of 135.
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText.getWidth() * positionOffset);
			} else if (currIndex > position) {
				// Dragging back, position is the page on the left and offset falls towards 0. For
				// example, currIndex 1, position 0 and offset 0.25 give 270 - 0.75*270 = 67. In
				// any other case the margin keeps its old value.
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - positionOffset) * barText.getWidth());
			}

			// Colours follow currIndex, which starts at the start page and then only
			// onPageSelected changes.
			if (currIndex == 0) {
				 
				choiceness.setTextColor(getResources().getColor(R.color.main_green)); 
				special.setTextColor(getResources().getColor(R.color.black)); 
			} else if (currIndex == 1) { 
				choiceness.setTextColor(getResources().getColor(R.color.black)); 
				special.setTextColor(getResources().getColor(R.color.main_green)); 
			}

			barText.setLayoutParams(ll);
		}

		@Override
		public void onPageScrollStateChanged(final int arg0) {

		}

		@Override
		public void onPageSelected(final int arg0) {
			// This is the only place currIndex changes after start-up, and onPageScrolled compares
			// against it.
			currIndex = arg0;
			final int i = currIndex + 1;
		}
	}

	public class txListener implements View.OnClickListener
	{
		private int index = 0;

		public txListener(final int i)
		{
			index = i;
		}

		@Override
		public void onClick(final View v) {
			// Changing the pager page triggers onPageSelected and onPageScrolled, which move the
			// underline and recolour the labels.
			mPager.setCurrentItem(index);

		}

	}
}
