/*
 * Shows a member's orders in five status tabs: a ViewPager of list fragments, with a tab strip and
 * a sliding cursor view beneath it. The activity sizes the cursor to one fifth of the window and
 * moves it by translation as the pager is dragged or a tab is tapped. The isClick flag stops drag
 * tracking while a tap animation runs. Each page's fragment reads its section number and requests
 * page 1 of orders for the matching status on a background thread. The reply arrives on a Handler,
 * which then builds the pull-to-refresh list; pulling down restarts at page 1, and the pull-up
 * callback requests the next page and appends it.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.async.XimuSimpleAdapterForOrder;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Hosts the pager and the tab cursor. The cursor position lives only in the view's translationX,
 * with unitWidth (one tab's width in pixels) as the step between tabs.
 */
public class MineOrderActivity extends CommonActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	/**
	 * Reference to this activity, handed to the pager adapter so each fragment it creates gets the
	 * activity through its constructor.
	 */
	private MineOrderActivity context = MineOrderActivity.this;
	private TextView tvTab0;
	private TextView tvTab1;
	private TextView tvTab2;
	private TextView tvTab3;
	private TextView tvTab4;
	/**
	 * The cursor view. setCursorWidth resizes it; it is moved only by setTranslationX and
	 * TranslateAnimation, never by layout.
	 */
	private TextView ivCursor; // 游标

	private List viewlist;// 页卡视图集合

	/**
	 * Page count. It sets the adapter's page count and the cursor width, and it is the divisor
	 * that scales pager scroll pixels down to cursor pixels.
	 */
	private static final int tabNum = 5;
	private static final int SCROLL_STATE_END = 0; // pageScroll状态代表滚动结束状态
	private static final int SCROLL_STATE_PRESS = 1; // pageScroll状态代表拖动状态
	private static final int SCROLL_STATE_UP = 2; // pageScroll状态代表拖动后释放状态

	private float unitWidth; // 单个滚动条宽度
	private float currentPositionPix = 0; // 根据pageScroll状态得到滚动条当前滚动至的位置（像素单位）
	/**
	 * These three fields belong to each instance, so a new activity starts from page 0 with no
	 * drag state.
	 */
	private int selectedPage = 0; // 当前选中的page
	/**
	 * Page that was selected at the last scroll-state change. While the pager settles, this tells
	 * whether it is settling from that page or from a neighbour.
	 */
	private int preSelectedPage = 0;
	private int scrollState = 0; // pageScroll当前所处状态
	private boolean isClick = false; // 是否处于跳转过程中

	/**
	 * The order of setup matters: setCursorWidth assigns ivCursor and unitWidth, which both the
	 * tab listeners and the page-change listener read, so it runs before either is installed.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mianorder);
		this.titleButtonManage(this, true, true, "我的订单", "");
		// 设置游标宽度
		setCursorWidth();

		initTabListener();
		// Create the adapter that will return a fragment for each section.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager(),context);

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// This listener turns pager scrolling into cursor movement. onPageScrolled and
		// onPageScrollStateChanged leave the cursor alone while isClick is set, so a tap animation
		// is not overridden; onPageSelected records the page in every case.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Updated even during a tap animation, so the tap handlers and
						// onAnimationEnd can read the page the pager landed on.
						selectedPage = position;
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// An offset of 0 means the pager rests exactly on a page, so the cursor is
						// left where it is.
						if (!isClick && positionOffsetPixels != 0) {
							// While the finger drags, currentPositionPix is the cursor base for
							// the page that was selected when the drag began.
							if (scrollState == SCROLL_STATE_PRESS) {
								// position equals the selected page when dragging toward the next
								// page, since ViewPager reports the left of the two visible pages.
								// With a 1080 px window and unitWidth 216: on page 1 with offset
								// 540, 540 / 5 = 108, so the cursor goes to 216 + 108 = 324.
								if (selectedPage == position) {
									ivCursor.setTranslationX(currentPositionPix
											+ positionOffsetPixels / tabNum);
								} else {
									// Dragging toward the previous page: position is the page to
									// the left, and the offset counts down from the full width. On
									// page 1 with position 0 and offset 810, 810 / 5 = 162, so the
									// cursor is at 216 - (216 - 162) = 162. positionOffsetPixels /
									// tabNum is integer division, so fractions of a pixel are
									// dropped.
									ivCursor.setTranslationX(currentPositionPix
											- (unitWidth - positionOffsetPixels
													/ tabNum));
								}
							} else if (scrollState == SCROLL_STATE_UP) {
								// After release the pager settles. If it settles from the page
								// chosen at release, the cursor moves forward from that base.
								// Otherwise it is placed from the reported left page: position 2
								// with offset 108 gives 2 * 216 + 21 = 453.
								if (preSelectedPage == position) {
									ivCursor.setTranslationX(currentPositionPix
											+ positionOffsetPixels / tabNum);
								} else {
									ivCursor.setTranslationX(position * unitWidth
											+ positionOffsetPixels / tabNum);
								}
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// Outside a tap, each state change rebases the cursor: currentPositionPix
						// becomes selectedPage times unitWidth (page 3 with unitWidth 216 gives
						// 648). The state and page are also saved for onPageScrolled.
						if (!isClick) {
							currentPositionPix = selectedPage * unitWidth;
							scrollState = state;
							preSelectedPage = selectedPage;
						}
					}
				});
	}
	/**
	 * Binds the five tab labels and gives each a tap handler that switches the pager with a smooth
	 * scroll and moves the cursor. Only tabs 0 and 4 play a short animation and set isClick, and
	 * only for jumps across several pages.
	 */
	private void initTabListener() {
		tvTab0 = (TextView) findViewById(R.id.tab1_text);
		tvTab1 = (TextView) findViewById(R.id.tab2_text);
		tvTab2 = (TextView) findViewById(R.id.tab3_text);
		tvTab3 = (TextView) findViewById(R.id.tab4_text);
		tvTab4 = (TextView) findViewById(R.id.tab5_text);
		tvTab0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From page 1 the pager's own scroll callbacks carry the cursor back, since
				// isClick stays false.
				if (selectedPage == 1) {
					mViewPager.setCurrentItem(0, true);
				} else if (selectedPage != 0) {
					// Jumping from page 2, 3 or 4: isClick freezes scroll tracking and the cursor
					// is set to 0 at once, with the animation drawn on top. The TranslateAnimation
					// starts 2 * unitWidth to the right of that position and ends on it, over 100
					// ms with an accelerating curve. fillAfter holds the last frame until
					// clearAnimation.
					isClick = true;
					mViewPager.setCurrentItem(0, true);
					ivCursor.setTranslationX(0);
					TranslateAnimation animation = new TranslateAnimation(
							2 * unitWidth, 0, 0, 0);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(100);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
					ivCursor.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						// When the animation ends it is cleared and scroll tracking is re-enabled;
						// translationX already holds 0.
						public void onAnimationEnd(Animation animation) {
							ivCursor.clearAnimation();
							isClick = false;
						}
					});
				}
			}
		});
		tvTab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tabs 1 to 3 place the cursor directly at index * unitWidth. isClick is not set,
				// so onPageScrolled keeps running during the smooth scroll.
				if (selectedPage != 1) {
					mViewPager.setCurrentItem(1, true);
					ivCursor.setTranslationX(unitWidth);
				}
			}
		});
		tvTab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedPage != 2) {
					mViewPager.setCurrentItem(2, true);
					ivCursor.setTranslationX(unitWidth * 2);

				}
			}
		});

		tvTab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedPage != 3) {
					mViewPager.setCurrentItem(3, true);
					ivCursor.setTranslationX(unitWidth * 3);

				}
			}
		});

		tvTab4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From page 0, the jump to page 4 is animated: the cursor slides from 0 to 2 *
				// unitWidth over 100 ms, with scroll tracking frozen.
				if (selectedPage == 0) {
					isClick = true;
					mViewPager.setCurrentItem(4, true);
					TranslateAnimation animation = new TranslateAnimation(0,
							2 * unitWidth, 0, 0);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(100);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
					ivCursor.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							ivCursor.clearAnimation();
							// The final position is read from selectedPage, which onPageSelected
							// keeps current, rather than fixed at 4 * unitWidth.
							ivCursor.setTranslationX(selectedPage * unitWidth);
							isClick = false;
						}
					});
				} else if (selectedPage == 1 || selectedPage == 2
						|| selectedPage == 3) {
					// From pages 1 to 3 the cursor jumps straight to the last slot. Tapping tab 4
					// while already on page 4 does nothing.
					mViewPager.setCurrentItem(4, true);
					ivCursor.setTranslationX(4 * unitWidth);
				}

			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch is first passed to the activity's own onTouchEvent, so it sees events that
		// child views would otherwise consume. Normal dispatch then runs, and its result is
		// returned.
		this.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

    /**
     * Sizes the cursor to one tab. The width is the window width divided by tabNum using integer
     * division, while unitWidth keeps the fraction: for 1081 px the cursor is 216 px wide and the
     * steps are 216.2 px. The height comes from the cursor_height dimension.
     */
    public void setCursorWidth(){
    	ivCursor=(TextView) findViewById(R.id.cursor_text);
        int cursorWidth=this.getWindowWidth()/tabNum;
        unitWidth=this.getWindowWidth()/(float)tabNum;
        int cursorHeight=(int) this.getResources().getDimension(R.dimen.cursor_height);
        ViewGroup.LayoutParams  param=ivCursor.getLayoutParams();
        param.height=cursorHeight;
        param.width=cursorWidth;
        ivCursor.setLayoutParams(param);
    }
    /**
     * Returns the default display's current width in pixels from the window manager;
     * setCursorWidth calls it twice.
     */
    public int getWindowWidth() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }

	/**
	 * A fragment containing a simple view.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public DummySectionFragment dcontext = this;
		/**
		 * Bundle key that onCreateView reads to pick which order status this page lists; the pager
		 * adapter sets it to the page index, 0 to 4.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";
		private ListView mListView;
		/**
		 * Formats the last-updated label as month-day hour:minute in the default locale.
		 */
		private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		public DemoClass democlass;
		public Map<String, Object> datamap;

		boolean mIsStart = true;// 是否是下拉刷新

		private static final int mLoadDataCount = 5; // 每次加载更多时的数据数量
		private int mCurIndex = 0; // 当前数据索引
		PullToRefreshListView mPullListView;

		public View rootView;
		public int position;
		private View v_private;
		// PullListView用到的适配器
		XimuSimpleAdapterForOrder xiAdapter;
		public int item;
		public MineOrderActivity context;

		/**
		 * Constructor used by SectionsPagerAdapter. onAttach sets context again, so a fragment
		 * built with the no-argument constructor also ends up with the activity.
		 */
		public DummySectionFragment(MineOrderActivity m) {
			context = m;
		}

		public DummySectionFragment() {
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The cast means this fragment can only be attached to a MineOrderActivity; every
			// network helper below is called through this field.
			context = (MineOrderActivity) activity;
		}

		private Fragment viewthis = this;

		/**
		 * Replaced with a new empty list at the start of Initpulllist, where its size seeds
		 * mCurIndex.
		 */
		private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		// 相应布局的数据
		List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		                         Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.orderlistview, container,
					false);
			// The section number maps a page to a status code: 0 to "" (all orders), 1 to "1", 2
			// to "3", 3 to "4", 4 to "6". Each first request uses that page's counter, which
			// starts at 1.
			item = getArguments().getInt(ARG_SECTION_NUMBER);
			if (item == 0) {
				getData1("", all_i);
			} else if (item == 1) {

				getData1("1", paying_i);

			} else if (item == 2) {
				getData1("3", sending_i);
			} else if (item == 3) {
				getData1("4", receiving_i);
			} else if (item == 4) {
				getData1("6", command_i);
			}

			// The view is returned before any data arrives; handler1 wires up the list inside it
			// later, through Initpulllist.
			return rootView;

		}

		// 各状态列表的页码：下拉刷新时重置，上拉加载时递增
		public int all_i = 1;
		public int paying_i = 1;
		public int paied_i = 1;
		public int sending_i = 1;
		public int receiving_i = 1;
		public int command_i = 1;
		/**
		 * Set from the latest reply that carries both keys, and 0 until then. records is compared
		 * with the loaded row count to decide whether more pages remain.
		 */
		public int total = 0;
		public int records = 0;

		/**
		 * Initial load for a page. A background thread builds the request and posts it with
		 * handler1 as the handler; unlike getData, that reply replaces the list and then builds
		 * the list view.
		 */
		public void getData1(String status, int pagenum) {

			final String status1 = status;
			final int pagenum1 = pagenum;

			new Thread() {

				public void run() {

					// TreeMap keeps the keys in sorted order (memberId, page, size, status) when
					// they are handed to PackageSendData.
					SortedMap<String, String> map = new TreeMap<String, String>();

					String memberId = context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					// Pages hold 10 rows each and are numbered from 1.
					map.put("size", "10");
					map.put("page", String.valueOf(pagenum1));
					// 根据每个页面传递进来的值区分订单状态，空值时查询所有订单（状态0）

					if ("".equals(status1)) {

						// An empty status asks for all orders as status "0" and posts to the base
						// userorderinfo path. Each other listed code is sent both as the status
						// value and as a path suffix, e.g. "3" posts to userorderinfo + "/3". A
						// status outside these five adds no status entry and posts nothing.
						map.put("status", "0");

					} else if ("1".equals(status1)) {

						map.put("status", "1");

					} else if ("3".equals(status1)) {

						map.put("status", "3");

					} else if ("4".equals(status1)) {

						map.put("status", "4");

					} else if ("6".equals(status1)) {

						map.put("status", "6");

					}

					Map<String, Object> httpDate = new HashMap<String, Object>();
					httpDate = context.PackageSendData(map);

					DemoClass localclass = context.getLocalDataListHttp(
							HttprequestConstant.userorderinfo, httpDate);

					if ("".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo, handler1,
								httpDate, true);

					} else if ("1".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler1, httpDate, true);

					} else if ("3".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler1, httpDate, true);

					} else if ("4".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler1, httpDate, true);

					} else if ("6".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler1, httpDate, true);

					}
				}
			}.start();// 开启线程

		}

		// 初始化数据
		Handler handler1 = new Handler() {
			// Runs on the thread that created the handler, which is the fragment's creating
			// thread, so it can update views.
			public void handleMessage(Message msg) {
				// 接收MINA消息
				democlass = context.getMinaDataList(msg);

				if (democlass == null)
					;
				else {
					if (democlass.getSuccess()) {
						// The payload map from the reply; orderList, records and total are read
						// from it.
						datamap = democlass.getData();

						if (datamap != null) {
							List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
									.get("orderList");
							// Replaces the list reference. Initpulllist then hands this same list
							// to the adapter, so later replies in handler must add to it in place
							// rather than reassign it.
							dataListorder = list;
							if (datamap.get("records") != null
									&& datamap.get("total") != null) {
								// The two counts are taken only when both keys are present, and
								// the casts expect Integer values.
								records = (Integer) datamap.get("records");
								total = (Integer) datamap.get("total");
							}
						}

					}

					// Runs whenever a reply is decoded, whether or not it reported success; a null
					// result skips it.
					Initpulllist(rootView, item);

				}

				super.handleMessage(msg);
			}

		};

		/**
		 * Same request as getData1, but the reply goes to handler, which appends rows to the
		 * existing list. Pull-down refresh and pull-up loading use it.
		 */
		public void getData(final String status, int pagenum) {

			final String status1 = status;
			final int pagenum1 = pagenum;

			new Thread() {

				public void run() {

					SortedMap<String, String> map = new TreeMap<String, String>();

					String memberId = context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					map.put("size", "10");
					map.put("page", String.valueOf(pagenum1));

					if ("".equals(status1)) {

						map.put("status", "0");

					} else if ("1".equals(status1)) {

						map.put("status", "1");

					} else if ("3".equals(status1)) {

						map.put("status", "3");

					} else if ("4".equals(status1)) {

						map.put("status", "4");

					} else if ("6".equals(status1)) {

						map.put("status", "6");

					}

					Map<String, Object> httpDate = new HashMap<String, Object>();
					httpDate = context.PackageSendData(map);

					DemoClass localclass = context.getLocalDataListHttp(
							HttprequestConstant.userorderinfo, httpDate);

					// MINA消息 uri, handler, httpdate, istrue
					if ("".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo, handler,
								httpDate, true);

					} else if ("1".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler, httpDate, true);

					} else if ("3".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler, httpDate, true);

					} else if ("4".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler, httpDate, true);

					} else if ("6".equals(status1)) {

						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/"
										+ status1, handler, httpDate, true);

					}
				}
			}.start();// 开启线程

		}

		// 下拉刷新、上拉加载的数据返回处理
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// 接收MINA消息
				democlass = context.getMinaDataList(msg);

				// Even with no decodable reply, both refresh indicators are stopped, so the list
				// does not stay in its loading state.
				if (democlass == null) {
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
				} else {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();

						if (datamap != null) {
							List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
									.get("orderList");
							if (list != null) {
								// Appended in place, so the adapter, which holds this same list,
								// shows the new rows after notifyDataSetChanged.
								dataListorder.addAll(list);
							}

							if (datamap.get("records") != null
									&& datamap.get("total") != null) {
								records = (Integer) datamap.get("records");
								total = (Integer) datamap.get("total");
							}

						}

					}

					// isOver is passed as hasMoreData and stays true only while fewer rows are
					// loaded than records. Example: with records 23, once pages 1 to 3 bring the
					// list to 23 rows, 23 >= 23 and loading is switched off. With records 0 and no
					// rows, it is off at once.
					boolean isOver = true;
					int count = dataListorder.size();
					if (count >= records) {
						count = records;
						isOver = false;
					}

					xiAdapter.notifyDataSetChanged();
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					mPullListView.setHasMoreData(isOver);

				}

				super.handleMessage(msg);
			}

		};

		private class GetDataTask extends
				AsyncTask<Void, Void, String[]> {

			@Override
			protected String[] doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				boolean isOver = true;
				if (!mIsStart) {
					int count = mCurIndex + dataList.size();
					if (count >= 11) {
						count = 11;
						isOver = false;
					}
					mCurIndex = count;
				}

				xiAdapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

				super.onPostExecute(result);
			}
		}
		/**
		 * Opens ApplyAfterSale, started from this fragment, with the order number put as a string
		 * under orderCode.
		 */
		public void command(long ordernum) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("orderCode", String.valueOf(ordernum));
			intent.putExtras(bundle);
			intent.setClass(context, ApplyAfterSale.class);
			startActivity(intent);
		}
		// 确认收货时候处理
		public void getDataconfirm(long ordernum) {

			// Posts memberId and orderCode to confirmreceive on a background thread, with
			// handlerdu as the handler; the order list is not reloaded here.
			final long ordernum1 = ordernum;

			new Thread() {

				public void run() {

					SortedMap<String, String> map = new TreeMap<String, String>();

					String memberId = context.readUsername("memberId.txt");

					map.put("memberId", memberId);

					map.put("orderCode", String.valueOf(ordernum1));

					Map<String, Object> httpDate = new HashMap<String, Object>();

					httpDate = context.PackageSendData(map);

					// 更新确认收货状态，
					context.conMinaHttpServerPost(
							HttprequestConstant.confirmreceive, handlerdu,
							httpDate, true);
				}
			}.start();// 开启线程

		}

		// 确认收货结果处理
		Handler handlerdu = new Handler() {
			public void handleMessage(Message msg) {

				// 接收MINA消息
				democlass = context.getMinaDataList(msg);

				if (democlass == null)
					;
				else {
					// On success only the payload is kept in datamap; this handler changes nothing
					// on screen.
					if (democlass.getSuccess()) {
						datamap = democlass.getData();

					}

				}

				super.handleMessage(msg);
			}

		};

		/**
		 * Wires the list for the given page: it finds the pull-to-refresh view, turns on loading
		 * at the bottom, binds an adapter over dataListorder and opens order detail on a tap. It
		 * also installs refresh callbacks tied to the page's status code and counter; the five
		 * branches differ only in that code and counter.
		 */
		public void Initpulllist(View v, int item) {

			dataList = new ArrayList<Map<String, Object>>();

			if (item == 0) {

				
				v_private = v;
				mPullListView = (PullToRefreshListView) v_private
						.findViewById(R.id.pulltorefreshView);

				// 设置是否可以上拉加载
				mPullListView.setPullLoadEnabled(false);
				// 设置是否滚动到底部自动加载
				mPullListView.setScrollLoadEnabled(true);
				mCurIndex = dataList.size();

				// 该类封装数据到Adapter
				xiAdapter = new XimuSimpleAdapterForOrder(v_private.getContext(),
						dataListorder,// 数据来源
						R.layout.orderlistapapter,// ListItem的XML布局实现
						new String[] { "createTime", "orderStatusText",
								"orderPayableAmount", "freightSubtatal",
								"orderItemInfoList"},// 动态数组与ImageItem对应的子项
						new int[] { R.id.orderdate, R.id.orderstatus,
								R.id.ordersumprice, R.id.mailprice, R.id.listviewlayout },
								context,
								dcontext);

				// 将Adapter添加到ListView中
				mListView = mPullListView.getRefreshableView();
				// The adapter is bound to the same dataListorder list that handler later appends
				// to, which is how new pages appear.
				mListView.setAdapter(xiAdapter);

				// 点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a row opens OrderDetailActivity with that row's orderCode and
						// orderStatus as strings; both keys must be present in the row, because
						// toString is called on them.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("orderCode",
								dataListorder.get(position).get("orderCode")
										.toString());
						bundle.putString("orderStatus",
								dataListorder.get(position).get("orderStatus")
										.toString());
						intent.putExtras(bundle);
						intent.setClass(context, OrderDetailActivity.class);
						context.startActivity(intent);
					}
				});
				// 滑动监听
				mPullListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// 下拉刷新
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								// Pull-down empties the list and notifies the adapter at once,
								// then resets the counter to 1 and requests page 1; handler
								// refills the list.
								mIsStart = true;
								dataListorder.clear();
								xiAdapter.notifyDataSetChanged();
								all_i = 1;
								getData("", all_i);
							}

							// 上拉加载
							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								// Pull-up moves the counter to the next page before the request,
								// e.g. from 2 to 3, and handler appends those rows.
								mIsStart = false;
								all_i++;
								getData("", all_i);

							}
						});
				// Same rule as in handler: after the first reply, more pages are offered only
				// while the loaded rows are fewer than records.
				boolean isOver = true;
				int count = dataListorder.size();
				if (count >= records) {
					count = records;
					isOver = false;
				}
				mCurIndex = count;
				// The label is also stamped with the current time once the list is wired.
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

			} else if (item == 1) {

				// Same wiring as the all-orders branch, for status "1" with paying_i as the page
				// counter.
				v_private = v;
				mPullListView = (PullToRefreshListView) v_private
						.findViewById(R.id.pulltorefreshView);

				// 设置是否可以上拉加载
				mPullListView.setPullLoadEnabled(false);
				// 设置是否滚动到底部自动加载
				mPullListView.setScrollLoadEnabled(true);
				mCurIndex = dataList.size();

				// 该类封装数据到Adapter
				xiAdapter = new XimuSimpleAdapterForOrder(v_private.getContext(),
						dataListorder,// 数据来源
						R.layout.orderlistapapter,// ListItem的XML布局实现
						new String[] { "createTime", "orderStatusText",
								"orderPayableAmount", "freightSubtatal",
								"orderItemInfoList"},// 动态数组与ImageItem对应的子项
						new int[] { R.id.orderdate, R.id.orderstatus,
								R.id.ordersumprice, R.id.mailprice, R.id.listviewlayout },
								context,
								dcontext);
				
				// 将Adapter添加到ListView中
				mListView = mPullListView.getRefreshableView();
				mListView.setAdapter(xiAdapter);

				// 点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("orderCode",
								dataListorder.get(position).get("orderCode")
										.toString());
						bundle.putString("orderStatus",
								dataListorder.get(position).get("orderStatus")
										.toString());
						intent.putExtras(bundle);
						intent.setClass(context, OrderDetailActivity.class);
						context.startActivity(intent);
					}
				});
				// 滑动监听
				mPullListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// 下拉刷新
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = true;
								dataListorder.clear();
								xiAdapter.notifyDataSetChanged();
								paying_i = 1;
								getData("1", paying_i);
							}

							// 上拉加载
							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = false;
								paying_i++;
								getData("1", paying_i);

							}
						});
				boolean isOver = true;
				int count = dataListorder.size();
				if (count >= records) {
					count = records;
					isOver = false;
				}
				mCurIndex = count;
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

			} else if (item == 2) {

				// Same wiring for status "3", with sending_i as the page counter.
				v_private = v;
				mPullListView = (PullToRefreshListView) v_private
						.findViewById(R.id.pulltorefreshView);

				// 设置是否可以上拉加载
				mPullListView.setPullLoadEnabled(false);
				// 设置是否滚动到底部自动加载
				mPullListView.setScrollLoadEnabled(true);
				mCurIndex = dataList.size();

				// 该类封装数据到Adapter
				xiAdapter = new XimuSimpleAdapterForOrder(v_private.getContext(),
						dataListorder,// 数据来源
						R.layout.orderlistapapter,// ListItem的XML布局实现
						new String[] { "createTime", "orderStatusText",
								"orderPayableAmount", "freightSubtatal",
								"orderItemInfoList"},// 动态数组与ImageItem对应的子项
						new int[] { R.id.orderdate, R.id.orderstatus,
								R.id.ordersumprice, R.id.mailprice, R.id.listviewlayout },
								context,
								dcontext);

				// 将Adapter添加到ListView中
				mListView = mPullListView.getRefreshableView();
				mListView.setAdapter(xiAdapter);

				// 点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("orderCode",
								dataListorder.get(position).get("orderCode")
										.toString());
						bundle.putString("orderStatus",
								dataListorder.get(position).get("orderStatus")
										.toString());
						intent.putExtras(bundle);
						intent.setClass(context, OrderDetailActivity.class);
						context.startActivity(intent);
					}
				});
				// 滑动监听
				mPullListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// 下拉刷新
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = true;
								dataListorder.clear();
								xiAdapter.notifyDataSetChanged();
								sending_i = 1;

								getData("3", sending_i);
							}

							// 上拉加载
							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = false;
								sending_i++;
								getData("3", sending_i);

							}
						});
				boolean isOver = true;
				int count = dataListorder.size();
				if (count >= records) {
					count = records;
					isOver = false;
				}
				mCurIndex = count;
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

			} else if (item == 3) {

				// Same wiring for status "4", with receiving_i as the page counter.
				v_private = v;
				mPullListView = (PullToRefreshListView) v_private
						.findViewById(R.id.pulltorefreshView);

				// 设置是否可以上拉加载
				mPullListView.setPullLoadEnabled(false);
				// 设置是否滚动到底部自动加载
				mPullListView.setScrollLoadEnabled(true);
				mCurIndex = dataList.size();

				// 该类封装数据到Adapter
				xiAdapter = new XimuSimpleAdapterForOrder(v_private.getContext(),
						dataListorder,// 数据来源
						R.layout.orderlistapapter,// ListItem的XML布局实现
						new String[] { "createTime", "orderStatusText",
								"orderPayableAmount", "freightSubtatal",
								"orderItemInfoList"},// 动态数组与ImageItem对应的子项
						new int[] { R.id.orderdate, R.id.orderstatus,
								R.id.ordersumprice, R.id.mailprice, R.id.listviewlayout },
								context,
								dcontext);

				// 将Adapter添加到ListView中
				mListView = mPullListView.getRefreshableView();
				mListView.setAdapter(xiAdapter);

				// 点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("orderCode",
								dataListorder.get(position).get("orderCode")
										.toString());
						bundle.putString("orderStatus",
								dataListorder.get(position).get("orderStatus")
										.toString());
						intent.putExtras(bundle);
						intent.setClass(context, OrderDetailActivity.class);
						context.startActivity(intent);
					}
				});
				// 滑动监听
				mPullListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// 下拉刷新
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = true;
								dataListorder.clear();
								xiAdapter.notifyDataSetChanged();
								receiving_i = 1;
								getData("4", receiving_i);
							}

							// 上拉加载
							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = false;
								receiving_i++;
								getData("4", receiving_i);

							}
						});
				boolean isOver = true;
				int count = dataListorder.size();
				if (count >= records) {
					count = records;
					isOver = false;
				}
				mCurIndex = count;
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

			} else if (item == 4) {

				// Same wiring for status "6", with command_i as the page counter.
				v_private = v;
				mPullListView = (PullToRefreshListView) v_private
						.findViewById(R.id.pulltorefreshView);

				// 设置是否可以上拉加载
				mPullListView.setPullLoadEnabled(false);
				// 设置是否滚动到底部自动加载
				mPullListView.setScrollLoadEnabled(true);
				mCurIndex = dataList.size();

				// 该类封装数据到Adapter
				xiAdapter = new XimuSimpleAdapterForOrder(v_private.getContext(),
						dataListorder,// 数据来源
						R.layout.orderlistapapter,// ListItem的XML布局实现
						new String[] { "createTime", "orderStatusText",
								"orderPayableAmount", "freightSubtatal",
								"orderItemInfoList"},// 动态数组与ImageItem对应的子项
						new int[] { R.id.orderdate, R.id.orderstatus,
								R.id.ordersumprice, R.id.mailprice, R.id.listviewlayout },
								context,
								dcontext);

				// 将Adapter添加到ListView中
				mListView = mPullListView.getRefreshableView();
				mListView.setAdapter(xiAdapter);

				// 点击事件
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("orderCode",
								dataListorder.get(position).get("orderCode")
										.toString());
						bundle.putString("orderStatus",
								dataListorder.get(position).get("orderStatus")
										.toString());
						intent.putExtras(bundle);
						intent.setClass(context, OrderDetailActivity.class);
						context.startActivity(intent);
					}
				});
				// 滑动监听
				mPullListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// 下拉刷新
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = true;
								dataListorder.clear();
								xiAdapter.notifyDataSetChanged();
								command_i = 1;
								getData("6", command_i);
							}

							// 上拉加载
							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								mIsStart = false;
								command_i++;
								getData("6", command_i);

							}
						});
				boolean isOver = true;
				int count = dataListorder.size();
				if (count >= records) {
					count = records;
					isOver = false;
				}
				mCurIndex = count;
				mPullListView.setHasMoreData(isOver);
				setLastUpdateTime();

			}

		}

		/**
		 * Shows the current time in the pull view's last-updated label; it is called after each
		 * setup of the list.
		 */
		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// A zero time gives an empty label. setLastUpdateTime passes the current clock, so the
			// formatting path is the one it takes.
			if (0 == time) {
				return "";
			}

			return mDateFormat.format(new Date(time));
		}
	}

	/**
	 * Creates a new fragment per page, passing the activity directly and the page index as the
	 * section argument.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public MineOrderActivity context;

		public SectionsPagerAdapter(FragmentManager fm, MineOrderActivity m) {
			super(fm);
			context = m;
		}

		/**
		 * The index stored here is what onCreateView maps to an order status.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment with the page number as its lone
			// argument.
			Fragment fragment = new DummySectionFragment(context);
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the five tab labels and the five cases in onCreateView.
			return tabNum;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			// The titles are the digits "0" to "4", which upper-casing leaves unchanged; any other
			// position gives null.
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
			return null;
		}
	}
}
