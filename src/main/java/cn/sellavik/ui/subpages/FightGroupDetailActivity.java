/*
 * Shows a group-buy detail page in a BridgeWebView and routes the page's JavaScript bridge events
 * to native screens. onCreate wires the views, then configures the web view and registers four
 * bridge handlers, then requests the detail for the promotionId extra. The reply loads the page
 * URL and fills itemCode, the share fields and groupPayUrl, which the handlers and the share
 * button read when they are invoked. Purchase and cart actions need a non-empty memberId; without
 * one, LoginActivity is started for a result, and onActivityResult resumes the action matching the
 * request code. getShopNumData fills the cart badge independently.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.PurchaseBean;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团详情页面
 */
public class FightGroupDetailActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Configured in init; it loads groupDetailUrl once the detail reply arrives.
	 */
	private BridgeWebView mWebView;
	
	TextView backbtncomm;
	/**
	 * Taken from the launching intent's extras, sent in the detail request and forwarded to
	 * FightGroupSelectActivity.
	 */
	String promotionId;
	TextView sharebtn;
	/**
	 * Null until the detail reply sets it; every bridge handler and each login resumption passes
	 * its current value onward.
	 */
	String itemCode;
	TextView goshopnum_textview;
	
	String url;
	
	String itemTitle;
	String itemSubTitle;
	String imageUrl;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	PurchaseBean purchaseBeans;
	ImageView my_btn ;
	
	/**
	 * Set from the detail reply and passed as the url extra to FightGroupPlay.
	 */
	String groupPayUrl;	//购买链接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.fight_group_detail_layout);
		// findView must run before init, which configures mWebView. init must run before getData
		// and getShopNumData, which use the request object it creates.
		findView() ;
		init() ;
		// Without extras no detail request is made, so the page stays blank and itemCode stays
		// null; the cart badge is still fetched.
		if (getIntent().getExtras()!=null) {
			promotionId = getIntent().getExtras().getString("promotionId");
			getData(promotionId);
		}
		getShopNumData();
	}
	private void findView() {
		mWebView = (BridgeWebView) findViewById(R.id.web_view);
		backbtncomm = (TextView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(this);
		sharebtn = (TextView) findViewById(R.id.sharebtn);
		sharebtn.setOnClickListener(this);
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		my_btn = (ImageView) findViewById(R.id.my_btn);
		my_btn.setOnClickListener(this);
	}
	
	private void init() {
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript and DOM storage are enabled so the page's bridge script can run;
		// LOAD_NO_CACHE makes each load fetch fresh content.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);  
		webSettings.setDatabaseEnabled(true); 
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.setWebChromeClient(new WebChromeClient());
		// Opens the plain item detail for the itemCode from the detail reply; the data string sent
		// by the page is not read here or in the other handlers.
		mWebView.registerHandler("eventListOnItemDetailClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("itemCode", itemCode);
				intent.putExtras(bundle);
				intent.setClass(FightGroupDetailActivity.this, ParticularsActivity.class);
				FightGroupDetailActivity.this.startActivity(intent);
				
			}
		});

		// Regular purchase: with a memberId it opens SelectActivity with both promotion ids set to
		// "0". Without one it starts login with request code 1, so onActivityResult can open the
		// same screen afterwards.
		mWebView.registerHandler("eventListOnItemSkuClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (memberId!=null&&!"".equals(memberId)) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("itemCode", itemCode);
					bundle.putString("btntype", "paybtn");
					bundle.putString("timePromotionId", "0");
					bundle.putString("promotionId","0");
					intent.putExtras(bundle);
					intent.setClass(FightGroupDetailActivity.this, SelectActivity.class);
					FightGroupDetailActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					intent.putExtras(bundle);
					intent.setClass(FightGroupDetailActivity.this, LoginActivity.class);
					FightGroupDetailActivity.this.startActivityForResult(intent, 1);
					
				}
			}
		});

		// Group purchase: forwards itemCode and this page's promotionId to
		// FightGroupSelectActivity; the login fallback uses request code 0.
		mWebView.registerHandler("eventListOnGroupItemSkuClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (memberId!=null&&!"".equals(memberId)) {
					Intent intent = new Intent(FightGroupDetailActivity.this,FightGroupSelectActivity.class);
					intent.putExtra("itemCode", itemCode);
					Log.e("tag", "itemcode===="+itemCode);
					intent.putExtra("promotionId", promotionId);
					intent.putExtra("btntype", "purchase");
					FightGroupDetailActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					intent.putExtras(bundle);
					intent.setClass(FightGroupDetailActivity.this, LoginActivity.class);
					FightGroupDetailActivity.this.startActivityForResult(intent, 0);	
					
				}
			}
		});
		
		// Opens FightGroupPlay with groupPayUrl, which is null if the detail reply has not arrived
		// or stopped before that field was read.
		mWebView.registerHandler("eventListOnGroupDetailClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent(FightGroupDetailActivity.this,FightGroupPlay.class);
				intent.putExtra("url", groupPayUrl);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Resumes the action that needed login. memberId is re-read and the result code is not
	 * consulted. Here "0" is rejected as well as null and empty. Example: tapping the cart icon
	 * without a memberId starts LoginActivity with code 2; on return, a memberId such as "15"
	 * opens ShoppingCartActivity, while null, "" or "0" does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa"+requestCode);
		memberId = readUsername("memberId.txt");
		try {
			 if (requestCode == 0) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)){
					Intent intent = new Intent(this,FightGroupSelectActivity.class);
					intent.putExtra("itemCode", itemCode);
					Log.e("tag", "itemcode===="+itemCode);
					intent.putExtra("promotionId", promotionId);
					intent.putExtra("btntype", "purchase");
					startActivity(intent);
				} 
			} else if(requestCode==1){
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("itemCode", itemCode);
					bundle.putString("btntype", "paybtn");
					bundle.putString("timePromotionId", "0");
					bundle.putString("promotionId","0");
					intent.putExtras(bundle);
					intent.setClass(FightGroupDetailActivity.this, SelectActivity.class);
					startActivity(intent);
				}
			} else if (requestCode == 2) {
				
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent = new Intent(this,
							ShoppingCartActivity.class);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Posts promotionId to GROUP_DETAIL. onSuccess reads data.groupDetailUrl, itemCode, the share
	 * fields and groupPayUrl in that order.
	 */
	private void getData(String promotionId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("promotionId", promotionId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.GROUP_DETAIL, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("tag", "content================"+content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// getString throws JSONException on a missing key, so an absent key stops the
					// sequence there and leaves every later field unset; the exception is only
					// printed.
					if (dataObject.getString("groupDetailUrl")!=null) {
						mWebView.loadUrl(dataObject.getString("groupDetailUrl"));
					}
					itemCode = dataObject.getString("itemCode");
					url = dataObject.getString("shareUrl");

					itemTitle = dataObject.getString("shareTitle");
					itemSubTitle = dataObject.getString("shareDes");
					imageUrl = dataObject.getString("shareImageUrl");
					
					groupPayUrl = dataObject.getString("groupPayUrl");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtncomm:
			finish();
			break;
		case R.id.sharebtn:

			// Shares the values from the detail reply; before that reply arrives they are null.
			ShareUtil.shareToWx(FightGroupDetailActivity.this, url, itemTitle, itemSubTitle, imageUrl,4);
			break;
		case R.id.my_btn :
			Intent intent = new Intent() ;
			// A null or empty memberId goes to login with request code 2, which onActivityResult
			// turns into opening the cart.
			if (memberId!=null&&!"".equals(memberId)) {
				intent.setClass(FightGroupDetailActivity.this, ShoppingCartActivity.class);
				startActivity(intent);
			}else {
				
				intent.setClass(FightGroupDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent, 2);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Overrides the CommonActivity hook, refreshing memberId through readUsername before posting
	 * it to getshopcontent.
	 */
	@Override
	public void getShopNumData() {
		Map<String, String> map=new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.getshopcontent, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("tag", "content================"+content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					JSONObject dataObject = jsonObject.getJSONObject("data");	
					// The badge shows the number of cartList entries; for example, three entries
					// display "3". An empty list, or a success value other than "true", hides it.
					// data is read before success is checked, so a reply without data throws and
					// leaves the badge unchanged.
					if (jsonObject.getString("success").equals("true")) {	
						JSONArray productListArray = dataObject.getJSONArray("cartList");	
						if (productListArray != null&&productListArray.length() != 0) {
							goshopnum_textview.setVisibility(View.VISIBLE);
							goshopnum_textview.setText(String.valueOf(productListArray.length()));
						}else{
							goshopnum_textview.setVisibility(View.GONE);
						}
					}else{
						goshopnum_textview.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	};

	

}
