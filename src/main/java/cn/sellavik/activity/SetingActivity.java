/*
 * Settings screen showing the member's nickname and head image, with entries for feedback,
 * SellavikActivity, cache clearing, account info or login, and logout. Nickname and head image
 * come first from nickname.txt and headimg.txt, read in Init and again on each onResume. getData
 * then loads personal info on a background thread, first through getLocalDataListHttp and then
 * from the server, whose reply reaches handler on the main thread. The handler fills only the
 * values the local files lack and writes them back, so stored local values win over server values.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.DataCleanManager;
import cn.sellavik.ui.subpages.SellavikActivity;
import cn.sellavik.ui.user.AccountInfoActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SetingActivity extends CommonActivity {

	/**
	 * Data part of the last successful personal info reply; read for nickname, gravatar, gender
	 * and mobile.
	 */
	public Map<String, Object> datamap;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;
	public DemoClass democlass;
	public TextView nickname_textview;
	public ImageView headimg_imgview;
	public Button logout_btn;
	public RelativeLayout headpicrela_rela;
	public RelativeLayout layout_help;
	public RelativeLayout layout_deleteCatch;

	public RelativeLayout sellavik;

	/**
	 * These four strings are forwarded as extras to AccountInfoActivity from the head picture row,
	 * so each stays null until a file read or a handler reply sets it; gender and mobile come only
	 * from the handler.
	 */
	public String headimg_str;
	public String nickname_str;
	public String gender_str;
	public String mobile_str;

	public SetingActivity context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 布局设定
		setContentView(R.layout.seting_layout);
		titleButtonManage(this, true, false, "设置", "");
		Init();
	}

	public void Init() {

		memberId = readUsername("memberId.txt");

		logout_btn = (Button) findViewById(R.id.logout);
		logout_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 退出
				fileClean();
				finish();
			}
		});

		// Text turns white while pressed or dragged and main_green on release; returning false
		// keeps the click listener working, so logout still runs on release.
		logout_btn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if ((int) event.getX() < 100) {
					float y = event.getY();
				}

				final int what = event.getAction();
				switch (what) {

				case MotionEvent.ACTION_DOWN:
					logout_btn.setTextColor(getResources().getColor(R.color.white));

					break;

				case MotionEvent.ACTION_MOVE:
					logout_btn.setTextColor(getResources().getColor(R.color.white));
					break;

				case MotionEvent.ACTION_UP:
					logout_btn.setTextColor(getResources().getColor(R.color.main_green));
					break;
				}

				return false;
			}
		});
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SetingActivity.this, FeedbackActivity.class);
				startActivity(intent);

			}
		});

		sellavik = (RelativeLayout) findViewById(R.id.sellavik);
		sellavik.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SellavikActivity.class);
				startActivity(intent);

			}
		});

		layout_deleteCatch = (RelativeLayout) findViewById(R.id.layout_deleteCatch);
		layout_deleteCatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toast appears only when DataCleanManager.Init returns 1; any other return
				// value gives no feedback.
				if (DataCleanManager.Init(context) == 1) {
					Toast.makeText(SetingActivity.this, "缓存清理完毕", Toast.LENGTH_SHORT).show();
				}
			}
		});

		headpicrela_rela = (RelativeLayout) findViewById(R.id.headpicrela);
		headpicrela_rela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("headimg_str", headimg_str);
				bundle.putString("nickname_str", nickname_str);
				bundle.putString("gender_str", gender_str);
				bundle.putString("mobile_str", mobile_str);

				intent.putExtras(bundle);
				// With no stored memberId the login screen starts with request code 0, which
				// onActivityResult watches to open the account screen after login; otherwise the
				// account screen opens directly with the current extras.
				if (memberId == null || "".equals(memberId)) {
					intent.setClass(SetingActivity.this, LoginActivity.class);
					SetingActivity.this.startActivityForResult(intent, 0);
				} else {
					intent.setClass(SetingActivity.this, AccountInfoActivity.class);
					startActivity(intent);
				}
			}
		});

		headimg_imgview = (ImageView) findViewById(R.id.headimg);
		nickname_textview = (TextView) findViewById(R.id.nickname);
		String name = readUsername("nickname.txt");
		if (name != null && !"".equals(name)) {
			nickname_str = name;
			nickname_textview.setText(name);
		}
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa" + requestCode);
		if (requestCode == 0) {
			try {
				memberId = readUsername("memberId.txt");
				Log.e("tag", memberId + "-----aaaaaaa-a-----" + requestCode);

				// Opens the account screen only when the re-read memberId is non-null, non-empty
				// and not "0", without the extras the head picture row would pass; any exception
				// in this block is ignored.
				if (!(memberId == null) && !"".equals(memberId) && !"0".equals(memberId)) {

					Intent intent = new Intent(this, AccountInfoActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading both files on each resume picks up values saved while another screen was
		// open; an empty or missing head image value shows the defaulthead drawable.
		String name = readUsername("nickname.txt");
		if (name != null && !"".equals(name)) {
			nickname_textview.setText(name);
			nickname_str = name;
		}

		String headimage = readUsername("headimg.txt");
		if (headimage != null && !"".equals(headimage)) {
			headimg_str = headimage;
			showImageCir(headimage, headimg_imgview);
		} else {
			headimg_imgview.setImageResource(R.drawable.defaulthead);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 由返回消息构造DemoClass对象
			DemoClass received = getMinaDataList(msg);
			if (received != null) {
				// The server reply replaces any local data that getData's thread filled in. If the
				// message cannot be parsed, the local data is shown.
				democlass = received;
			}
			if (democlass != null) {
				if (democlass.getSuccess()) {
					// 取得返回数据中的Data部分(返回Map类)
					datamap = democlass.getData();

					// The variable named headimage first holds the nickname file's content; a
					// non-empty value wins and the server nickname is not used.
					String headimage = readUsername("nickname.txt");
					if (headimage != null && !"".equals(headimage)) {

						nickname_str = headimage;
						nickname_textview.setText(headimage);
					} else {
						// With no local nickname the server value is shown and, when not null,
						// written to nickname.txt, so later replies take the local branch.
						nickname_textview.setText((String) datamap.get("nickname"));
						nickname_str = (String) datamap.get("nickname");
						if (nickname_str != null) {
							writeInfo(nickname_str, "nickname.txt");
						}
					}

					// Same rule for the head image: headimg.txt wins, otherwise gravatar from the
					// reply is used and stored.
					headimage = readUsername("headimg.txt");
					if (headimage != null && !"".equals(headimage)) {

						headimg_str = headimage;
					} else {
						headimg_str = (String) datamap.get("gravatar");
						if (headimg_str != null) {
							writeInfo(headimg_str, "headimg.txt");
						} else {
							headimg_imgview.setImageResource(R.drawable.defaulthead);
						}
					}

					showImageCir(headimg_str, headimg_imgview);

					// String.valueOf turns a missing gender or mobile into the text "null" rather
					// than a null reference.
					gender_str = String.valueOf(datamap.get("gender"));
					mobile_str = String.valueOf(datamap.get("mobile"));

				} else {

					// A reply that reports failure shows the error toast and leaves every
					// displayed value as it was.
					Toast.makeText(SetingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 取得数据
	 */
	public void getData() {
		new Thread() {
			public void run() {
				//签名数据
				SortedMap<String, String> maps = new TreeMap<String, String>();
				// TreeMap keeps the parameters in key order when PackageSendData builds the
				// request from them.
				maps.put("memberId", memberId);
				Map<String, Object> param = new HashMap<String, Object>();

				/**
				 * 封装发送信息，把客户端信息和入参一起发送至服务器
				 */
				param = PackageSendData(maps);

				/**
				 * 先取本地数据，再向服务器发送请求
				 */
				democlass = getLocalDataListHttp(HttprequestConstant.personalinfo, param);
				// Passing handler routes the server reply to handleMessage on the main thread,
				// where all view updates for this request happen.
				conMinaHttpServerPost(HttprequestConstant.personalinfo, handler, param, true);

			}

		}.start();

	}
}
