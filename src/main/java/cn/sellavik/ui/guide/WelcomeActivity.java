/*
 * Shows the welcome layout for 700 milliseconds, then starts MainActivity with a fade transition.
 * It finishes itself so that Back does not return to this screen.
 */
package cn.sellavik.ui.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.MainActivity;

public class WelcomeActivity extends CommonActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_page);

		welcomePicInit();
	}

	private void welcomePicInit() {

		// The Handler is created on the main thread during onCreate, so the Runnable later runs on
		// that thread's looper.
		new Handler().postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				Intent mainIntent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				WelcomeActivity.this.finish();
			}
		}, 700);

	}

}
