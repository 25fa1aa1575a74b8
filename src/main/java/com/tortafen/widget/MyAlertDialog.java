/*
 * Prepares an AlertDialog.Builder with a title, a message and a confirm button, and in one
 * constructor a cancel button as well, so callers only need to create or show it. Constructors
 * that take only a message use the shared reminder title, while the others use the title they are
 * given. Where a listener is passed, it receives the confirm click; otherwise the button gets a
 * null listener and only closes the dialog.
 */
package com.tortafen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tortafen.naviking3d.R;

public class MyAlertDialog extends AlertDialog.Builder{

	public MyAlertDialog(Context context, String msg) {
		super(context);
		this.ShowMsgDialog(context, msg);
	}

	public MyAlertDialog(Context ctx, String title , String msg){
		super(ctx);
		
	    this.setPositiveButton(ctx.getString(R.string.confirm), null);
	    this.setTitle(title);
		this.setMessage(msg);
	}
	/**
	 * Here title and msg are string resource ids, resolved through ctx, unlike the String overload
	 * above.
	 */
	public MyAlertDialog(Context ctx, int title , int msg){
		super(ctx);
		
	    this.setPositiveButton(ctx.getString(R.string.confirm), null);
	    this.setTitle(ctx.getString(title));
		this.setMessage(ctx.getString(msg));
	}

	public MyAlertDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
		super(context);
		this.ShowMsgDialogWithListener(context, msg, listener);
	}

	public MyAlertDialog(Context context, String msg,
			DialogInterface.OnClickListener onConfirmClickListener,
			DialogInterface.OnClickListener onClickListener) {
		super(context);
		this.ShowMsgDialogWithListener(context, msg, onConfirmClickListener);
		// The cancel button is added after the confirm setup, so the dialog ends up with both a
		// positive and a negative button.
		this.setNegativeButton(context.getString(R.string.cancel),
				onClickListener);
	}

	private void ShowMsgDialog(Context context, String msg) {
		this.setTitle(context.getString(R.string.dialog_title_remind));
		this.setMessage(msg);
		this.setPositiveButton(context.getString(R.string.confirm), null);
	}

	private void ShowMsgDialogWithListener(Context context, String msg,
			DialogInterface.OnClickListener listener) {
		this.ShowMsgDialog(context, msg);
		// Calling setPositiveButton again replaces the null-listener confirm button set by
		// ShowMsgDialog, keeping its title and message but attaching the listener.
		this.setPositiveButton(context.getString(R.string.confirm), listener);
	}
}
