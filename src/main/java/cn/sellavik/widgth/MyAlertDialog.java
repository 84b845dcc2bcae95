package cn.sellavik.widgth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框: title, message or a view of the caller's, and up to two buttons. A button runs its
 * listener, then closes the dialog.
 */
public class MyAlertDialog {
	private final Context context;
	private AlertDialog.Builder builder;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		builder = new AlertDialog.Builder(context);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	/** The message text. */
	public MyAlertDialog setEditText(String text) {
		builder.setMessage(text);
		return this;
	}

	public MyAlertDialog setView(View view) {
		builder.setView(view);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, wrap(listener));
		return this;
	}

	/** As setPositiveButton(text, listener): the position is the caller's own. */
	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener, int position) {
		return setPositiveButton(text, listener);
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, wrap(listener));
		return this;
	}

	private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}

	public void show() {
		builder.show();
	}
}
