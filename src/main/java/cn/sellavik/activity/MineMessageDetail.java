/*
 * Shows one message whose title, content and time arrive as intent extras, then posts the member
 * id and message id to the messageread endpoint on a background thread. onCreate sets the layout
 * and title bar, then calls Init. Init reads the extras, fills the three text views, writes a
 * shortened title into t1, and calls Sentdata last. The request therefore always carries the
 * memberMessageId that getBundle just read.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MineMessageDetail extends CommonActivity {
	public TextView messagecontent_textView;
	public TextView messageTitle_textView;
	public TextView messagetime_textView;
	public ImageView myBtn;
	public ImageView back_btn_img;

	public String messageTitle;
	public String memberMessageId;
	public String messageContext;
	public String messsageTime;

	public DemoClass democlass;
	public List<Map<String, Object>> dataList = null;
	public Map<String, Object> datamap;
	public Map<String, Object> returnmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置该Activity所显示的资源布局
		setContentView(R.layout.minemessagedetail);
		titleButtonManage(this, true, false, "", "");

		Init();
	}

	public void Init() {
		getBundle();

		messageTitle_textView = (TextView) findViewById(R.id.messageTitle);
		messagecontent_textView = (TextView) findViewById(R.id.messagecontent);
		messagetime_textView = (TextView) findViewById(R.id.messagetime);
		messageTitle_textView.setText(messageTitle);
		messagecontent_textView.setText(messageContext);

		messagetime_textView.setText(messsageTime);
		TextView t1 = (TextView) findViewById(R.id.t1);
		// Titles longer than 15 characters are cut to their first three characters, an ellipsis
		// and their last three. For example, a 20-character title shows characters 0 to 2, then
		// "...", then characters 17 to 19.
		if (messageTitle.length() > 15) {
			t1.setText(messageTitle.substring(0, 3) + "..."
					+ messageTitle.substring((messageTitle.length() - 3), (messageTitle.length())));

		} else
			t1.setText(messageTitle);

		Sentdata();

	}

	// Activity之间数据传送
	public void getBundle() {
		Intent intent = getIntent();// 获取bundle对象
		Bundle bundle = intent.getExtras();// 获取数据
		// Without extras, all four fields keep their earlier values, which are null on first
		// creation.
		if (bundle != null) {
			messageTitle = bundle.getString("messageTitle");
			messageContext = bundle.getString("messageContext");
			messsageTime = bundle.getString("messsageTime");
			memberMessageId = bundle.getString("memberMessageId");

		}
	}

	public void Sentdata() {

		// 创建一个新的线程
		Thread br = new Thread() {
			public void run() {
				// The TreeMap keeps the request parameters sorted by key before PackageSendData
				// packages them.
				SortedMap<String, String> sortmap = new TreeMap<String, String>();
				// The result is stored in the inherited memberId field rather than a local
				// variable.
				memberId = readUsername("memberId.txt");
				sortmap.put("memberId", memberId);
				sortmap.put("memberMessageId", memberMessageId);
				Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> map2 = PackageSendData(sortmap);
				democlass = getLocalDataListHttp(HttprequestConstant.messageread, map2);
				// Here the handler argument is null, unlike the list screens, which pass their own
				// Handler.
				conMinaHttpServerPost(HttprequestConstant.messageread, null, map2, false);

			}
		};
		br.start();
	}
}
