package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

/**
 * 拼团玩法: the group-buy rules page given as "url", in a web view. Without a url the page stays
 * empty.
 */
public class FightGroupPlay extends CommonActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement_layout);
		titleButtonManage(this, true, false, "拼团玩法", "");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.agreement_web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// Links stay in this page instead of opening a browser.
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}
}
