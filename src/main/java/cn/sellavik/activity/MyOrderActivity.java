/*
 * Shows only the my_order_layout screen and has no logic of its own.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.sellavik.R;

public class MyOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.my_order_layout);
    }

}
