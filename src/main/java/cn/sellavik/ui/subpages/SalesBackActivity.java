/*
 * Displays the salesback layout in a window with no title bar; the screen has no logic of its own.
 */
package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

public class SalesBackActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.salesback);
	}

}
