/*
 * Runs a phone-number and SMS-code login screen and then loads the member's profile. Typing
 * exactly 11 characters makes the code field focusable. Tapping the code area checks the number,
 * starts a 60-second countdown that blocks resending, and posts the send request on a background
 * thread. The login button posts the number and code. On success, the reply handler writes the
 * session, account and member id to files and memberStatus to shared preferences, then calls
 * getData. The profile reply stores the nickname and avatar and then closes the screen or opens
 * MainActivity. The shared fields democlass, datamap, memberId and memberStatus carry results from
 * one step to the next, so getData must run only after login's success handler has set memberId.
 */
package cn.sellavik.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.tab.home.TabHomeActivity;
import cn.sellavik.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoginActivity extends CommonActivity {
	private LoginActivity context = this ;
	public LinearLayout vertifycode_view;
	public TextView buttonCode ;
	private EditText useraccount ;// 用户名
	private EditText telcodeipt ;
	private TextView loginbutton ;
	private String loginusernam ;
	private LinearLayout activity_main ;// 主内容页
	private String telnum ;// 接收验证码的手机号码
	/**
	 * Holds the countdown started by the latest send; each accepted send replaces it with a new
	 * timer.
	 */
	private DownCount mc ;/*接收验证码计时类*/
	public LinearLayout line_view ;/*重新发送验证码下面白线*/
	private static int REQUEST_TEL_CODE = 2874 ;
	/**
	 * onActivityResult compares against this value, then refills the account field and logs in
	 * again.
	 */
	private int REQUEST_CODE_CHANGE_PWD = 5432 ;
	public Map<String , Object> datamapcode ;/* 发验证码状态 */
	public Map<String , Object> datamap ;
	/**
	 * Shared by both handlers and the worker threads: login's thread clears it before posting, and
	 * getData fills it with the cached profile before the server replies.
	 */
	public DemoClass democlass ;
	public String memberId ;
	public String session ;
	public String status_str ;
	public String vertifycode_str = "" ;
	public List<Map<String , Object>> dataListCode = null ;
	public List<Map<String , Object>> dataList = null ;
	/**
	 * Set from the login reply and read later by the profile handler to choose between finishing
	 * and opening MainActivity.
	 */
	private boolean memberStatus;
	/** 是否可以发送验证码 */
	private boolean codeflg = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws an
		// AndroidRuntimeException if it is called afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.activity_login);

		// 自定义标题栏
		ImageView backbtn_view = (ImageView) findViewById(R.id.backbtncomm) ;

		backbtn_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller gets RESULT_OK even though no login happened on this path.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		Init();
	}


	public void Init() {
		activity_main = (LinearLayout) findViewById(R.id.activity_main);
		// Any touch on the main layout hides the keyboard, and the touch counts as handled when
		// hideSoftInputFromWindow returns true.
		activity_main.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
			}
		});

		//获取用户名
		useraccount = (EditText) findViewById(R.id.gaga_login_account_edit) ;
		telcodeipt = (EditText) findViewById(R.id.more_regist_email_edit) ;

		useraccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//在少于11位手机号码的时候旋入密码不可用
				if (useraccount.length() != 11) {
					telcodeipt.setFocusable(false);
					telcodeipt.setFocusableInTouchMode(false);
				} else {
					telcodeipt.setFocusable(true);
					telcodeipt.setFocusableInTouchMode(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 登录
		loginbutton = (TextView) findViewById(R.id.gaga_login) ;
		// 读缓存，1，每次读所有用户名（用，区分）；2，2读最近一次；
		String usernametxt = readUsername("user.txt") ;
		// 如果更多名存在就设置默认最后用户名
		if (usernametxt != null && usernametxt.split(",").length > 0) {
			String[] strings = usernametxt.split(",") ;
			String username = strings[strings.length - 1] ;
			useraccount.setText(username) ;
		}
		// 验证码设置
		buttonCode = (TextView) findViewById(R.id.codeButton) ;
		vertifycode_view = (LinearLayout) findViewById(R.id.vertifycode) ;
		buttonCode.setTextColor(getResources().getColor(R.color.main_green)) ;
		// 发送验证码
		vertifycode_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发验证码
				sendCode(v) ;
			}
		});
		loginbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: number, then code, then network. login() runs only when
				// showIsNotNetworkDialog returns false.
				if ("".equals(useraccount.getText().toString())) {
					Toast.makeText(LoginActivity.this , "请输入您的手机号码" , Toast.LENGTH_SHORT).show() ;
				} else if ("".equals(telcodeipt.getText().toString())) {
					Toast.makeText(LoginActivity.this , "请输入验证码" , Toast.LENGTH_SHORT).show() ;
				} else {
					if (!showIsNotNetworkDialog(LoginActivity.this)) {
						login() ;
					}
				}

			}
		});
		line_view = (LinearLayout) findViewById(R.id.line) ;
	}

	/**
	 * 发送手机验证码
	 */
	public void sendCode(View v) {
		telnum = useraccount.getText().toString() ;
		if ("".equals(telnum)) {
			showOkDialog("请输入电话") ;
		} else if (!isMobile(telnum)) {
			showOkDialog("请填写正确的手机号码") ;
		} else {
			// A tap during the countdown passes validation but does nothing more, because codeflg
			// is still false.
			if (codeflg) {
				codeflg = false ;
				line_view.setVisibility(View.GONE) ;
				buttonCode.setTextColor(getResources().getColor(R.color.maintextcolor)) ;
				// 验证码倒计时（60S）
				mc = new DownCount(60 * 1000, 1000) ;
				mc.start() ;
				// 发送验证码结果处理
				Handler msgHandleCode = new Handler() {
					public void handleMessage(android.os.Message msg) {
						if (dataListCode == null) {
							democlass = getMinaDataList(msg) ;
							if (democlass != null) {
								datamapcode = democlass.getData() ;// 数据文件
								vertifycode_str = maptoString(datamapcode.get("verify")) ;
								status_str = maptoString(datamapcode.get("status")) ;
							}
						}
						super.handleMessage(msg) ;
					}
				};
				// http请求发验证码
				new Thread() {
					public void run() {
						// The parameters are gathered in a TreeMap, so they reach PackageSendData
						// sorted by key.
						SortedMap<String , String> map = new TreeMap<String , String>() ;
						map.put("mobile" , telnum) ;
						Map<String , Object> params = new HashMap<String , Object>() ;
						params = PackageSendData(map) ;
						conMinaHttpServerPost(HttprequestConstant.sendvertifycode , msgHandleCode , params , false) ;
					}
				}.start() ;
			}

		}
	}

	/**
	 * 请求data
	 */
	private void login() {
		// The dialog stays up until hidePD near the end of the handler, which runs for every
		// reply, including one that cannot be parsed.
		showPD(context);// 显示正在加载...
		Handler msgHandle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				fileClean() ;
				democlass = getMinaDataList(msg) ;
				if (democlass != null) {
					if (democlass.getSuccess()) {// 验证成功，写记录，如没有记录就建文件 存用户名， 存session
						datamap = democlass.getData() ;// 数据文件
						// session and memberId are each written to their file only when not null,
						// so a missing value leaves no new entry.
						session = (String) datamap.get("session");
						if (loginusernam != null) {
							writeInfo(loginusernam, "loginaccount.txt");
						}
						if (session != null) {
							writeInfo(session, "session.txt");
						}
						memberId = maptoString(datamap.get("memberId")) ;
						if (memberId != null) {
							writeInfo(memberId, "memberId.txt") ;
						}
						// Casting to Boolean unboxes the value, so a missing or null memberStatus
						// throws a NullPointerException here.
						memberStatus = (Boolean) datamap.get("memberStatus");
						/*保存是否已报过险的状态*/
						SharedPreferencesUtil.saveData(LoginActivity.this, "memberStatus", memberStatus);
						// Runs after memberId has been set from this reply, because getData sends
						// it as its only parameter.
						getData();//请求数据
					} else {
						datamap = democlass.getMsg() ;// 提示消息数据文件 提示文字
						// 验证码错误
						String message = maptoString(datamap.get("code"));
						// For the code value "150005" the fixed incorrect-code toast is shown; any
						// other failure shows the server's own message text.
						if ("150005".equals(message)) {
							Toast.makeText(LoginActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						}else{
							String messages = maptoString(datamap.get("message")) ;
							Toast.makeText(LoginActivity.this , messages , Toast.LENGTH_SHORT).show() ;
						}
						

					}
				}

				hidePD() ;// 取消进度条
				super.handleMessage(msg) ;
			}
		};
		new Thread() {
			public void run() {
				democlass = null ;
				// The number is read when the thread runs, and adduserflag also copies it into
				// loginusernam so the success handler can write it to loginaccount.txt.
				adduserflag(useraccount.getText().toString(), msgHandle) ;// 登录后台数据处理
			}
		}.start() ;
	}

	/**
	 *  二次请求
	 */
	public void getData() {
		new Thread() {
			public void run() {
				// Builds the profile request from memberId alone, using the same sorted-map
				// packaging as the other requests.
				SortedMap<String , String> map = new TreeMap<String , String>() ;
				map.put("memberId" , memberId) ;
				Map<String , Object> params = new HashMap<String , Object>() ;
				params = PackageSendData(map) ;
				// 获取缓存里面数据
				democlass = getLocalDataListHttp(HttprequestConstant.personalinfo , params) ;
				conMinaHttpServerPost(HttprequestConstant.personalinfo , handler , params , true) ;
			}
		}.start() ;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The server reply replaces the cached copy that getData filled in; if the message
			// cannot be parsed, the cached copy is used.
			DemoClass received = getMinaDataList(msg) ;
			if (received != null) {
				democlass = received ;
			}
			if (democlass != null) {
				if (democlass.getSuccess()) {// 验证成功，写记录，如没有记录就建文件 存用户名， 存session
					datamap = democlass.getData() ;// 数据文件
					// 获取用户昵称
					String nickname_str = (String) datamap.get("nickname") ;
					if (nickname_str != null) {
						writeInfo(nickname_str, "nickname.txt") ;
					}
					// 头像
					String gravatar_str = (String) datamap.get("gravatar") ;
					if (gravatar_str != null) {
						writeInfo(gravatar_str, "headimg.txt") ;
					}
					getIntent().getStringExtra("coupon") ;
					//判断是否保过险
					if (TabHomeActivity.IS_SAVEWORRY) {

						if(memberStatus){
							finish();
						} else{
							Intent intent_olprice = new Intent() ;
							Bundle bundle = new Bundle() ;
							bundle.putInt("tagIndx", 0);
							bundle.putString("obj", "ui.tab.home.TabHomeActivity");
							intent_olprice.putExtras(bundle) ;
							intent_olprice.setClass(context , MainActivity.class) ;
							context.startActivity(intent_olprice);
						}
						TabHomeActivity.IS_SAVEWORRY = false; 
					} else {
						finish() ;// 关闭登陆界面
					}

				} else {
					// A parsed reply that reports failure leaves the screen open; nothing is
					// written and only the toast is shown.
					Toast.makeText(LoginActivity.this , "服务器错误" , Toast.LENGTH_SHORT).show() ;
				}
			}
			super.handleMessage(msg) ;
		}
	};

	/**
	 * 发送登陆请求
	 * @param idusername
	 * @param msgHandle
	 */
	private void adduserflag(String idusername , Handler msgHandle) {
		// Set on the worker thread just before posting, and read by login's success handler once
		// the reply arrives.
		loginusernam = idusername ;
		String code = telcodeipt.getText().toString() ;
		SortedMap<String , String> map = new TreeMap<String , String>() ;
		map.put("mobile" , idusername) ;
		map.put("verify" , code) ;
		Map<String , Object> params = new HashMap<String , Object>() ;
		params = PackageSendData(map) ;
		conMinaHttpServerPost(HttprequestConstant.loginhttpreq , msgHandle , params , false) ;
	}

	/**
	 * 验证码倒计时（60秒）
	 */
	class DownCount extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture 计时总数（60*1000） 
		 * @param countDownInterval 计时间隔（1 * 1000）
		 */
		public DownCount(long millisInFuture , long countDownInterval) {
			super(millisInFuture , countDownInterval) ;
		}

		@Override
		public void onFinish() {
			// Makes sending possible again, restores the green colour and shows the underline that
			// was hidden when the send started.
			codeflg = true ;
			buttonCode.setTextColor(getResources().getColor(R.color.main_green)) ;
			buttonCode.setText("重新发送") ;
			line_view.setVisibility(View.VISIBLE) ;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, rounded down: 42,600 ms remaining displays "已发送 42 s".
			buttonCode.setText("已发送" + " " + millisUntilFinished / 1000 + " " + "s") ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode , resultCode , data) ;
		if (requestCode == REQUEST_CODE_CHANGE_PWD) {
			// Only a returned "resstr" of "1" triggers the refill and the automatic login. Other
			// results, or a null intent, are ignored.
			if (data != null && "1".equals(data.getExtras().getString("resstr"))) {
				String usernametxt = readUsername("user.txt") ;
				// 如果更多名存在就设置默认最后用户名
				if (usernametxt != null && usernametxt.split(",").length > 0) {
					String[] strings = usernametxt.split(",") ;
					String username = strings[strings.length - 1] ;
					useraccount.setText(username) ;
				}
				login() ;
			}
		} else if (requestCode == REQUEST_TEL_CODE) {

		}
	}

	/**
	 * Starts the screen with the caller's request code, so the caller gets this screen's result in
	 * its own onActivityResult.
	 */
	public static void push(Activity activity , int requestCode) {
		Intent intent = new Intent(activity , LoginActivity.class) ;
		activity.startActivityForResult(intent , requestCode) ;
	}
}
