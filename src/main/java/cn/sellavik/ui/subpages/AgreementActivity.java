/*
 * Shows the software licence and service agreement. It sets up the title bar, then loads a bundled
 * HTML asset into a WebView.
 */
package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

public class AgreementActivity extends CommonActivity {
	private WebView mWebView;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	     
		setContentView(R.layout.agreement_layout);
		titleButtonManage(this, true, false, "软件许可与服务协议", "");
		findView();
	}

	/**
	 * Single-column layout, wide viewport and overview mode together make the asset page fit the
	 * screen width when it first loads, and JavaScript is enabled for that page.
	 */
	private void findView() {
		mWebView  =  (WebView)findViewById(R.id.agreement_web);
		WebSettings  webSettings =  mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/agreement.html");
	}

}
