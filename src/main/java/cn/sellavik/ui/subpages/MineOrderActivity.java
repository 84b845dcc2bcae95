/*
 * Shows the member's orders in five swipeable tabs, each filled from the server for one order
 * status. A ViewPager gets one fragment per tab from SectionsPagerAdapter. Each fragment posts a
 * page request on a background thread and receives the reply through a Handler. A cursor bar one
 * fifth of the window wide sits under the tab labels and moves with swipes and tab clicks. The
 * swipe callbacks use the static selectedPage, scrollState and preSelectedPage, while isClick
 * keeps them off the cursor during a click animation. setCursorWidth must run before any callback,
 * since all cursor moves use ivCursor and unitWidth.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.XimuSimpleAdapterForOrder;
import cn.sellavik.ui.common.CommonActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MineOrderActivity extends CommonActivity {
	/**
	 * 	 滚动状态
	 */
	private static final int SCROLL_STATE_END = 0;
	/**
	 * These values equal ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING and
	 * SCROLL_STATE_SETTLING, because onPageScrollStateChanged stores the raw pager state in
	 * scrollState and onPageScrolled compares it with these.
	 */
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;
	/**
	 * 	 TABLAYOUT数量
	 */
	private static final int tabNum = 5;
	
	private List viewlist;
	/**
	 * 	 当前选择页面
	 */
	private static int selectedPage = 0;
	/**
	 * Static, so it outlives this activity instance; onCreate resets only selectedPage, while
	 * scrollState and preSelectedPage are overwritten at the next scroll state change.
	 */
	private static int scrollState;
	private static int preSelectedPage = 0;
	/**
	 * Cursor offset in pixels when the current drag or settle began, taken as selectedPage *
	 * unitWidth.
	 */
	private float currentPositionPix;
	/**
	 * Width of one tab in pixels as a float, e.g. a 1080 px window gives 216.
	 */
	private float unitWidth;
	private TextView ivCursor;
	/**
	 * True while a click on the first or last tab animates the cursor, so both swipe callbacks
	 * leave the cursor alone until the animation ends.
	 */
	private boolean isClick = false;
	SectionsPagerAdapter mSectionsPagerAdapter;
	private TextView tvTab0, tvTab1, tvTab2, tvTab3, tvTab4;
	private MineOrderActivity context = this;
	ViewPager mViewPager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.mianorder);
	    titleButtonManage(this, true, true, "我的订单", "");
	    // Runs before the listeners are attached because every cursor move reads ivCursor and
	    // unitWidth.
	    this.setCursorWidth();
	    // selectedPage is static and may still hold the tab from an earlier instance, while the
	    // pager opens on tab 0.
	    selectedPage = 0;
	    initTabListener();
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),context);
	    mViewPager = (ViewPager) findViewById(R.id.pager);
	    mViewPager.setAdapter(mSectionsPagerAdapter);
	    mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	        	selectedPage = position;
	        }
	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) {
	        	//移动引导条
	        	if (!isClick) {
	        		// An offset of 0 means the pager rests exactly on a page, so the cursor keeps
	        		// its place.
	        		if (positionOffsetPixels != 0) {
	        			if (scrollState == SCROLL_STATE_PRESS) {
	        				// Position equal to the selected page means the drag moves toward the
	        				// next page. The page offset is scaled down by five in integer
	        				// division: an offset of 540 px moves the cursor 108 px past
	        				// currentPositionPix.
	        				if (selectedPage == position) {
	        					ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum );
	        				} else {
	        					// Here position is the page to the left, and its offset counts
	        					// from that page. With page 2 selected, unitWidth 216 and offset
	        					// 864, the cursor goes to 432 - (216 - 172) = 388.
	        					ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels/tabNum) );
	        				}
	        			} else if (scrollState == SCROLL_STATE_UP) {
	        				// After release the offset is measured from the page selected when the
	        				// drag began. Otherwise the cursor is placed absolutely from the
	        				// position the pager reports.
	        				if (preSelectedPage == position) {
	        					ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum );
	        				} else {
	        					ivCursor.setTranslationX(position * unitWidth + positionOffsetPixels/tabNum );
	        				}
	        			}
	        		}
	        	}
	        }
	        @Override
	        public void onPageScrollStateChanged(int state) {
	        	//滚动状态：按下、抬起
	        	if (!isClick) {
	        		// Each state change records the starting point that onPageScrolled adds to.
	        		currentPositionPix  = (float)selectedPage * unitWidth;
	        		scrollState = state;
	        		preSelectedPage = selectedPage;
	        	}
	        }
	    });
	}
	
	
	private void initTabListener() {
		tvTab0 = (TextView)findViewById(R.id.tab1_text);
		tvTab1 = (TextView)findViewById(R.id.tab2_text);
		tvTab2 = (TextView)findViewById(R.id.tab3_text);
		tvTab3 = (TextView)findViewById(R.id.tab4_text);
		tvTab4 = (TextView)findViewById(R.id.tab5_text);

		tvTab0.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// From tab 1 the pager swipe alone moves the cursor through onPageScrolled. From
				// tabs 2 to 4 the cursor is set to 0 and a 100 ms slide runs from two tab widths
				// to the left edge, with isClick set.
				if(selectedPage == 1){
					mViewPager.setCurrentItem(0, true);
				}else if (selectedPage != 0) {
					isClick = true;
					mViewPager.setCurrentItem(0, true);
					ivCursor.setTranslationX(0.0f);
					TranslateAnimation anim = new TranslateAnimation(2*unitWidth, 0.0f, 0.0f, 0.0f);
					anim.setInterpolator(new AccelerateInterpolator());
					anim.setDuration(100);
					anim.setFillEnabled(true);
					anim.setFillAfter(true);
					ivCursor.startAnimation(anim);
					// The listener is attached in the same UI call as startAnimation, so
					// onAnimationEnd still fires. Clearing the animation and resetting isClick
					// hands the cursor back to the swipe callbacks.
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							ivCursor.clearAnimation();
							isClick = false;
						}

					});
				}
			}
		});

		tvTab1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Tabs 1 to 3 set the cursor straight to index * unitWidth, e.g. tab 3 gives 648
				// with unitWidth 216; isClick stays false, so onPageScrolled may still move it
				// while the pager scrolls.
				if (selectedPage != 1) {
					mViewPager.setCurrentItem(1, true);
					ivCursor.setTranslationX(1*unitWidth);
				}
			}
		});

		tvTab2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (selectedPage != 2) {
					mViewPager.setCurrentItem(2, true);
					ivCursor.setTranslationX(2*unitWidth);
				}
			}
		});

		tvTab3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (selectedPage !=3 ) {
					mViewPager.setCurrentItem(3, true);
					ivCursor.setTranslationX(3*unitWidth);
				}
			}
		});
		tvTab4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// From tab 0 the cursor slides two tab widths and then jumps to selectedPage *
				// unitWidth, which onPageSelected has set to 4 by then (864 with unitWidth 216).
				// From tabs 1 to 3 it jumps directly, and on tab 4 nothing happens.
				if(selectedPage == 0){
					isClick = true;
					mViewPager.setCurrentItem(4, true);
					TranslateAnimation anim = new TranslateAnimation(0.0f, 2*unitWidth, 0.0f, 0.0f);
					anim.setInterpolator(new AccelerateInterpolator());
					anim.setDuration(100);
					anim.setFillEnabled(true);
					anim.setFillAfter(true);
					ivCursor.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							ivCursor.clearAnimation();
							ivCursor.setTranslationX(selectedPage *unitWidth );
							isClick = false;
						}
					});
				} else if (selectedPage == 1 || selectedPage ==2 ||selectedPage ==3) {
					mViewPager.setCurrentItem(4, true);
					ivCursor.setTranslationX(4*unitWidth);
				}
			}
		});

	
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the activity's onTouchEvent first, before normal dispatch to the
		// child views.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void setCursorWidth() {
		 ivCursor = (TextView)findViewById(R.id.cursor_text);
	     // The bar width uses integer division while unitWidth keeps the fraction: a 1081 px
	     // window gives a 216 px bar and a unitWidth of 216.2.
	     int cursorWidth = this.getWindowWidth() / tabNum;
	     unitWidth = this.getWindowWidth() / (float) tabNum;
	     // getDimension returns pixels as a float; the cast drops the fraction.
	     int cursorHeight = (int)getResources().getDimension(R.dimen.cursor_height);
		 ViewGroup.LayoutParams para = ivCursor.getLayoutParams();
		 para.height =cursorHeight;
		 para.width = cursorWidth;
		 ivCursor.setLayoutParams(para);
	}
	public int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * Supplies one order fragment per tab and passes the tab index to it as an argument.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public MineOrderActivity context;
	  	public SectionsPagerAdapter(FragmentManager fm,MineOrderActivity m) {
	      	super(fm);
	      	context = m;
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	// FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
	    	// for that position yet. The section number travels in the arguments, which are kept
	    	// when the fragment is recreated.
	    	Fragment fragment = new DummySectionFragment(context);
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
	      	// Titles are the digits 0 to 4; any other position returns null.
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
	      	return null;
	    }
	}
	
	/**
	 * Loads one page of orders for the status that matches its tab and keeps the reply fields in
	 * public state.
	 */
	public static class DummySectionFragment extends Fragment {
		private static final int mLoadDataCount = 5;
		private PullToRefreshListView mPullListView;
		public View rootView;
		private View v_private;
		private ListView mListView;
		public DummySectionFragment dcontext = this;
		private XimuSimpleAdapterForOrder xiAdapter;
		private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		private boolean mIsStart = true;
		private int mCurIndex = 0;
		private Fragment viewthis = this;
		private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
		public int item;
		public Map<String, Object> datamap;
		public DemoClass democlass;
		/**
		 * Page numbers used when each tab first loads; all start at page 1.
		 */
		public int all_i = 1;
		public int paying_i = 1;
		public int paied_i = 1;
		public int sending_i = 1;
		public int receiving_i = 1;
		public int command_i = 1;
		public int total = 0 ;
		public int records = 0 ;
		public MineOrderActivity context;

		public static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * The framework recreates fragments through the no-argument constructor, so context is set
		 * again in onCreateView.
		 */
		public DummySectionFragment() {
		}
		public DummySectionFragment(MineOrderActivity m) {
			context = m;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Taking the activity from getActivity keeps context valid even when the no-argument
			// constructor was used.
			context = (MineOrderActivity) getActivity();
			rootView = inflater.inflate(R.layout.orderlistview, container, false);
			Bundle args = getArguments();
			item = args.getInt(ARG_SECTION_NUMBER);
			// Tab to status mapping: 0 gives "" (all orders), 1 gives "1", 2 gives "3", 3 gives
			// "4", 4 gives "6".
			if (item == 0) {
				getData1("",all_i);
			} else if (item == 1) {
				getData1("1",paying_i);
			} else if (item == 2) {
				getData1("3",sending_i);
			} else if (item == 3) {
				getData1("4",receiving_i);
			} else if (item == 4) {
				getData1("6",command_i);
			}
			return rootView;
		}
		/**
		 * The request is built and sent off the UI thread. The reply reaches handler1, which
		 * replaces the order list instead of appending to it.
		 */
		public void getData1(final String status,final int pagenum) {
			new Thread() {
				@Override
				public void run() {
					// A TreeMap passes the keys to PackageSendData in alphabetical order:
					// memberId, page, size, status.
					SortedMap<String, String> map = new TreeMap<String, String>();
					String memberId = context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					map.put("size", "10");
					map.put("page", String.valueOf(pagenum));
					// The empty status is sent as "0". A status outside these five adds no status
					// key, and the branch below then sends no request.
					if ("".equals(status)) {
						map.put("status", "0");
					} else if ("1".equals(status)) {
						map.put("status", "1");
					} else if ("3".equals(status)) {
						map.put("status", "3");
					} else if ("4".equals(status)) {
						map.put("status", "4");
					} else if ("6".equals(status)) {
						map.put("status", "6");
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params = context.PackageSendData(map);
					DemoClass cached = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, params);
					if ("".equals(status)) {
						// The empty status posts to the base order endpoint; every other status
						// appends "/" and the status code to the path.
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo, handler1, params, true);
					} else if ("1".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler1,
								params, true);
					} else if ("3".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler1,
								params, true);
					} else if ("4".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler1,
								params, true);
					} else if ("6".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler1,
								params, true);
					}

				}
			}.start();
		}

		/**
		 * Builds the same request as getData1, but the reply goes to handler, which appends each
		 * page to dataListorder.
		 */
		public void getData(final String status,final int pagenum) {
			new Thread() {
				@Override
				public void run() {
					SortedMap<String, String> map = new TreeMap<String, String>();
					String memberId = context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					map.put("size", "10");
					map.put("page", String.valueOf(pagenum));
					if ("".equals(status)) {
						map.put("status", "0");
					} else if ("1".equals(status)) {
						map.put("status", "1");
					} else if ("3".equals(status)) {
						map.put("status", "3");
					} else if ("4".equals(status)) {
						map.put("status", "4");
					} else if ("6".equals(status)) {
						map.put("status", "6");
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params = context.PackageSendData(map);
					DemoClass cached = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, params);
					if ("".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo, handler, params, true);
					} else if ("1".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler,
								params, true);
					} else if ("3".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler,
								params, true);
					} else if ("4".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler,
								params, true);
					} else if ("6".equals(status)) {
						context.conMinaHttpServerPost(
								HttprequestConstant.userorderinfo + "/" + status, handler,
								params, true);
					}

				}
			}.start();
		}
		/**
		 * Asks the server to confirm receipt of one order by memberId and orderCode; the reply
		 * goes to handlerdu.
		 */
		public void getDataconfirm(final long ordernum) {
			new Thread() {
				@Override
				public void run() {
					SortedMap<String, String> map = new TreeMap<String, String>();
					String memberId = context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					map.put("orderCode", String.valueOf(ordernum));
					Map<String, Object> params = new HashMap<String, Object>();
					params = context.PackageSendData(map);
					
					context.conMinaHttpServerPost(
									HttprequestConstant.confirmreceive, handlerdu, params, true);
						} 
			}.start();
		}
		/**
		 * Opens ApplyAfterSale with the order number as the "orderCode" extra.
		 */
		public void command(long ordernum) {
			// The order number is sent as a string, since ApplyAfterSale reads it as "orderCode".
			Intent intent = new Intent();
			Bundle parent_b = new Bundle(); // 生成父类Bundle对象
			parent_b.putString("orderCode", String.valueOf(ordernum));
			intent.putExtras(parent_b); // 把父类Bundle添加到intent中
			intent.setClass(context, ApplyAfterSale.class);
			startActivity(intent);
		}
		/**
		 * The Handler is created with the fragment, so handleMessage runs on that thread's looper,
		 * not the request thread.
		 */
		private Handler handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				democlass  = context.getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						if (datamap != null) {
							List<Map<String, Object>> list = ( List<Map<String, Object>>) datamap.get("orderList");
							// The list is replaced with the reply's orderList, which is null when
							// the key is absent.
							dataListorder = list;
							// records and total change only when both keys are present, and both
							// must hold Integer values for the casts to succeed.
							if((datamap.get("records")!=null)&&(datamap.get("total")!=null)){
								records = (Integer)datamap.get("records");
								total =  (Integer)datamap.get("total") ;
							}
						}
					}
					// Runs whenever a reply was parsed, including a reply that was not a success.
					Initpulllist(rootView,item);
				}
				super.handleMessage(msg);
			}
		};
		private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			democlass  = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (datamap != null) {
						List<Map<String, Object>> list = ( List<Map<String, Object>>) datamap.get("orderList");
						// A missing orderList appends nothing.
						if (list != null) {
							// Appending lets later pages add to the rows already loaded.
							dataListorder.addAll(list);
						}
						if((datamap.get("records")!=null)&&(datamap.get("total")!=null)){
							records = (Integer)datamap.get("records");
							total =  (Integer)datamap.get("total") ;
						}
					}
				}
				int end = dataListorder.size();
				if(end>=records){
				    end = records ;
				}
			}
			super.handleMessage(msg);
		}
	};
	private Handler handlerdu = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			democlass  = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (datamap != null) {
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	public void Initpulllist(View v,int item) {
		
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!mIsStart) {
				int count = dataList.size();
				int end = mCurIndex + count;
				if (end >= 11) { // 模拟加载10条数据 刷新到底
					end = 11;
				}
				mCurIndex = end;
			}
			xiAdapter.notifyDataSetChanged();
			// 更新刷新时间
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; other times are shown as month-day hour:minute in the
		// device time zone.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Shows the current time as the list's last-updated label.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);

	}
	}
}
