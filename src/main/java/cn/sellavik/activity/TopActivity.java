/*
 * Builds the shop's home screen from server data: getData parses home-page sections with fastjson
 * into bean lists, then fills the ad banner, the category grid, the weekly, recommendation and
 * worth-to-buy lists, and two poster images. A Timer moves the banner forward every 5 seconds
 * after a 6-second delay, posting the target page through ImageHandler to the UI thread; touches
 * on the pager stop it through onDown and restart it through onUp. getWData starts a second
 * worth-to-buy request on a background thread whose result is drawn by handler, which also wires
 * the upper pair of poster views. onResume re-reads the member id and refreshes the cart badge,
 * and the back key must be pressed twice within 2 seconds to finish.
 */
package cn.sellavik.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.activity.ui.ViewPagerForScrollview;
import cn.sellavik.activity.ui.ViewPagerForScrollview.OnTouch;
import cn.sellavik.adapter.SquareLayout;
import cn.sellavik.bean.TopAdvertAListBean;
import cn.sellavik.bean.TopAdvertBListBean;
import cn.sellavik.bean.TopRecommendInfoListBean;
import cn.sellavik.bean.entity.TopTypeListBean;
import cn.sellavik.bean.TopWeekInfoListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.view.MyGridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouch so the banner pager can report touch down and up, and OnClickListener so the
 * lower posters and the trolley share the switch in onClick.
 */
public class TopActivity extends CommonActivity implements OnTouch, OnClickListener {

	ViewPagerForScrollview particulars_viewpager;
	public LinearLayout poster_list_linerview;
	public LinearLayout orderdetailLayout_view;
	private ImageView page_day_image_imgview;
	private TextView page_day_text_view, page_day_texts_view, page_oriprice_texts_view;
	private ImageView postet_left_view, postet_right_view;
	private String skuCode;
	/**
	 * Next banner page, computed by the timer tasks as the current item plus one and carried to
	 * ImageHandler in Message.what.
	 */
	int indext = 0;
	/**
	 * Banner ads from the last home response; onPageSelected checks its size before it uses
	 * imageIndex.
	 */
	List<TopAdvertAListBean> advertAListBeans;
	LinearLayout viewGroup;
	/**
	 * One indicator dot per banner ad, rebuilt by addBottomCircle on each load; onPageSelected
	 * maps the endless page position onto this array with modulo.
	 */
	ImageView[] imageIndex;
	MyGridView myGridView;
	MyGridView MyGridView1;
	TextView goshopnum;
	MyGridAdapter gridAdapter;
	private LayoutInflater mInflater;
	private PullToRefreshScrollView scrollviewpage;
	List<TopWeekInfoListBean> weekInfoListBeans;
	ImageView weeknewitem;
	ImageView postet_left, postet_right;
	ImageView postet_left1, postet_right1;
	LinearLayout week_list;
	LinearLayout zhidemai_list;
	LinearLayout daren_list;
	/**
	 * Lower poster ads from advertBList; onClick reads index 0 for the left poster and index 1 for
	 * the right one, each behind a size check.
	 */
	List<TopAdvertBListBean> topAdvertBListBeans;
	/**
	 * Category grid entries, including the search cell that getData appends at the end; the grid's
	 * item click indexes this list by position.
	 */
	List<TopTypeListBean> topTypeListBeans;
	List<TopRecommendInfoListBean> topRecommendInfoListBeans;
	List<TopRecommendInfoListBean> zhidemaiTopAdvertBListBeans;
	/**
	 * Member id read from memberId.txt in onResume and after login; null or empty is treated as
	 * logged out.
	 */
	public String memberId;
	ImageView trolley;
	/**
	 * Cart badge; findView binds it to the same view id as goshopnum, and onResume and
	 * getShopNumData show or hide it through this field.
	 */
	TextView goshopnum_textview;
	ImageView supermanitem;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Tap gate for the rows and posters built in handler: the first tap sets it false so further
	 * taps open nothing, and onResume sets it true again when the user comes back.
	 */
	public boolean doubleclickflg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indext_layout);
		this.haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// findView must run before the requests below, because their callbacks write to the views
		// and to gridAdapter that it creates.
		this.findView();
		getData();
		getWData();
		updateversion();

		// The scan button opens ZxingActivity.
		Button btn_zxing = (Button) findViewById(R.id.btn_zxing);
		btn_zxing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this, ZxingActivity.class);
				TopActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses close the screen only when they come within 2000 ms. With a press at t,
		// a second press at t+1500 finishes, while one at t+2500 shows the toast again and
		// restarts the window. Returning true consumes the key so super never handles the back
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出优品汇", 2).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {

			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the installed version to the update endpoint and, when data.status is true, shows an
	 * update dialog with the server's text. A refresh value of "1" gives a dialog that cannot be
	 * dismissed; any other value adds a cancel button. A missing key throws JSONException, which
	 * is caught below, so no dialog appears.
	 */
	public void updateversion() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("versionCode", this.getVersion());

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.update, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject object;
						try {
							object = new JSONObject(content);
							final JSONObject jo = object.getJSONObject("data");
							boolean status = jo.getBoolean("status");
							if (status) {
								String context = jo.getString("context");
								String bo = jo.getString("refresh");
								if (bo.equals("1")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(TopActivity.this);
									builder.setCancelable(false);
									// Returning true consumes every key, including back, so
									// together with setCancelable(false) the update button is the
									// only way out of this dialog.
									builder.setOnKeyListener(new OnKeyListener() {

										@Override
										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
											return true;
										}
									});
									builder.setTitle("优品汇").setMessage(context).setPositiveButton("立即更新",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														// packageUrl is read only when the button is tapped,
														// so a missing key fails at that point and is only
														// logged. The URL is opened with ACTION_VIEW,
														// leaving the choice of handler to the system.
														String packageUrl = jo.getString("packageUrl").toString();
														Uri uri = Uri.parse(packageUrl);
														Intent it = new Intent(Intent.ACTION_VIEW, uri);
														startActivity(it);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}).create().show();
								} else {
									// Optional update: the cancel button has no listener, so
									// tapping it only closes the dialog.
									new AlertDialog.Builder(TopActivity.this).setTitle("优品汇").setMessage(context)
											.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														String packageUrl = jo.getString("packageUrl").toString();
														Uri uri = Uri.parse(packageUrl);
														Intent it = new Intent(Intent.ACTION_VIEW, uri);
														startActivity(it);
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}
											}).setNegativeButton("取消", null).create().show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Binds the views, creates the grid adapter and sets the click and refresh listeners; any
	 * later code that touches these fields depends on this having run first.
	 */
	private void findView() {
		mInflater = this.getLayoutInflater();
		postet_left_view = (ImageView) findViewById(R.id.postet_left_view);
		postet_right_view = (ImageView) findViewById(R.id.postet_right_view);
		particulars_viewpager = (ViewPagerForScrollview) findViewById(R.id.particulars_viewpager);
		poster_list_linerview = (LinearLayout) findViewById(R.id.poster_list);
		week_list = (LinearLayout) findViewById(R.id.week_list);
		// Registers this activity so the pager calls onDown and onUp while the user drags it.
		particulars_viewpager.setTouch(this);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		myGridView = (MyGridView) findViewById(R.id.MyGridView);
		scrollviewpage = (PullToRefreshScrollView) findViewById(R.id.scrollviewpage);
		zhidemai_list = (LinearLayout) findViewById(R.id.zhidemai_list);

		// Pull-to-refresh works only from the top of the scroll view.
		scrollviewpage.setMode(Mode.PULL_FROM_START);
		scrollviewpage.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull reloads both the home sections and the worth-to-buy list. getData ends
				// the refresh spinner once its own response has been handled.
				getData();
				getWData();

			}
		});
		weeknewitem = (ImageView) findViewById(R.id.weeknewitem_a);
		postet_left = (ImageView) findViewById(R.id.postet_left);
		postet_right = (ImageView) findViewById(R.id.postet_right);
		postet_left.setOnClickListener(this);
		postet_right.setOnClickListener(this);

		daren_list = (LinearLayout) findViewById(R.id.daren_list);
		supermanitem = (ImageView) findViewById(R.id.supermanitem_dqyh);
		supermanitem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.settag(1);
			}
		});
		trolley = (ImageView) findViewById(R.id.trolley);
		// The trolley goes through the shared onClick switch, which checks login state.
		trolley.setOnClickListener(this);
		goshopnum = (TextView) findViewById(R.id.goshopnum);
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);

		// The adapter starts with an empty list, so the grid shows nothing until getData passes
		// its data to setData.
		gridAdapter = new MyGridAdapter(this);
		myGridView.setAdapter(gridAdapter);
		myGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The last position, the appended cell, opens search instead of a category. Any
				// other position indexes topTypeListBeans directly.
				if (position == topTypeListBeans.size() - 1) {
					// The search cell opens MainActivity with tag index 3 and the search screen
					// name, rather than a category list.
					bundle.putInt("tagIndx", 3);
					bundle.putString("obj", "activity.SearchActivity");
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, MainActivity.class);
				} else {
					bundle.putString("categoryId", topTypeListBeans.get(position).getCategoryId().toString());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, CommodityListActivity.class);

				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Loads the home page with no parameters and handles the sections in a fixed order: banner
	 * ads, categories, weekly items, lower posters, recommendations, then getZhiDeMai. Any missing
	 * key throws JSONException and stops at that section, so sections already drawn stay updated
	 * and later ones keep their old content. The refresh spinner is ended on both the success path
	 * and the error path.
	 */
	private void getData() {
		final Map<String, String> params = new HashMap<String, String>();
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.home_pagelist, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject object;
						try {
							object = new JSONObject(content);
							final JSONObject jo = object.getJSONObject("data");
							final JSONArray advertAList = jo.getJSONArray("advertAList");
							advertAListBeans = JSON.parseArray(advertAList.toString(), TopAdvertAListBean.class);
							setBannerData(advertAListBeans);
							JSONArray typeList = jo.getJSONArray("typeList");
							topTypeListBeans = JSON.parseArray(typeList.toString(), TopTypeListBean.class);
							// Placeholder cell appended after the server categories: the name "xx"
							// marks it for MyGridAdapter.getView, which parses imageUrl back into
							// a drawable resource id with Integer.parseInt. It must stay last,
							// because the grid's item click treats the last position as search.
							TopTypeListBean topTypeListBean = new TopTypeListBean();
							topTypeListBean.setCategoryName("xx");
							topTypeListBean.setImageUrl(String.valueOf(R.drawable.index));
							topTypeListBean.setCategoryId("xx");
							topTypeListBeans.add(topTypeListBean);
							gridAdapter.setData(topTypeListBeans);

							JSONArray weekInfoList = jo.getJSONArray("weekInfoList");
							weekInfoListBeans = JSON.parseArray(weekInfoList.toString(), TopWeekInfoListBean.class);
							weekListData(weekInfoListBeans);

							JSONArray advertBList = jo.getJSONArray("advertBList");
							topAdvertBListBeans = JSON.parseArray(advertBList.toString(), TopAdvertBListBean.class);
							advertBListData(topAdvertBListBeans);
							JSONArray recommendInfoList = jo.getJSONArray("recommendInfoList");
							topRecommendInfoListBeans = JSON.parseArray(recommendInfoList.toString(),
									TopRecommendInfoListBean.class);
							recommendInfoListData(topRecommendInfoListBeans);

							// 值得买
							getZhiDeMai();
							// Ends the pull indicator as soon as the home sections are drawn,
							// without waiting for getZhiDeMai.
							scrollviewpage.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							scrollviewpage.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 值得买
	 */
	private void getZhiDeMai() {
		// Requests the worth-to-buy endpoint and renders its preferentList into zhidemai_list
		// through zhidemai; a parse error is only logged and leaves the list as it was.
		final Map<String, String> params = new HashMap<String, String>();
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.worthtobuylist, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject object;
						try {
							object = new JSONObject(content);
							final JSONObject jo = object.getJSONObject("data");
							// preferentList
							final JSONArray preferentList = jo.getJSONArray("preferentList");
							zhidemaiTopAdvertBListBeans = JSON.parseArray(preferentList.toString(),
									TopRecommendInfoListBean.class);
							zhidemai(zhidemaiTopAdvertBListBeans);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 值得买数据
	 */
	public void getWData() {
		// Without a network this only shows a toast; the background request below is started in
		// either case.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}

		// 开启一个线程
		new Thread() {
			@Override
			public void run() {
				SortedMap<String, String> rp = new TreeMap<String, String>();
				Map cusparams = new HashMap<String, String>();
				Map<String, Object> par = PackageSendData(rp);
				democlass = getLocalDataListHttp(HttprequestConstant.worthtobuylist, par);
				conMinaHttpServerPost(HttprequestConstant.worthtobuylist, handler, par, true);
			}
		}.start();
	}

	/*
	 * 将图片url获取，设置到图片显示
	 */

	private void setBannerData(List<TopAdvertAListBean> advertAListBeans) {
		// Dots are built first so imageIndex is sized for the new list before the page-change
		// listener can fire. Each call sets a fresh TopAdapter, which restarts the pager at page
		// 0.
		addBottomCircle(advertAListBeans);
		particulars_viewpager.setAdapter(new TopAdapter(this, advertAListBeans));
		particulars_viewpager.setOnPageChangeListener(new MyListener());
	}

	/*
	 * 底部小圆圈添加的
	 */
	private void addBottomCircle(List<TopAdvertAListBean> advertAListBeans) {
		// Clearing the old dots keeps a refresh from appending a second set.
		viewGroup.removeAllViews();
		imageIndex = new ImageView[advertAListBeans.size()];
		for (int i = 0; i < advertAListBeans.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
			imageView.setLayoutParams(layoutParams);
			imageIndex[i] = imageView;
			// Dot 0 starts selected to match the pager's first page.
			if (i == 0) {
				imageIndex[i].setBackgroundResource(R.drawable.u134_normal);// 选中颜色
			} else {
				imageIndex[i].setBackgroundResource(R.drawable.u136_normal);// 默认颜色
			}
			viewGroup.addView(imageView);
		}
		// Cancelling the previous timer keeps a refresh from leaving two timers running, which
		// would double the advance rate.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first advance comes after 6000 ms and then every 5000 ms. The task runs on the Timer
		// thread and only posts the target index, for example current item 3 posts 4; ImageHandler
		// makes the page change on the main thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				indext = particulars_viewpager.getCurrentItem();
				indext++;
				message.what = indext;
				ImageHandler.sendMessage(message);
			}
		}, 6000, 5000);
	}

	/*
	 * 触摸停止定时器、
	 */
	@Override
	public void onDown() {
		// A cancelled Timer cannot be scheduled again, which is why onUp builds a new one rather
		// than reusing this one.
		if (timer != null) {
			timer.cancel();
		}
	}

	// 离开启动定时器
	@Override
	public void onUp() {
		// 重新设置任务
		if (timer != null) {
			timer.cancel();
		}
		// Uses the same 6000/5000 ms schedule, so after the finger lifts the banner waits 6
		// seconds before it moves.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				indext = particulars_viewpager.getCurrentItem();
				indext++;
				message.what = indext;
				ImageHandler.sendMessage(message);
			}
		}, 6000, 5000);

	}

	/*
	 * 周活动的
	 */
	private void weekListData(List<TopWeekInfoListBean> weekInfoListBeans) {
		// Replaces the weekly section with one inflated row per bean. Each row's click opens
		// ParticularsActivity with that bean's item code, captured through the final loop
		// variable, and its image is loaded asynchronously into that row's own ImageView.
		week_list.removeAllViews();
		for (final TopWeekInfoListBean topWeekInfoListBean : weekInfoListBeans) {
			LinearLayout orderdetailLayout_view = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.page_worthtobuy_layout, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so each row is spaced 15 px below the previous one.
			lp.setMargins(0, 15, 0, 0);
			orderdetailLayout_view.setLayoutParams(lp);
			final ImageView page_day_image_imgview = (ImageView) orderdetailLayout_view
					.findViewById(R.id.page_day_image);
			final TextView page_day_text_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_text);
			final TextView page_day_texts_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_texts);
			final TextView page_oriprice_texts_view = (TextView) orderdetailLayout_view
					.findViewById(R.id.page_oriprice_texts);
			orderdetailLayout_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", topWeekInfoListBean.getItemCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, ParticularsActivity.class);
					startActivity(intent);
				}
			});
			ImageLoader.getInstance().loadImage(topWeekInfoListBean.getRecommendImageUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							page_day_image_imgview.setImageBitmap(bitmap);
						}
					});
			page_day_text_view.setText(topWeekInfoListBean.getRecommendTitle());
			page_day_texts_view.setText(topWeekInfoListBean.getSkuDiscountPrice());
			page_oriprice_texts_view.setText(topWeekInfoListBean.getSkuOriginalPrice());
			week_list.addView(orderdetailLayout_view);
		}
	}

	@Override
	public void onClick(View view) {
		// The left poster uses advertBList entry 0 and the right one entry 1. Advert type "1"
		// opens ParticularsActivity with the product code as itemCode, type "2" opens
		// SingleWebViw, and any other type does nothing.
		switch (view.getId()) {
		case R.id.postet_left:
			if (topAdvertBListBeans != null && topAdvertBListBeans.size() >= 1) {
				if (topAdvertBListBeans.get(0).getAdvertType().equals("1")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", topAdvertBListBeans.get(0).getProductCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, ParticularsActivity.class);
					startActivity(intent);
				} else if (topAdvertBListBeans.get(0).getAdvertType().equals("2")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("contextLinkUrl", topAdvertBListBeans.get(0).getProductCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, SingleWebViw.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.postet_right:
			if (topAdvertBListBeans != null && topAdvertBListBeans.size() >= 2) {
				if (topAdvertBListBeans.get(1).getAdvertType().equals("1")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", topAdvertBListBeans.get(1).getProductCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, ParticularsActivity.class);
					startActivity(intent);
				} else if (topAdvertBListBeans.get(1).getAdvertType().equals("2")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("contextLinkUrl", topAdvertBListBeans.get(1).getProductCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, SingleWebViw.class);
					startActivity(intent);
				}
			}
			break;
		// Logged in, meaning a non-empty memberId, opens the cart directly; otherwise login is
		// started for a result with request code 0, which onActivityResult picks up.
		case R.id.trolley:
			Intent intent = new Intent();
			if (memberId != null && !"".equals(memberId)) {
				intent.setClass(TopActivity.this, ShoppingCartActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(TopActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		// Opens MainActivity at tag index 3 with the worth-to-buy screen name, the same route the
		// search cell uses with a different name.
		case R.id.weeknewitem_a:
			Intent intents = new Intent();
			Bundle bundles = new Bundle();
			bundles.putInt("tagIndx", 3);
			bundles.putString("obj", "activity.WorthToBuy");
			intents.setClass(TopActivity.this, MainActivity.class);
			intents.putExtras(bundles);
			startActivity(intents);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the login started from the trolley. The member id is re-read from
		// memberId.txt whatever the resultCode, and the cart opens only when it is non-empty and
		// not "0". Any exception here is swallowed, so the screen simply stays put.
		if (requestCode == 0) { // 如果是登陆返回的
			try {
				memberId = readUsername("memberId.txt");
				if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
					Intent intent = new Intent(TopActivity.this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	/*****************************************************
	 * Handler
	 ****************************************************/
	final Handler ImageHandler = new Handler() {
		// Created during field initialisation on the main thread, so this runs on the UI thread;
		// msg.what is the absolute page index posted by the timer.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			particulars_viewpager.setCurrentItem(msg.what);
		};
	};

	/*
	 * viewpager监听器
	 */
	private class MyListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The size check avoids taking a modulo by zero when there are no ads. With 3 ads and
			// position 7, 7 % 3 = 1, so dot 1 is drawn selected and dots 0 and 2 are reset to the
			// default.
			if (advertAListBeans.size() > 0) {
				position = position % imageIndex.length;
				imageIndex[position].setBackgroundResource(R.drawable.u134_normal);
				for (int i = 0; i < position; i++) {
					imageIndex[i].setBackgroundResource(R.drawable.u136_normal);
				}

				for (int j = position + 1; j < imageIndex.length; j++) {
					imageIndex[j].setBackgroundResource(R.drawable.u136_normal);
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables taps on the handler-built rows and posters once the user returns from a
		// screen one of them opened.
		doubleclickflg = true;
		// Re-reads the member id on every return so a login or logout made elsewhere changes the
		// badge. Logged out hides the badge without making a request.
		memberId = readUsername("memberId.txt");
		if (memberId != null && !memberId.equals("")) {
			getShopNumData();
		} else {
			goshopnum_textview.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer so no more page messages are posted once the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Grid adapter whose list is swapped whole by setData, which then asks the grid to redraw;
	 * until then the list is empty and getCount is 0.
	 */
	class MyGridAdapter extends BaseAdapter {
		List<TopTypeListBean> topTypeListBeans = new ArrayList<TopTypeListBean>();
		private Context context;

		public MyGridAdapter(Context context) {
			this.context = context;
		}

		private void setData(List<TopTypeListBean> topTypeListBeans) {
			this.topTypeListBeans = topTypeListBeans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return topTypeListBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return topTypeListBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.page_grid_white_layout, null);
				viewHolder.grid_layout = (SquareLayout) convertView.findViewById(R.id.grid_layout);
				// Checkerboard in rows of 4 by position / 4. On even rows, even positions are grey
				// and odd ones white; odd rows swap this. Position 1 is row 0, odd, so white;
				// position 5 is row 1, odd, so grey. The background is chosen only when a cell is
				// inflated, so a recycled convertView keeps the one it was created with.
				if (position / 4 % 2 != 0) {
					if (position % 2 == 0) {
						viewHolder.grid_layout.setBackgroundResource(R.drawable.layout_selecter_grid);
					} else {
						viewHolder.grid_layout.setBackgroundResource(R.drawable.layout_selecter_grid_grey);
					}
				} else {
					if (position % 2 == 0) {
						viewHolder.grid_layout.setBackgroundResource(R.drawable.layout_selecter_grid_grey);
					} else {
						viewHolder.grid_layout.setBackgroundResource(R.drawable.layout_selecter_grid);
					}
				}

				viewHolder.page_grid_image = (ImageView) convertView.findViewById(R.id.page_grid_image);
				viewHolder.page_grid_text = (TextView) convertView.findViewById(R.id.page_grid_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final String data = topTypeListBeans.get(position).getCategoryName();
			String image = topTypeListBeans.get(position).getImageUrl();
			// The "xx" placeholder gets no label, and its imageUrl holds a drawable resource id as
			// text, set in getData.
			if ("xx".equals(data)) {
				viewHolder.page_grid_text.setText("");
				viewHolder.page_grid_image.setImageResource(Integer.parseInt(image));
			} else {
				viewHolder.page_grid_text.setText(data);
				final ViewHolder holder = viewHolder;
				// Server categories load their image asynchronously and set it on the holder
				// captured for this call.
				ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						holder.page_grid_image.setImageBitmap(bitmap);
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			private SquareLayout grid_layout;
			private ImageView page_grid_image;
			private TextView page_grid_text;
		}
	}

	Timer timer;
	/**
	 * Draws the getWData result; built during field initialisation on the main thread, so it runs
	 * on the UI thread. It fills poster_list_linerview with rows from preferentList and wires the
	 * upper poster pair from advertAList.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Falls back to parsing the message only when getWData did not already set democlass;
			// nothing is drawn unless the result reports success.
			if (democlass == null)
				democlass = getMinaDataList(msg);
			if (democlass != null && democlass.getSuccess()) {
				datamap = democlass.getData();

				List<Map<String, Object>> manmaps = (List<Map<String, Object>>) datamap.get("preferentList");
				// subList is a view backed by manmaps, so shuffling it reorders manmaps in place.
				// Every entry except the first changes order and the first always stays on top.
				// For [A, B, C, D], A stays first and B, C, D come in random order. An empty
				// preferentList is shuffled as it is.
				List<Map<String, Object>> list = manmaps.isEmpty() ? manmaps : manmaps.subList(1, manmaps.size());

				manmaps.size();
				list.size();

				Collections.shuffle(list);
				dataList = manmaps;

				if (dataList != null && !dataList.isEmpty()) {
					Map<String, Object> HashMapnote = new HashMap<String, Object>();
					// Old rows are removed only when the new list has entries, so an empty
					// preferentList leaves the previous rows on screen.
					poster_list_linerview.removeAllViews();
					for (int i = 0; i < dataList.size(); i++) {
						final Map<String, Object> datas = dataList.get(i);
						orderdetailLayout_view = (LinearLayout) mInflater.inflate(R.layout.page_worthtobuy_layout,
								null);

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 15, 0, 0);
						orderdetailLayout_view.setLayoutParams(lp);
						page_day_image_imgview = (ImageView) orderdetailLayout_view.findViewById(R.id.page_day_image);
						page_day_text_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_text);
						page_day_texts_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_texts);
						page_oriprice_texts_view = (TextView) orderdetailLayout_view
								.findViewById(R.id.page_oriprice_texts);

						String itemCode = maptoString(datas.get("itemCode"));
						String recommend = maptoString(datas.get("itemDetailUrl"));
						orderdetailLayout_view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The first tap clears doubleclickflg, so later taps on any
								// handler-built row do nothing until onResume sets it again.
								if (doubleclickflg) {
									doubleclickflg = false;
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("itemCode", v.getTag().toString());
									intent.putExtras(bundle);
									intent.setClass(TopActivity.this, ParticularsActivity.class);
									startActivity(intent);
									overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
								}
							}
						});
						// HashMapnote is one map reused by every row; each row's tag gets the
						// string value present at that time, so each row keeps its own item code,
						// which the click listener reads back.
						HashMapnote.put("itemCode", itemCode);
						orderdetailLayout_view.setTag(HashMapnote.get("itemCode"));
						// skuCode is overwritten on each pass, so after the loop it holds the last
						// row's value.
						skuCode = (String) datas.get("skuCode");
						String recommendImageUrl = (String) datas.get("recommendImageUrl");
						String recommendTitle = maptoString(datas.get("recommendTitle"));
						String skuDiscountPrice = maptoString(datas.get("skuDiscountPrice"));
						String skuOriginalPrice = maptoString(datas.get("skuOriginalPrice"));
						showImage(recommendImageUrl, page_day_image_imgview);
						page_day_text_view.setText(recommendTitle);
						page_day_texts_view.setText(skuDiscountPrice);
						page_oriprice_texts_view.setText(skuOriginalPrice);
						poster_list_linerview.addView(orderdetailLayout_view);
					}
				}

				List<Map<String, Object>> advertAList = (List<Map<String, Object>>) datamap.get("advertAList");
				dataListads = advertAList;
				String advertTypepic;
				String productCodepic = null;
				String advertTyposd = null;
				String productCodepsd = null;
				// These poster views, postet_left_view and postet_right_view, are separate from
				// postet_left and postet_right, which getData fills from advertBList.
				if (dataListads != null && !dataListads.isEmpty()) {
					advertTypepic = maptoString(dataListads.get(0).get("advertType"));
					productCodepic = maptoString(dataListads.get(0).get("productCode"));
					adscode1 = (String) dataListads.get(0).get("contextLinkUrl");
					imageurl1 = (String) dataListads.get(0).get("imageUrl");
					// Index 1 is read only when advertAList holds a second entry.
					if (dataListads.size() > 1) {
						advertTyposd = maptoString(dataListads.get(1).get("advertType"));
						productCodepsd = maptoString(dataListads.get(1).get("productCode"));
						adscode2 = (String) dataListads.get(1).get("contextLinkUrl");
						imageurl2 = (String) dataListads.get(1).get("imageUrl");
					}
					// imageurl1 and imageurl2 are fields kept between messages, so when a response
					// has only one ad the right poster keeps the URL from an earlier response.
					if (imageurl1 != null) {
						showImage(imageurl1, postet_left_view);
					}
					if (imageurl2 != null) {
						showImage(imageurl2, postet_right_view);
					}
					// Type "1" stores the product code in the tag and opens details; type "2"
					// stores the link URL and opens the web view. A click is ignored when the tag
					// turns into an empty string, and other types get no listener here.
					if ("1".equals(advertTypepic)) {
						postet_left_view.setTag(productCodepic);
						postet_left_view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("itemCode", v.getTag().toString());
										intent.putExtras(bundle);
										intent.setClass(TopActivity.this, ParticularsActivity.class);
										startActivity(intent);
									}
								}
							}
						});
					} else if ("2".equals(advertTypepic)) {
						postet_left_view.setTag(adscode1);
						postet_left_view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("contextLinkUrl", v.getTag().toString());
										intent.putExtras(bundle);
										intent.setClass(TopActivity.this, SingleWebViw.class);
										startActivity(intent);
									}
								}
							}
						});
					}
					if ("1".equals(advertTyposd)) {
						postet_right_view.setTag(productCodepsd);
						postet_right_view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("itemCode", v.getTag().toString());
										intent.putExtras(bundle);
										intent.setClass(TopActivity.this, ParticularsActivity.class);
										startActivity(intent);
									}
								}
							}
						});
					} else if ("2".equals(advertTyposd)) {
						postet_right_view.setTag(adscode2);
						postet_right_view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!"".equals(maptoString(v.getTag()))) {
									if (doubleclickflg) {
										doubleclickflg = false;
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("contextLinkUrl", v.getTag().toString());
										intent.putExtras(bundle);
										intent.setClass(TopActivity.this, SingleWebViw.class);
										startActivity(intent);
									}
								}
							}
						});
					}
				}
			}
			super.handleMessage(msg);
		}

	};

	private String adscode1, adscode2, imageurl1, imageurl2;

	@Override
	public void getShopNumData() {
		// Posts the member id and shows the number of entries in data.cartList, for example three
		// entries show "3". data is read before success is checked, so a response without it
		// throws, gets logged, and the badge stays as it was. An empty list or a non-"true"
		// success hides the badge.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.getshopcontent, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							JSONObject object = jsonObject.getJSONObject("data");
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								JSONArray cartList = object.getJSONArray("cartList");
								if (cartList == null || cartList.length() == 0) {
									goshopnum_textview.setVisibility(View.GONE);
								} else {
									goshopnum_textview.setVisibility(View.VISIBLE);
									goshopnum_textview.setText(String.valueOf(cartList.length()));
								}
							} else {
								goshopnum_textview.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Loads up to two lower poster images, entry 0 into postet_left and entry 1 into postet_right;
	 * further entries are ignored, and an empty list returns at once.
	 */
	private void advertBListData(List<TopAdvertBListBean> topAdvertBListBeans) {
		if (topAdvertBListBeans.size() == 0)
			return;
		if (topAdvertBListBeans.size() >= 1) {
			ImageLoader.getInstance().loadImage(topAdvertBListBeans.get(0).getImageUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							postet_left.setImageBitmap(bitmap);
						}
					});
		}
		if (topAdvertBListBeans.size() >= 2) {
			ImageLoader.getInstance().loadImage(topAdvertBListBeans.get(1).getImageUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							postet_right.setImageBitmap(bitmap);
						}
					});
		}
	}

	/*
	 * 推荐信息列表
	 */
	private void recommendInfoListData(List<TopRecommendInfoListBean> topRecommendInfoListBeans) {
		// Fills daren_list with recommendation rows, built and wired the same way as the weekly
		// rows.
		daren_list.removeAllViews();
		for (final TopRecommendInfoListBean topWeekInfoListBean : topRecommendInfoListBeans) {
			LinearLayout orderdetailLayout_view = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.page_worthtobuy_layout, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 15, 0, 0);
			orderdetailLayout_view.setLayoutParams(lp);
			final ImageView page_day_image_imgview = (ImageView) orderdetailLayout_view
					.findViewById(R.id.page_day_image);
			final TextView page_day_text_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_text);
			final TextView page_day_texts_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_texts);
			final TextView page_oriprice_texts_view = (TextView) orderdetailLayout_view
					.findViewById(R.id.page_oriprice_texts);
			orderdetailLayout_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", topWeekInfoListBean.getItemCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, ParticularsActivity.class);
					startActivity(intent);
				}
			});
			ImageLoader.getInstance().loadImage(topWeekInfoListBean.getRecommendImageUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							page_day_image_imgview.setImageBitmap(bitmap);
						}
					});
			page_day_text_view.setText(topWeekInfoListBean.getRecommendTitle());
			page_day_texts_view.setText(topWeekInfoListBean.getSkuDiscountPrice());
			page_oriprice_texts_view.setText(topWeekInfoListBean.getSkuOriginalPrice());
			daren_list.addView(orderdetailLayout_view);
		}
	}

	/*
	 * 值得买
	 */
	private void zhidemai(List<TopRecommendInfoListBean> topRecommendInfoListBeans) {
		// Fills zhidemai_list with rows from getZhiDeMai and also sets the tv_price label text on
		// each row.
		zhidemai_list.removeAllViews();
		for (final TopRecommendInfoListBean topWeekInfoListBean : topRecommendInfoListBeans) {
			LinearLayout orderdetailLayout_view = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.page_worthtobuy_layout, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 15, 0, 0);
			orderdetailLayout_view.setLayoutParams(lp);
			final ImageView page_day_image_imgview = (ImageView) orderdetailLayout_view
					.findViewById(R.id.page_day_image);
			final TextView page_day_text_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_text);
			final TextView page_day_texts_view = (TextView) orderdetailLayout_view.findViewById(R.id.page_day_texts);
			final TextView page_oriprice_texts_view = (TextView) orderdetailLayout_view
					.findViewById(R.id.page_oriprice_texts);
			// Only this section sets a text on tv_price; the other sections leave the layout's own
			// value.
			TextView tv_price = (TextView) orderdetailLayout_view.findViewById(R.id.tv_price);
			tv_price.setText("极好价");
			orderdetailLayout_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", topWeekInfoListBean.getItemCode());
					intent.putExtras(bundle);
					intent.setClass(TopActivity.this, ParticularsActivity.class);
					startActivity(intent);
				}
			});

			ImageLoader.getInstance().loadImage(topWeekInfoListBean.getRecommendImageUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							page_day_image_imgview.setImageBitmap(bitmap);
						}
					});
			page_day_text_view.setText(topWeekInfoListBean.getRecommendTitle());
			page_day_texts_view.setText(topWeekInfoListBean.getSkuDiscountPrice());
			page_oriprice_texts_view.setText(topWeekInfoListBean.getSkuOriginalPrice());
			zhidemai_list.addView(orderdetailLayout_view);
		}
	}

	/**
	 * Pager adapter for the banner. It reports a near-endless page count and maps every position
	 * back onto the ad list.
	 */
	class TopAdapter extends PagerAdapter {
		Context context;
		List<TopAdvertAListBean> advertAListBeans;

		public TopAdapter(Context context, List<TopAdvertAListBean> advertAListBeans) {
			this.advertAListBeans = advertAListBeans;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			// Reports an effectively endless page count so the banner can keep scrolling forward,
			// or no pages when there are no ads.
			// Each page position is mapped back onto the ad list with modulo in instantiateItem,
			// and onto the indicator dots in onPageSelected.
			return advertAListBeans.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		/**
		 * Removes the page view that instantiateItem added, since pages are inflated fresh each
		 * time and never reused.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view_child = inflater.inflate(R.layout.top_viewpager_item, null);
			final ImageView imageView = (ImageView) view_child.findViewById(R.id.top_viewpager_imageview);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// The modulo maps the endless position onto the ads: with 3 ads, position 10 shows ad
			// 10 % 3 = 1, the second one.
			TopAdvertAListBean topAdvertAListBean = advertAListBeans.get(position % advertAListBeans.size());
			ImageLoader.getInstance().loadImage(topAdvertAListBean.getImageUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			// Link data is captured when the page is built, so a later data reload does not change
			// pages already on screen.
			final String contextLinkUrl = topAdvertAListBean.getContextLinkUrl();
			final String productCode = topAdvertAListBean.getProductCode();
			final String advertType = topAdvertAListBean.getAdvertType();

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "1" opens product details with the product code; every other value,
					// including null, opens the web view with the link URL.
					if ("1".equals(advertType)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("itemCode", productCode);
						intent.putExtras(bundle);
						intent.setClass(context, ParticularsActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("contextLinkUrl", contextLinkUrl);
						intent.putExtras(bundle);
						intent.setClass(context, SingleWebViw.class);
						startActivity(intent);
					}
				}
			});

			// The view added to the container is also returned as the page key, which matches the
			// identity test in isViewFromObject.
			container.addView(view_child);
			return view_child;
		}
	}

}
