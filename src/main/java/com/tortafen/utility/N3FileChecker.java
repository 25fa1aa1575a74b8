package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.naviking3d.R;

/**
 * Finds map data left by the previous (N3) edition and removes it before a new map is
 * downloaded.
 */
public class N3FileChecker
{
	private static final String TAG = "N3FileChecker";

	public interface DbCheckExistInterface
	{
		void onDbExist();

		void onDbNotExist();
	}

	public interface DbDeleteInterface
	{
		/** Called on the main thread once the old data is gone. */
		void onDeleteDone();
	}

	public static void checkN3DataBase(Activity activity, DbCheckExistInterface callback)
	{
		if (DataDirectoryHelper.isN3DataBaseDirExist(activity))
			callback.onDbExist();
		else
			callback.onDbNotExist();
	}

	/**
	 * A dialog whose only button deletes the N3 map folder in the background and then reports
	 * on the main thread. It cannot be cancelled.
	 */
	public static AlertDialog.Builder getDialogOfDelete(final Activity activity, final DbDeleteInterface callback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.n3_database_delete_title);
		builder.setMessage(R.string.n3_database_delete_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				final String n3Path = DataDirectoryHelper.getEngineDBPathN3(activity);
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						boolean deleted = n3Path.length() > 0 && FileApi.deleteDir(n3Path);
						Log.i(TAG, "delete " + n3Path + ":" + deleted);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								callback.onDeleteDone();
							}
						});
					}
				}, TAG).start();
			}
		});
		return builder;
	}
}
