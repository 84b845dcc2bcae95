/*
 * Sets up the feedback screen: after the layout is inflated, findView wires the send button, whose
 * tap only shows a thank-you dialog. The typed text is cleared when the dialog's confirm button is
 * tapped and is not passed anywhere by this code.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.sellavik.R;
import cn.sellavik.widgth.MyAlertDialog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends CommonActivity {
	private EditText feedback_edit;
	private Button feedback_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_layout);
		titleButtonManage(FeedbackActivity.this, true, false, "意见反馈", "");
		findView();
	}

	private void findView() {
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		feedback_send = (Button) findViewById(R.id.feedback_send);
		feedback_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog dialog1 = new MyAlertDialog(FeedbackActivity.this).builder()
						.setTitle("感谢您对别人家的支持");
				dialog1.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						feedback_edit.setText("");
						
					}
				});
				dialog1.show();
			}
		});
	}
}
