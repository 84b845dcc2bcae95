/*
 * Shows only the my_evlauate_layout screen and has no logic of its own.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.sellavik.R;

public class MyEvlauateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_evlauate_layout);
	}

}
