/*
 * An Android service that returns one of three binders, chosen by the binding intent, and keeps
 * engine-wide state in static fields that all of them share. That state is the init flag, app
 * process id, routing and command callbacks, last GPS fix time, and map-view and stop-guide flags.
 * init starts the engine at most once under a class lock. setGpsAndroidInfo throttles GPS fixes
 * and passes location fields to evvovo_api. The static callbackFunction forwards status codes to
 * the routing callback and re-adds avoidances when a route or re-route starts. bindEngineSerivce
 * binds without creating, then starts the service, retrying after 3 seconds on failure.
 */
package com.tortafen.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tortafen.MyApplication;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.auther.NavikingA5i3DPlusHelper;
import com.tortafen.utility.auther.SoftMobileHelper;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.evvovo_listener;

public class EngineService extends Service {

	private final static String TAG = "EngineService";

	/**
	 * Static, so every binder and service instance sees one value: 0 at first, and -1 after
	 * clearAppProcessId.
	 */
	private static int mAppProcessId = 0;

	/**
	 * The SoftMobile check is tested before the NavikingA5i3DPlus check, and any other intent gets
	 * the main binder. Each binder comes from its class's getInstance with this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		IBinder binder;

		if (SoftMobileHelper.isSoftMobileIntent(intent)) {
			binder = SoftMobileEngineBinder.getInstance(this);
		} else if (NavikingA5i3DPlusHelper.isIntent(intent)) {
			binder = NavikingA5i3DPlusEngineBinder.getInstance(this);
		} else {
			binder = MainEngineBinder.getInstance(this);
		}

		return binder;
	}

	/**
	 * Gives the SoftMobile binder only when checkSoftMobileAvaliabe reports success; otherwise it
	 * returns null, which callers must handle.
	 */
	IBinder bindSoftMobileIfAllow() {
		IBinder binder;
		int softMobileCheckResultCode = SoftMobileEngineBinder
				.checkSoftMobileAvaliabe(getApplicationContext());
		if (SoftMobileHelper.isCheckResultCodeSuccess(softMobileCheckResultCode)) {
			binder = SoftMobileEngineBinder.getInstance(this);
		} else {
			binder = null;
		}
		return binder;
	}

	/**
	 * <font color="red">手動呼叫輪詢結束並且Destroy EngineService</font>
	 * <p>
	 */
	void clearTimerAndStopSelf() {
		// The timer is cancelled first. killMyself then ends the whole process, not just this
		// service, so nothing after it runs.
		EngineTimer.cancleTimer();

		stopSelf();
		EngineHelper.killMyself();
	}

	/**
	 * Set only by init on success and cleared by resetValue; isInit reads it.
	 */
	static boolean bInit = false;

	public void init(int width, int height, int resolutionIndex,
			float metricDesity) throws RemoteException {

		// The class lock means concurrent binder calls start the engine at most once. A failed
		// result, such as -3 for missing map data, leaves bInit false so the next call tries again
		// with a fresh sound listener.
		synchronized (EngineService.class) {

			if (bInit == false) {
				mEngineSoundListener = EngineSoundHelper
						.getSoundPlayer(getApplicationContext());
				int resultCode = EngineHelper.initEngine(
						getApplicationContext(), mEngineSoundListener,
						resolutionIndex, metricDesity, width, height);
				if (resultCode == EngineHelper.ENGINE_INIT_SUCCESS) {
					bInit = true;
				}
			}

		}
	}

	/**
	 * Time of the last accepted GPS fix, in the Location's millisecond time; non-GPS fixes never
	 * change it.
	 */
	static long mLastGpsUpdateTime = 0l;

	void setGpsAndroidInfo(Location location) {

		// Null locations are ignored. Worked example: GPS fixes at 1000, 1500 and 1900 ms. The
		// first is sent (1000 - 0), 1500 is dropped (500 < 800), and 1900 is sent (900). Fixes
		// from other providers skip the throttle.
		if (location != null) {
			String provider = location.getProvider();
			boolean isFromGps = MyLocationManager.isAvailableProvider(provider);

			if (isFromGps) {
				EngineTimer.setIsActive(EngineHelper.DEAFULT_IS_ACTIVE_VALUE);

				// Skip GPS fixes arriving less than 800 ms after the last one.
				if (location.getTime() - mLastGpsUpdateTime < 800L) {
					return;
				}

				mLastGpsUpdateTime = location.getTime();
			}

			double speed = location.getSpeed();
			double direction = location.getBearing();
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			double altitude = location.getAltitude();
			double accuracy = location.getAccuracy();

			// Read after the GPS branch may have set it, so a non-GPS fix sends whatever value the
			// timer holds now.
			int isActive = EngineTimer.getIsActive();

			int isFromGpsInt = isFromGps ? EngineHelper.PROVIDER_FROM_GPS
					: EngineHelper.PROVIDER_NOT_FROM_GPS;

			EngineTimer.checkEngineTimerIsActive();
			evvovo_api.GPS_Android_SetInfo(isFromGpsInt, isActive, speed,
					direction, longitude, latitude, accuracy, altitude);
		}

	}

	private static EngineRoutingHandlerCallBack mRoutingHandlerCallback;
	private static evvovo_listener mEngineSoundListener;

	/**
	 * The routing callback sees every code first. If it throws, the avoidance step and the log are
	 * skipped.
	 */
	public static void callbackFunction(
			final int ENGINE_CALLBACK_STATUS_CODE) throws RemoteException {

		if (null != mRoutingHandlerCallback)
			mRoutingHandlerCallback.callbackFunction(ENGINE_CALLBACK_STATUS_CODE);

		String debugMessage = EngineHelper
				.getCallbackDebugString(ENGINE_CALLBACK_STATUS_CODE);
		switch (ENGINE_CALLBACK_STATUS_CODE) {
			// route start
			case 2:
				EngineHelper.addAvoidWhileCallback();
				break;
			// re-route start
			case 4:
				EngineHelper.addAvoidWhileCallback();
				break;
		}

		DebugHelper.debugLog(TAG, debugMessage);

	}

	public static boolean isInit() {
		return bInit;
	}

	/**
	 * Sets the activity value to 0 and clears bInit so init will start the engine again, then
	 * clears both timers.
	 */
	private void resetValue() {
		EngineTimer.setIsActive(0);
		bInit = false;
		EngineTimer.clearHandlerTimer();
		EngineTimer.clearTimer();
		EngineHelper.logPidThreadId("resetValue");
	}

	private static EngineCommnadCallback mCommonCallback;

	public void callCommandCallback() {
		// Clears the unbind flag, then asks the command callback to stop the app only while its
		// binder is alive; a RemoteException is printed and dropped.
		SettingsManager.setEngineIsUnbind(getApplicationContext(), false);
		if (mCommonCallback != null) {
			try {
				if (mCommonCallback.asBinder().isBinderAlive()) {
					mCommonCallback.stopApp();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onRebind(Intent intent) {

	}

	public int getAppProcessId() {
		return mAppProcessId;
	}

	public void setAppProcessId(int _id) {
		mAppProcessId = _id;
	}

	public void clearAppProcessId() {
		mAppProcessId = -1;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind, not onBind, for later binds of the same
		// intent.
		return true;

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * If startService throws, this unbinds and calls itself again 3 seconds later on the main
	 * thread. It repeats until startService succeeds.
	 */
	public static void bindEngineSerivce(MyApplication app, Activity activity,
			Handler mHandler) {

		Context context = app.getApplicationContext();
		ServiceConnection connection = app.createServiceConnection(activity,
				context, mHandler);
		Intent intent = getEngineServiceIntent(context);
		// Flag 0 omits BIND_AUTO_CREATE, so the binding connects only once startService below has
		// created the service.
		app.bindService(intent, connection, BIND_BUT_NOT_CREATE);
		try {
			app.startService(intent);
		} catch (Exception e) {
			// The failed connection is unbound and the application told before the retry is
			// posted, so each attempt starts with a new connection.
			app.unbindService(connection);
			app.onUnbindEngineConnectionService();
			e.printStackTrace();
			new Handler(Looper.getMainLooper()).postDelayed(
					() -> bindEngineSerivce(app, activity, mHandler), 3000);
		}
	}

	public static Intent getEngineServiceIntent(Context context) {
		Intent intet = new Intent(context, EngineService.class);
		return intet;
	}

	protected void setRoutingHanlderCallback(
			EngineRoutingHandlerCallBack engineCallback) {
		mRoutingHandlerCallback = engineCallback;
	}

	protected void setCommandCallback(
			EngineCommnadCallback _commandCallback) {
		mCommonCallback = _commandCallback;
	}

	private static final int BIND_BUT_NOT_CREATE = 0;

	public static boolean isEngineBinderAlive() {
		boolean isAlive = false;

		// True only when EngineApi holds an engine whose binder is alive; a RemoteException is
		// logged and yields false.
		try {
			isAlive = EngineApi.getEngine() != null
					&& EngineApi.getEngine().asBinder().isBinderAlive();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return isAlive;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not recreate this service on its own after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		// Unlike clearTimerAndStopSelf, this leaves the timer and the process running.
		stopSelf();
	}

	static boolean mIsMapViewInForeground = false;

	public static void setMapViewInForeground(boolean _isForeground) {
		mIsMapViewInForeground = _isForeground;
	}

	public static boolean isMapViewInForeground() {
		return mIsMapViewInForeground;
	}

	/**
	 * Set by setStopGuideFromAidl and cleared only by a read with cleanFlag true, so several sets
	 * before one such read count as one.
	 */
	static boolean mIsStopGuideFromAidl = false;

	public static void setStopGuideFromAidl() {
		mIsStopGuideFromAidl = true;
	}

	/**
	 * <p>
	 * Get status, then clean it if cleanFlag is set.
	 */
	public static boolean isStopGuideFromAidl(boolean cleanFlag) {
		boolean res = mIsStopGuideFromAidl;

		if (cleanFlag && res == true) {
			mIsStopGuideFromAidl = false;
		}

		return res;
	}
}
