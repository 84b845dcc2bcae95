/*
 * A dialog with a message, an optional title, and OK and cancel buttons, sized to 85% of the
 * screen width. The constructors only store the texts and flags. onCreate inflates
 * mydialog_layout, finds the views, applies the texts, wires the buttons and then widens the
 * window. Each button click is forwarded to the okListener or cancelListener supplied through the
 * setters, passing this dialog and -1. A listener must therefore be set before its button is
 * clicked.
 */
package cn.sellavik.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sellavik.R;

public class MyDialog extends Dialog {

	private boolean isActiveCancle;
	private String okText;
	private String cancleText;
	private String message;
	private Context context;

	private TextView titleTextView;
	private TextView messageTextView;

	private TextView dialog_button_ok;
	private TextView dialog_button_cancel;

	private String titleText;

	public MyDialog(Context context, boolean isActiveCancle, String okText,
			String cancleText, String message) {
		super(context);

		this.context = context;
		this.isActiveCancle = isActiveCancle;
		this.okText = okText;
		this.cancleText = cancleText;
		this.message = message;

	}

	/**
	 * Only this themed constructor sets titleText; the other leaves it null, and setView then
	 * keeps the layout's title.
	 */
	public MyDialog(Context context, int theme, boolean isActiveCancle, String titleText,
			String okText, String cancleText, String message) {
		super(context, theme);

		this.context = context;
		this.isActiveCancle = isActiveCancle;
		this.okText = okText;
		this.cancleText = cancleText;
		this.message = message;
		this.titleText = titleText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mydialog_layout);

		// findViews must run first, because setView and setListeners use the view fields it fills.
		findViews();
		setView();
		setListeners();

		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("static-access")
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a display 1080 pixels wide gives a dialog 918 pixels wide.
		p.width = (int) (dm.widthPixels * 0.85); // 宽度设置为屏幕0.85
		getWindow().setAttributes(p);
	}

	private void setView() {

		// When the flag is false, the cancel button keeps whatever visibility the layout gives it.
		if (isActiveCancle == true) {
			dialog_button_cancel.setVisibility(View.VISIBLE);
		}

		// An empty text keeps the layout's default label. okText and cancleText must not be null,
		// because isEmpty is called on them.
		if (okText.isEmpty() == false) {
			dialog_button_ok.setText(okText);
		}

		if (cancleText.isEmpty() == false) {
			dialog_button_cancel.setText(cancleText);
		}

		// 无标题的构造方法不设置titleText
		if (titleText != null && titleText.isEmpty() == false) {
			titleTextView.setText(titleText);
		}

		messageTextView.setText(message);

	}

	private void setListeners() {

		dialog_button_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 is the value of DialogInterface.BUTTON_POSITIVE.
				MyDialog.this.okListener.onClick(MyDialog.this, -1);
			}
		});

		dialog_button_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyDialog.this.cancelListener.onClick(MyDialog.this, -1);
					}
				});

	}

	private void findViews() {
		titleTextView = (TextView) this.findViewById(R.id.title);
		messageTextView = (TextView) this.findViewById(R.id.message);

		dialog_button_ok = (TextView) this.findViewById(R.id.dialog_button_ok);
		dialog_button_cancel = (TextView) this
				.findViewById(R.id.dialog_button_cancel);

	}

	public OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public OnClickListener getOkListener() {
		return okListener;
	}

	public void setOkListener(OnClickListener okListener) {
		this.okListener = okListener;
	}

	/**
	 * Inside a Dialog subclass, OnClickListener resolves to DialogInterface.OnClickListener.
	 */
	private OnClickListener okListener;
	private OnClickListener cancelListener;
}
