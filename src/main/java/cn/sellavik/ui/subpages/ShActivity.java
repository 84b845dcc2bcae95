package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

/**
 * 预约入驻: the "预约" link of 入驻过家家, a page that says how to make an appointment to join.
 */
public class ShActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sh);
		titleButtonManage(this, true, false, "预约入驻", "");
	}
}
