/*
 * Shows an about page with like, feedback, agreement and share actions, and prepares the share
 * content. On creation, getData posts to sharelist on a background thread with handler as the
 * receiver. handler fills shareUrl, the title, the description and the image from the returned
 * data. getShareUrl then posts them with the member id to newShare and keeps the returned link in
 * url. Tapping share uses url in place of shareUrl once it is set.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.my.FeedBackActivity;
import cn.sellavik.util.ShareUtil;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 关于好家界面
 */
public class SellavikActivity extends CommonActivity{
	
	private ImageView dianzan;
	private ImageView tucao;
	private RelativeLayout agreement_layout;
	private RelativeLayout share_layout;
	private ImageView back_sellavik;
	private String url;
	public String shareUrl;
	String shareTitle;
	String shareContent;
	String shareImage;
	private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sellavik_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
	}
	
	private void findView() {
		
		OnClick listener=new OnClick();
		dianzan=(ImageView)findViewById(R.id.dianzan);
		tucao=(ImageView)findViewById(R.id.tucao);
		share_layout=(RelativeLayout)findViewById(R.id.share_layout);
		back_sellavik=(ImageView)findViewById(R.id.back_sellavik);
		agreement_layout=(RelativeLayout)findViewById(R.id.agreement_layout);
		dianzan.setOnClickListener(listener);
		tucao.setOnClickListener(listener);
		agreement_layout.setOnClickListener(listener);
		share_layout.setOnClickListener(listener);
		back_sellavik.setOnClickListener(listener);
		getData();
	}
	
	/**
	 * Created along with the activity, so its messages run on the main thread and may set fields
	 * and call getShareUrl. The democlass set by getLocalDataListHttp is used first, and the
	 * message is parsed only when that left it null. Nothing happens unless getSuccess is true.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (democlass == null) {
				democlass = getMinaDataList(msg);
			}
			if (democlass != null && democlass.getSuccess()) {
				datamap = democlass.getData();
				
				shareUrl = maptoString(datamap.get("shareUrl"));
				shareTitle = maptoString(datamap.get("shareTitle"));
				shareContent = maptoString(datamap.get("shareDesc"));
				shareImage = maptoString(datamap.get("shareImage"));
				
				getShareUrl();
			}
			super.handleMessage(msg);
		}
	};
	public void getData() {
		new Thread() {
			@Override
			public void run() {
				// An empty sorted map is passed to PackageSendData to build the post body.
				SortedMap<String, String> sortmap = new TreeMap<String, String>();
				Map<String, String> map = new HashMap<String, String>();
				Map<String, Object> postData = PackageSendData(sortmap);
				democlass = getLocalDataListHttp(
						HttprequestConstant.sharelist, postData);
				conMinaHttpServerPost(HttprequestConstant.sharelist,
						handler, postData, true);
			};
			
		}.start();
	}
	/**
	 * Posts memberId, shareContentType "3" and the shareUrl from sharelist to newShare; the string
	 * under data becomes url. A reply without data throws, which leaves url null, so sharing falls
	 * back to shareUrl.
	 */
	private void getShareUrl() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("shareMemberId", memberId);
		map.put("shareContentType", "3");
		map.put("shareUrl", shareUrl);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.newShare, map, new AsyncHttpResponseHandler() {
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
	
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.back_sellavik:
				finish();
				break;
				//点赞
			case R.id.dianzan:
				// Only shows a thank-you dialog; its button listener is empty, so no request is
				// sent.
				final MyAlertDialog dialog=new MyAlertDialog(SellavikActivity.this).builder().setTitle("感谢您对别人家的支持");
				dialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog.show();
				break;
			// Feedback opens FeedBackActivity; the agreement row further down opens
			// AgreementActivity.
			case R.id.tucao:
				Intent i=new Intent(getApplicationContext(),FeedBackActivity.class);
				startActivity(i);
				break;
			case R.id.share_layout:
				// shareUrl is overwritten with the member-specific link from getShareUrl once that
				// reply has arrived; until then the share list URL is kept.
				if (url != null) {
					shareUrl = url;
				}
				// The share values are null until the sharelist reply has succeeded.
				ShareUtil.shareToWx(SellavikActivity.this,shareUrl, shareTitle, shareContent, shareImage, 1);
				break;
			case R.id.agreement_layout:
				Intent intent=new Intent(getApplicationContext(),AgreementActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

}
