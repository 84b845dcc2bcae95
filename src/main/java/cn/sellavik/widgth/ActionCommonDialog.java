/*
 * Shows a MyDialog with a message and connects its confirm and cancel buttons to the subclass
 * hooks okAction and cancleAction. Each showCommonDialog overload builds the dialog, sets the
 * pop-up animation, turns off back-key cancelling, attaches both listeners, shows the dialog and
 * returns it. The overloads differ only in which constructor arguments the caller supplies. The
 * others default to false or to empty strings.
 */
package cn.sellavik.widgth;

import android.app.Activity;
import android.content.DialogInterface;

import cn.sellavik.R;
import cn.sellavik.activity.MyDialog;

public abstract class ActionCommonDialog {

	/**
	 * Runs after the confirm button has closed the dialog, so subclass work here happens with the
	 * dialog already gone.
	 */
	public abstract void okAction();
	
	/**
	 * Counterpart of okAction, run after the cancel button has closed the dialog.
	 */
	public abstract void cancleAction();

	public MyDialog showCommonDialog(final Activity activity, String message){
		// isActiveCancle goes in as false, and the title and button texts as empty strings, so
		// MyDialog decides how these look.
		final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog, false, "", "", "", message);
		myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		// The back key does not close the dialog, so the user leaves it through a button and a
		// hook runs.
		myDialog.setCancelable(false);
		myDialog.setOkListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.cancel();
	            	okAction();
	            }
	        });
		myDialog.setCancelListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                cancleAction();
	            }
	        });
		myDialog.show();
		return myDialog;
	}
	
	/**
	 * Same as the first overload, except the caller chooses the isActiveCancle value passed to
	 * MyDialog.
	 */
	public MyDialog showCommonDialog(final Activity activity, boolean isActiveCancle, String message){
		final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog, isActiveCancle, "", "", "", message);
		myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		myDialog.setCancelable(false);
		myDialog.setOkListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.cancel();
	            	okAction();
	            }
	        });
		myDialog.setCancelListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                cancleAction();
	            }
	        });
		myDialog.show();
		return myDialog;
	}
	
	/**
	 * Full form: the title, confirm text, cancel text and message all go straight to the MyDialog
	 * constructor.
	 */
	public MyDialog showCommonDialog(final Activity activity, boolean isActiveCancle, String titleText, String oktext, String cancleText, String message){
		final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog, isActiveCancle, titleText, oktext, cancleText, message);
		myDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		myDialog.setCancelable(false);
		myDialog.setOkListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.cancel();
	            	okAction();
	            }
	        });
		myDialog.setCancelListener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                cancleAction();
	            }
	        });
		myDialog.show();
		return myDialog;
	}
	
}
