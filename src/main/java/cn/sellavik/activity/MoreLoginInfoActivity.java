/*
 * Shows the more_login_info layout with no title bar; loadLayout does nothing.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.view.Window;

import cn.sellavik.R;

public class MoreLoginInfoActivity extends CommonActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Android requires requestWindowFeature to run before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// 设置该Activity所显示的资源布局
	setContentView(R.layout.more_login_info);
    }
    
    public void loadLayout() {
    }
    
}
