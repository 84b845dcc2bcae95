/*
 * Displays the software licence agreement by loading a bundled HTML file from the app's assets
 * into a WebView sized to fit the screen.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sellavik.R;

public class AgreementActivity extends CommonActivity {
	private WebView mWebView;
	private TextView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.agreement_layout);
		titleButtonManage(AgreementActivity.this, true, false, "软件许可与服务协议","");
		findView();
	}
	
	private void findView() {
		back = (TextView)findViewById(R.id.back);
		mWebView = (WebView)findViewById(R.id.agreement_web);
		WebSettings webSettings = mWebView.getSettings();
		// Single-column layout, a wide viewport and overview mode together shrink the page to the
		// screen width instead of letting it scroll sideways.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/agreement.html");
	}
}
