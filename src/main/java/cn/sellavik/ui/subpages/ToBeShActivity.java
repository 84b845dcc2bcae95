/*
 * Shows a static page with a title bar set through titleButtonManage, and copies a fixed shop text
 * to the clipboard when the copy view is tapped, confirming with a toast.
 */
package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

public class ToBeShActivity extends CommonActivity {

	private TextView copy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_to_be_sh);
		titleButtonManage(this, true, false, "成为生活.家", "");
		copy = (TextView) findViewById(R.id.copy);
		copy.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String content="示例商店";
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(content);
				Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
				
			}
		});
	}

}
