/*
 * Edits one user profile field, chosen by the "colume" extra. "sex" is edited with a radio group,
 * "introduction" with its own text layout, and every other value with a single text field whose
 * prefilled text, title and hint depend on the column. saveinfo checks the network, then on a
 * background thread collects the value and sends it as a storeUser request together with a
 * Handler. The Handler treats a "storeuserpasflag" of "1" as success, returns the value as
 * "resstr" with RESULT_OK, and finishes the activity in every case. Without extras, no layout is
 * set.
 */
package cn.sellavik.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.util.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

public class MainChangeActivity extends CommonActivity {

	private static int REQUEST_CODE_CHANGE_USERINFO = 4278;
	/**
	 * Alias for the activity, used inside the anonymous listener, Handler and Thread classes.
	 */
	private MainChangeActivity context = this;

	private String openidwei = "";
	private String nickname = "";
	private String telnum = "";
	private String headimgurl = "";
	/**
	 * Unlike the other fields it has no default, so it stays null unless the extras set it.
	 */
	private String sex;
	private String province = "";
	private String city = "";
	private String country = "";
	private String job = "";
	private String introduction = "";
	private String unionid = "";
	private String id = "";
	/**
	 * Column name sent to the server; it is read from the extra key "colume".
	 */
	private String conlum = "";
	/**
	 * Value that is sent and returned. The radio listener fills it for sex, and the save thread
	 * fills it from the text field for every other column.
	 */
	private String resstr = "";

	private AutoCompleteTextView autoCompleteTextView;
	private TextView userinfotv;
	private RadioButton rbMale, rbFemale;

	private AutoCompleteTextView generallayout;
	private AutoCompleteTextView introductionlayout;
	protected ProgressDialog progress_cmmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent src = getIntent();
		Bundle b = src.getExtras();
		String titlestr = "";
		if (b != null) {
			context.nickname = b.getString("nickname");
			context.headimgurl = b.getString("headimgurl");
			context.sex = b.getString("sex");
			context.province = b.getString("province");
			context.city = b.getString("city");
			context.telnum = b.getString("telnum");
			context.unionid = b.getString("unionid");
			context.id = b.getString("id");
			context.job = b.getString("job");
			context.introduction = b.getString("introduction");
			context.conlum = b.getString("colume");


			if ("sex".equals(conlum)) {
				setContentView(R.layout.main_sexchange);
				rbMale = (RadioButton) findViewById(R.id.radioMale);
				rbFemale = (RadioButton) findViewById(R.id.radioFemale);
				RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						int radioButtonId = arg0.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						// The checked button's tag, not its label, becomes the value that is sent.
						context.resstr = rb.getTag().toString();
					}
				});
			}else if("introduction".equals(conlum)){
				setContentView(R.layout.main_intration);
				autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.user_info_edit);
				autoCompleteTextView.addTextChangedListener(new EditTextWatcher());
				// Same view id as autoCompleteTextView, so both fields refer to one widget.
				userinfotv = (TextView) findViewById(R.id.user_info_edit);
			} else {
				setContentView(R.layout.main_nickname);
				autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.user_info_edit);
				autoCompleteTextView.addTextChangedListener(new EditTextWatcher());
				userinfotv = (TextView) findViewById(R.id.user_info_edit);
			}

			// 根据传递的模式不同
			if ("nickname".equals(conlum)) {
				userinfotv.setText(context.nickname);
				titlestr = "更改昵称";
				autoCompleteTextView.setHint("请输入您的昵称");
			} else if ("tell".equals(conlum)) {
				userinfotv.setText(context.telnum);
				titlestr = "更改电话号码";
				autoCompleteTextView.setHint("请输入您的电话号码");
			} else if ("job".equals(conlum)) {
				userinfotv.setText(context.job);
				titlestr = "更改职业";
				autoCompleteTextView.setHint("请输入您的职业");
			} else if ("city".equals(conlum)) {
				userinfotv.setText(context.city);
				titlestr = "更改所在地";
				autoCompleteTextView.setHint("请输入您的所在地");
			} else if ("introduction".equals(conlum)) {
				userinfotv.setText(context.introduction);
				titlestr = "更改简介";
				autoCompleteTextView.setHint("请输入您的简介");
			} else if ("sex".equals(conlum)) {
				titlestr = "更改性别";
				// A sex of "1" checks male and "2" checks female; any other value leaves both
				// unchecked and resstr empty.
				if ("1".equals(context.sex)) {
					rbMale.setChecked(true);
				} else if ("2".equals(context.sex)) {
					rbFemale.setChecked(true);
				}
			}
			titleButtonManage(this, true, false, titlestr, "");
			loadLayout();
		}
	}

	public void loadLayout() {
	}

	public void saveinfo(View v) {
		boolean connected = isNetworkAvailable(context);
		if (!connected) {
			// 网络状态确认
			showIsNotNetworkDialog(context);
		} else {
			// In sex mode there is no text field, so the lookup is skipped.
			if (!"sex".equals(conlum)) {
				autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.user_info_edit);
			}

			// Created on the calling thread, so handleMessage runs there, where showing the toast
			// and calling finish are allowed.
			final Handler msgHandle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String flg = getSingleValueFromResponse(msg, "storeuserpasflag");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Only "1" counts as success; any other flag, including a missing one, shows
					// the failure toast. Both paths finish the activity.
					if ("1".equals(flg)) {
						bundle.putString("resstr", context.resstr);
						intent.putExtras(bundle);
						context.setResult(RESULT_OK, intent);
						Toast.makeText(MainChangeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(MainChangeActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						finish();
					}
					super.handleMessage(msg);
				}
			};
			// 开启新线程
			new Thread() {
				@Override
				public void run() {
					if (!"sex".equals(conlum)) {
						context.resstr = autoCompleteTextView.getText().toString();
					} else {
						// If no radio button was touched in sex mode, "1" is sent, which is the
						// value that preselects male.
						if (context.resstr == null || context.resstr.isEmpty()) {
							context.resstr = "1";
						}
					}
					adduserflag(context.id, context.conlum, context.resstr, msgHandle);
				}
			}.start();
		}
	}

	/**
	 * Pressing OK closes the dialog and also closes this edit screen.
	 */
	@Override
	protected void showOkDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle(getResources().getString(R.string.prompt));
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * 添加用户自定义信息
	 */
	private void adduserflag(String iduserid, String column, String value, Handler msgHandle) {
		String requestUrlName = "";
		List<KeyValueBean> listparam = new ArrayList<KeyValueBean>();
		// Sends the user id, column and value in that order to the "UserInfo" service's
		// "storeUser" action, and the reply is delivered to msgHandle.
		requestUrlName = "storeUser";
		listparam.add(getParam("iduserid", iduserid));
		listparam.add(getParam("column", column));
		listparam.add(getParam("value", value));
		conMinaServer2("UserInfo", requestUrlName, listparam, msgHandle);
	}


	/**
	 * Keeps the text from before and after each edit in temp; onTextChanged does nothing.
	 */
	private class EditTextWatcher implements TextWatcher {

		private CharSequence temp;   //temp:临时键入的字符

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			temp = s;
		}
	}

}
