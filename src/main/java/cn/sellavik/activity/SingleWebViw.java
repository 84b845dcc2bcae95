/*
 * Shows a web page in a BridgeWebView, with the page address taken from the launching intent, and
 * frames it with a back button, a cart-or-login button and a badge counting cart entries. onCreate
 * reads the extras, wires the buttons and starts a cart-count request, then loads the page and
 * registers the JavaScript handler that opens item details. The member id read from memberId.txt
 * decides where the button leads. onActivityResult checks that id again, so a return from login or
 * from item details with a valid id opens the shopping cart.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.webview.BridgeHandler;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.ui.webview.CallBackFunction;
import cn.sellavik.bean.ShoppingCartBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleWebViw extends CommonActivity {
	
	/**
	 * Page address from the "contextLinkUrl" extra; it stays null when the intent has no extras,
	 * and then no page is loaded.
	 */
	public String contextLinkUrl;
	private BridgeWebView web_view;
	TextView sharebtn_view, backbtn_view;
	ImageView myBtn;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Cart entries from the last count() reply; the badge shows the size of this list.
	 */
	List<ShoppingCartBean> beans;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.singlewebview);
		
		// Looked up before findView(), because findView() ends with count(), whose reply writes to
		// this badge.
		goshopnum_textview = (TextView) this.findViewById(R.id.goshopnum);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		
		// Must run before the load below, which reads contextLinkUrl.
		getBundle();
		findView();
		memberId = readUsername("memberId.txt");
		
		web_view = (BridgeWebView) findViewById(R.id.web_view);
		if(contextLinkUrl!=null && !contextLinkUrl.equals("")){
			web_view.loadUrl(contextLinkUrl);
		}
		
		WebSettings webSettings = web_view.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		web_view.setWebChromeClient(new WebChromeClient());
		// Page JavaScript can call "eventListOnItemClick" with an item code. The handler passes
		// that code to ParticularsActivity as the "itemCode" extra under request code 0, so coming
		// back runs the request-code-0 branch of onActivityResult.
		web_view.registerHandler("eventListOnItemClick", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent goIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", data);
				goIntent.putExtras(bundle);
				goIntent.setClass(SingleWebViw.this, ParticularsActivity.class);
				startActivityForResult(goIntent, 0);
			}
		});
	}
	
	/**
	 * Asks the server for the member's cart by sending memberId to
	 * HttprequestConstant.getshopcontent, then sizes the badge from the reply. The data.cartList
	 * array is parsed into ShoppingCartBean objects. An empty list hides the badge; otherwise the
	 * badge shows the count, so three entries show "3". A JSONException is only printed and leaves
	 * the badge as it was.
	 */
	private void count(){
		Map<String, String> maps = new HashMap<String, String>();
		// Read again here instead of using the field, because findView() calls count() before
		// onCreate assigns memberId.
		memberId = readUsername("memberId.txt");
		maps.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.
				getshopcontent, maps, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================" + content);
				try {
					JSONObject object = new JSONObject(content).getJSONObject("data");
					beans = JSON.parseArray(object.getJSONArray("cartList").toString(),
							ShoppingCartBean.class);
					if (beans == null || beans.isEmpty() || beans.size() == 0) {
						goshopnum_textview.setVisibility(View.GONE);
					} else {
						goshopnum_textview.setVisibility(View.VISIBLE);
						goshopnum_textview.setText(String.valueOf(beans.size()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Request code 0 is used for both the item-details screen and LoginActivity, so a return from
	 * either lands here. The id is read again so that a login that just finished is seen. Only a
	 * non-null, non-empty id other than "0" opens the shopping cart, and any exception in this
	 * step is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa" + requestCode);
		if (requestCode == 0) {
			try {
				memberId = readUsername("memberId.txt");
				Log.e("tag", memberId + "-----aaaaaaa-a-----" + requestCode);
				if (null != memberId && !"".equals(memberId)
						&& !"0".equals(memberId)) {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Binds the header controls and starts the badge request. memberId is read inside the click
	 * handler, so each tap uses the value current at that moment.
	 */
	private void findView() {
		myBtn = (ImageView) findViewById(R.id.my_btn);
		myBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				// An id that is null, empty or "0" counts as not logged in; such a tap opens
				// LoginActivity for a result instead of the cart.
				if (null != memberId && !"".equals(memberId)
						&& !"0".equals(memberId)) {
					myIntent.setClass(SingleWebViw.this,ShoppingCartActivity.class);
					startActivity(myIntent);
				} else {
					myIntent.setClass(SingleWebViw.this,LoginActivity.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});
		
		sharebtn_view = (TextView) findViewById(R.id.sharebtn);
		backbtn_view = (TextView) findViewById(R.id.backbtncomm);
		backbtn_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		count();
	}
	
	/**
	 * Copies the "contextLinkUrl" extra into the field; with no extras the field keeps its
	 * previous value.
	 */
	public void getBundle() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			contextLinkUrl = bundle.getString("contextLinkUrl");
		}
	}
}
