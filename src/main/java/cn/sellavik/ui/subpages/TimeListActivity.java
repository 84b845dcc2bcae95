/*
 * Shows a paged list of recommended items for one recommend code, topped by a header image and a
 * title picked by the positionPage extra. getData requests the page in currentPage. Each
 * successful response advances currentPage; the first page installs a fresh adapter and later
 * pages append to it. Pull-to-refresh goes back to page 1, and load-more asks for the next page.
 * On resume the cart badge is refreshed through ShoppingCartUtil, and the cart button opens the
 * cart or the login screen.
 */
package cn.sellavik.ui.subpages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.TimeListEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.TimeListAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.ShoppingCartUtil;
import cn.sellavik.util.UmengUtil;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeListActivity extends CommonActivity {
	/**
	 * Next page to request. It starts at 1 and changes only in onRefresh, which resets it, and in
	 * a successful getData response, which increments it.
	 */
	private int currentPage = 1;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private SellaVikHttpRequestInterface SellaVikHttpRequestInterface;
	private String recommendcode;
	private TimeListAdapter adapter;
	private ImageView time_list_back,trolley;
	/**
	 * Intent extra keys that push writes and onCreate reads.
	 */
	public static final String RECOMMENDCODE="recommendcode";
	public static final String POSITIONPAGESTR="positionPageStr";
	/**
	 * 0 when the extra is absent, a value no case in onFindViewById handles.
	 */
	public int positionPage;
	private TextView home_title_txt;
	/**
	 * Values 1 to 9 each choose one header drawable and one title in onFindViewById.
	 */
	public static final int POSITIONPAGE_1=1;
	public static final int POSITIONPAGE_2=2;
	public static final int POSITIONPAGE_3=3;
	public static final int POSITIONPAGE_4=4;
	public static final int POSITIONPAGE_5=5;
	public static final int POSITIONPAGE_6=6;
	public static final int POSITIONPAGE_7=7;
	public static final int POSITIONPAGE_8=8;
	public static final int POSITIONPAGE_9=9;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_list_layout);
		recommendcode=getIntent().getStringExtra(RECOMMENDCODE);
		positionPage=getIntent().getIntExtra(POSITIONPAGESTR, 0);
		SellaVikHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		onFindViewById();
		getData();
	}
	private void onFindViewById() {
		time_list_back = (ImageView) findViewById(R.id.backbtncomm);
		time_list_back.setOnClickListener(new OnClick());
		home_title_txt = (TextView) findViewById(R.id.t1);
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		trolley = (ImageView) findViewById(R.id.my_btn);
		trolley.setOnClickListener(new OnClick());
		ImageView imageViewHeeader=new ImageView(this);
		// For any other value the header has no background and the title keeps whatever the layout
		// sets.
		switch (positionPage) {
		case POSITIONPAGE_1:
			imageViewHeeader.setBackgroundResource(R.drawable.timeheadd);
			home_title_txt.setText("新人专享");
			break;
		case POSITIONPAGE_2:
			imageViewHeeader.setBackgroundResource(R.drawable.taent_newest_bg);
			home_title_txt.setText("新品速递");
			break;
		case POSITIONPAGE_3:
			imageViewHeeader.setBackgroundResource(R.drawable.taent_talent_bg);
			home_title_txt.setText("达人推荐");
			break;
		case POSITIONPAGE_4:
			imageViewHeeader.setBackgroundResource(R.drawable.weekis_more_bg);
			home_title_txt.setText("本周上新");
			break;
		case POSITIONPAGE_5:
			imageViewHeeader.setBackgroundResource(R.drawable.litedtime_more);
			home_title_txt.setText("限时9块9");
			break;
		case POSITIONPAGE_6:
			imageViewHeeader.setBackgroundResource(R.drawable.lengenuity_more);
			home_title_txt.setText("拼团购");
			break;
		case POSITIONPAGE_7:
			imageViewHeeader.setBackgroundResource(R.drawable.life_more_bg);
			home_title_txt.setText("热卖专场");
			break;
		case POSITIONPAGE_8:
			imageViewHeeader.setBackgroundResource(R.drawable.taent_newest_bg1);
			home_title_txt.setText("别具匠心");
			break;

		case POSITIONPAGE_9:
			imageViewHeeader.setBackgroundResource(R.drawable.saveworry_more_bg);
			home_title_txt.setText("经典系列");
			break;
		}

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		listView = (ListView) ptrl.getPullableView();
		// The header is added here, before any adapter is set, since older ListView versions
		// accept headers only before setAdapter.
		listView.addHeaderView(imageViewHeeader);
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				getData();
				// Called right after the request is issued, not when the response arrives.
				pullToRefreshLayout.refreshFinish(0);
			}

			// Requests currentPage, which already points one past the last page received.
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				getData();
				// 加载完成
				pullToRefreshLayout.loadmoreFinish(0);
			}
		});
	}
	private void getData() {
		Map<String, String> keyvalues = new HashMap<String, String>();
		// A null recommend code is sent as the text "null".
		keyvalues.put("recommendCode", ""+recommendcode);
		keyvalues.put("page", ""+currentPage);
		// Captures the requested page so the response can be checked against it. For example, two
		// quick load-mores both request page 2; the first reply moves currentPage to 3, and the
		// second reply, with page 2 not equal to 3, is dropped.
		final int page = currentPage;
		// Pages hold up to 20 items.
		keyvalues.put("size", "20");
		SellaVikHttpRequestInterface.requestTQMyWithDoneHandlerGet(this,HttprequestConstant.recommendedItem,keyvalues,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// A response for a page other than the one now expected is dropped.
						if (page != currentPage) {
							return;
						}
						Gson gson = new Gson();
						TimeListEntity timeListEntity = gson.fromJson(content,TimeListEntity.class);
						if (timeListEntity != null) {
							List<TimeListEntity.ListDate> listDates = timeListEntity.data.itemList;
							// Page 1 always replaces the adapter, so a refresh discards previously
							// appended items.
							if (currentPage == 1) {
								adapter = new TimeListAdapter(TimeListActivity.this,listDates);
								listView.setAdapter(adapter);
								currentPage++;
								// An empty first page removes the footer image from the list.
								if (null == listDates || listDates.size() == 0) {
									ImageView imageView = ptrl .getmFooterViewImg();
									listView.removeFooterView(imageView);
								}
							} else {
								// Later pages go into the adapter's own item list, followed by a
								// redraw.
								adapter.getItems().addAll(listDates);
								adapter.notifyDataSetChanged();
								currentPage++;
							}
						}
					}

		});
	}
	@Override
	public void onResume() {
		super.onResume();
		memberId = readUsername("memberId.txt");
		// Without a stored member id the badge is hidden instead of fetched.
		if (null != memberId && !memberId.equals("")) {
			ShoppingCartUtil.getShopNumData(this,memberId,SellaVikHttpRequestInterface,goshopnum_textview);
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
				// Runs after returning from the login screen started with request code 0, and
				// opens the cart only when login produced an id other than empty or "0".
				if (null != memberId && !"".equals(memberId)&& !"0".equals(memberId)) {
					Intent intent = new Intent(TimeListActivity.this,ShoppingCartActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbtncomm:
				TimeListActivity.this.finish();
				break;
			case R.id.my_btn:
				Intent intent = new Intent();
				// Uses the memberId last read in onResume; only null or empty sends to login.
				if (null != memberId && !"".equals(memberId)) {
					intent.setClass(TimeListActivity.this,ShoppingCartActivity.class);
					   UmengUtil.cart_click_percentage(TimeListActivity.this, true);
					startActivity(intent);
				} else {
					intent.setClass(TimeListActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
			}
		}
	}
	/**
	 * Launches the list for a recommend code, with positionPage choosing the header and title.
	 */
	public static void push(Activity activity,String recommendCode,int positionPage) {
		Intent intent=new Intent(activity,TimeListActivity.class);
		intent.putExtra(RECOMMENDCODE, recommendCode);
		intent.putExtra(POSITIONPAGESTR, positionPage);
		activity.startActivity(intent);
	}	
}
