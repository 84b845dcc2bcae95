/*
 * Shows five tabs over a ViewPager of five pages, with a cursor under the tabs that follows both
 * swipes and tab clicks. Each page holds a pull-to-refresh list of sample product rows. The
 * pager's callbacks store the selected page and the scroll state in static fields and move the
 * cursor by one fifth of the page offset. Clicking tab 0 from page 2, or tab 4 from page 0, sets
 * isClick so a short translate animation moves the cursor instead. Each fragment fills its own
 * list, adds rows on pull-up, and ends both refresh states in an AsyncTask callback.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tab index equals page index, and the cursor's resting x position is the page index times
 * unitWidth.
 */
public class PulllistAdapterDemoActivity extends CommonActivity {
	/**
	 * 当前游标所的页
	 */
	private static int selectedPage = 0;
	/**
	 * The page that was selected at the last scroll-state change. Settling uses it because
	 * onPageSelected can set selectedPage to the target page before settling ends.
	 */
	private static int preSelectedPage = 0;
	/**
	 * 滚动状态
	 */
	private static int scrollState;
	/**
	 * These values match ViewPager's SCROLL_STATE_IDLE, DRAGGING and SETTLING, so scrollState can
	 * hold the raw state passed to onPageScrollStateChanged.
	 */
	private static final int SCROLL_STATE_END = 0;
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;
	/**
	 * 当前位移
	 */
	private float currentPositionPix;
	/** tab的长度 **/
	private float unitWidth;
	/**
	 * The cursor is one tab wide and is moved only through translationX and view animations.
	 */
	private TextView ivCursor;
	/** tab的数量 **/
	private static final int tabNum = 5;
	/**
	 * True while a tab click drives an animated jump; the scroll callbacks then leave the cursor
	 * and the saved state alone.
	 */
	private boolean isClick = false;
	private TextView tvTab0, tvTab1, tvTab2, tvTab3, tvTab4;

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static fields keep their values from any earlier instance of this activity, so they
		// are reset here to match the pager, which starts on page 0.
		selectedPage = 0;
		preSelectedPage = 0;
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mianorder);
		// 获取cursor的长度
		setCursorWidth();
		// 初始化标签监听
		initTabListener();
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Fires as soon as the target page is decided, which can be while the pager is still
			// settling.
			public void onPageSelected(int position) {
				selectedPage = position;
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (!isClick) {
					// An offset of 0 means a page lies exactly in place; such calls leave the
					// cursor where it is.
					if (positionOffsetPixels != 0) {
						if (scrollState == SCROLL_STATE_PRESS) {
							if (selectedPage == position) {
								// Position equal to the selected page means the drag is heading to
								// the next page, so the cursor moves right by the page offset
								// scaled to one tab. At 1080 pixels, with unitWidth 216, page 0
								// dragged halfway gives 540 / 5 = 108 (integer division).
								ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
							} else {
								// Otherwise position is the page to the left. From page 2 (base
								// 432), an offset of 810 gives 432 - (216 - 162) = 378, a quarter
								// tab to the left.
								ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
							}
						} else if (scrollState == SCROLL_STATE_UP) {
							// While settling, the comparison uses the page saved at the last state
							// change, since selectedPage may already hold the target.
							if (preSelectedPage == position) {
								ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
							} else {
								ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
							}
						}
					}
				}
			}

			public void onPageScrollStateChanged(int state) {
				if (!isClick) {
					// The base is recomputed at every state change, so each drag starts from the
					// tab of the page then shown; page 3 at 1080 pixels gives 648.
					currentPositionPix = selectedPage * unitWidth;
					scrollState = state;
					preSelectedPage = selectedPage;
				}
			}
		});
	}

	private void initTabListener() {
		tvTab0 = (TextView) findViewById(R.id.tab1_text);
		tvTab1 = (TextView) findViewById(R.id.tab2_text);
		tvTab2 = (TextView) findViewById(R.id.tab3_text);
		tvTab3 = (TextView) findViewById(R.id.tab4_text);
		tvTab4 = (TextView) findViewById(R.id.tab5_text);
		tvTab0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From page 1 the pager's scroll callbacks move the cursor, and from page 2 the
				// two-page jump is animated. From pages 3 and 4 the click does nothing.
				if (selectedPage == 1)
					mViewPager.setCurrentItem(0, true);
				else if (selectedPage == 2) {
					isClick = true;
					mViewPager.setCurrentItem(0, true);
					// The real translation is set to the target first; the animation then draws
					// the cursor from two tabs to the right back to 0.
					ivCursor.setTranslationX(0);
					/**
					 * TextView移动的动画
					 */
					TranslateAnimation animation = new TranslateAnimation(2 * unitWidth, 0, 0, 0);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(100);
					// true表示图片停在动画结束位置
					animation.setFillEnabled(true);
					// Fill-after keeps the last frame drawn after the 100 ms run, until
					// clearAnimation.
					animation.setFillAfter(true);
					ivCursor.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Clearing drops the filled frame so the view shows its own
							// translation again. The scroll callbacks react again only after
							// isClick turns false.
							ivCursor.clearAnimation();
							isClick = false;
						}
					});
				}
			}
		});
		tvTab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From page 0 or 2 the adjacent move is tracked by the scroll callbacks. From
				// pages 1, 3 or 4 the click does nothing.
				if (selectedPage == 0)
					mViewPager.setCurrentItem(1, true);
				else if (selectedPage == 2) {
					mViewPager.setCurrentItem(1, true);
				}
			}
		});
		tvTab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both branches open page 2. From any page but 0 or 2 the click does nothing.
				if (selectedPage == 0)
					mViewPager.setCurrentItem(2, true);
				else if (selectedPage == 2) {
					mViewPager.setCurrentItem(2, true);
				}
			}
		});
		tvTab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From page 0 this three-page jump has no animation, so only the scroll callbacks
				// move the cursor. From pages 1, 3 and 4 nothing happens.
				if (selectedPage == 0)
					mViewPager.setCurrentItem(3, true);
				else if (selectedPage == 2) {
					mViewPager.setCurrentItem(3, true);
				}
			}
		});
		tvTab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From page 0 this is a four-page jump and the cursor is animated. From page 1 the
				// scroll callbacks move it. From any other page the click does nothing.
				if (selectedPage == 0) {
					isClick = true;
					mViewPager.setCurrentItem(4, true);
					// The animation draws the cursor from its current translation to two tab
					// widths past it.
					TranslateAnimation animation = new TranslateAnimation(0, 2 * unitWidth, 0, 0);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(100);
					// true表示图片停在动画结束位置
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
					ivCursor.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							ivCursor.clearAnimation();
							// Snaps the real translation to whatever page selectedPage holds when
							// the animation ends. If page 4 has been selected by then, this gives
							// 4 × 216 = 864 on a 1080-pixel screen.
							ivCursor.setTranslationX(selectedPage * unitWidth);
							isClick = false;
						}
					});
				} else if (selectedPage == 1)
					mViewPager.setCurrentItem(4, true);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the activity's onTouchEvent before the views get it, even touches a
		// child consumes. Its return value is ignored; the result comes from the superclass.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 设置游标的宽度
	 */
	public void setCursorWidth() {
		ivCursor = (TextView) findViewById(R.id.cursor_text);
		// cursorWidth truncates while unitWidth keeps the fraction. At 1081 pixels the cursor is
		// 216 wide but each tab step is 216.2, so step positions do not drift across five tabs.
		int cursorWidth = getWindowWidth() / tabNum;
		unitWidth = getWindowWidth() / (float) tabNum;
		// 游标高
		int cursorHight = (int) getResources().getDimension(R.dimen.cursor_height);

		// The params are changed and reapplied through setLayoutParams so the new size takes
		// effect.
		ViewGroup.LayoutParams param = ivCursor.getLayoutParams();
		param.height = cursorHight;
		param.width = cursorWidth;
		ivCursor.setLayoutParams(param);
	}

	/**
	 * 获取窗口宽度
	 * 
	 * @return 宽度
	 */
	public int getWindowWidth() {
		// Gives the default display's width in pixels, not the pager's width. The offset / tabNum
		// math matches unitWidth only when the pager spans this width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * FragmentPagerAdapter calls getItem only for a position that has no fragment in the manager
	 * yet.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment and passes its page index in the arguments under
			// ARG_SECTION_NUMBER.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return "0".toUpperCase(l);
			case 1:
				return "1".toUpperCase(l);
			case 2:
				return "2".toUpperCase(l);
			case 3:
				return "3".toUpperCase(l);
			case 4:
				return "4".toUpperCase(l);
			}
			// Positions outside 0 to 4 get no title.
			return null;
		}
	}

	/**
	 * Static nested, so the framework can recreate it through its no-argument constructor.
	 */
	public static class DummySectionFragment extends Fragment {
		public static final String ARG_SECTION_NUMBER = "section_number";
		private PullToRefreshListView mPullListView; // 上拉刷新控件
		private ListView mListView; // 上拉刷新控件的ListView对象
		/**
		 * Formats as month-day hour:minute in the default locale.
		 */
		private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		/**
		 * True for a pull-down refresh and false for a pull-up. onPostExecute reads it to decide
		 * whether mCurIndex changes.
		 */
		boolean mIsStart = true;
		private static final int mLoadDataCount = 3;
		private int mCurIndex = 0; // 当前加载位置
		private XimuSimpleAdapter xiAdapter;
		private Fragment viewthis = this;
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// attachToRoot is false because the pager adds the view to its container itself.
			View rootView = inflater.inflate(R.layout.orderlistview, container, false);
			Initpulllist(rootView);
			return rootView;
		}

		public void Initpulllist(View v) {
			mPullListView = (PullToRefreshListView) v.findViewById(R.id.pulltorefreshView);

			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);

			// dataList is a field that outlives the fragment's view, so clearing it stops the four
			// rows from doubling when the view is created again.
			dataList.clear();
			Map<String, Object> date1 = new HashMap<String, Object>();
			date1.put("img", R.drawable.page_poster);
			date1.put("type", "塑料晾衣架裤袜多夹");
			date1.put("price", "新打价:78元");
			dataList.add(date1);
			Map<String, Object> date2 = new HashMap<String, Object>();
			date2.put("img", R.drawable.sc1);
			date2.put("type", "塑料晾衣架裤袜多夹");
			date2.put("price", "新打价:79元");
			dataList.add(date2);
			Map<String, Object> date3 = new HashMap<String, Object>();
			date3.put("img", R.drawable.sc2);
			date3.put("type", "塑料晾衣架裤袜多夹");
			date3.put("price", "新打价:80元");
			dataList.add(date3);
			Map<String, Object> date4 = new HashMap<String, Object>();
			date4.put("img", R.drawable.sc3);
			date4.put("type", "塑料晾衣架裤袜多夹");
			date4.put("price", "新打价:81元");
			dataList.add(date4);
			// Starts at 4, the number of rows just added.
			mCurIndex = dataList.size();
			// 4. 构造adapter
			xiAdapter = new XimuSimpleAdapter(v.getContext(), dataList, R.layout.page_mylist_layout, new String[] { "img", "type", "price" }, new int[] {
					R.id.page_day_image, R.id.page_day_text, R.id.page_day_texts });
			// 5. 为ListView绑定适配器
			mListView = mPullListView.getRefreshableView();
			mListView.setAdapter(xiAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});

			// 设置上拉刷新监听器
			mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				// A pull-down adds no rows; the task only ends the refresh and updates the time
				// label.
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 开始下拉刷新数据
					// 设置下拉刷新状态
					mIsStart = true;
					// 异步加载数据
					new GetDataTask().execute();
				}

				// Four rows are added at once on the main thread, and the task afterwards ends the
				// loading state.
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 开始上拉加载数据
					// 设置上拉加载更多状态
					mIsStart = false;
					// 模拟数据，直接追加固定条目
					Map<String, Object> date5 = new HashMap<String, Object>();
					date5.put("img", R.drawable.page_poster);
					date5.put("type", "塑料晾衣架裤袜多夹");
					date5.put("price", "新打价:82元");
					dataList.add(date5);
					Map<String, Object> date6 = new HashMap<String, Object>();
					date6.put("img", R.drawable.sc1);
					date6.put("type", "塑料晾衣架裤袜多夹");
					date6.put("price", "新打价:83元");
					dataList.add(date6);
					Map<String, Object> date7 = new HashMap<String, Object>();
					date7.put("img", R.drawable.sc2);
					date7.put("type", "塑料晾衣架裤袜多夹");
					date7.put("price", "新打价:84元");
					dataList.add(date7);
					Map<String, Object> date8 = new HashMap<String, Object>();
					date8.put("img", R.drawable.sc3);
					date8.put("type", "塑料晾衣架裤袜多夹");
					date8.put("price", "新打价:85元");
					dataList.add(date8);
					// The list shows the added rows only after the adapter is notified.
					xiAdapter.notifyDataSetChanged();
					// 异步加载数据
					new GetDataTask().execute();
				}
			});
			setLastUpdateTime();
		}

		// 在此加载数据
		class GetDataTask extends AsyncTask<Void, Void, String[]> {
			/**
			 * Returns null at once; onPostExecute does not read the result.
			 */
			@Override
			protected String[] doInBackground(Void... params) {
				// Simulates a background job.
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				// 在此处更新数据
				int endIndex = mCurIndex; // 上拉加载更多需要计算开始与结束索引
				boolean hasMore = true;
				if (!mIsStart) {
					// On the first pull-up, mCurIndex is 4 and dataList has 8 rows, giving 12.
					// That is capped to 6 and hasMore turns false; every later pull-up gives 6
					// again.
					endIndex = mCurIndex + dataList.size();
					if (endIndex >= 6) {
						endIndex = 6;
						hasMore = false;
					}
					mCurIndex = endIndex;
				}

				// 通知列表数据集已经改变
				xiAdapter.notifyDataSetChanged();

				// Both completion calls run whichever direction started the task.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Passes false on every pull-up, because the sum above is always at least 6 by
				// then.
				mPullListView.setHasMoreData(hasMore);
				setLastUpdateTime();

				super.onPostExecute(result);

			}
		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// A zero time gives an empty label; setLastUpdateTime always passes the current time.
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}

	}

}
