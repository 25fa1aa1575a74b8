package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tortafen.model.ApiResult;
import com.tortafen.model.WebResultAbstract;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.web.WebAgent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The SoftMobile partner build: the partner app binds the engine with its own action and starts
 * this app with its own extra, and its licence is checked before the map opens for it.
 */
public class SoftMobileHelper
{
	private static final String TAG = "SoftMobileHelper";

	public static final String ACTION_SOFT_MOBILE_ENGINE = "com.tortafen.action.SOFT_MOBILE_ENGINE";
	public static final String BUNDLE_SOFT_MOBILE = "SoftMobile";
	public static final String META_DATA_SOFT_MOBILE_VERSION = "softmobile_version";

	public static final int CHECK_RESULT_SUCCESS = 0;
	public static final int CHECK_RESULT_NOT_LICENSED = 1;

	/**
	 * Set when the partner app starts this app; cleared once the map has been opened for it.
	 */
	private static boolean mNeedMoveToMapView = false;

	public static boolean isSoftMobileVersion(Context context)
	{
		return DeviceHelper.checkAppVersionMatch(context, DeviceHelper.N5_SOFT_MOBILE_APP);
	}

	/**
	 * The partner's version text from the application meta-data, or "" when there is none.
	 */
	public static String getSoftMobileVersionFromMetaData(Context context)
	{
		String version = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null)
				version = info.metaData.getString(META_DATA_SOFT_MOBILE_VERSION);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version == null ? "" : version;
	}

	/**
	 * True when the activity was started by the partner app, which then also asks for the map.
	 */
	public static boolean isSoftMobileBundle(Activity activity)
	{
		Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
		boolean isSoftMobile = extras != null && extras.getBoolean(BUNDLE_SOFT_MOBILE, false);
		if (isSoftMobile)
			mNeedMoveToMapView = true;
		return isSoftMobile;
	}

	public static boolean isSoftMobileIntent(Intent intent)
	{
		return intent != null && ACTION_SOFT_MOBILE_ENGINE.equals(intent.getAction());
	}

	public static boolean needMoveToMapView()
	{
		return mNeedMoveToMapView;
	}

	/**
	 * Asks the licence server whether the partner's licence of this device holds:
	 * CHECK_RESULT_SUCCESS once it is accepted, CHECK_RESULT_NOT_LICENSED when it was refused or no
	 * answer came. The callers wait for the answer, so it is asked off the calling (main) thread.
	 */
	public static int checkSoftMobileAppLicense(final Context context)
	{
		FutureTask<ApiResult> check = new FutureTask<>(() -> WebAgent.checkSoftMobileLicense(context, getSoftMobileVersionFromMetaData(context)));
		new Thread(check).start();
		int resultCode = CHECK_RESULT_NOT_LICENSED;
		try {
			if (check.get().getResultCode() == WebResultAbstract.RESULT_SUCCESS)
				resultCode = CHECK_RESULT_SUCCESS;
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "checkSoftMobileAppLicense(): " + resultCode);
		return resultCode;
	}

	public static boolean isCheckResultCodeSuccess(int resultCode)
	{
		return resultCode == CHECK_RESULT_SUCCESS;
	}

	public static void startActivityToMapViewThenClearTop(Activity activity)
	{
		mNeedMoveToMapView = false;
		activity.startActivity(MapViewActivity.getIntentWithCleanTopFlag(activity));
	}
}
