package com.tortafen.api.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain dialogs shared by the screens.
 */
public class DialogAgent {

	/** A dialog with a title, a message and one OK button. */
	public static AlertDialog.Builder getBaseDialog(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onOk);
	}
}
