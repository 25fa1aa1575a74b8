package com.tortafen.service;

import android.location.Location;
import android.os.Process;
import android.os.RemoteException;

/**
 * The binder EngineService gives the app itself. Engine state lives in EngineService's static
 * fields, so one stub serves every bind.
 */
public class MainEngineBinder {

	private static EngineAidl.Stub mBinderSingleton;

	/**
	 * The first call builds the stub on engineService; later calls return that same stub.
	 */
	static synchronized EngineAidl.Stub getInstance(final EngineService engineService) {
		if (mBinderSingleton != null)
			return mBinderSingleton;

		mBinderSingleton = new EngineAidl.Stub() {

			@Override
			public void init(int width, int height, int resolutionIndex, float metricDensity)
					throws RemoteException {
				engineService.init(width, height, resolutionIndex, metricDensity);
			}

			@Override
			public boolean hasInit() {
				return EngineService.isInit();
			}

			@Override
			public int getPid() {
				return Process.myPid();
			}

			@Override
			public void setEngineHandlerCallback(EngineRoutingHandlerCallBack callback) {
				engineService.setRoutingHanlderCallback(callback);
			}

			@Override
			public void setCommandCallback(EngineCommnadCallback callback) {
				engineService.setCommandCallback(callback);
			}

			@Override
			public void GPS_Android_SetInfo(Location location) {
				engineService.setGpsAndroidInfo(location);
			}

			@Override
			public int getIsActive() {
				return EngineTimer.getIsActive();
			}

			@Override
			public void setGpsNotActive() {
				EngineTimer.setIsActive(0);
			}

			@Override
			public void setToForeground() {
				EngineHelper.showNotificationForUpgradeAppPriority(engineService);
			}

			@Override
			public boolean isMapViewInForeground() {
				return EngineService.isMapViewInForeground();
			}

			@Override
			public boolean isStopGuideFromAidl(boolean cleanFlag) {
				return EngineService.isStopGuideFromAidl(cleanFlag);
			}

			/**
			 * True only when the SoftMobile check lets its binder be had.
			 */
			@Override
			public boolean hasSoftMobileEngine() {
				return engineService.bindSoftMobileIfAllow() != null;
			}

			@Override
			public void setAppProcessId(int pid) {
				engineService.setAppProcessId(pid);
			}

			@Override
			public void stopEngineService() {
				engineService.clearTimerAndStopSelf();
			}
		};
		return mBinderSingleton;
	}
}
