/*
 * Lets the user change their gender and save it to the server. Init preselects a radio button from
 * the gender code passed in the intent, and each later check replaces gender_str with the tag of
 * the checked button. Pressing save calls sentData, which posts the member id, nickname, head
 * image and gender from a worker thread. The reply reaches the handler on the main thread, which
 * stores the gender locally, returns a result to the caller and closes the screen.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ChanggenderActiviey extends CommonActivity {
	/**
	 * True while no save request is waiting for a reply. The click listener clears it and the
	 * handler sets it back, so taps made before a reply arrives send no extra request.
	 */
	public boolean btnflg = true;
	public String memberId_str;
	public String nickname_str;
	public String headimg_str;
	/**
	 * Holds the gender code that is sent. It starts from the "gender_str" extra: "1" checks the
	 * male button, "2" checks the female button, and any other value leaves both unchecked.
	 */
	public String gender_str;
	public Button save_btn;
	public  EditText nickname_editview;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public Bundle bundle = new Bundle();
	public ChanggenderActiviey context = this;
	private RadioButton rbMale;
	private RadioButton rbFemale;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changesex);
		titleButtonManage(this, true, false, "修改性别", "");

		Init();

	}

	public void Init() {
		rbMale = (RadioButton) findViewById(R.id.radioMale);
		rbFemale = (RadioButton) findViewById(R.id.radioFemale);
		memberId_str = readUsername("memberId.txt");

		// The extras can be null. In that case the nickname, head image and gender stay null until
		// sentData turns them into empty strings.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			nickname_str = bundle.getString("nickname_str");
			headimg_str = bundle.getString("headimg_str");
			gender_str = bundle.getString("gender_str");
			if ("1".equals(gender_str)) {
				rbMale.setChecked(true);
			} else if ("2".equals(gender_str)) {
				rbFemale.setChecked(true);
			}

		}

		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
		// The listener is attached after the setChecked calls above, so preselecting a button from
		// the extras does not fire it or overwrite gender_str.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// the checked button's tag holds the gender code
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) ChanggenderActiviey.this
						.findViewById(radioButtonId);
				    gender_str=rb.getTag().toString();
			}
		});
		group.setTag(gender_str);
		save_btn = (Button) findViewById(R.id.saveinfo);
		save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (btnflg == true) {
					save_btn.setTextColor(getResources().getColor(
							R.color.white));
					sentData();
					btnflg = false;
				}

			}
		});
		save_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Action codes 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE, and all three set
				// white text. Returning false leaves the event unconsumed, so onClick still runs.
				int what = event.getAction();
				switch (what) {
				case 0:
					save_btn.setTextColor(getResources()
							.getColor(R.color.white));
					break;
				case 1:
					save_btn.setTextColor(getResources()
							.getColor(R.color.white));
					break;
				case 2:
					save_btn.setTextColor(getResources()
							.getColor(R.color.white));
					break;
				}

				return false;
			}
		});
	}

	public void sentData() {
		// The progress dialog and green text stay until the handler hides the dialog, or a touch
		// on the button resets the colour. The request itself runs off the main thread.
		showPD(context);
		save_btn.setTextColor(getResources().getColor(R.color.main_green));
		new Thread() {

			@Override
			public void run() {

				// The TreeMap passes the keys to PackageSendData in sorted order: gender,
				// gravatar, memberId, nickname.
				SortedMap<String, String> paramsData = new TreeMap<String, String>();

				// Each null field becomes "", so all four keys carry a string. For example, an
				// activity started without extras and with no button checked sends an empty
				// gender.
				if (memberId_str == null) {
					memberId_str = "";
				}
				if (nickname_str == null) {
					nickname_str = "";
				}
				if (headimg_str == null) {
					headimg_str = "";
				}
				if (gender_str == null) {
					gender_str = "";
				}

				paramsData.put("memberId", memberId_str);
				paramsData.put("nickname", nickname_str);
				paramsData.put("gravatar", headimg_str);
				paramsData.put("gender", gender_str);

				Map<String, Object> rParams = new HashMap<String, Object>();
				Map<String, Object> hmparams = PackageSendData(paramsData);
				String accountinfo = HttprequestConstant.accountinfo;
				conMinaHttpServerPost(accountinfo, handler, hmparams, false);

			}

		}.start();

	}

	/**
	 * The Handler is built during field initialisation on the main thread, so handleMessage runs
	 * where toasts and finish are allowed. It re-enables saving and hides the dialog before
	 * looking at the reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			btnflg = true;
			hidePD();

			democlass = getMinaDataList(msg);
			if (democlass != null) {

				if (democlass.getSuccess() == true) {

					datamap = democlass.getData();
					boolean status = (Boolean) datamap.get("status");

					// When status is true, the gender is written to gender.txt, the caller gets
					// RESULT_OK with rescode "true", and the screen closes. When status is false,
					// nothing is shown and the screen stays open so the user can try again.
					if (status == true) {

						if (gender_str != null) {
							writeInfo(gender_str,"gender.txt");
						}

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("rescode", "true");
						intent.putExtras(bundle);
						context.setResult(Activity.RESULT_OK, intent);

						Toast.makeText(ChanggenderActiviey.this, "修改成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					}

				} else {

					// This failure toast shows only when the reply reports success as false. A
					// null parse result shows nothing.
					Toast.makeText(ChanggenderActiviey.this, "修改失败", Toast.LENGTH_SHORT).show();
				}

			}
			super.handleMessage(msg);
		}
	};

}
