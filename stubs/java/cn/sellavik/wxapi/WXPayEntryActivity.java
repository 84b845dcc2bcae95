/*
 * Stand-in of the Ping++ payment screen (not the real payment service). No payment can be made
 * here: every charge handed to it comes back unpaid, as "pay_result" = "fail".
 */
package cn.sellavik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		result.putExtra("error_msg", "no payment service here");
		setResult(RESULT_OK, result);
		finish();
	}
}
