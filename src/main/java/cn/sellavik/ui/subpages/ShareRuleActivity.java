/*
 * Shows a web page for a piece of content together with a like counter, a like button and a share
 * button that uses ShareUtil.shareToWx. The Intent extras supply the page address (recommendCode),
 * the content id and, for item pages, the isItemBoolean flag and itemContent text; the WebView
 * loads the address, and getContData posts memberId and contentId on a worker thread, with the
 * reply handed to handler. handler fills in count, the like state and the share fields, then
 * getShareUrl asks newShare for a member-specific link that is stored in url. Liking raises the
 * counter locally, sends contentclicklike and blocks further likes through btn_flg; a visitor
 * without a member id goes to LoginActivity first, and onActivityResult completes the like.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.ShareUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRuleActivity extends CommonActivity {

	private WebView web_view;
	private TextView Shome_title;
	private Button web_back, web_share;
	/**
	 * Like total shown in web_count; it is filled from the server and raised by one when this
	 * member likes.
	 */
	public int count = 0;
	public TextView web_count;
	public Button web_zan;

	public String isLike;
	private String Shome_titles;
	private String contentId;
	private String url;

	boolean isItemBoolean;
	String itemContent;
	String recommendCode;
	String shareUrl;
	String shareTitle;
	String shareContent;
	String shareImage;
	/**
	 * isLike parsed as an int: 0 means not yet liked, and any other value marks the button as
	 * already used.
	 */
	int is;

	public String itemDetailUrl = "";
	/**
	 * True while a like may still be sent; it turns false once the server reports a like or after
	 * the member likes here.
	 */
	public boolean btn_flg = true;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_rule_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		getBundle();
		findView();

		WebSettings webSettings = web_view.getSettings();
		// Wide viewport together with overview mode scales the page to fit the screen width;
		// JavaScript is enabled for the loaded page.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// Runs after findView, so web_count and web_zan exist by the time handler updates them.
		getContData();
	}

	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Without extras every field keeps its default, so recommendCode stays null and contentId
		// is sent as null.
		if (bundle != null) {
			itemDetailUrl = bundle.getString("itemDetailUrl");
			contentId = bundle.getString("contentId");
			Shome_titles = bundle.getString("title");
			recommendCode = bundle.getString("recommendCode");
			isItemBoolean = bundle.getBoolean("isItemBoolean", false);
			itemContent = bundle.getString("itemContent");
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views; getContData's worker thread delivers its reply through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// An empty count keeps the previous value; for example "12" sets count to 12
					// and shows "12".
					if (!"".equals(maptoString(datamap.get("count")))) {
						count = Integer.parseInt(maptoString(datamap.get("count")));
					}
					web_count.setText(String.valueOf(count));
					isLike = maptoString(datamap.get("isLike"));
					shareUrl = maptoString(datamap.get("shareUrl"));
					shareTitle = maptoString(datamap.get("contextTitle"));
					shareContent = maptoString(datamap.get("contextIntro"));
					shareImage = maptoString(datamap.get("contextImageUrl"));
					// Called only here, once shareUrl is known, because the newShare request sends
					// it.
					getShareUrl();
					is = "".equals(isLike) ? 0 : Integer.parseInt(isLike);
					if (is == 0) {
						web_zan.setBackgroundResource(R.drawable.web_zan);
					} else {
						btn_flg = false;
						web_zan.setBackgroundResource(R.drawable.web_zan1);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts the member id, content type "2" and the base share link; on success url holds the
	 * reply's data string, while a JSON error leaves url unchanged.
	 */
	private void getShareUrl() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("shareMemberId", memberId);
		map.put("shareContentType", "2");
		map.put("shareUrl", shareUrl);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.newShare, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							url = jsonObject.getString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void findView() {

		web_share = (Button) findViewById(R.id.web_share);
		web_view = (WebView) findViewById(R.id.web_view);
		// Loads the address passed as recommendCode at once, before any count data arrives.
		web_view.loadUrl(recommendCode);
		web_count = (TextView) findViewById(R.id.web_count);

		web_back = (Button) findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		web_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the link from getShareUrl once it is known, else the one from the count reply.
				if (url != null) {
					shareUrl = url;
				}
				ShareUtil.shareToWx(ShareRuleActivity.this, shareUrl, shareTitle, shareContent, shareImage, 3);
			}
		});

		web_zan = (Button) findViewById(R.id.web_zan);
		web_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (btn_flg) {
					Intent intent = new Intent();
					// memberId here is whatever getContData or getShareUrl last read; null, empty
					// or "0" counts as not logged in.
					if (memberId == null || "".equals(memberId) || "0".equals(memberId)) {
						intent.setClass(ShareRuleActivity.this, LoginActivity.class);
						startActivityForResult(intent, 0);
						overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					} else {
						// The count and icon change locally at once; contentclicklike passes no
						// handler, so nothing on this page reacts to its reply.
						btn_flg = false;
						web_count.setText(String.valueOf(++count));
						web_zan.setBackgroundResource(R.drawable.web_zan1);

						// For item pages the new count is kept in itemContent, which back()
						// returns to the caller.
						if (isItemBoolean) {
							itemContent = String.valueOf(count);
						}
						contentclicklike();
					}
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backvalue;
		// The back key always goes through back(), so the item result is set before the page
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			backvalue = false;
		} else {
			backvalue = super.onKeyDown(keyCode, event);
		}
		return backvalue;
	}

	private void back() {
		if (isItemBoolean) {
			// Result code 20 carries the updated itemContent; it is set only for item pages,
			// otherwise the caller receives the default result.
			Intent intent = new Intent(this, getIntent().getClass());
			intent.putExtra("itemContent", itemContent);
			setResult(20, intent);
		}
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 从登陆页面返回后，读取到会员ID即视为登陆成功
			try {
				memberId = readUsername("memberId.txt");
				// The same checks as the like button: a non-empty id other than "0" completes the
				// pending like with the same count and icon change.
				if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
					btn_flg = false;
					web_count.setText(String.valueOf(++count));
					web_zan.setBackgroundResource(R.drawable.web_zan1);
					contentclicklike();

					if (isItemBoolean) {
						itemContent = String.valueOf(count);
					}
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * 赞接口
	 */
	public void contentclicklike() {
		new Thread() {
			@Override
			public void run() {
				// A SortedMap keeps the parameters in key order when they are handed to
				// PackageSendData.
				SortedMap<String, String> parms = new TreeMap<String, String>();

				parms.put("contentId", contentId);
				parms.put("status", "1");
				Map<String, String> strdatamap = new HashMap<String, String>();
				Map<String, Object> maps = PackageSendData(parms);
				conMinaHttpServerPost(HttprequestConstant.contentclicklike, null, maps, false);
			}
		}.start();

	}

	/**
	 * 点赞的获取次数
	 */
	public void getContData() {
		// The request runs off the main thread, and its reply reaches the views only through
		// handler.
		new Thread() {
			@Override
			public void run() {
				SortedMap<String, String> parms = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				parms.put("memberId", memberId);
				parms.put("contentId", contentId);
				Map<String, String> strdatamap = new HashMap<String, String>();
				Map<String, Object> maps = PackageSendData(parms);
				conMinaHttpServerPost(HttprequestConstant.contentgetcount, handler, maps, false);
			}
		}.start();
	}

	// 开始新的Activity
	/**
	 * 
	 * @param context 
	 * @param recommendCode  跳转地址
	 * @param contentId  id
	 * @param title  标题
	 */
	public static void push(Context context, String recommendCode, String contentId, String title) {

		// No isItemBoolean or itemContent is passed, so a page opened this way never sets a result
		// in back().
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("recommendCode", recommendCode);
		bundle.putString("contentId", contentId);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		intent.setClass(context, ShareRuleActivity.class);
		context.startActivity(intent);
	}
}
