/*
 * Shows a web page inside a BridgeWebView, loaded from the contextLinkUrl extra, and lets that
 * page's JavaScript open native screens through two registered bridge handlers. Tapping an item
 * opens the item detail screen, and a topic tap opens the selection screen, or the login screen
 * when no member id is stored. On creation it reads the share fields from the extras and asks the
 * server for a share link, which the share button later passes to ShareUtil. It also requests the
 * cart contents to show an item-count badge, and asks again on each resume.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ShoppingCart;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.webview.BridgeHandler;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.ui.webview.CallBackFunction;
import cn.sellavik.util.ShareUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleWebViw extends CommonActivity {

	/**
	 * Request helper bound to this activity; both count and getShareUrl send their calls through
	 * it.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Cart list from the most recent count response; only its size is used, as the badge text.
	 */
	List<ShoppingCart> beans;
	/**
	 * Filled by getBundle from the launching intent's extras; any key that is absent leaves its
	 * field null.
	 */
	public String shareUrl, shareImage, shareTitle, shareSubTitle,
			contextLinkUrl;
	/**
	 * Share link taken from the newShare response's "data" field; it stays null until that request
	 * succeeds.
	 */
	private String url;

	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.singlewebview);
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		memberId = readUsername("memberId.txt");
		// getBundle must run before getShareUrl, which sends the shareUrl extra. findView then
		// calls count, which relies on goshopnum_textview being found above.
		getBundle();
		getShareUrl();
		findView();
		web_view = (BridgeWebView) findViewById(R.id.web_view);
		// Without a non-empty contextLinkUrl no page is loaded at all.
		if (contextLinkUrl != null && !contextLinkUrl.equals("")) {
			web_view.loadUrl(contextLinkUrl);
		}
		WebSettings webSettings = web_view.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_view.setWebChromeClient(new WebChromeClient());
		// The page passes the item code as the raw data string, and it is forwarded unchanged as
		// "itemCode". The callback function is never invoked, so the page gets no reply.
		web_view.registerHandler("eventListOnItemClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent();
				// 进行跳转
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", data);
				intent.putExtras(bundle);
				intent.setClass(SingleWebViw.this, ParticularsActivity.class);
				SingleWebViw.this.startActivity(intent);
			}
		});

		// eventListOnSpecialTopicClick
		web_view.registerHandler("eventListOnSpecialTopicClick",
				new BridgeHandler() {

					@Override
					public void handler(String data, CallBackFunction function) {
						// Expects data as a JSON object with itemCode, limitType, timePromotionId
						// and promotionId. If any key is missing, getString throws, the exception
						// is printed and no screen opens. Note that limitType is forwarded under
						// the key "limit".
						try {
							// Re-read on every call into a local that shadows the field. Here only
							// null or empty counts as logged out; "0" is not checked.
							String memberId = readUsername("memberId.txt");
							if (memberId != null && !memberId.equals("")) {
								JSONObject jo = new JSONObject(data);
								String itemCode = jo.getString("itemCode");
								String limit = jo.getString("limitType");
								String timePromotionId = jo
										.getString("timePromotionId");
								String promotionId = jo.getString("promotionId");
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("itemCode", itemCode);
								bundle.putString("limit", limit);
								bundle.putString("timePromotionId",
										timePromotionId);
								bundle.putString("promotionId", promotionId);
								intent.putExtras(bundle);
								intent.setClass(SingleWebViw.this,
										SelectActivity.class);
								SingleWebViw.this.startActivity(intent);
							} else {
								Intent intent = new Intent(SingleWebViw.this,
										LoginActivity.class);
								SingleWebViw.this.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Posts the current member id to getshopcontent and parses data.cartList into ShoppingCart
	 * objects with fastjson. The badge shows the list size, for example "3" for three entries, and
	 * is hidden for a null or empty list. A response without data or cartList throws
	 * JSONException, which is printed, and the badge keeps its previous state.
	 */
	private void count() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SingleWebViw.this,
				HttprequestConstant.getshopcontent, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(content);
							JSONObject jobj = jsonObject.getJSONObject("data");
							beans = JSON.parseArray(
									jobj.getJSONArray("cartList").toString(),
									ShoppingCart.class);
							if (beans != null && !beans.isEmpty()
									&& beans.size() != 0) {
								goshopnum_textview.setVisibility(View.VISIBLE);
								goshopnum_textview.setText(beans.size() + "");
							} else {
								goshopnum_textview.setVisibility(View.GONE);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});

	}

	/**
	 * Wires the cart, share and back buttons, then requests the badge count.
	 */
	private void findView() {
		myBtn = (ImageView) findViewById(R.id.my_btn);
		myBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A member id that is null, empty or "0" counts as logged out.
				if (null != memberId && !"".equals(memberId)
						&& !"0".equals(memberId)) {
					intent.setClass(SingleWebViw.this, ShoppingCartActivity.class);
					startActivity(intent);

				} else {
					intent.setClass(SingleWebViw.this, LoginActivity.class);
					// Request code 0 is the value onActivityResult checks so it can open the cart
					// once login succeeds.
					startActivityForResult(intent, 0);
				}
			}
		});

		sharebtn_view = (TextView) findViewById(R.id.sharebtn);
		sharebtn_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the link returned by getShareUrl once that response has arrived; until
				// then the shareUrl extra is kept.
				if (url != null) {
					shareUrl = url;
				}
				ShareUtil.shareToWx(SingleWebViw.this, shareUrl, shareTitle,
						shareSubTitle, shareImage, 1);

			}
		});
		backbtn_view = (TextView) findViewById(R.id.backbtncomm);
		backbtn_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SingleWebViw.this.finish();
			}
		});
		count();
	}

	TextView backbtn_view;
	ImageView myBtn;
	TextView sharebtn_view;
	private BridgeWebView web_view;

	/**
	 * Asks newShare for a share link, sending the member id, a fixed content type of "0" and the
	 * shareUrl extra. On success the response's "data" string is stored in url; a parse failure
	 * leaves url null.
	 */
	private void getShareUrl() {

		Map<String, String> keyvalues = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		keyvalues.put("shareMemberId", memberId);
		keyvalues.put("shareContentType", "0");
		// Null when the activity was started through push, which passes no share extras.
		keyvalues.put("shareUrl", shareUrl);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SingleWebViw.this,
				HttprequestConstant.newShare, keyvalues,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							url = jsonObject.getString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa" + requestCode);
		// On return from the login screen, the member id is re-read and the cart opens only if
		// login produced a usable id; otherwise nothing happens.
		if (requestCode == 0) {
			try {
				memberId = readUsername("memberId.txt");
				Log.e("tag", memberId + "-----aaaaaaa-a-----" + requestCode);
				if (null != memberId && !"".equals(memberId)
						&& !"0".equals(memberId)) {
					Intent intent = new Intent(SingleWebViw.this,
							ShoppingCartActivity.class);
					startActivity(intent);

				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Without any extras every share field and contextLinkUrl stay null.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			shareTitle = bundle.getString("shareTitle");
			shareSubTitle = bundle.getString("shareSubTitle");
			shareImage = bundle.getString("shareImage");
			shareUrl = bundle.getString("shareUrl");
			contextLinkUrl = bundle.getString("contextLinkUrl");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen comes back to the front, for example after
		// items are added elsewhere.
		count();
	}
	/**
	 * Starts this screen with only a page URL, so the share title, subtitle, image and URL all
	 * read as null.
	 */
	public static void push(Context context,String contextLinkUrl) {
		Intent intent=new Intent();
		// 进行跳转
		Bundle bundle=new Bundle();
		bundle.putString("contextLinkUrl", contextLinkUrl);
		intent.putExtras(bundle);
		intent.setClass(context,SingleWebViw.class);	
		context.startActivity(intent);
	}
	
	/**
	 * Starts this screen with the page URL plus every share field that getBundle reads.
	 */
	public static void pushs(Context context,String contextLinkUrl,String shareTitle,String shareSubTitle,String shareImage,String shareUrl) {
		Intent intent=new Intent();
		// 进行跳转
		Bundle bundle=new Bundle();
		bundle.putString("contextLinkUrl", contextLinkUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putString("shareSubTitle", shareSubTitle);
		bundle.putString("shareImage", shareImage);
		bundle.putString("shareUrl", shareUrl);
		intent.putExtras(bundle);
		intent.setClass(context,SingleWebViw.class);	
		context.startActivity(intent);
	}
}
