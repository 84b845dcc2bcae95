/*
 * Home tab screen that loads a list of home modules and then appends pages of recommended items
 * under them, with pull-to-refresh, load-more, a shopping-cart badge and a version check. onCreate
 * binds the views and calls onInit, which starts getData and updateversion. getData rebuilds the
 * adapter from the module list and then calls getListViewRecommend. Each recommendation page is
 * appended only if currentPage still equals the page that was requested, and currentPage only
 * advances after such an append. The resume callbacks re-read stored login and member-status
 * values, so changes made on other screens show up when the user returns.
 */
package cn.sellavik.ui.tab.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.HomeEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.special.SpecialActivity;
import cn.sellavik.ui.subpages.SearchActionActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.AnimUtil;
import cn.sellavik.util.ListViewUtil;
import cn.sellavik.util.SharedPreferencesUtil;
import cn.sellavik.util.ShoppingCartUtil;
import cn.sellavik.util.UmengUtil;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class TabHomeActivity extends CommonActivity implements View.OnClickListener {
	private PullToRefreshLayout ptrl;
	private List<HomeEntity.ListDate> listDates;
	private TabHomeActivityAdapter adapter;

	private ListView listView;
	private SellaVikHttpRequestInterface jiaHttpRequestInterface;
	private ImageView top_fab;
	private ListViewUtil listVIewUtil;
	private ImageView trolley;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	private Button home_search_edt;
	/**
	 * 装修顾虑
	 */
	public static final String MEMBERSTATUS = "memberStatus";
	/**
	 * 装修顾虑
	 */
	public static boolean IS_SAVEWORRY = false;
	/**
	 * 装修顾虑 status
	 */
	private boolean iSmemberStatus;
	/**
	 * Next recommendation page to request. onInit and pull-to-refresh set it to 1, and only a
	 * non-empty page that is appended moves it on: page 1 returns items, so it becomes 2, and the
	 * next load-more asks for page 2.
	 */
	private int currentPage = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);
		onFindViewById();
		onInit();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// The flag is read from shared preferences with a default of false, so an unset value
		// leaves the list untouched.
		iSmemberStatus = (Boolean) SharedPreferencesUtil.getData(this, MEMBERSTATUS, false);
		if (iSmemberStatus && listDates != null && adapter != null) {
			for (int i = 0; i < listDates.size(); i++) {
				String code = listDates.get(i).moduleCode;
				// Only the first module with code "S4" is removed, and the flag is saved as false
				// so it is not removed again. The early return ends the index loop right after the
				// removal, so no later index is read from the shortened list.
				if (code != null && code.equals("S4")) {
					listDates.remove(i);
					adapter.notifyDataSetChanged();
					SharedPreferencesUtil.saveData(this, MEMBERSTATUS, false);
					return;
				}
			}
		}

	}

	protected void onFindViewById() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.action_bg);
		layout.setBackgroundColor(getResources().getColor(R.color.trans));
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		top_fab = (ImageView) findViewById(R.id.top_img);
		top_fab.setOnClickListener(this);

		home_search_edt = (Button) findViewById(R.id.home_search_edt);
		home_search_edt.setBackgroundResource(R.drawable.top_search);
		home_search_edt.setOnClickListener(this);

		jiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// The list view is the pullable child of the refresh layout, and the ListViewUtil scroll
		// listener is tied to the back-to-top image.
		listView = (ListView) ptrl.getPullableView();
		listVIewUtil = new ListViewUtil();
		listVIewUtil.onScrollListenerList(listView, top_fab);
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		trolley = (ImageView) findViewById(R.id.trolley);
		trolley.setOnClickListener(this);
		findViewById(R.id.home_qrcode_img).setOnClickListener(this);
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh restarts paging at 1 before getData rebuilds the adapter, which then
				// requests page 1 of the recommendations.
				currentPage = 1;
				getData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Recommendations are appended to the adapter's items, so load-more does nothing
				// until getData has created an adapter.
				if (adapter != null) {
					getListViewRecommend();
				}
				ptrl.loadmoreFinish(0);

			}
		});

	}

	protected void onInit() {

		currentPage = 1;
		getData();
		updateversion();
	};

	@Override
	public void onClick(View v) {

		Intent iteIntent;
		switch (v.getId()) {
		case R.id.top_img:
			if (listView != null && adapter != null) {

				// Jumps to the first row, hides the back-to-top image and sets the util's type
				// back to 0.
				listView.setSelection(0);
				AnimUtil.hide(top_fab);
				listVIewUtil.setIntType(0);

			}
			break;
		case R.id.trolley:
			Intent intent = new Intent();
			// A non-empty memberId counts as logged in and opens the cart. Otherwise login starts
			// with request code 0, which onActivityResult uses to open the cart after a login.
			if (memberId != null && !"".equals(memberId)) {
				intent.setClass(this, ShoppingCartActivity.class);
				UmengUtil.cart_click_percentage(this, true);

				startActivity(intent);

			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.home_search_edt:
			SearchActionActivity.push(this);

			break;
		case R.id.home_qrcode_img:
			iteIntent = new Intent(getApplicationContext(), SpecialActivity.class);
			iteIntent.putExtra("tagIndx", "0");
			startActivity(iteIntent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
			// 获得购物车数量
			super.onResume();
			// The member id is read from the file on every resume, so a login or logout done
			// elsewhere updates the cart count or hides it.
			memberId = readUsername("memberId.txt");
			if (memberId != null && !memberId.equals("")) {
				ShoppingCartUtil.getShopNumData(this, memberId, jiaHttpRequestInterface, goshopnum_textview);
			} else {

				goshopnum_textview.setVisibility(View.GONE);
			}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			try {
				memberId = readUsername("memberId.txt");
				// After the login started from the cart button, the cart opens only if the stored
				// id is neither empty nor "0".
				if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获得首页模块数据
	 */
	private synchronized void getData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", "1");
		jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(TabHomeActivity.this, HttprequestConstant.recommended,
				map, new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {

						Gson gson = new Gson();
						HomeEntity homeEntity = gson.fromJson(content, HomeEntity.class);
						// A response without data or moduleList ends the refresh spinner and keeps
						// the current list and adapter.
						if (homeEntity.data == null || homeEntity.data.moduleList == null) {
							ptrl.refreshFinish(0);
							return;
						}

						// The list and adapter are replaced each time, so earlier appended pages
						// are dropped before recommendations are requested again for currentPage.
						listDates = homeEntity.data.moduleList;
						adapter = new TabHomeActivityAdapter(TabHomeActivity.this, listDates);
						listView.setAdapter(adapter);
						ptrl.refreshFinish(0);
						getListViewRecommend();
					};
				});

	}

	private void getListViewRecommend() {
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("channel", "1");
		// The page number is captured when the request is made. If a refresh reset currentPage in
		// the meantime, or another response already handled this page, the answer no longer
		// matches and is ignored.
		final int requestedPage = currentPage;
		map2.put("page", "" + requestedPage);
		// Each page asks for 21 items.
		map2.put("size", "21");
		jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.specialRecommended, map2,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						Gson gson = new Gson();
						HomeEntity homeEntity = gson.fromJson(content, HomeEntity.class);
						if (homeEntity.data != null && homeEntity.data.moduleList != null) {
							List<HomeEntity.ListDate> itemArrsyRecommend = homeEntity.data.moduleList;
							// A page that is no longer the current one has already been handled.
							if (requestedPage == currentPage && itemArrsyRecommend != null && itemArrsyRecommend.size() > 0) {
								adapter.getItems().addAll(itemArrsyRecommend);
								adapter.notifyDataSetChanged();
								// An empty or missing page leaves currentPage unchanged, so the
								// next load-more asks for the same page again.
								currentPage++;
							}
						}

					};
				});

	}

	private void getApk() {
		Thread thread = new Thread() {
			@Override
			public void run() {
			}

		};
		thread.start();

	}

	/**
	 * 提示新的版本
	 */
	public void updateversion() {
		Map<String, String> map = new HashMap<String, String>();
		// The server receives the app's current version code and answers whether an update is
		// available.
		map.put("versionCode", getVersion());
		jiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.update, map,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						try {
			
							JSONObject strJson = new JSONObject(content);
							final JSONObject object = strJson.getJSONObject("data");
							boolean status = object.getBoolean("status");
							// When status is false, no dialog is shown.
							if (status) {
								String context = object.getString("context");
								String refresh = object.getString("refresh");
								// With refresh equal to "1", the update is forced and the dialog
								// has no cancel button. With any other value, the dialog below can
								// be cancelled.
								if (refresh.equals("1")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(TabHomeActivity.this);
									// 强制更新：屏蔽所有按键，对话框无法关闭
									builder.setCancelable(false);
									builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

										@Override
										public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
											return true;
										}
									});
									// packageUrl is read from the captured data object only when
									// the button is pressed, then opened with ACTION_VIEW.
									builder.setTitle("极好家").setMessage(context)
											.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													try {
														String packageUrl = object.getString("packageUrl").toString();
														Uri uri = Uri.parse(packageUrl);
														Intent intent = new Intent(Intent.ACTION_VIEW, uri);
														startActivity(intent);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}).create().show();
								} else {
									new AlertDialog.Builder(TabHomeActivity.this).setTitle("极好家").setMessage(context)
											.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {

													try {
														String packageUrl = object.getString("packageUrl").toString();
														Uri uri = Uri.parse(packageUrl);
														Intent intent = new Intent(Intent.ACTION_VIEW, uri);
														startActivity(intent);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}).setNegativeButton("取消", null).create().show();
								}

							} else {

								return;
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing key (data, status, context, refresh)
							// ends the check without showing a dialog.
							e.printStackTrace();
							return;
						}

					};
				});

	}
}
