/*
 * Runs the account screen: a header with the avatar and nickname, plus entries for coupons, browse
 * history, reviews, favourites, settings, messages, orders, cart and addresses. Each entry checks
 * the inherited memberId, read by readUsername from "memberId.txt". If it is non-empty, the entry
 * opens its target screen with a slide animation. Otherwise it opens LoginActivity through
 * startActivityForResult with its own request code, 0 to 9. When login returns, onActivityResult
 * reads the id again and opens the screen tied to that code. onResume reloads the stored profile
 * and swaps the header between the login picture and the nickname.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.MyOrderEvaluateActivity;
import cn.sellavik.ui.user.MineCollotionActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.subpages.CouponActivity;
import cn.sellavik.ui.user.AccountInfoActivity;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.user.LoginActivity;

public class GagamineActivity extends CommonActivity {
/**
 * Avatar image; tapping it opens the account details when a member id is stored, or login with
 * request code 1 when none is.
 */
public ImageView mine_unlogin_view;
	
private ImageView browse_view;
private ImageView commen_view;
private ImageView collect_view;
private ImageView setting_view;
private ImageView message_view;

private ImageView loginpic_view;

public TextView nickname_textview;
/**
 * The field is filled only in onResume, because Init declares a local variable of the same name.
 */
public String headimg_str;//用户头像
public String nickname_str;//用户名
public String gender_str;//性别
/**
 * gender_str and mobile_str are set only in onResume, either to the stored value or to "", and are
 * forwarded to AccountInfoActivity when the avatar is tapped.
 */
public String mobile_str;//手机号码

	private LinearLayout coupon_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.my_details_layout);
		// Init and findView both look up views, so they must run after setContentView, or
		// findViewById finds nothing.
		Init();
		findView();
	}


	private void findView() {
		coupon_layout=(LinearLayout)findViewById(R.id.coupon_layout);
		coupon_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// The coupon handler reads the file again at click time, unlike the grid handlers,
				// which use the memberId field as Init or onResume last set it.
				memberId=readUsername("memberId.txt");
				if (memberId != null && !"".equals(memberId)) {
					intent.setClass(GagamineActivity.this, CouponActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);	
				}else {
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					// Request code 0 is what onActivityResult maps back to CouponActivity.
					startActivityForResult(intent,0);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa"+requestCode);
		// The id is read again because LoginActivity may have written the file. Here "0" also
		// counts as not logged in, alongside null and "".
		memberId=readUsername("memberId.txt");
		// resultCode is ignored; only the stored id decides. If the user leaves login without
		// signing in, the id stays empty and no screen opens. Any exception while starting a
		// screen is swallowed.
		try {
			if (requestCode==0) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					// Screens opened after login start without the slide transition used on the
					// direct path.
					Intent intent=new Intent(GagamineActivity.this, CouponActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==1) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, AccountInfoActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==2) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					// Codes 2 and 4 both open MineCollotionActivity with the "type" extra that
					// the browse and collect handlers put in.
					Intent intent=new Intent(GagamineActivity.this, MineCollotionActivity.class);
					intent.putExtra("type", "browse");
					startActivity(intent);
				}
			}else if (requestCode==3) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, MyOrderEvaluateActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==4) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, MineCollotionActivity.class);
					intent.putExtra("type", "collect");
					startActivity(intent);
				}
			}else if (requestCode==5) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, SetingActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==6) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, MineMesageActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==7) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this,OrderMainActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==8) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			}else if (requestCode==9) {
				if (memberId != null && !"".equals(memberId)&&!"0".equals(memberId)) {
					Intent intent=new Intent(GagamineActivity.this, CommonAddresActivity.class);
					intent.putExtra("istrue", "istrue");
					startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}

	public void RedrawPage(){

	}
	/**
	 * Binds the header and grid views, attaches click and touch listeners, and sets the first
	 * logged-in or logged-out state from the stored files.
	 */
	public void Init(){
		mine_unlogin_view = (ImageView) findViewById(R.id.mine_unlogin);
		nickname_textview=(TextView) findViewById(R.id.nickname);
		mine_unlogin_view.setOnClickListener(new View.OnClickListener() {
			@Override			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putString("headimg_str",headimg_str);// 装载数据
				bundle.putString("nickname_str",nickname_str);// 装载数据
				bundle.putString("gender_str",gender_str);// 装载数据
				bundle.putString("mobile_str",mobile_str);// 装载数据
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				// This local copy is read fresh on each tap and does not update the memberId
				// field.
				String memberId=readUsername("memberId.txt");
				if (memberId != null && !"".equals(memberId)) {
					
					intent.setClass(GagamineActivity.this, AccountInfoActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);	
				}else {
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					startActivityForResult(intent,1);
				}
				
			}
		});
		
		//读取本地保存的用户名称
		String nickname = readUsername("nickname.txt");
		// Whatever the file holds, the later setText writes nickname_str; when the file is empty,
		// that is the field's current value, which is null on first creation.
		if (nickname!=null&&!"".equals(nickname)) {
			nickname_str= nickname;
			nickname_textview.setText(nickname);	
		}
		nickname_textview.setText(nickname_str);	
		loginpic_view=(ImageView) findViewById(R.id.loginpic);
		loginpic_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GagamineActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);		
			}
		});
		
		// This assignment seeds the field that the browse, review, favourites, settings, message
		// and address handlers test; onResume refreshes it afterwards.
		memberId=readUsername("memberId.txt");
		if (memberId != null && !"".equals(memberId)) {
			
			loginpic_view.setVisibility(View.GONE);
			nickname_textview.setVisibility(View.VISIBLE);
		}else {
			loginpic_view.setVisibility(View.VISIBLE);
			nickname_textview.setVisibility(View.GONE);
		}
		
		browse_view=(ImageView) findViewById(R.id.browse);
		commen_view=(ImageView) findViewById(R.id.commen);
		collect_view=(ImageView) findViewById(R.id.collect);
		setting_view=(ImageView) findViewById(R.id.setting);
		message_view=(ImageView) findViewById(R.id.message);
		// The "type" extra chooses between the browse and collect modes of MineCollotionActivity;
		// request code 2 rebuilds the same extra after login.
		browse_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putString("type", "browse");// 装载数据
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				
				if (memberId != null&&!"".equals(memberId)) {
					intent.setClass(GagamineActivity.this,MineCollotionActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else{
					intent.setClass(GagamineActivity.this, LoginActivity.class);	
					startActivityForResult(intent, 2);
				}
				
			}
		});
		
		// Returning false leaves the event unconsumed, so the click listener still fires.
		// ACTION_DOWN sets the hover colour and ACTION_UP restores white. A cancelled gesture
		// falls into the default branch and keeps the hover colour.
		browse_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if ((int) arg1.getX() < 100) {
					arg1.getY();
				}
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					browse_view.setBackgroundColor(getResources().getColor(R.color.index_grid_hover));
					break;
				case MotionEvent.ACTION_UP:
					browse_view.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		
		//点击事件
		commen_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				// An empty "skucode" extra is sent; request code 3 starts MyOrderEvaluateActivity
				// after login without it.
				bundle.putString("skucode", "");// 装载数据
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				
				if (memberId != null && !"".equals(memberId)) {
					
					intent.setClass(GagamineActivity.this, MyOrderEvaluateActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);	
				}else {
					
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					// Request code 3 maps back to MyOrderEvaluateActivity in onActivityResult.
					startActivityForResult(intent, 3);
				}
			}
		});
		
		commen_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if ((int) arg1.getX() < 100) {
					arg1.getY();
				}
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					commen_view.setBackgroundColor(getResources().getColor(R.color.index_grid_hover));
					break;
				case MotionEvent.ACTION_UP:
					commen_view.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		//收藏
		collect_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putString("type", "collect");// 装载数据
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				
				if (memberId != null&&!"".equals(memberId)) {
					intent.setClass(GagamineActivity.this,MineCollotionActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else{
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					// Request code 4 reopens MineCollotionActivity with type "collect".
					startActivityForResult(intent,4);
				}
			}
		});
		// Same pressed-state handling as the browse entry, applied to the favourites view.
		collect_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if ((int) arg1.getX() < 100) {
					arg1.getY();
				}
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					collect_view.setBackgroundColor(getResources().getColor(R.color.index_grid_hover));
					break;
				case MotionEvent.ACTION_UP:
					collect_view.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// Settings sends the same empty "skucode" extra; after login through request code 5,
		// SetingActivity starts with no extras.
		setting_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putString("skucode", "");// 装载数据
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				
				if (memberId != null && !"".equals(memberId)) {
					intent.setClass(GagamineActivity.this, SetingActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else{
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					startActivityForResult(intent,5);
				}
			}
		});
		
		// Settings and messages show the pressed state by swapping the drawable, not the
		// background colour. The "_on" image is shown on ACTION_DOWN and the normal one on
		// ACTION_UP.
		setting_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if ((int) arg1.getX() < 100) {
					arg1.getY();
				}
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					setting_view.setImageDrawable(getResources()
							.getDrawable(R.drawable.minesetting_on));
					break;
				case MotionEvent.ACTION_UP:
					setting_view.setImageDrawable(getResources()
							.getDrawable(R.drawable.minesetting));
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		message_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message intent carries an empty bundle, so MineMesageActivity gets no extras
				// either way.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				intent.putExtras(bundle);// 将bundle对象装载到intent对象中
				
				if (memberId != null && !"".equals(memberId)) {
					intent.setClass(GagamineActivity.this, MineMesageActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else{
					intent.setClass(GagamineActivity.this, LoginActivity.class);
					startActivityForResult(intent, 6);
				}
			}
		});
		
		message_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if ((int) arg1.getX() < 100) {
					arg1.getY();
				}
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					message_view.setImageDrawable(getResources()
							.getDrawable(R.drawable.my_message_on));
					break;
				case MotionEvent.ACTION_UP:
					message_view.setImageDrawable(getResources()
							.getDrawable(R.drawable.my_message));
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// This local shadows the headimg_str field, so the field stays unchanged here.
		// showImageCir draws the stored image into the avatar view; an empty value falls back to
		// the default head.
		String headimg_str = readUsername("headimg.txt");
		if (headimg_str != null && !"".equals(headimg_str)) {
			showImageCir(headimg_str, mine_unlogin_view);
		} else {
			mine_unlogin_view.setImageResource(R.drawable.defaulthead);
		}
	}
	
	/**
	 * Consumes the back key; other keys reach the default handling. Back does not
	 * finish this screen; it starts MainActivity with tagIndx 0.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();// 创建Bundle对象
			bundle.putInt("tagIndx", 0);// 装载数据
			bundle.putString("obj", "activity.TopActivity");
			intent.putExtras(bundle);// 将bundle对象装载到intent对象中
			// 传递数据到Activity
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The public void (View) shape is what a layout android:onClick attribute needs; it re-reads
	 * the member id and uses request code 7 when login is required.
	 */
	public void TurntoOrder(View v) {
		Intent intent=new Intent();
		memberId=readUsername("memberId.txt");
		if (memberId != null && !"".equals(memberId)) {
			intent.setClass(GagamineActivity.this,OrderMainActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}else {
			intent.setClass(GagamineActivity.this, LoginActivity.class);
			startActivityForResult(intent,7);
		}
	}
	
	/**
	 * Same pattern for the cart, with request code 8 mapped back to ShoppingCartActivity.
	 */
	public void GoShopingCart(View v) {
		Intent intent=new Intent();
		memberId=readUsername("memberId.txt");
		if (memberId != null && !"".equals(memberId)) {
			
			intent.setClass(GagamineActivity.this, ShoppingCartActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}else {
			intent.setClass(GagamineActivity.this, LoginActivity.class);
			startActivityForResult(intent,8);
		}
	}
	/**
	 * Unlike its two neighbours, this handler relies on the memberId field without reading the
	 * file and opens the address list with no transition. The "istrue" extra is also set on the
	 * after-login path.
	 */
	public void GoAddress(View v) {
		Intent intent=new Intent();
		if (memberId != null && !"".equals(memberId)) {
			intent.setClass(GagamineActivity.this, CommonAddresActivity.class);
			intent.putExtra("istrue", "istrue");
			startActivity(intent);
		}else {
			intent.setClass(GagamineActivity.this, LoginActivity.class);
			startActivityForResult(intent,9);
		}
	}
	/**
	 * onResume runs after onCreate and on every return to this screen, so login or logout done
	 * elsewhere shows up here, and the grid handlers see the current id.
	 */
	protected void onResume() {
		super.onResume();
		memberId=readUsername("memberId.txt");
		if (memberId != null && !"".equals(memberId)) {
			loginpic_view.setVisibility(View.GONE);
			nickname_textview.setVisibility(View.VISIBLE);
			
			// An empty nickname file clears the displayed text but leaves nickname_str at its
			// previous value.
			String nickname = readUsername("nickname.txt");
			if (nickname!=null&&!"".equals(nickname)) {
				nickname_str= nickname;
				nickname_textview.setText(nickname);		
			}else {
				nickname_textview.setText("");
			}
			
			headimg_str = readUsername("headimg.txt");
			if (headimg_str != null && !"".equals(headimg_str)) {
				showImageCir(headimg_str, mine_unlogin_view);
			} else {
				mine_unlogin_view.setImageResource(R.drawable.defaulthead);
			}
			
			// Each file is read twice, once to test for null and once to assign it. A null read
			// becomes "", so the fields sent to AccountInfoActivity are never null after this
			// branch.
			if (readUsername("gender.txt")!=null) {
				gender_str=readUsername("gender.txt");
			}else{
				gender_str="";
			}
			if (readUsername("loginaccount.txt")!=null) {
				mobile_str=readUsername("loginaccount.txt");
			}else{
				mobile_str="";
			}
			
		}else {
			// The logged-out branch resets only the visible views; nickname_str, gender_str,
			// mobile_str and headimg_str keep their previous values.
			loginpic_view.setVisibility(View.VISIBLE);
			nickname_textview.setVisibility(View.GONE);
			mine_unlogin_view.setImageResource(R.drawable.defaulthead);
		}
	}	
}
