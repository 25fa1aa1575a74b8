/*
 * A static front over the navigation engine that talks to it in two ways: the calls in the first
 * group go through the engine service's binder held in mEngine, and all other calls go straight to
 * evvovo_api or ApiProxy in this process. Every binder call reads mEngine afresh. It checks for
 * null and catches RemoteException, so while unbound or after a failed call it logs and answers
 * -1, 0 or false, or does nothing. setEngine has to run before those calls take effect, and
 * clearEngine sends them back to those answers. GPS_Android_SetInfo is the one call that uses both
 * ways, falling back to the engine in this process.
 */
package com.tortafen.navi.jni;

import android.location.Location;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.tortafen.service.EngineAidl;
import com.tortafen.service.EngineRoutingHandlerCallBack;

import kr.co.evvovo.engine.ApiProxy;
import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;
import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;
import kr.co.evvovo.engine.struct.RG_REMAIN_INFO;
import kr.co.evvovo.engine.struct.SIGNPOST_GUIDEINFO;

/**
 * The app's calls into the navigation engine: guidance, map matching, car position, map view and
 * sound, with the settings in Setting and the search position in Search.
 */
public class EngineApi {

	private static final String TAG = "EngineApi";

	/** Set once the app's start-up has checked its data folders and the engine can be used. */
	public static boolean isEngineReady = false;

	/** The engine service's binder while the app is bound to it. */
	private static EngineAidl mEngine;

	// ---- engine service ----

	public static void setEngine(EngineAidl engine) {
		// The binder is kept in a static field, so every caller of this class shares it; a later
		// setEngine replaces it for all of them.
		mEngine = engine;
	}

	public static EngineAidl getEngine() throws RemoteException {
		// Returns the field as it stands, with no remote call, so the result is null before
		// setEngine or after clearEngine and callers must check it.
		return mEngine;
	}

	public static void clearEngine() {
		// After this the service calls answer with their fallbacks, and GPS_Android_SetInfo sends
		// fixes straight to the engine in this process.
		mEngine = null;
	}

	/**
	 * The engine service's process id, or -1 while not bound.
	 */
	public static int getPid() {
		try {
			// -1 comes both from being unbound and from a failed remote call, so a caller cannot
			// tell the two apart.
			return mEngine != null ? mEngine.getPid() : -1;
		} catch (RemoteException e) {
			Log.w(TAG, "getPid", e);
			return -1;
		}
	}

	public static void setEngineHandlerCallback(EngineRoutingHandlerCallBack callback) {
		try {
			// While unbound the callback is simply dropped, not kept for later, so it has to be
			// set again once setEngine has run.
			if (mEngine != null)
				mEngine.setEngineHandlerCallback(callback);
		} catch (RemoteException e) {
			Log.w(TAG, "setEngineHandlerCallback", e);
		}
	}

	/**
	 * How many more engine timer ticks the last GPS fix keeps the engine active; 0 when there is no
	 * recent fix or no engine.
	 */
	public static int getIsActive() {
		try {
			// A failure answers 0 as well, the same as having no recent fix, so a dead service
			// looks like an inactive GPS.
			return mEngine != null ? mEngine.getIsActive() : 0;
		} catch (RemoteException e) {
			Log.w(TAG, "getIsActive", e);
			return 0;
		}
	}

	public static void setGpsNotActive() {
		try {
			if (mEngine != null)
				mEngine.setGpsNotActive();
		} catch (RemoteException e) {
			Log.w(TAG, "setGpsNotActive", e);
		}
	}

	/**
	 * Raises the engine service to the foreground while the app is in use.
	 */
	public static void setToForeground() {
		try {
			if (mEngine != null)
				mEngine.setToForeground();
		} catch (RemoteException e) {
			Log.w(TAG, "setToForeground", e);
		}
	}

	public static boolean isMapViewInForeground() {
		try {
			// The && stops before the remote call when unbound, so the answer is false without any
			// binder traffic.
			return mEngine != null && mEngine.isMapViewInForeground();
		} catch (RemoteException e) {
			Log.w(TAG, "isMapViewInForeground", e);
			return false;
		}
	}

	public static boolean isStopGuideFromAidl(boolean cleanFlag) {
		try {
			// cleanFlag is passed through unchanged; being unbound or a failed call both read as
			// false.
			return mEngine != null && mEngine.isStopGuideFromAidl(cleanFlag);
		} catch (RemoteException e) {
			Log.w(TAG, "isStopGuideFromAidl", e);
			return false;
		}
	}

	public static boolean hasSoftMobileEngine() {
		try {
			return mEngine != null && mEngine.hasSoftMobileEngine();
		} catch (RemoteException e) {
			Log.w(TAG, "hasSoftMobileEngine", e);
			return false;
		}
	}

	// ---- values and commands ----

	public static int ApiProxy_getInteger(int code, int defValue) {
		// ApiProxy calls never go through the service and work whether or not mEngine is set.
		return ApiProxy.getInteger(code, defValue);
	}

	public static void ApiProxy_setFloat(int code, float value) {
		ApiProxy.setFloat(code, value);
	}

	public static void ApiProxy_execute(int code) {
		ApiProxy.execute(code);
	}

	public static String SYS_GetEngineVersion() {
		return evvovo_api.SYS_GetEngineVersion();
	}

	public static String SYS_GetEngineDate() {
		return evvovo_api.SYS_GetEngineDate();
	}

	// ---- route guidance ----

	public static boolean RG_IsAble() {
		return evvovo_api.RG_IsAble();
	}

	public static int RG_GetPartNum(int routeIdx) {
		return evvovo_api.RG_GetPartNum(routeIdx);
	}

	/**
	 * The caller's info object is handed to the engine; the boolean that comes back is the
	 * engine's own answer, not a check made here.
	 */
	public static boolean RG_GetGuideInfo(int partIdx, RG_GUIDE_INFO info, boolean withName, boolean withPos) {
		return evvovo_api.RG_GetGuideInfo(partIdx, info, withName, withPos);
	}

	public static double RG_GetPartLength(int partIdx) {
		return evvovo_api.RG_GetPartLength(partIdx);
	}

	public static int RG_GetCurrentPart() {
		return evvovo_api.RG_GetCurrentPart();
	}

	public static void RG_GetRemainInfo(RG_REMAIN_INFO info) {
		evvovo_api.RG_GetRemainInfo(info);
	}

	public static int RG_GetTotalDist(int routeIdx) {
		return evvovo_api.RG_GetTotalDist(routeIdx);
	}

	public static int RG_GetTotalTime() {
		return evvovo_api.RG_GetTotalTime();
	}

	public static int GUIDE_GetCurrSignpostInfoCount(int minDistance) {
		return evvovo_api.GUIDE_GetCurrSignpostInfoCount(minDistance);
	}

	/**
	 * The index goes to the engine as it is; nothing here checks it against
	 * GUIDE_GetCurrSignpostInfoCount.
	 */
	public static void GUIDE_GetCurrSignpostInfoAt(int index, SIGNPOST_GUIDEINFO info) {
		evvovo_api.GUIDE_GetCurrSignpostInfoAt(index, info);
	}

	public static int UI_GetDisplayCPF_Dist() {
		return evvovo_api.UI_GetDisplayCPF_Dist();
	}

	public static int UI_GetDisplayCPF_Type() {
		return evvovo_api.UI_GetDisplayCPF_Type();
	}

	public static int UI_GetDisplayCPF_Limit() {
		return evvovo_api.UI_GetDisplayCPF_Limit();
	}

	// ---- position and map matching ----

	/**
	 * Hands a fix to the engine through the engine service, or straight to the engine while no
	 * service is bound; speed is in m/s, as Location gives it.
	 */
	public static void GPS_Android_SetInfo(Location location) {
		// The service is tried first, and the return after a successful call keeps the same fix
		// from also reaching the engine in this process.
		if (mEngine != null) {
			try {
				mEngine.GPS_Android_SetInfo(location);
				return;
			} catch (RemoteException e) {
				// A failed remote call falls through to the direct engine call below, so the fix
				// is still delivered when the service has died.
				Log.w(TAG, "GPS_Android_SetInfo", e);
			}
		}
		// Only the provider named "gps" gives 1; a fix from "network", or one with no provider,
		// gives 0.
		boolean isFromGps = "gps".equals(location.getProvider());
		// Speed and bearing go in unconverted, as Location gives them, and longitude is passed
		// before latitude here.
		evvovo_api.GPS_Android_SetInfo(isFromGps ? 1 : 0, 1, location.getSpeed(), location.getBearing(),
				location.getLongitude(), location.getLatitude(), location.getAccuracy(), location.getAltitude());
	}

	/** Both car-position calls are declared as remote engine calls, as their callers catch them. */
	public static void SYS_SetCarPos(int x, int y) throws RemoteException {
		// Unlike GPS_Android_SetInfo, this always goes straight to the engine in this process,
		// even while a service is bound.
		evvovo_api.SYS_SetCarPos(x, y);
	}

	public static IPOINT SYS_GetCarPos() {
		return evvovo_api.SYS_GetCarPos();
	}

	public static void SYS_SetCarPos_ForSearch(int x, int y) throws RemoteException {
		// This sets the position that Search.SYS_GetCarPos_ForSearch reads back, not the one
		// SYS_GetCarPos returns.
		evvovo_api.SYS_SetCarPos_ForSearch(x, y);
	}

	public static void MM_GetResult(MAP_MATCH_RESULT_INFO info) {
		evvovo_api.MM_GetResult(info);
	}

	public static int MM_GetCurrentRoadSpeed() {
		return evvovo_api.MM_GetCurrentRoadSpeed();
	}

	public static String SYS_GetRoadName(int x, int y, int radius) {
		return evvovo_api.SYS_GetRoadName(x, y, radius);
	}

	public static int SYS_GetRoadId(int x, int y, int radius) {
		return evvovo_api.SYS_GetRoadId(x, y, radius);
	}

	/**
	 * Calls the same engine function as Setting.SYS_GetUsingRoadSign, so the two always agree.
	 */
	public static boolean SYS_GetUsingRoadSign() {
		return evvovo_api.SYS_GetUsingRoadSign();
	}

	// ---- map view ----

	public static void MV3D_OnSurfaceCreated(Surface surface) {
		evvovo_api.MV3D_OnSurfaceCreated(surface);
	}

	/**
	 * The surface is passed again together with its new width and height; created, changed and
	 * destroyed hand the engine the same Surface object.
	 */
	public static void MV3D_OnSurfaceChanged(Surface surface, int width, int height) {
		evvovo_api.MV3D_OnSurfaceChanged(surface, width, height);
	}

	public static void MV3D_OnSurfaceDestroyed(Surface surface) {
		evvovo_api.MV3D_OnSurfaceDestroyed(surface);
	}

	public static void MV3D_WaitRendering(boolean wait) {
		evvovo_api.MV3D_WaitRendering(wait);
	}

	public static void MV3D_DrawRouteAll() {
		evvovo_api.MV3D_DrawRouteAll();
	}

	public static void MVR_SetScreenSize(int width, int height) {
		evvovo_api.MVR_SetScreenSize(width, height);
	}

	public static void MVR_SetZoomRouteAll() {
		evvovo_api.MVR_SetZoomRouteAll();
	}

	public static void MV3D_SetTheme(int theme) {
		evvovo_api.MV3D_SetTheme(theme);
	}

	public static void MV3D_SetStandardView() {
		evvovo_api.MV3D_SetViewMode(0);
	}

	public static void MV3D_SetStandardViewForZoom() {
		// Each ForZoom variant sends the same mode number as its plain twin, so from the engine's
		// side the two calls are identical.
		evvovo_api.MV3D_SetViewMode(0);
	}

	public static void MV3D_SetDriveView() {
		evvovo_api.MV3D_SetViewMode(1);
	}

	public static void MV3D_SetDriveViewForZoom() {
		evvovo_api.MV3D_SetViewMode(1);
	}

	public static void MV3D_SetHeadingup() {
		evvovo_api.MV3D_SetViewMode(2);
	}

	public static void MV3D_SetNorthup() {
		evvovo_api.MV3D_SetViewMode(3);
	}

	public static void MV3D_SetMixView() {
		evvovo_api.MV3D_SetViewMode(4);
	}

	public static void MV3D_SetMixViewForZoom() {
		evvovo_api.MV3D_SetViewMode(4);
	}

	public static void UI_SetMapMoveMode(byte mode, boolean a, boolean b) {
		evvovo_api.UI_SetMapMoveMode(mode, a, b);
	}

	public static void UI_GoCurrent() {
		evvovo_api.UI_GoCurrent();
	}

	public static void SYS_PauseMoveCenter() {
		evvovo_api.SYS_PauseMoveCenter();
	}

	// ---- sound ----

	public static void SND_SetCapkey(String capkey) {
		evvovo_api.SND_SetCapkey(capkey);
	}

	public static short[] SND_GetTTSBuffer(String sentence) {
		return evvovo_api.SND_GetTTSBuffer(sentence);
	}

	/**
	 * Engine settings; each Set has its Get, which gives back what was set.
	 */
	public static class Setting {
		public static void SYS_SetArriveInfoTpe(int type) { evvovo_api.SYS_SetArriveInfoTpe(type); }
		public static int SYS_GetArriveInfoType() { return evvovo_api.SYS_GetArriveInfoType(); }
		public static void SYS_SetShowMiddleStationFirst(boolean show) { evvovo_api.SYS_SetShowMiddleStationFirst(show); }
		public static boolean SYS_GetShowMiddleStationFirst() { return evvovo_api.SYS_GetShowMiddleStationFirst(); }
		/**
		 * The two overloads set one main and second type pair, either to a number or to on/off,
		 * but SYS_GetExtInfo reads back only a boolean.
		 */
		public static void SYS_SetExtInfo(int mainType, int secondType, int value) { evvovo_api.SYS_SetExtInfo(mainType, secondType, value); }
		public static void SYS_SetExtInfo(int mainType, int secondType, boolean on) { evvovo_api.SYS_SetExtInfo(mainType, secondType, on); }
		public static boolean SYS_GetExtInfo(int mainType, int secondType) { return evvovo_api.SYS_GetExtInfo(mainType, secondType); }
		public static void SYS_SetShowRoadLimitRuleRingType(int type) { evvovo_api.SYS_SetShowRoadLimitRuleRingType(type); }
		public static int SYS_GetShowRoadLimitRuleRingType() { return evvovo_api.SYS_GetShowRoadLimitRuleRingType(); }
		public static void SYS_SetRemindWarningWithCamera(boolean on) { evvovo_api.SYS_SetRemindWarningWithCamera(on); }
		public static boolean SYS_GetRemindWarningWithCamera() { return evvovo_api.SYS_GetRemindWarningWithCamera(); }
		public static void SYS_SetUsingRoadSign(boolean on) { evvovo_api.SYS_SetUsingRoadSign(on); }
		public static boolean SYS_GetUsingRoadSign() { return evvovo_api.SYS_GetUsingRoadSign(); }
		public static void SYS_SetShowLaneInfo(boolean on) { evvovo_api.SYS_SetShowLaneInfo(on); }
		public static boolean SYS_IsShowLaneInfo() { return evvovo_api.SYS_IsShowLaneInfo(); }
		public static void SYS_SetDrawGuideLine(int type) { evvovo_api.SYS_SetDrawGuideLine(type); }
		public static int SYS_GetGuideLine() { return evvovo_api.SYS_GetGuideLine(); }
		public static void SYS_SetHighwayMode(boolean on) { evvovo_api.SYS_SetHighwayMode(on); }
		public static boolean SYS_IsHighwaySplit() { return evvovo_api.SYS_IsHighwaySplit(); }
		public static void SYS_SetMapColorMode(int mode) { evvovo_api.SYS_SetMapColorMode(mode); }
		public static int SYS_GetMapColorMode() { return evvovo_api.SYS_GetMapColorMode(); }
		public static void SYS_SetVoiceLanguageType(int type) { evvovo_api.SYS_SetVoiceLanguageType(type); }
		public static int SYS_GetVoiceLanguageType() { return evvovo_api.SYS_GetVoiceLanguageType(); }
		public static void MM_SetPlayReRoutingVoice(boolean on) { evvovo_api.MM_SetPlayReRoutingVoice(on); }
		public static void MV3D_ShowBuilding(boolean on) { evvovo_api.MV3D_ShowBuilding(on); }
		public static void MV3D_ShowLandmark(boolean on) { evvovo_api.MV3D_ShowLandmark(on); }
		public static void MV3D_ShowPoiCategory(int category, boolean on) { evvovo_api.MV3D_ShowPoiCategory(category, on); }
		public static boolean MV3D_IsShowPoiCategory(int category) { return evvovo_api.MV3D_IsShowPoiCategory(category); }
		public static void SND_TTS_SetVolumn(int volume) { evvovo_api.SND_TTS_SetVolumn(volume); }
		public static int SND_TTS_GetVolumn() { return evvovo_api.SND_TTS_GetVolumn(); }
	}

	public static class Search {
		/**
		 * Reads the search position set by SYS_SetCarPos_ForSearch, which is kept apart from the
		 * driving car position.
		 */
		public static IPOINT SYS_GetCarPos_ForSearch() {
			return evvovo_api.SYS_GetCarPos_ForSearch();
		}
	}
}
