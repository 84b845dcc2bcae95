/*
 * Shows the "my" tab: account avatar and name, order shortcuts, and the collection count and
 * balance labels. onCreate inflates the layout, creates the HTTP helper, binds views to one shared
 * click listener, and then starts two asynchronous requests. onResume starts both requests again
 * and rebuilds the logged-in or logged-out look from values returned by readUsername. The request
 * callbacks write mobile_str and gender_str and fill the count and balance labels; onResume also
 * sets mobile_str and gender_str from stored files, so whichever runs last wins. A tap on a
 * login-guarded entry either opens its screen or calls LoginActivity.push with a request code, and
 * onActivityResult maps that code back to the same screen.
 */
package cn.sellavik.ui.tab.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.aftermarket.AfterSalesServerActivity;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.CouponActivity;
import cn.sellavik.ui.subpages.MyBalanceActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.user.AccountInfoActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.user.MineCollotionActivity;
import cn.sellavik.ui.user.NewMessaegCenterActivity;
import cn.sellavik.ui.user.Server_FeedBackActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 *
 */
public class UserActivity extends CommonActivity {
	/**
	 * Together with view, shown only when a non-empty memberId is read in onResume.
	 */
	private LinearLayout user_meun;
	private Button login_btn;
	private ImageView after_sale, wait_pay, wait_receive, wait_evaluate,
			message, setting;
	private TextView col_number, bor_number, user_name;
	private CircleImageView mine_unlogin_view;
	private View view;
	private LinearLayout my_order, shopping_cart, collect_layout, coupon_layout,
			browse_layout,server;
	private Intent intent;
	private Bundle bundle;
	/**
	 * These public strings are the values packed into the AccountInfoActivity extras; any of them
	 * may still be null when that screen opens.
	 */
	public String headimg_str, nickname_str, gender_str, mobile_str;
	/**
	 * Set only by the getList callback after a successful response.
	 */
	public String balanceValue;
	/**
	 * Created in onCreate; getData and getList call through it, so it must exist before either of
	 * them runs.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// Must run before getList, whose callback writes into col_number and bor_number.
		findView();
		getData();
		getList();
	}
	/**
	 * Posts the memberId to the personalinfo endpoint and copies data.mobile and data.gender into
	 * fields. Nothing on screen changes. A JSONException, such as a missing "data" object or key,
	 * is only printed, and the fields keep their earlier values.
	 */
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// memberId is an inherited field; it is re-read here on every call, so a login or logout
		// between calls is picked up.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(UserActivity.this,
				HttprequestConstant.personalinfo, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						JSONObject object1;
						try {
							object1 = new JSONObject(content);
							JSONObject JSONObject1 = object1
									.getJSONObject("data");
							mobile_str=JSONObject1.getString("mobile");
							gender_str=JSONObject1.getString("gender");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});		
	}

	@Override
	public void onResume() {
		// onResume also follows onCreate, so on first display both requests are sent twice.
		super.onResume();
		getData();
		getList();
		memberId = readUsername("memberId.txt");
		// A non-null, non-empty memberId counts as logged in; null or "" selects the logged-out
		// layout with the default login drawable.
		if (memberId != null && !"".equals(memberId)) {
			user_meun.setVisibility(View.VISIBLE);
			login_btn.setVisibility(View.GONE);
			user_name.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else {
			user_meun.setVisibility(View.GONE);
			login_btn.setVisibility(View.VISIBLE);
			user_name.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mine_unlogin_view.setImageResource(R.drawable.login);
		}
		headimg_str = readUsername("headimg.txt");
		// These reads run at once, before getData's response arrives, so a later successful
		// response replaces gender_str and mobile_str with the server values.
		gender_str=readUsername("gender.txt");
		mobile_str=readUsername("loginaccount.txt");		
		headimg_str = readUsername("headimg.txt");
		if (headimg_str != null && !"".equals(headimg_str)) {
			mine_unlogin_view.setImageResource(R.drawable.login);
		} else if(headimg_str!=null){
			writeInfo(headimg_str, "headimg.txt");
		}else{
			mine_unlogin_view.setImageResource(R.drawable.login);
		}
		// Runs after whichever branch above was taken, with whatever headimg_str holds, including
		// null or "".
		ImageLoadUtil.setImageViewBitmap(mine_unlogin_view, headimg_str);
		String nickname = readUsername("nickname.txt");
		// nickname_str is only updated when a non-empty nickname is stored; otherwise both it and
		// user_name keep their previous values.
		if (nickname != null && !"".equals(nickname)) {
			user_name.setText(nickname);
			nickname_str = nickname;
		}

	}

	private void findView() {
		col_number = (TextView) findViewById(R.id.col_number);
		bor_number = (TextView) findViewById(R.id.bor_number);
		view = (View) this.findViewById(R.id.view);
		user_name = (TextView) findViewById(R.id.user_name);
		my_order = (LinearLayout) findViewById(R.id.my_order);
		shopping_cart = (LinearLayout) findViewById(R.id.shopping_cart);
		server=(LinearLayout)findViewById(R.id.server);
		wait_pay = (ImageView) findViewById(R.id.wait_pay);
		wait_receive = (ImageView) findViewById(R.id.wait_receive);
		wait_evaluate = (ImageView) findViewById(R.id.wait_evaluate);
		after_sale = (ImageView) findViewById(R.id.after_sale);
		user_meun = (LinearLayout) findViewById(R.id.user_meun);
		login_btn = (Button) findViewById(R.id.login_btn);
		mine_unlogin_view = (CircleImageView) findViewById(R.id.mine_unlogin_view);
		message = (ImageView) findViewById(R.id.message);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		coupon_layout = (LinearLayout) findViewById(R.id.coupon_layout);
		browse_layout = (LinearLayout) findViewById(R.id.browse_layout);
		user_meun = (LinearLayout) findViewById(R.id.user_meun);
		setting = (ImageView) findViewById(R.id.setting);
		// Local variable that hides the field, so the field headimg_str stays unset until onResume
		// reads it.
		String headimg_str = readUsername("headimg.txt");
		if (headimg_str != null && !"".equals(headimg_str)) {
			ImageLoadUtil.setImageViewBitmap(mine_unlogin_view, headimg_str);
		} else {
			mine_unlogin_view.setImageResource(R.drawable.login);
		}
		// One listener instance serves every view below and dispatches on the view id.
		OnClickListener clickListener = new OnClickListener();
		setting.setOnClickListener(clickListener);
		my_order.setOnClickListener(clickListener);
		shopping_cart.setOnClickListener(clickListener);
		server.setOnClickListener(clickListener);
		wait_pay.setOnClickListener(clickListener);
		wait_receive.setOnClickListener(clickListener);
		wait_evaluate.setOnClickListener(clickListener);
		after_sale.setOnClickListener(clickListener);
		user_meun.setOnClickListener(clickListener);
		login_btn.setOnClickListener(clickListener);
		mine_unlogin_view.setOnClickListener(clickListener);
		message.setOnClickListener(clickListener);
		collect_layout.setOnClickListener(clickListener);
		coupon_layout.setOnClickListener(clickListener);
		browse_layout.setOnClickListener(clickListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isUserLogin()) {
			switch (requestCode) {
			// Codes 1–9 mirror the LoginActivity.push codes in onClick, and 10 mirrors the
			// avatar's logged-in branch; a code changed on one side must change on the other.
			case 1:
				intent = new Intent(getApplicationContext(),
						NewMessaegCenterActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(getApplicationContext(),
						OrderMainActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(getApplicationContext(),
						OrderMainActivity.class);
				bundle = new Bundle();
				bundle.putInt("currentItem", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(getApplicationContext(),
						OrderMainActivity.class);
				bundle = new Bundle();
				bundle.putInt("currentItem", 3);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(getApplicationContext(),
						OrderMainActivity.class);
				bundle = new Bundle();
				bundle.putInt("currentItem", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(getApplicationContext(),
						AfterSalesServerActivity.class);
				startActivity(intent);
				break;
			case 8:
				intent = new Intent(getApplicationContext(),
						ShoppingCartActivity.class);
				startActivity(intent);
				break;
			case 9:
    			intent=new Intent(getApplicationContext(),Server_FeedBackActivity.class);
    			startActivity(intent);
    			break;
			case 10:
				// Builds the same four extras as the avatar's logged-in tap.
				intent = new Intent();
				bundle = new Bundle();
				bundle.putString("headimg_str", headimg_str);
				bundle.putString("nickname_str", nickname_str);
				bundle.putString("gender_str", gender_str);
				bundle.putString("mobile_str", mobile_str);				
				intent.putExtras(bundle);
				intent.setClass(this, AccountInfoActivity.class);
				startActivity(intent);
				break;
			}
		}

	}

	/**
	 * Inside UserActivity this inner class hides the name View.OnClickListener, so findView's new
	 * OnClickListener() creates this class.
	 */
	class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				// Started directly with no request code, so onActivityResult does not continue to
				// any screen afterwards.
				intent = new Intent(UserActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.message:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							NewMessaegCenterActivity.class);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 1);
				}
				break;
			case R.id.setting:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							SettingActivity.class);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 2);
				}
				break;
			case R.id.mine_unlogin_view:
				if (isUserLogin()) {
					// Logged in: opens AccountInfoActivity with the four cached strings. Logged
					// out: starts LoginActivity without a request code.
					intent = new Intent();
					bundle = new Bundle();
					bundle.putString("headimg_str", headimg_str);
					bundle.putString("nickname_str", nickname_str);
					bundle.putString("gender_str", gender_str);
					bundle.putString("mobile_str", mobile_str);					
					intent.putExtras(bundle);
					intent.setClass(UserActivity.this, AccountInfoActivity.class);
				} else {
					intent = new Intent(getApplicationContext(),
							LoginActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.collect_layout:
				// Collection, coupon, balance and after-sale entries open with no isUserLogin
				// check.
				intent = new Intent(getApplicationContext(),
						MineCollotionActivity.class);
				bundle = new Bundle();
				bundle.putString("type", "collect");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.coupon_layout:
				intent = new Intent(getApplicationContext(),
						CouponActivity.class);
				startActivity(intent);
				break;
			case R.id.browse_layout:
				// The browse entry opens the balance screen, matching bor_number, which shows the
				// balance.
				intent = new Intent(getApplicationContext(),
						MyBalanceActivity.class);
				startActivity(intent);
				break;
			case R.id.my_order:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							OrderMainActivity.class);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 3);
				}
				break;
			case R.id.wait_pay:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							OrderMainActivity.class);
					bundle = new Bundle();
					// The currentItem values 1, 3 and 4 for wait_pay, wait_receive and
					// wait_evaluate are repeated in onActivityResult cases 4–6.
					bundle.putInt("currentItem", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 4);
				}
				break;
			case R.id.wait_receive:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							OrderMainActivity.class);
					bundle = new Bundle();
					bundle.putInt("currentItem", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 5);
				}
				break;
			case R.id.wait_evaluate:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							OrderMainActivity.class);
					bundle = new Bundle();
					bundle.putInt("currentItem", 4);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 6);
				}
				break;
			case R.id.after_sale:
				intent = new Intent(getApplicationContext(),
						AfterSalesServerActivity.class);
				startActivity(intent);
				break;
			case R.id.shopping_cart:
				if (isUserLogin()) {
					intent = new Intent(getApplicationContext(),
							ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					LoginActivity.push(UserActivity.this, 8);
				}
				break;
			case R.id.server:
    			if (isUserLogin()) {
    			intent=new Intent(getApplicationContext(),Server_FeedBackActivity.class);
    			startActivity(intent);
    			} else {
    			LoginActivity.push(UserActivity.this, 9);
    			}
    			break;
			}
		}
	}
	/**
	 * Sends a GET request to meList with the memberId. Only when the response has success true
	 * does it fill the collection label and the balance label. A false flag leaves both labels as
	 * they are, and a parse error is only printed.
	 */
	private void getList() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(UserActivity.this,
				HttprequestConstant.meList, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						JSONObject object1;
						try {
							object1 = new JSONObject(content);
							boolean success = object1.getBoolean("success");
							if (success) {
								JSONObject object = object1
										.getJSONObject("data");
								String col = object.getString("collectCount");
								// getString still requires browseCount to be present; if it is
								// absent, the JSONException skips balanceValue and both label
								// updates.
								object.getString("browseCount");
								balanceValue=object.getString("balanceValue");
								// For example, collectCount "3" and balanceValue "12.50" display
								// as "收藏 3" and "余额￥ 12.50".
								col_number.setText("收藏 " + col);
								bor_number.setText("余额￥ " + balanceValue);
								// An ARGB literal with alpha 0xFF, so the text colour is fully
								// opaque.
								bor_number.setTextColor(0xFFFE8400);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
