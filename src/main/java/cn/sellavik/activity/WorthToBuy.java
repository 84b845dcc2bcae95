/*
 * Shows the "worth buying" screen: a list of discounted items plus two ad images, all filled from
 * one server reply. getData runs on a worker thread: it first stores any local result in democlass
 * and then posts an HTTP request whose reply reaches handler. The handler renders from democlass,
 * or from the reply if democlass is still null. That makes democlass shared state between the
 * worker thread and the UI thread. Pull-to-refresh calls getData again, and doubleclickflg stops a
 * second screen from launching until onResume clears it.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/*
 * 值得买列表
 */
public class WorthToBuy extends CommonActivity {
	public LinearLayout poster_list_linerview; // 整个布局
	public ImageView postet_left_view; // 图1
	public ImageView postet_right_view; // 图2
	public DemoClass democlass; // 处理返回的data
	public List<Map<String, Object>> dataList = null; // 处理data里面的数据(值得买数据)
	public List<Map<String, Object>> dataListads = null; // 处理广告数据
	public TextView page_day_text_view; // 商品名
	public TextView page_day_texts_view; // 价格1
	public TextView page_oriprice_texts_view; // 原价
	public ImageView page_day_image_imgview; // 商品图
	public Map<String, Object> returnmap;
	public LinearLayout orderdetailLayout_view;
	public String imageurl1;
	public String imageurl2;
	public Map<String, Object> datamap;
	public String recommendTitle;
	public String recommendImageUrl;
	public String skuCode;
	public String skuDiscountPrice; // 商品
	public String skuOriginalPrice; // 商品
	public String adscode1;
	public String adscode2;
	private LayoutInflater mInflater;
	/**
	 * Outer-instance reference used as the Context inside the anonymous ad click listeners.
	 */
	public WorthToBuy context = WorthToBuy.this;
	/**
	 * Click latch: set to false by the first click that launches a screen, so later clicks on any
	 * row or ad do nothing until onResume sets it back to true.
	 */
	public boolean doubleclickflg = true;
	private PullToRefreshScrollView worth_buy_scrollView;// 刷新
	/**
	 * Only read in the pull-from-end branch; while it is false, that branch keeps the scroll
	 * view's current mode.
	 */
	private boolean isLast = false; // 是否已到最后一页
	private int pageNo = 1; // 默认页码1
	private boolean isReflash = false;
	private XimuSimpleAdapter xiAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worth_buying_layout);
		titleButtonManage(this, false,true, "值得买","");

		Init();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking ACTION_DOWN keeps the back key from acting twice on one press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("tagIndx", 0);
			bundle.putString("obj", "activity.TopActivity");
			intent.putExtras(bundle);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Returning true consumes the back key, so the default finish does not run and this
			// activity stays below the new MainActivity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	// 初始化
	public void Init() {
		mInflater = getLayoutInflater();
		postet_left_view = (ImageView) this.findViewById(R.id.postet_left); // 图1
		postet_right_view = (ImageView) this.findViewById(R.id.postet_right); // 图2
		poster_list_linerview = (LinearLayout) this
				.findViewById(R.id.poster_list); // 整个布局
		// 刷新
		worth_buy_scrollView = ((PullToRefreshScrollView) findViewById(R.id.worth_buy_scrollView));
		// Only pulling down from the top is allowed at first; the first refresh switches to BOTH
		// so pulling from the bottom also works.
		worth_buy_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		worth_buy_scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						DateUtils
								.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// A pull from the top restarts at page 1 and clears isLast before
						// fetching.
						if (worth_buy_scrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新
							worth_buy_scrollView
									.setMode(PullToRefreshBase.Mode.BOTH);
							isLast = false;
							isReflash = true;
							pageNo = 1;
							getData();
						}

						if (worth_buy_scrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

							isReflash = true;
							// Once isLast is true, the view drops back to top-only pulling, so no
							// further bottom pulls start.
							if (isLast == true) {
								worth_buy_scrollView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							getData();
						}
					}
				});
		// 请求数据
		getData();

	}

	public void getData() {
		// The missing-network case only shows a toast; the request thread below still starts.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(WorthToBuy.this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}
		// 访问http请求数据
		new Thread() {
			public void run() {
				// An empty sorted map; PackageSendData wraps it into the map that both the local
				// lookup and the HTTP post receive.
				SortedMap<String, String> reqestDataMap = new TreeMap<String, String>();
				// 包装请求数据
				Map<String, Object> returnMap = PackageSendData(reqestDataMap);
				// 获取数据
				democlass = getLocalDataListHttp(
						HttprequestConstant.worthtobuylist, returnMap);
				conMinaHttpServerPost(HttprequestConstant.worthtobuylist,
						handler, returnMap, true);

			};
		}.start();

	}

	// 通过此方法处理返回参数
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Stops the refresh spinner first, so it ends even when the reply is empty or
			// unsuccessful.
			worth_buy_scrollView.onRefreshComplete();

			if (democlass == null) {// 本地没有数据时处理http返回
				// Only parsed when no local result was stored, so with local data present the
				// message content is not read.
				democlass = getMinaDataList(msg);// 处理http
			}
			if (democlass != null && democlass.getSuccess() == true) {// 判断返回参数真确时处理数据
				datamap = democlass.getData();

				dataList = (List<Map<String, Object>>) datamap
						.get("preferentList");
				if (dataList != null && !dataList.isEmpty()) {// 判断是否有数据
					Map<String, Object> datmap = new HashMap<String, Object>();
					// 处理data里面的数据
					poster_list_linerview.removeAllViews();
					for (int i = 0; i < dataList.size(); i++) {
						datmap = dataList.get(i); // 循环处理data里面的数据
						// 加载布局
						orderdetailLayout_view = (LinearLayout) mInflater
								.inflate(R.layout.page_worthtobuy_layout, null);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Margins are in pixels, so each row sits 15 px below the previous one
						// whatever the screen density.
						layout.setMargins(0, 15, 0, 0);
						orderdetailLayout_view.setLayoutParams(layout);
						page_day_image_imgview = (ImageView) orderdetailLayout_view
								.findViewById(R.id.page_day_image);
						page_day_text_view = (TextView) orderdetailLayout_view
								.findViewById(R.id.page_day_text);
						page_day_texts_view = (TextView) orderdetailLayout_view
								.findViewById(R.id.page_day_texts);
						page_oriprice_texts_view = (TextView) orderdetailLayout_view
								.findViewById(R.id.page_oriprice_texts);
				
						maptoString(datmap.get("itemDetailUrl"));
						// Each row's listener reads the item code back from the view tag, set just
						// below, instead of capturing the loop's map.
						orderdetailLayout_view
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (doubleclickflg == true) {
											doubleclickflg = false;
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("itemCode", v
													.getTag().toString());
											intent.putExtras(bundle);
											intent.setClass(WorthToBuy.this,
													ParticularsActivity.class);
											startActivity(intent);
											// Uses the platform slide animations for the move to
											// the detail screen; the ad clicks further down use
											// startActivityForResult with request code 0 and no
											// custom animation.
											WorthToBuy.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
										}
									}
								});
						orderdetailLayout_view.setTag(maptoString(datmap
								.get("itemCode")));
						skuCode = (String) datmap.get("skuCode");
						showImage((String) datmap.get("recommendImageUrl"),
								page_day_image_imgview);
						page_day_text_view.setText(maptoString(datmap
								.get("recommendTitle"))); // 商品名
						page_day_texts_view.setText(maptoString(datmap
								.get("skuDiscountPrice"))); // 1折扣价
						page_oriprice_texts_view.setText(maptoString(datmap
								.get("skuOriginalPrice"))); // 原价

						poster_list_linerview.addView(orderdetailLayout_view);

					}
				}
				// 处理广告数据
				dataListads = (List<Map<String, Object>>) datamap
						.get("advertAList");
				// Only the first two ad entries are used: entry 0 feeds the left image and entry 1
				// the right one.
				if (dataListads != null && !dataListads.isEmpty()) {// 判断是否有数据
					String advertType1 = maptoString(dataListads.get(0).get(
							"advertType"));
					String productCode1 = maptoString(dataListads.get(0).get(
							"productCode"));
					adscode1 = (String) dataListads.get(0).get(
							"contextLinkUrl");
					imageurl1 = (String) dataListads.get(0).get("imageUrl");
					String advertType2 = null;
					String productCode2 = null;
					// The second ad's values are reset to null first, so a one-entry list leaves
					// advertType2 null. In that case the right image gets no new image or listener
					// from this reply.
					adscode2 = null;
					imageurl2 = null;
					if (dataListads.size() > 1) {
						advertType2 = maptoString(dataListads.get(1).get(
								"advertType"));
						productCode2 = maptoString(dataListads.get(1).get(
								"productCode"));
						adscode2 = (String) dataListads.get(1).get(
								"contextLinkUrl");
						imageurl2 = (String) dataListads.get(1).get("imageUrl");
					}
					 
					if (imageurl1 != null) {
						showImage(imageurl1, postet_left_view);
					}
					if (imageurl2 != null) {
						showImage(imageurl2, postet_right_view);
					}
					// 处理跳转（本地商品,网页）
					if ("1".equals(advertType1)) {
						postet_left_view.setTag(productCode1);
						postet_left_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A click is ignored when the tag converts to an empty string
								// through maptoString.
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg == true) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("itemCode", v
												.getTag().toString());
										intent.putExtras(bundle);
										intent.setClass(context, ParticularsActivity.class);
										startActivityForResult(intent, 0);
									}
								}
							}
						});
					} else if ("2".equals(advertType1)) {
						postet_left_view.setTag(adscode1);
						postet_left_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg == true) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString(
												"contextLinkUrl", v.getTag()
														.toString());
										intent.putExtras(bundle);
										intent.setClass(
												context,
												SingleWebViw.class);
										startActivityForResult(intent, 0);
									}
								}
							}
						});
					}
					// Same type handling as the left image, applied to the second ad entry.
					if ("1".equals(advertType2)) {
						postet_right_view.setTag(productCode2);
						postet_right_view
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!"".equals(maptoString(v.getTag()))) {
											if (doubleclickflg == true) {
												doubleclickflg = false;
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putString(
														"itemCode", v.getTag()
																.toString());
												intent.putExtras(bundle);
												intent.setClass(
														context,
														ParticularsActivity.class);
												startActivityForResult(intent,
														0);
											}
										}
									}
								});
					} else if ("2".equals(advertType2)) {
						postet_right_view.setTag(adscode2);
						postet_right_view
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!"".equals(maptoString(v.getTag()))) {
											if (doubleclickflg == true) {
												doubleclickflg = false;
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putString(
														"contextLinkUrl", v.getTag()
																.toString());
												intent.putExtras(bundle);
												intent.setClass(
														context,
														SingleWebViw.class);
												startActivityForResult(
														intent, 0);
											}
										}
									}
								});
					}
				}
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms clicks after returning from a detail or web screen launched from here.
		doubleclickflg = true;
		getShopNumData();//购物车数据
		loginusername=readUsername("loginusername.txt");//登录信息
	}

	/*
	 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
	 */
	public void setListViewHeight(ListView listView) {
		// Gives a ListView placed inside a ScrollView its full content height, so the ListView
		// does not scroll itself. It does nothing while xiAdapter is null.
		if (xiAdapter != null) {

			int totalHeight = 0;
			for (int i = 0, len = xiAdapter.getCount(); i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = xiAdapter.getView(i, null, listView);
				// Zero for both specs is MeasureSpec UNSPECIFIED, so each row reports its natural
				// height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds the dividers between rows, count minus one of them. Example: 3 rows of 100 px
			// with 2 px dividers give 300 + 2 × 2 = 304 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (xiAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符的高度
			// params.height设置ListView完全显示需要的高度
			listView.setLayoutParams(params);

		}
	}
}
