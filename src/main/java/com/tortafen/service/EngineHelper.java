/*
 * Static helpers around evvovo_api for the engine service: starting the engine once map data
 * exists, re-adding stored route avoidances, turning callback codes into log text, reading the
 * current road name, and moving a service to the foreground. initEngine sets resolution, density,
 * data paths and text-to-speech before UI_InitializeAll. Only when that call succeeds does it set
 * auto zoom, reset RP positions and register the callback class. The class keeps no state beyond
 * constants; the avoidance lists it re-adds are held in evvovo_api.
 */
package com.tortafen.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.tortafen.navi.NaviEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.NotificationHelper;
import com.tortafen.utility.download.MapDatabaseHelper;

import kr.co.evvovo.engine.ApiProxy;
import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.evvovo_listener;
import kr.co.evvovo.engine.struct.BOUND_BOX;
import kr.co.evvovo.engine.wrap.WrapString;

public class EngineHelper {

	private static final String TAG = "EngineHelper";

	/**
	 * Logs the given name with the current process id and thread id at info level, so the lines
	 * from initEngine and resetValue show where each ran.
	 */
	static void logPidThreadId(String name) {
		Log.i(TAG, "Remote_" + name + ",pid:" + Process.myPid() + ",Threadid:"
				+ Thread.currentThread().getId());
	}

	/**
	 * Returns ENGINE_DB_NOT_EXIST (-3) without calling the engine when map data is missing.
	 * Otherwise it returns UI_InitializeAll's code unchanged, so any other non-zero value comes
	 * from the engine. EngineService.init treats only 0 as success.
	 */
	static int initEngine(Context context, evvovo_listener evvovoListener,
			int resolution, float metricsDpi, int width, int height) {

		boolean isExist = MapDatabaseHelper.isMapDataExist(context);
		int initResult;

		if (!isExist) {
			initResult = ENGINE_DB_NOT_EXIST;
		} else {
			evvovo_api.SYS_SetResolution(resolution);
			evvovo_api.MV3D_SetPixelPerCentimeter(metricsDpi);

			String enginePath = DataDirectoryHelper.getEngineDBPath(context);
			String engineSavePath = DataDirectoryHelper
					.getUserDataFolderPath(context);

			evvovo_api.setEnginePath(enginePath, engineSavePath);

			EngineTtsHelper.init(context);

			initResult = evvovo_api.UI_InitializeAll(context, evvovoListener,
					width, height);
			// The setup below runs only on a 0 result; any other code leaves the callback class
			// unregistered.
			boolean success = (initResult == ENGINE_INIT_SUCCESS);

			if (success) {
				String callBackClassPathName = NaviEngine
						.getEngineCallbackClassName();

				logPidThreadId("initEngine");
				evvovo_api.SYS_SetAutoZoom(0);

				evvovo_api.SYS_ResetRPPos(2, true);
				evvovo_api.SYS_ResetRPPos(1, true);
				evvovo_api.SYS_ResetRPPos(0, true);
				evvovo_api.SetCallbackClass(callBackClassPathName);
			}
		}

		return initResult;
	}

	/**
	 * Re-adds every stored avoidance from evvovo_api's lists, in this order: road ids, then node
	 * positions, then areas. EngineService.callbackFunction calls it on codes 2 and 4. Empty lists
	 * add nothing.
	 */
	static void addAvoidWhileCallback() {
		int idx;

		for (idx = 0; idx < evvovo_api.mAvoid_Road_Id.size(); idx++) {
			evvovo_api.RP_AddAvoidanceWithRoadId(evvovo_api.mAvoid_Road_Id
					.get(idx));
		}
		for (idx = 0; idx < evvovo_api.mAvoid_Position.size(); idx++) {
			evvovo_api.RP_AddAvoidanceWithNodePosition(
					evvovo_api.mAvoid_Position.get(idx).x,
					evvovo_api.mAvoid_Position.get(idx).y);
		}
		for (idx = 0; idx < evvovo_api.mAvoid_Area.size(); idx++) {
			BOUND_BOX mbr = evvovo_api.mAvoid_Area.get(idx);
			evvovo_api.RP_AddAvoidanceWithArea(mbr.xmin, mbr.ymin, mbr.xmax,
					mbr.ymax);
		}
	}

	static void killMyself() {
		Process.killProcess(Process.myPid());
	}

	/**
	 * Codes 1 to 9 map to fixed labels. Any other code gives an empty string, which
	 * callbackFunction still passes to the debug log.
	 */
	static String getCallbackDebugString(final int ENGINE_CALLBACK_STATUS_CODE) {
		String result = "";
		switch (ENGINE_CALLBACK_STATUS_CODE) {
		case 1:
			result = "CallbackFunction:ENGINE_CALLBACK_ROUTE_DELETE";
			break;
		case 2:
			result = "CallbackFunction:ENGINE_CALLBACK_ROUTE_START";
			break;
		case 3:
			result = "CallbackFunction:ENGINE_CALLBACK_ROUTE_END";
			break;
		case 4:
			result = "CallbackFunction:ENGINE_CALLBACK_RE_ROUTE_START";
			break;
		case 5:
			result = "CallbackFunction:ENGINE_CALLBACK_RE_ROUTE_DONE";
			break;
		case 6:
			result = "CallbackFunction:ENGINE_CALLBACK_SIMULATION_START";
			break;
		case 7:
			result = "CallbackFunction:ENGINE_CALLBACK_SIMULATION_END";
			break;
		case 8:
			result = "ENGINE_CALLBACK_TOUCH_DOWN_END";
			break;
		case 9:
			result = "CallbackFunction:ENGINE_CALLBACK_TOUCH_DOWN_VIA";
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * The road name comes from ApiProxy.getString(2, ""). When the house-number call returns a
	 * positive value, hn_str is appended with no separator, e.g. "Main" and "12" give "Main12".
	 */
	static String getCurrentRoadName() {
		WrapString hn_str = new WrapString();
		WrapString road_str = new WrapString();

		int hsn = evvovo_api.SYS_GetHouseNumber_CurrMMPos(road_str, hn_str);

		String roadName = ApiProxy.getString(2, "");

		if (hsn > 0)
			roadName += hn_str.value;
		return roadName;

	}

	/**
	 * Provider flag for GPS_Android_SetInfo: 1 when the fix comes from a provider
	 * MyLocationManager accepts as available, else 0.
	 */
	public static final int PROVIDER_NOT_FROM_GPS = 0;

	public static final int PROVIDER_FROM_GPS = 1;

	/**
	 * initEngine result codes: 0 comes from UI_InitializeAll on success, and -3 is returned
	 * locally when map data is absent.
	 */
	public static final int ENGINE_INIT_SUCCESS = 0;
	public static final int ENGINE_DB_NOT_EXIST = -3;

	/**
	 * EngineService stores this activity value in EngineTimer on every fix from an accepted GPS
	 * provider, including throttled ones.
	 */
	public static final int DEAFULT_IS_ACTIVE_VALUE = 5;

	/**
	 * Calls startForeground with id 255 and a notification built from the app name and resume-hint
	 * strings. A later call with the same id replaces that notification rather than adding a
	 * second one.
	 */
	static void showNotificationForUpgradeAppPriority(Service _service) {
		Notification notifycation = NotificationHelper
				.getForgroundNotification(_service.getApplicationContext(),
						R.string.app_name,
						R.string.notifycation_click_to_resume);
		_service.startForeground(255, notifycation);
	}
}
