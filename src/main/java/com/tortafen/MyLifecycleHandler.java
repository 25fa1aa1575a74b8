/*
 * Counts started activities to tell when the app has gone to the background, and acts on lifecycle
 * events. Starting an activity first runs a permission check while the count still shows the
 * earlier state, then increments it. Stopping decrements the count and, once it reaches zero, may
 * call EngineApi.setToForeground and stop location updates. Resuming requests location updates
 * when the app's task is on top and the engine UI has finished initialising. Logging stays silent
 * unless bShowLog is set.
 */
package com.tortafen;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.ui.UIGoogleStdTrial;
import com.tortafen.ui.login.UIInfoRegisterMemberRemind;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.PermissionManager;
import com.tortafen.utility.SettingsManager;

import java.util.List;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	
	private static final String TAG = "MyLifecycleHandler";
	private boolean customActionStarted = false, customActionCancel = false;
	private BaseApplication mApplication;
	/**
	 * Started minus stopped activities across the process; zero means none is visible.
	 */
	private int runnedActivityCount;

	private boolean bShowLog = false;

	public MyLifecycleHandler(BaseApplication application) {
		mApplication = application;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		debugLog("onActivityCreated", activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		debugLog( "onActivityDestroyed", activity);
		
	}

	@Override
	public void onActivityResumed(Activity activity) {
		debugLog("onActivityResumed", activity);
		startLocationManagerRequest(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		debugLog("onActivityPaused", activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		debugLog("onActivitySaveInstanceState", activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		debugLog("onActivityStarted", activity);
		// Runs before the increment, so its zero-count test is true only for the first activity to
		// become visible.
		checkPermission(activity);
		++runnedActivityCount;
		if(customActionStarted) {
			customActionCancel = true;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		debugLog("onActivityStopped", activity);
		// Decremented before the background checks, so the last stop sees zero.
		--runnedActivityCount;

		showNotifycationIfBackgroundMode(activity);
		
		stopLocationManagerRequest(activity);
	}

	void stopLocationManagerRequest(Activity activity) {
		boolean notNaviMode = NaviEngine.isRouteGuideEnable() == false;
		boolean needBackgroundFreeNavi = DebugHelper.isNeedBackgroundFreeNavi(activity);
		boolean needReceiveGps = SettingsManager.getBackgroudReceiveGpsSignal(activity);
		// The background-GPS setting wins: when it is on, updates are never removed here.
		if(needReceiveGps) return;
		
		boolean isProcessInBackground =  (runnedActivityCount == 0);
		// Removes updates only when no activity is started, route guidance is off and the
		// background-free-navi debug option is off.
		if(isProcessInBackground && notNaviMode && !needBackgroundFreeNavi){
			if(MyLocationManager.getLocationManager() != null) {
				debugLog("***stop LocationRequest", activity);
				MyLocationManager.getLocationManager().removeUpdate(activity);
			}
		}
		debugLog("stopLocationManagerRequest()" +
				"\nisProcessInBackground: " + isProcessInBackground +
				"\nnotNaviMode: " + notNaviMode, activity);
	}
	
	void checkPermission(Activity activity) {
		boolean isMarshMallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		boolean notUiPermissionActivity = !(activity instanceof UiPermissionActivity);
		boolean notOpeningActivity = !(activity instanceof OpeningActivity);
		// Only on API 23 and above, only when coming to the front, and never for the opening or
		// permission screens, so the permission screen does not relaunch itself.
		if(isMarshMallow && runnedActivityCount == 0 && notOpeningActivity && notUiPermissionActivity) {
			int permisionResult = PermissionManager.hasAllNecessaryPermissions(activity);
			debugLog("checkPermisson(), requestCode: " + permisionResult, activity);
			// Any result other than 1 opens UiPermissionActivity.
			if(permisionResult != 1) {
				Intent intent = new Intent(activity, UiPermissionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}
	}

	void startLocationManagerRequest(Activity activity) {
		Context context = mApplication.getApplicationContext();
		boolean isOnTop = isOnTop(context);
        boolean isInitOk = NaviEngine.isEvvovoUIInitOK();
        debugLog("startLocationManagerRequest()" +
				"\n\nisOnTop: " + isOnTop +
                "\nisInitOk: " + isInitOk, activity);
        // Requests updates only when both hold. For example, a resume before the engine UI has
        // initialised requests nothing.
        if(isOnTop && isInitOk){
            debugLog( "***start LocationRequest", activity);
			MyLocationManager.registerRequestLocationUpdateWhileOnresume(context);
        }
	}

	void checkAudioManagerMode(Activity activity) {
		boolean isProcessInBackground =  (runnedActivityCount == 0);
		if(isProcessInBackground == false) {
			return;
		}
	}
	
	void showNotifycationIfBackgroundMode(Activity activity) {
		
		// Skipped when breakIfSpecialCase returns true. Otherwise a zero count calls
		// EngineApi.setToForeground.
		if(breakIfSpecialCase(activity, runnedActivityCount)) {
			return;
		}
		boolean isProcessInBackground =  (runnedActivityCount == 0);
		if(isProcessInBackground){
			EngineApi.setToForeground();
		}
	}

	/**
	 * Returns true when WRITE_EXTERNAL_STORAGE is not granted. When it is granted, returns true
	 * only if the last activity to stop is UIDBDownloadActivity, NaviKing, UIGoogleStdTrial or
	 * UIInfoRegisterMemberRemind and no map version is known. For example, UIDBDownloadActivity
	 * stopping at count 0 with a null map version returns true, so setToForeground is not called.
	 */
	boolean breakIfSpecialCase(Activity activity, int runnedActivityCount) {
		boolean hasSDCardPermission = 
				PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if(hasSDCardPermission){
			String mapVersion = ClientUpdateHelper.getMapVersion(activity.getApplicationContext());
			boolean isExcodeActivity = (activity instanceof UIDBDownloadActivity)
					|| (activity instanceof NaviKing)
                    || (activity instanceof UIGoogleStdTrial)
                    || (activity instanceof UIInfoRegisterMemberRemind);
			if(runnedActivityCount == 0 && mapVersion == null && isExcodeActivity) return true;
			return false;
		}
		// 沒有外部儲存權限時一律略過
		return true;
	}

	void debugLog(String logMessage, Activity activity) {
		if(bShowLog) {
			DebugHelper.debugLog(TAG, logMessage +"," +activity.toString());
		}
	}
	
	/**
	 * Compares the package of the top activity in the first running task with this app's package.
	 * An empty list, another package or any exception gives false.
	 */
	boolean isOnTop(Context context) {
		// for getting the topmost the app
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground task.
			List<ActivityManager.RunningTaskInfo> services = am.getRunningTasks(1);
				if (services != null && services.size() > 0) {
					if (services.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
						return true;
					}
				}
		} catch (Exception e) {
			Log.e("isAppSentToBackground", "" + e);
		}
		return false;
	}
}
