/*
 * Screen with dianzan, tucao, share, agreement and back views, all routed by view id through one
 * OnClick listener. findView, called from onCreate, wires that listener and starts getData, which
 * fetches share details from the sharelist endpoint on a background thread. The handler copies
 * shareUrl, shareTitle, shareDesc and shareImage into fields. The share button passes those fields
 * to ShareUtil.shareToWx.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SellavikActivity extends CommonActivity {
	private ImageView back_sellavik;
	private TextView dianzan;
	private TextView tucao;
	private RelativeLayout share_layout;
	/**
	 * These share fields stay null until the handler processes a successful sharelist reply, so a
	 * share tap before then passes nulls.
	 */
	public String shareUrl;
	private RelativeLayout agreement_layout;
	String shareTitle;
	String shareContent;
	String shareImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sellavik_layout);
	
		findView();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		OnClick listener = new OnClick();
		dianzan = (TextView) findViewById(R.id.dianzan);
		tucao = (TextView) findViewById(R.id.tucao);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		back_sellavik = (ImageView) findViewById(R.id.back_sellavik);
		agreement_layout = (RelativeLayout) findViewById(R.id.agreement_layout);
		
		dianzan.setOnClickListener(listener);
		tucao.setOnClickListener(listener);
		agreement_layout.setOnClickListener(listener);
		share_layout.setOnClickListener(listener);
		back_sellavik.setOnClickListener(listener);
		getData();
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_sellavik:
				finish();
				break;
			case R.id.dianzan:
				MyAlertDialog dialog = new MyAlertDialog(SellavikActivity.this).builder()
						.setTitle("感谢您对别人家的支持");
				dialog.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				dialog.show();
				break;
			case R.id.tucao:
				Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.share_layout:
				// Sends whichever share fields the handler has filled by the time of the tap.
				ShareUtil.shareToWx(SellavikActivity.this, shareUrl, shareTitle, shareContent, shareImage,1);
				break;
			case R.id.agreement_layout:
				Intent intent3 = new Intent(getApplicationContext(), AgreementActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}

		}
	}

	public void getData() {
		new Thread() {

			public void run() {
				SortedMap<String, String> methodKeyValue = new TreeMap<String, String>();
				Map<String, String> paras = new HashMap<String, String>();
				Map<String, Object> map = PackageSendData(methodKeyValue);
				// The local lookup result is stored in democlass before the server post.
				// handleMessage uses it instead of the reply whenever it is non-null.
				democlass = getLocalDataListHttp(HttprequestConstant.sharelist, map);
				conMinaHttpServerPost(HttprequestConstant.sharelist, handler, map, true);
			}
		}.start();
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// The reply is decoded only when the local lookup gave nothing, so a non-null local
			// result takes precedence.
			if (democlass == null)
				democlass = getMinaDataList(msg);// 获取到返回值

			if ((democlass != null) && democlass.getSuccess()) {

				datamap = democlass.getData();
				shareUrl = maptoString(datamap.get("shareUrl"));
				shareTitle = maptoString(datamap.get("shareTitle"));
				// The description arrives under the key shareDesc but is kept as shareContent.
				shareContent = maptoString(datamap.get("shareDesc"));
				shareImage = maptoString(datamap.get("shareImage"));

				
				
			}
			super.handleMessage(msg);
		}
	};

}
