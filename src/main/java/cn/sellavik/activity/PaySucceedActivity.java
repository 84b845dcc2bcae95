/*
 * Confirms a finished payment and offers ways on from it. The back image and the hardware back key
 * both open MainActivity with tagIndx 0 and "activity.TopActivity", and gotoSearch opens it with
 * tagIndx 1 and "activity.WorthToBuy". gotoOrder opens the order list if a member id is stored.
 * Otherwise it starts LoginActivity with request code 0, and onActivityResult re-reads the id and
 * opens the orders if the login stored one.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.user.LoginActivity;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class PaySucceedActivity extends CommonActivity{
	private ImageView backimage;
	private TextView t1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_succeed_layout);

		findView();
	}

	private void findView() {
		t1=(TextView) this.findViewById(R.id.t1);
		t1.setText("支付成功");
		backimage=(ImageView) this.findViewById(R.id.backimage);
		backimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
		    	Bundle bundle = new Bundle();
		    	bundle.putInt("tagIndx", 0);
		    	bundle.putString("obj", "activity.TopActivity");
		    	intent.putExtras(bundle);
		    	intent.setClass(PaySucceedActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}
	

	public void gotoOrder(View v) {
		
		Intent intent = new Intent();
		memberId = readUsername("memberId.txt");
		// A null, empty or "0" member id is treated as logged out.
		if (memberId == null || "".equals(memberId) || "0".equals(memberId)) {
			intent.setClass(PaySucceedActivity.this, LoginActivity.class);
			// Request code 0 is the value onActivityResult checks before opening the orders.
			startActivityForResult(intent,0);
		} else {
			intent.setClass(this, OrderMainActivity.class); 
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag","aaaaaaaa"+requestCode);
		try {
			memberId = readUsername("memberId.txt");
			// Here "0" also counts as not logged in, as in gotoOrder.
			if (requestCode == 0&&memberId != null 
					&& !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent(PaySucceedActivity.this,
						OrderMainActivity.class);
				startActivity(intent);
		}
		} catch (Exception e) {
		}
	}
	public void gotoSearch(View v) {
		Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putInt("tagIndx", 1);
    	bundle.putString("obj", "activity.WorthToBuy");
    	intent.putExtras(bundle);
    	intent.setClass(PaySucceedActivity.this, MainActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to the superclass: it opens MainActivity and returns false,
		// while other keys return the superclass result.
		boolean flag = false;
		// 判断物理按键，按下的是否是返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent();
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("tagIndx", 0);
	    	bundle.putString("obj", "activity.TopActivity");
	    	intent.putExtras(bundle);
	    	intent.setClass(PaySucceedActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// findView runs in both onCreate and onResume, so the title text and the back image
		// listener are set again each time the activity resumes.
		findView();
	}
}
