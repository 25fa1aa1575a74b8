/*
 * Builds a cancellable waiting dialog bound to an AsyncTask, and checks the network through
 * UtilityApi.
 */
package common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.tortafen.api.utility.UtilityApi;

/**
 * Small helpers of the feature pages.
 */
public class AppUtil {

	/** A waiting dialog for the task; cancelling it cancels the task. */
	public static ProgressDialog createProgressDialog(Context context, int titleResId, int messageResId, final AsyncTask<?, ?, ?> task) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(titleResId);
		dialog.setMessage(context.getString(messageResId));
		dialog.setCancelable(true);
		// Cancelling the dialog calls cancel(true), which may interrupt the task's running thread;
		// the task's onCancelled then runs instead of onPostExecute.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				task.cancel(true);
			}
		});
		// Returned unshown; the caller must call show.
		return dialog;
	}

	public static boolean isNetworkAvailable(Context context) {
		return UtilityApi.isNetworkConnected(context);
	}
}
