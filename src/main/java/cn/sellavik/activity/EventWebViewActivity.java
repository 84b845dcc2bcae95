/*
 * Activity that only runs the base Activity setup in onCreate and sets no content view of its own.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 活动页面显示类
 */
public class EventWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
