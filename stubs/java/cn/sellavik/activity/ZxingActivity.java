/*
 * Stand-in of the QR code scanner screen (the camera is a device, not here). It reads no camera:
 * the code it "sees" is the system property "sellavik.scancode" (whoever plays the camera sets
 * it). It shows the code and hands it back as the result "result" (RESULT_OK); with no code it
 * shows that nothing was scanned and answers RESULT_CANCELED.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ZxingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = System.getProperty("sellavik.scancode");
		TextView text = new TextView(this);
		if (code == null || "".equals(code)) {
			text.setText("未扫描到二维码");
			setResult(RESULT_CANCELED);
		} else {
			text.setText("扫描结果：" + code);
			setResult(RESULT_OK, new Intent().putExtra("result", code));
		}
		setContentView(text);
	}
}
