package com.tortafen.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.tortafen.OpeningActivity;

import java.util.ArrayList;

/**
 * The permissions the app cannot start without. Each group has a request code: 100 for the
 * runtime permissions, 200 for drawing over other apps (asked while its reminder is on). 1 means
 * everything is granted.
 */
public class PermissionManager
{
	public static final int RESULT_ALL_GRANTED = 1;
	public static final int REQUEST_CODE_RUNTIME = 100;
	public static final int REQUEST_CODE_OVERLAY = 200;

	static final String[] NECESSARY_PERMISSIONS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	public interface OnCheckPermissionResult
	{
		void onSuccess();

		/**
		 * @param requestCode the request code of the first group that is missing
		 */
		void onFail(int requestCode);
	}

	/**
	 * {@link #RESULT_ALL_GRANTED}, or the request code of the first missing group. Runtime
	 * permissions are checked first.
	 */
	public static int hasAllNecessaryPermissions(Activity activity)
	{
		if (!getMissingPermissions(activity).isEmpty())
			return REQUEST_CODE_RUNTIME;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& SettingsManager.AndroidPermission.isNeedRemindSettingOverlay(activity)
				&& !Settings.canDrawOverlays(activity))
			return REQUEST_CODE_OVERLAY;

		return RESULT_ALL_GRANTED;
	}

	public static void checkNecessaryPermissions(Activity activity, OnCheckPermissionResult result)
	{
		int code = hasAllNecessaryPermissions(activity);
		if (code == RESULT_ALL_GRANTED)
			result.onSuccess();
		else
			result.onFail(code);
	}

	/**
	 * Asks for the runtime permissions that are still missing; the answer comes back to the
	 * activity's onRequestPermissionsResult with the given code.
	 */
	public static void requestPermission(Activity activity, int requestCode)
	{
		ArrayList<String> missing = getMissingPermissions(activity);
		if (!missing.isEmpty())
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
	}

	/**
	 * Everything is granted now: start the app again from the start screen and close this one.
	 */
	public static void restartAfterGetPermission(Activity activity)
	{
		OpeningActivity.restartFromStartup(activity);
		activity.finish();
	}

	static ArrayList<String> getMissingPermissions(Context context)
	{
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : NECESSARY_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		return missing;
	}
}
