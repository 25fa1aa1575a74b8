/*
 * Keeps navigation settings in one shared preferences store and pushes them to the native
 * navigation engine through EngineApi, EvvovoApi or evvovo_api. The static field mPrefs is filled
 * lazily by getSharedPreferencesInstance and then read by most nested setting classes without a
 * Context, so initPrefDB or another Context-taking call must run before those getters. Setters
 * that take a Context commit one key synchronously, and some of them also forward the value to the
 * engine. startSetUpEvvovoEngine reads the stored values and applies them in a fixed order.
 * setupEngineFromAutoking applies a subset through evvovo_api, and resetSettingDefaultValue clears
 * both stores before reapplying defaults.
 */
package com.tortafen.navi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortafen.n5.VrDataDirectory;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.navi.model.VehicleHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.SettingDefaultValue;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MapIconFileParser;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.navi.RecordGpsLogManager;

import java.util.concurrent.Executors;

import kr.co.evvovo.engine.evvovo_api;

/**
 * 管理本地設置，如引擎相關設置，大部分直接呼叫引擎的 API
 * 本機相關設置請使用 Utility 中的SettingsManager
 */
public class SettingEngine {
	
	/**
	 * Fixed once when the class loads, and SHOW_LOG copies it, so logging cannot be switched on or
	 * off afterwards.
	 */
	public final static boolean DEBUG = DebugHelper.checkOpen();
	private final static boolean SHOW_LOG = DEBUG;
	public static final String TAG = "SettingEngine";
	
	/**
	 * Writes only when SHOW_LOG is true, but callers build the message first. An engine getter
	 * placed inside the message therefore still runs when logging is off.
	 */
	public static void debugLog(String msg){
		if(SHOW_LOG)
			DebugHelper.debugLog(TAG, msg);
	}
		
	/**
	 * get citius engine version
	 */
	public static String getEngineVersion(){
		return EngineApi.SYS_GetEngineVersion();
	}
	
	public static String getEngineDate(){
		return EngineApi.SYS_GetEngineDate();
	}
	
	/**
	 * set setting arrive info infoType  0 : distance  1: ArriviTime  2 : RemainingTime
	 */
	public static final int DISTANCE = 0;
	public static final int ARRIVAL_TIME = 1;
	public static final int REMINING_TIME = 2;
	
	/**
	 * Negative values skip the engine call but are still logged. Values above 2 are passed to the
	 * engine without a check.
	 */
	public static void setArriveInfoType(int infoType){
		if( infoType >= 0 )
			EngineApi.Setting.SYS_SetArriveInfoTpe(infoType);
		
		debugLog("Set Arrive Info Tpe infoType: " + infoType + "(0:dist, 1:arrival time , 2:remain time)");
	}
	
	public static int getArriveInfoType(){
		int infoType = EngineApi.Setting.SYS_GetArriveInfoType();
		debugLog("Get Arrive Info Tpe infoType: " + infoType);
		return infoType;
	}
	
	
	
	/**
	 * set and get setting middle station first
	 * ture open
	 * false close
	 */
	public static void setShowMiddleStationFirst(boolean bShow){
		EngineApi.Setting.SYS_SetShowMiddleStationFirst(bShow);
		debugLog("Set Show Middle Station First : " + bShow);
	}
	
	public static boolean getShowMiddleStationFirst(){
		// The engine getter runs twice, once for the log text and once for the result, even when
		// logging is off; several getters below follow the same pattern.
		debugLog("Get Show Middle Station First : " + EngineApi.Setting.SYS_GetShowMiddleStationFirst());
		return EngineApi.Setting.SYS_GetShowMiddleStationFirst();
	}
	
	
	/**
	 * set Sounder of set camera of Sound
	 */
	public static void setSoundOfCamera(int type , boolean onOrOff){
		// The boolean becomes 1 or 0 for the native call. Types 0 to 4 are the camera kinds that
		// initCameraViewAndRing sets in order.
		EvvovoApi.SpeedCam.CAMERA_SetSound(type , onOrOff ? 1 : 0);
	}
	
	
	/**
	 * set engine  ExtInfo view of ring
	 * mainType :  0: Junction View , 1 : Junction Draw , 2: TMC , 3:Camera ,  4:SpeedLimit , 5:CCTV
	 */ 
	public static final int SETTING_EXT_JUNCTIONVIEW = 0;
	public static final int SETTING_EXT_JUNCTIONDRAW = 1;
	public static final int SETTING_EXT_TMC = 2;
	public static final int SETTING_EXT_CAMERA = 3;
	public static final int SETTING_EXT_SPEED_LIMIT = 4;
	public static final int SETTING_EXT_CCTV = 5;
	/**
	 * SETTING_TYPE_DISPLAY and SETTING_TYPE_RING are the second type values 0 and 1 passed with a
	 * main type, as in the TMC view call (2, 0) and the TMC ring call (2, 1).
	 */
	public static final int SETTING_TYPE_DISPLAY = 0;
	public static final int SETTING_TYPE_RING = 1;
	/**
	 * mainType : MainType
	 * secondType : Second Type of type
	 * _use : true open false close
	 */
	public static void setShowExtInfo(int mainType , int secondType , boolean _use){
		// Used with second type 0 to switch an information display and with second type 1 to
		// switch its ring. The TMC, complex view and camera paths call it this way.
		EngineApi.Setting.SYS_SetExtInfo(mainType, secondType, _use);
		
		debugLog("Set SYS SetExtInfo mainType : " + mainType + ", secondType :" + secondType + ", status:" + _use);
	}
	
	/**
	 * mainType : MainType
	 * secondType : Second Type of type
	 * type : 0: no remind, 1: ring only, 2: voice
	 */
	public static void setShowExtInfo2(int mainType , int secondType , int type){
		// Int overload for settings with more than two states. The speed-limit path passes the
		// stored reminder type here with second type 1.
		EngineApi.Setting.SYS_SetExtInfo(mainType, secondType, type);
		
		debugLog("Set SYS SetExtInfo mainType : " + mainType + ", secondType :" + secondType + ", status:" + type);
	}
	
	public static boolean isShowExtInfo(int mainType , int secondType){
		
		debugLog("Get ExtInfo mainType : " + mainType + ", secondType :" + secondType + ", status:" + EngineApi.Setting.SYS_GetExtInfo(mainType, secondType));
		
		return EngineApi.Setting.SYS_GetExtInfo(mainType, secondType);
	}
	
	
	/**
	 * get Show RoadLimit Rule (over-speed margin set in the engine)
	 */	
	public static int getShowRoadLimitRuleRingType(){
		// setShowRoadLimitRuleRingType hands the engine a margin of 0, 5 or 10 rather than the
		// rule index 0 to 2.
		debugLog("Get Show Road Limit Rule : " + EngineApi.Setting.SYS_GetShowRoadLimitRuleRingType() + "(0:default, 1: speed > 5, speed > 10 )");
		return EngineApi.Setting.SYS_GetShowRoadLimitRuleRingType();
	}
	
	
	/**
	 *  set Remind  Warning WithCamera
	 *  true: downtown cammera always,  false:  freeway camera always	
	 */
	public static void setRemindWarningWithCamera(boolean bShow){
		EngineApi.Setting.SYS_SetRemindWarningWithCamera(bShow);
		
		debugLog("Set Remind Warning With Camera :" + bShow);
	}
	
	/**
	 *  get  Remind  Warning With Camera
	 *  true: downtown cammera always,  false:  freeway camera always	
	 */
	public static boolean isRemindWarningWithCamera(){
		debugLog("Get Remind Warning With Camera :" + EngineApi.Setting.SYS_GetRemindWarningWithCamera());
		return EngineApi.Setting.SYS_GetRemindWarningWithCamera();
	}
	
	/**
	 * set  and get Using Road Sign
	 * true: open  false:close
	 */
	public static void setUsingRoadSign(boolean bShow){
		EngineApi.Setting.SYS_SetUsingRoadSign(bShow);
		
		debugLog("Set Using Road Sign :" + bShow);
	}
	
	public static boolean isUsingRoadSign(){
		debugLog("Get Using Road Sign  :" + EngineApi.Setting.SYS_GetUsingRoadSign());
		return EngineApi.Setting.SYS_GetUsingRoadSign();
	}
	/**
	 * set  and get show lane info
	 * true:  open  false: close
	 */
	public static void setShowLaneInfo(boolean bShow){
		EngineApi.Setting.SYS_SetShowLaneInfo(bShow);
		
		debugLog("Set Show Lane Info :" + bShow);
	}
	
	public static boolean isShowLaneInfo(){
		debugLog("Get Show Lane Info  :" + EngineApi.Setting.SYS_IsShowLaneInfo());
		return EngineApi.Setting.SYS_IsShowLaneInfo();
	}
	
	/**
	 * Shared preferences holding the settings
	 */
	protected static SharedPreferences mPrefs;
	
	public static final String CONNECT_NORMAL = "正常播放";
	public static final String CONNECT_PAUSE = "暫停播報";
	
	/**
	 * Init Preference Database
	 */
	public static void initPrefDB(Context ctx) {
		// Only fills the cache. Call it before any getter here that takes no Context.
		getSharedPreferencesInstance(ctx);
	}
	
	/**
	 * Returns a new Editor on the cached store each time. Callers must commit it themselves, and
	 * the setters in this class do so with commit.
	 */
	public static Editor getEditor(Context ctx){
		getSharedPreferencesInstance(ctx);
		
		Editor editor = mPrefs.edit();
		return editor;
	}
	
	/**
	 * commit writes synchronously, so the dump logged next shows the cleared store. The cached
	 * object stays the same instance and is only emptied.
	 */
	public static void clearPrefDB(Context ctx){
		getSharedPreferencesInstance(ctx);
		
		Editor editor = mPrefs.edit();
		editor.clear();
		editor.commit();
		
		String currentPrefsValue = mPrefs.getAll().toString();
		DebugHelper.debugLog(TAG, currentPrefsValue);
	}
	
	/**
	 * mPrefs is created once through SettingsManager's multi-process accessor under the default
	 * preferences name, and its full contents are logged. Later calls return the cached object and
	 * ignore ctx, which may then be null. The nested getters without a Context read mPrefs
	 * directly and throw NullPointerException if no call here has run yet.
	 */
	public static SharedPreferences getSharedPreferencesInstance(Context ctx){
		if(mPrefs == null){
			mPrefs = SettingsManager.getSharedPreferencesMutilProcess(ctx,SettingsManager.getDefaultSharedPreferencesName(ctx));
			String currentPrefsValue = mPrefs.getAll().toString();
			DebugHelper.debugLog(TAG, currentPrefsValue);
		}
		
		return mPrefs;
	}
	
	/**
	 * setting mapIcon displayGovernment
	 * true : open
	 * false : close
	 */
	public static class MapIconDisplay {
		/**
		 * Preference keys for the map icon categories. initDisplayMapIcon removes the "display"
		 * prefix from keys of this form to look up category ids.
		 */
		public static String JSON_KEY_GOVERNMENT = "displayGovernment";
		public static String JSON_KEY_FINANCE = "displayFinance";
		public static String JSON_KEY_EDUCATION = "displayEducation";
		public static String JSON_KEY_FOOD = "displayFood";
		public static String JSON_KEY_TRANSIT = "displayTransit";
		public static String JSON_KEY_GAS_STATION = "displayGasStation";
		public static String JSON_KEY_PARKING = "displayParking";
		public static String JSON_KEY_OTHER_CAR_SERVICE = "displayOtherCarService";
		public static String JSON_KEY_SHOOPING_ICON = "displayShopping";
		public static String JSON_KEY_MEDICAL_SERVICE = "displayMedicalService";
		public static String JSON_KEY_TRAVEL = "displayTravel";
		public static String JSON_KEY_OTHER = "displayOthers";
	
		/**
		 * Talks to the engine only and leaves the stored preference untouched. initDisplayMapIcon
		 * calls it once per category id.
		 */
		public static void setShowPoiCategory(int nCategroy , boolean bShow) {
			EngineApi.Setting.MV3D_ShowPoiCategory(nCategroy, bShow);
		}
	
		public static boolean isShowPoiCategory(int nCategroy) {
			return EngineApi.Setting.MV3D_IsShowPoiCategory(nCategroy);
		}
		
		public static boolean isShowGovernmet() {
			// A missing key counts as true. The value is read from mPrefs directly, so the store
			// must already be initialised, and the same holds for the other getters in this class.
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_GOVERNMENT , true);
			return result;
		}
		
		public static void setShowGovernmetIcon(Context ctx , boolean isOn) {
			// Stores the choice only. The engine sees it the next time initDisplayMapIcon runs
			// inside startSetUpEvvovoEngine.
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_GOVERNMENT, isOn);
			editor.commit();
		}
				
		public static boolean isShowFinance() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_FINANCE , true);
			return result;
		}
		
		public static void setShowFinanceIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_FINANCE, isOn);
			editor.commit();
		}
		
		public static boolean isShowEducation() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_EDUCATION , true);
			return result;
		}
		
		public static void setShowEducationIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_EDUCATION, isOn);
			editor.commit();
		}
		
		public static boolean isShowFood() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_FOOD , true);
			return result;
		}
		
		public static void setShowFoodIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_FOOD, isOn);
			editor.commit();
		}
		
		public static boolean isShowTransit() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_TRANSIT , true);
			return result;
		}
		
		public static void setShowTransitIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_TRANSIT, isOn);
			editor.commit();
		}
		
		public static boolean isShowGasStation() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_GAS_STATION , true);
			return result;
		}
		
		public static void setShowGasStationIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_GAS_STATION, isOn);
			editor.commit();
		}
		
		public static boolean isShowParking() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_PARKING , true);
			return result;
		}
		
		public static void setShowParkingIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_PARKING, isOn);
			editor.commit();
		}
		
		public static boolean isShowOtherCarService() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_OTHER_CAR_SERVICE , true);
			return result;
		}
		
		public static void setShowOtherCarServiceIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_OTHER_CAR_SERVICE, isOn);
			editor.commit();
		}
		
		public static boolean isShowShooping() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_SHOOPING_ICON , true);
			return result;
		}
		
		public static void setShowShoopingIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_SHOOPING_ICON, isOn);
			editor.commit();
		}
		
		public static boolean isShowMedicalService() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_MEDICAL_SERVICE , true);
			return result;
		}
		
		public static void setShowMedicalServiceIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_MEDICAL_SERVICE, isOn);
			editor.commit();
		}
		
		public static boolean isShowTravel() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_TRAVEL , true);
			return result;
		}
		
		public static void setShowTravelIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_TRAVEL, isOn);
			editor.commit();
		}
		
		public static boolean isShowOtherIcon() {
			Boolean result = mPrefs.getBoolean(MapIconDisplay.JSON_KEY_OTHER , true);
			return result;
		}
		
		public static void setShowOtherIcon(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(MapIconDisplay.JSON_KEY_OTHER, isOn);
			editor.commit();
		}
	}
		
	private static void initDisplayMapIcon(Context ctx) {
		// Keys are applied one at a time. A key whose category list cannot be found is logged and
		// skipped, and the loop continues with the next key.
		for(int i=0;i<SettingDefaultValue.ALL_DISPLAY_MAP_ICON.length;i++) {
			String displayCategoryIconKey = SettingDefaultValue.ALL_DISPLAY_MAP_ICON[i];
			// A missing key counts as shown, so all categories are visible on a fresh store.
			boolean isShow = mPrefs.getBoolean(displayCategoryIconKey , true);
			// strip the "display" prefix to get the category search key
			String searchKey = displayCategoryIconKey.substring("display".length(),displayCategoryIconKey.length());
			
			// For example, "displayFood" becomes "Food" before this lookup. Every key in the list
			// must be at least as long as "display", or substring throws.
			int[] iconCatgoryId = MapIconFileParser.getSingleGatgoryIdListByKey(ctx, searchKey);

			if(iconCatgoryId == null)
				Log.e(TAG, "Can not find "+searchKey+" catgory list");
			else
				for(int iconIndex=0 ;iconIndex<iconCatgoryId.length;iconIndex++)
					MapIconDisplay.setShowPoiCategory(iconCatgoryId[iconIndex], isShow);
		}
	}
	
	
	/**
	 * setting  TMC and CCTV key value
	 * true: open
	 * false: close
	 */
	public static class TmcView {
		/**
		 * The TMC view uses main type 2 with second type 0, and the ring uses second type 1. See
		 * setIsShowTmcView and setIsShowTmcRing.
		 */
		public static String JSON_KEY_TMC = "showTMCView";
		public static String JSON_KEY_CCTV = "showCCTVView";
		
		public static void setIsShowTmcView(boolean isShow){
			// Main type 2 is SETTING_EXT_TMC, and second type 0 is the display switch.
			SettingEngine.setShowExtInfo(2, 0, isShow);
		}
		
		/**
		 * Initialises the store first, so unlike the context-free getters it works before
		 * startSetUpEvvovoEngine. The literal key equals JSON_KEY_TMC.
		 */
		public static boolean isTMCOpen(Context ctx){	
			SettingEngine.initPrefDB(ctx);
			Boolean result = mPrefs.getBoolean("showTMCView", true);
			return result;
		}
		
		/**
		 * Stores only. The engine follows on the next startSetUpEvvovoEngine, or when
		 * setIsShowTmcView is called.
		 */
		public static void setTMCOpen(Context ctx , boolean isOn) {
			Editor editor = getEditor(ctx);
			editor.putBoolean(JSON_KEY_TMC, isOn);
			editor.commit();
		}
		
		public static boolean isCCTVOpen(Context ctx){
			SettingEngine.initPrefDB(ctx);
			Boolean result = mPrefs.getBoolean("showCCTVView", true);
			return result;
		}
		
		public static void setCCTVOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(TmcView.JSON_KEY_CCTV, isOn);
			editor.commit();
		}
	}
	
	/**
	 * The key showTMCRing has no constant and no setter in this class, and a missing value means
	 * true.
	 */
	private static boolean getShowTmcRing(){
		boolean bShowRing =  mPrefs.getBoolean("showTMCRing", true);
		return bShowRing;
	}
	
	private static void setIsShowTmcRing(boolean isShowRing){
		setShowExtInfo(2, 1, isShowRing);
	}
	
	
	/**
	 * setting complex road view
	 * true : show
	 * false : close
	 */
	public static class ComplexRoadView {
		/**
		 * Reads the same key as NaviTipInfo.JSON_KEY_COMPLEX_ROAD_VIEW, so NaviTipInfo's setter
		 * decides what startSetUpEvvovoEngine applies here.
		 */
		private static boolean getShowComplexRoadView(){
			boolean isShow = mPrefs.getBoolean("showComplexRoadView", true);
			return isShow;
		}
		
		private static void setComplexRoadView(boolean isShow){
			// Main type 1 is SETTING_EXT_JUNCTIONDRAW, and second type 0 is the display switch.
			SettingEngine.setShowExtInfo(1, 0, isShow);
		}
	}
	
	/**
	 * setting complex sim view
	 * true : show
	 * false : close
	 */
	public static class ComplexSimView {
		/**
		 * Same key as NaviTipInfo.JSON_KEY_COMPLEX_SIM_VIEW. Missing means shown.
		 */
		public static boolean getShowComlexSimView(){
			return mPrefs.getBoolean("showComplexSimView", true);
		}
		
		public static void setComplexSimView(boolean isShow){
			// Main type 0 is SETTING_EXT_JUNCTIONVIEW, and second type 0 is the display switch.
			SettingEngine.setShowExtInfo(0, 0, isShow);
		}
	}
	

	/**
	 * The navigation tip views (junction and complex views, road and lane directions, national
	 * building, destination line) as stored and backed up; the JSON keys are the preference keys.
	 */
	public static class NaviTipInfo {
		public static String JSON_KEY_COMPLEX_SIM_VIEW = "showComplexSimView";
		public static String JSON_KEY_COMPLEX_ROAD_VIEW = "showComplexRoadView";
		public static String JSON_KEY_ROAD_DIRECTION = "showRoadDirectionView";
		public static String JSON_KEY_MULTI_ROAD = "showMultiRoadDirectionView";
		public static String JSON_KEY_NATIONAL_BUILDING = "showNationalBuildingView";
		public static String JSON_KEY_DESTINATION_GUILDE_LINE = "destinationLineView";

		/**
		 * Shared writer for the six keys below. Each call commits synchronously and leaves the
		 * engine unchanged until the next setup pass reads the key.
		 */
		private static void put(Context ctx, String key, boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(key, isOn);
			editor.commit();
		}

		public static boolean getComplexSimViewValue() {
			return mPrefs.getBoolean(JSON_KEY_COMPLEX_SIM_VIEW, true);
		}

		public static void setComplexSimViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_COMPLEX_SIM_VIEW, isOn);
		}

		public static boolean getComplexRoadViewValue() {
			return mPrefs.getBoolean(JSON_KEY_COMPLEX_ROAD_VIEW, true);
		}

		public static void setComplexRoadViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_COMPLEX_ROAD_VIEW, isOn);
		}

		/**
		 * initRoadDerectionView reads this key back and feeds it to setUsingRoadSign.
		 */
		public static boolean getRoadDirection() {
			return mPrefs.getBoolean(JSON_KEY_ROAD_DIRECTION, true);
		}

		public static void setRoadDirectionViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_ROAD_DIRECTION, isOn);
		}

		/**
		 * initMultiRoadDerectionView passes this key to setShowLaneInfo.
		 */
		public static boolean getMultiRoadDirection() {
			return mPrefs.getBoolean(JSON_KEY_MULTI_ROAD, true);
		}

		public static void setMultiRoadDirectionViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_MULTI_ROAD, isOn);
		}

		/**
		 * initNationalBuildingView passes this key to HighWayMode.setHighwayMode.
		 */
		public static boolean getNationalBuilding() {
			return mPrefs.getBoolean(JSON_KEY_NATIONAL_BUILDING, true);
		}

		public static void setNationalBuildingViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_NATIONAL_BUILDING, isOn);
		}

		/**
		 * GuideLine.initDrawGuideLine reads this key and turns it into engine value 2 or 0.
		 */
		public static boolean getDestinationGuildLine() {
			return mPrefs.getBoolean(JSON_KEY_DESTINATION_GUILDE_LINE, true);
		}

		public static void setDestinationGuildLineViewOpen(Context ctx, boolean isOn) {
			put(ctx, JSON_KEY_DESTINATION_GUILDE_LINE, isOn);
		}
	}

	/**
	 * setting camera view statu and audio statu
	 * true: open
	 * false: false close
	 */
	public static class CameraWarning {
		/**
		 * Sound switches for camera kinds 0 to 4. initCameraViewAndRing and
		 * setupEngineFromAutoking read the getters in the order fixed, mobile, distance, red
		 * light, section.
		 */
		public static String JSON_KEY_CAMERA_FIXED = "showCameraFixedView2";
		public static String JSON_KEY_CAMERA_MOBILE = "showCameraMobileView";
		public static String JSON_KEY_CAMERA_DISTANCE = "showCameraDistanceView";
		public static String JSON_KEY_CAMERA_RED_LIGHT = "showCameraRedLightfailingView";
		public static String JSON_KEY_CAMERA_SECTION = "showCameraSectionView";
		
		public static boolean getFixedCamera() {
			Boolean result = mPrefs.getBoolean(CameraWarning.JSON_KEY_CAMERA_FIXED , true);
			return result;
		}
		
		public static void setFixedCameraViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(CameraWarning.JSON_KEY_CAMERA_FIXED, isOn);
			editor.commit();
		}
		
		public static boolean getMobileCamera() {
			// Unlike the other camera kinds, the mobile camera defaults to off when nothing is
			// stored.
			Boolean result = mPrefs.getBoolean(CameraWarning.JSON_KEY_CAMERA_MOBILE , false);
			return result;
		}
		
		public static void setMobileCameraViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(CameraWarning.JSON_KEY_CAMERA_MOBILE, isOn);
			editor.commit();
		}
		
		public static boolean getDistanceCamera() {
			Boolean result = mPrefs.getBoolean(CameraWarning.JSON_KEY_CAMERA_DISTANCE , true);
			return result;
		}
		
		public static void setDistanceCameraViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(CameraWarning.JSON_KEY_CAMERA_DISTANCE, isOn);
			editor.commit();
		}
		
		public static boolean getRedLightCamera() {
			Boolean result = mPrefs.getBoolean(CameraWarning.JSON_KEY_CAMERA_RED_LIGHT , true);
			return result;
		}
		
		public static void setRedLightCameraViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(CameraWarning.JSON_KEY_CAMERA_RED_LIGHT, isOn);
			editor.commit();
		}
		
		public static boolean getSectionCamera() {
			Boolean result = mPrefs.getBoolean(CameraWarning.JSON_KEY_CAMERA_SECTION , true);
			return result;
		}
		
		public static void setSectionCameraViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(CameraWarning.JSON_KEY_CAMERA_SECTION, isOn);
			editor.commit();
		}
	}
	
	/**
	 * Sound types 0 to 4 are set in the order fixed, mobile, distance, red light, section.
	 * setupEngineFromAutoking repeats the same order through evvovo_api.
	 */
	private static void initCameraViewAndRing(){
		// showCameraView is the display switch for all cameras. The five sounds below are set on
		// their own, whatever this value is.
		boolean isShowCamera = mPrefs.getBoolean("showCameraView", true);
		
		SettingEngine.setShowExtInfo(SettingEngine.SETTING_EXT_CAMERA, 0, isShowCamera);
		
		boolean isSUoundOn = CameraWarning.getFixedCamera();
		SettingEngine.setSoundOfCamera(0, isSUoundOn);
		
		isSUoundOn = CameraWarning.getMobileCamera();
		SettingEngine.setSoundOfCamera(1, isSUoundOn);
		
		isSUoundOn = CameraWarning.getDistanceCamera();
		SettingEngine.setSoundOfCamera(2, isSUoundOn);
		
		isSUoundOn = CameraWarning.getRedLightCamera();
		SettingEngine.setSoundOfCamera(3, isSUoundOn);
		
		isSUoundOn = CameraWarning.getSectionCamera();
		SettingEngine.setSoundOfCamera(4, isSUoundOn);
	}
	
	/**
	 * Setting Road Limit
	 */
	public static class RoadSpeedLimit{
		/**
		 * Values of the int passed to setShowExtInfo2 for the speed-limit reminder. The stored
		 * default is voice, 2.
		 */
		public final static int REMIND_LIMIT_SPEED_BY_NOT_REMIND = 0 ;
		public final static int REMIND_LIMIT_SPEED_BY_ONLY_RING = 1;
		public final static int REMIND_LIMIT_SPEED_BY_VOICE = 2 ;
		public static String JSON_KEY_LIMIT_SPEED_RING = "showRoadLimitRingType";
		/**
		 * Holds the rule index 0 to 2 that setShowRoadLimitRuleRingType turns into a margin.
		 * getLimitSpeedType and initRoadLimitViewAndRingAndRule both default it to 2.
		 */
		public static String JSON_KEY_LIMIT_SPEED_TYPE = "showRoadLimitRuleRingType";
		public final static int LIMIT_SPEED_RING_DEFAULT_VALUE = REMIND_LIMIT_SPEED_BY_VOICE;				
		
		
		public static int getVoiceTip() {
			int type =  mPrefs.getInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_RING , RoadSpeedLimit.LIMIT_SPEED_RING_DEFAULT_VALUE );
			return type;
		}
		
		/**
		 * Commits first, then tells the engine with second type 1, the value of
		 * REMIND_LIMIT_SPEED_BY_ONLY_RING. initRoadLimitViewAndRingAndRule sends the same pair on
		 * startup.
		 */
		public static void setVoiceTipType(Context ctx , int voiceType) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_RING, voiceType);
			editor.commit();
			
			SettingEngine.setShowExtInfo2(SettingEngine.SETTING_EXT_SPEED_LIMIT, RoadSpeedLimit.REMIND_LIMIT_SPEED_BY_ONLY_RING, voiceType);
		}
		
		public static int getLimitSpeedType() {
			int type =  mPrefs.getInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_TYPE , RoadSpeedLimit.LIMIT_SPEED_RING_DEFAULT_VALUE);
			return type;
		}
		
		/**
		 * Stores the rule index only. Call setShowRoadLimitRuleRingType to apply it to the engine
		 * now.
		 */
		public static void setLimitSpeedType(Context ctx, int voiceType) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_TYPE, voiceType);
			editor.commit();
		}
		
		public static void setShowRoadLimitRuleRingType(int nRule){
			int remindOverSpeed = 0 ;
			
			// Rule 1 gives a margin of 5 and rule 2 gives 10. Rule 0, and any value outside 0 to
			// 2, leave the margin at 0. For example, a stored 2 sends 10 to the engine.
			switch ( nRule ) {
			case 0:
				remindOverSpeed = 0 ;
				break;
			case 1:
				remindOverSpeed = 5 ;
				break;
			case 2:
				remindOverSpeed = 10 ;
				break;

			default:
				break;
			}
			
			EngineApi.Setting.SYS_SetShowRoadLimitRuleRingType(remindOverSpeed);
			
			debugLog("Set Show Road Limit Rule : " + nRule + "(0:default, 1: speed > 5, speed > 10 )");
			// This second log line reports the camera warning flag, not the rule just set.
			debugLog("SYS_GetRemindWarningWithCamera : " + SettingEngine.isRemindWarningWithCamera());
		}
	}
	
	private static void initRoadLimitViewAndRingAndRule(){
		boolean isShowRoadLimit = mPrefs.getBoolean("showRoadLimitView", true);
		
		// SETTING_EXT_JUNCTIONVIEW is used here only for its value 0, the display switch.
		SettingEngine.setShowExtInfo(SettingEngine.SETTING_EXT_SPEED_LIMIT, SettingEngine.SETTING_EXT_JUNCTIONVIEW, isShowRoadLimit);
		
		int voiceType = RoadSpeedLimit.getVoiceTip();
		SettingEngine.setShowExtInfo2(SettingEngine.SETTING_EXT_SPEED_LIMIT, RoadSpeedLimit.REMIND_LIMIT_SPEED_BY_ONLY_RING, voiceType);
		
		
		
		// A missing rule defaults to 2, so a fresh store sends a margin of 10.
		int nRule = mPrefs.getInt("showRoadLimitRuleRingType", 2);
		RoadSpeedLimit.setShowRoadLimitRuleRingType(nRule);
	}
	
	/**
	 * show road derection view
	 * ture : open
	 * false : close
	 */
	private static void initRoadDerectionView(){
		boolean isShow = mPrefs.getBoolean("showRoadDirectionView", true);
		SettingEngine.setUsingRoadSign(isShow);
	}
	
	
	private static void initMultiRoadDerectionView(){
		boolean isShow = mPrefs.getBoolean("showMultiRoadDirectionView", true);
		SettingEngine.setShowLaneInfo(isShow);
	}
	
	private static void initNationalBuildingView(){
		boolean isShow = mPrefs.getBoolean("showNationalBuildingView", true);
		SettingEngine.HighWayMode.setHighwayMode(isShow);
	}
	
	
	
	/**
	 * Setting Guide Line
	 * true : set show
	 * false: 	 set not seeing	
	 */
	public static class GuideLine {
		/**
		 * Sends 2 to draw the line to the destination point and 0 to hide it. No other engine
		 * value is sent from here.
		 */
		public static void setDrawGuideLine(boolean bShow){
			int NOT_DRAW = 0;
			int DRAW_DESTINATION_POINT = 2;
			
			if ( bShow ){
				EngineApi.Setting.SYS_SetDrawGuideLine(DRAW_DESTINATION_POINT);
			}
			else{
				EngineApi.Setting.SYS_SetDrawGuideLine(NOT_DRAW);
			}
			
			debugLog("Set Show Draw Guide Line : " + bShow);
		}
		
		private static void initDrawGuideLine(){
			boolean isShow = mPrefs.getBoolean("destinationLineView", true);
			debugLog("DESTINATION_LINE:" + isShow);
			setDrawGuideLine(isShow);
		}
		
		public static int getGuideLine(){
			debugLog("Get  Draw Guide Line" + EngineApi.Setting.SYS_GetGuideLine()) ;
			return EngineApi.Setting.SYS_GetGuideLine();
		}
	}
	
	/**
	 * Setting highway mode
	 */
	public static class HighWayMode{
		/**
		 * initNationalBuildingView feeds the national building preference in here.
		 */
		public static void setHighwayMode(boolean bShow){
			EngineApi.Setting.SYS_SetHighwayMode(bShow);
			debugLog("Set Show Highway Building  :" + bShow);
		}
		
		public static boolean isHighwaySplit() {
			debugLog("Get Show Highway Building  :" + EngineApi.Setting.SYS_IsHighwaySplit()) ;
			return EngineApi.Setting.SYS_IsHighwaySplit();
		}
	}
	
	/**
	 * Setting Play Re Routing Voice
	 * true : play re-routing voice
	 * false : don't play
	 */
	public static class PlayReRoutingVoice {
		public static String JSON_KEY = "playReroutingVoice";
		/**
		 * Re-routing voice is off when nothing is stored.
		 */
		public static final boolean PLAY_REROUTING_VOICE_IS_OPEN = false;
		
		public static boolean getPlayReRoutingVoice() {
			Boolean result = mPrefs.getBoolean(PlayReRoutingVoice.JSON_KEY , PlayReRoutingVoice.PLAY_REROUTING_VOICE_IS_OPEN);
			return result;
		}
		
		/**
		 * Commits before updating the engine, so the stored value already matches when
		 * MM_SetPlayReRoutingVoice runs.
		 */
		public static void setPlayReRoutingVoice(Context ctx , boolean bPlay) {
			debugLog("set PlayReRoutingVoice: " + bPlay);
			
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(PlayReRoutingVoice.JSON_KEY, bPlay);
			editor.commit();
			
			EngineApi.Setting.MM_SetPlayReRoutingVoice(bPlay);
		}
		
		/**
		 * Reads the stored or default value and writes it back, which stores false on a fresh
		 * store, then pushes it to the engine.
		 */
		private static void initPlayReRoutingVoice(Context ctx) {
			boolean bPlay = PlayReRoutingVoice.getPlayReRoutingVoice();
			PlayReRoutingVoice.setPlayReRoutingVoice(ctx, bPlay);
		}
	}
	
	
	/**
	 * 3 Dimension of 建物模型
	 * true : show
	 * false: close	
	 */
	public static class ThreeDimensionalModel{
		/**
		 * The setters that take a Context only store these keys. setShowBuilding and
		 * setShowLandmark only talk to the engine. The init methods join the two at startup,
		 * reading the same literal keys.
		 */
		public static String JSON_KEY_CITY_MODEL = "showCitymodel";
		public static String JSON_KEY_LAND_MARK = "showLandMark";
		
		public static boolean isShowCityModelBuilding() {
			Boolean result = mPrefs.getBoolean(ThreeDimensionalModel.JSON_KEY_CITY_MODEL , true);
			return result;
		}
		
		public static void setShowBuildingViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(ThreeDimensionalModel.JSON_KEY_CITY_MODEL, isOn);
			editor.commit();
		}
		
		
		public static void setShowBuilding(boolean bShow){
			EngineApi.Setting.MV3D_ShowBuilding(bShow);
		}
		
		private static void initShowBuilding(){
			boolean value = mPrefs.getBoolean("showCitymodel", true);
			ThreeDimensionalModel.setShowBuilding(value);
			
		}
		
		
		public static boolean isShowLandmark() {
			Boolean result = mPrefs.getBoolean(ThreeDimensionalModel.JSON_KEY_LAND_MARK , true);
			return result;
		}
		
		public static void setShowLandmarkViewOpen(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(ThreeDimensionalModel.JSON_KEY_LAND_MARK, isOn);
			editor.commit();
		}
				
		public static void setShowLandmark(boolean bShow){
			EngineApi.Setting.MV3D_ShowLandmark(bShow);
			debugLog("Set Show Landmark : " + bShow);
		}
		
		private static void initShowLandmark(){
			boolean value = mPrefs.getBoolean("showLandMark", true);
			ThreeDimensionalModel.setShowLandmark(value);
		}
	}
	
	
	/**
	 * Map color mode
	 * 0 : day color
	 * 1 : night color
	 * 2 : auto 
	 */
	public static final int MAP_COLOR_MODE_DAY = 0;
	public static final int MAP_COLOR_NIGHT = 1;
	public static final int MAP_COLOR_MODE_AUTO = 2;
	public static final int MAP_COLOR_MODE_USER = 3;
	
	public static class MapColor {
		public static String JSON_KEY = "naviColorType";
		public static int MAP_COLOR_DEFAULT_VALUE = MAP_COLOR_MODE_AUTO;
		
		public static int getMapColorType() {
			int type =  mPrefs.getInt(MapColor.JSON_KEY , MapColor.MAP_COLOR_DEFAULT_VALUE );
			return type;
		}
			
		/**
		 * Stores the mode only. The engine gets it from initMapColorMode on the next setup, or
		 * from setMapColorMode.
		 */
		public static void setMapColorType(Context ctx , int voiceType) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(MapColor.JSON_KEY, voiceType);
			editor.commit();
		}
		
		
		public static void setMapColorMode(int colorType){
			// Accepts 0 to 2. MAP_COLOR_MODE_USER (3) and any other value are logged as out of
			// range and not sent.
			if(colorType >= MAP_COLOR_MODE_DAY && colorType <= MAP_COLOR_MODE_AUTO)
				EngineApi.Setting.SYS_SetMapColorMode(colorType);
			else
				Log.e(TAG, "value is out of range!");
			
			debugLog("MAP_COLOR_MODE is " + colorType + "(0:sun, 1:night , 2:auto)");
		}
		
		public static int getMapColorMode(){
			debugLog("Get MAP_COLOR_MODE is " + EngineApi.Setting.SYS_GetMapColorMode() + "(0:sun, 1:night , 2:auto)");
			return EngineApi.Setting.SYS_GetMapColorMode();
		}
		
		private static void initMapColorMode(){
			// Defaults to auto. A stored 3 reaches setMapColorMode and is rejected there, which
			// leaves the engine's current mode in place.
			final int value = mPrefs.getInt("naviColorType" , MAP_COLOR_MODE_AUTO);
			MapColor.setMapColorMode(value);
		}
	}
	
	/**
	 * setting voice type 
	 * 0 : 國語
	 * 1 : 台語
	 */
	public static final int VOICE_LANG_MANDARIN = 0 ;
	public static final int VOICE_LANG_TAIYU = 1 ;
	public static final int VOICE_LANG_HAKKA = 2 ;
	public static final int VOICE_LANG_ENGLISH = 3 ;
	/**
	 * VOICE_LANG_VR (4) becomes the default only when both the device check and the VR purchase
	 * check pass.
	 */
	public static final int VOICE_LANG_VR = 4 ;
	
	public static class VoiceLanaguageType{
		public static String JSON_KEY = "voiceLangType";
		
		/**
		 * Reads its own multi-process store from SettingsManager instead of mPrefs, so it works
		 * before initPrefDB. The default is Mandarin unless the device check and the VR purchase
		 * check both return true.
		 */
		public static int getVoiceLanguageFromePref(Context ctx) {
			SharedPreferences prefs = SettingsManager.getSharedPreferencesMutilProcess(ctx,SettingsManager.getDefaultSharedPreferencesName(ctx));
			int defaultValue = VOICE_LANG_MANDARIN;
			boolean isN5 = DeviceHelper.N5.isNaviKingN5(ctx);
			boolean isPurchasedVR = VRHelper.checkVRPurchased(ctx);
			
			if( isN5 && isPurchasedVR )
				defaultValue = VOICE_LANG_VR;
			
			int langType = prefs.getInt(VoiceLanaguageType.JSON_KEY, defaultValue);
			
			return langType;
		}
		
		public static void setVoiceLanguageToPref(Context ctx, int languageType) {
			SharedPreferences prefs = SettingsManager.getSharedPreferencesMutilProcess(ctx,SettingsManager.getDefaultSharedPreferencesName(ctx));
			
			Editor editor = prefs.edit();
			editor.putInt(VoiceLanaguageType.JSON_KEY, languageType);
			editor.commit();
		}
		
		public static void setVoiceLanguageToPrefAndEngine(Context ctx , int languageType) {
			boolean isSupportEngineAndTai = VRHelper.isMapVersionSupportEnglishAndTaiVoice(ctx);
			
			// When the map data lacks English and Taiyu voices, those two choices fall back to
			// Mandarin. The fallback value, not the request, is what gets stored and sent. For
			// example, asking for 3 on such data stores and sends 0.
			if( !isSupportEngineAndTai &&
				(languageType == VOICE_LANG_ENGLISH	|| languageType == VOICE_LANG_TAIYU)
			){
				debugLog("not support english and taiyu, reset to chinese, original languageType:" + languageType);
				languageType = VOICE_LANG_MANDARIN;
			}
			
			VoiceLanaguageType.setVoiceLanguageToPref(ctx , languageType);
			
			VoiceLanaguageType.setVoiceLanguageToEngine(ctx, languageType);
		}
		
		/**
		 * Goes through the same fallback, store and engine path as a local change.
		 */
		public static void recoveryLanguageFromServer(Context ctx, int languageType) {
			VoiceLanaguageType.setVoiceLanguageToPrefAndEngine(ctx, languageType);
		}
		
		/**
		 * Chooses evvovo_api while mIsSetupFromAidl is set and EngineApi otherwise. Both send 4, 3
		 * or 1 for VR, English and Taiyu and 0 for anything else, so Hakka (2) is sent as 0. Only
		 * the EngineApi branch logs.
		 */
		private static void setVoiceLanguageToEngine(Context ctx , int languageType) {
			if( mIsSetupFromAidl ){
				if (languageType == VOICE_LANG_VR)
					evvovo_api.SYS_SetVoiceLanguageType(4);
				else if (languageType == VOICE_LANG_ENGLISH)
					evvovo_api.SYS_SetVoiceLanguageType(3);
				else if (languageType == VOICE_LANG_TAIYU)
					evvovo_api.SYS_SetVoiceLanguageType(1);
				else
					evvovo_api.SYS_SetVoiceLanguageType(0);
			} else {
				if (languageType == VOICE_LANG_VR)
					EngineApi.Setting.SYS_SetVoiceLanguageType(4);
				else if (languageType == VOICE_LANG_ENGLISH)
					EngineApi.Setting.SYS_SetVoiceLanguageType(3);
				else if (languageType == VOICE_LANG_TAIYU)
					EngineApi.Setting.SYS_SetVoiceLanguageType(1);
				else
					EngineApi.Setting.SYS_SetVoiceLanguageType(0);

				debugLog("Set VoiceLanguageType: " + languageType + "(0:國, 1:台, 2:客, 3:英, 4:聲控)");
			}
		}
		
		public static int getCurrentEngineVoiceLanguageType(){
			debugLog("Get Voice Language Type: " + EngineApi.Setting.SYS_GetVoiceLanguageType() + "(0:國，1:台，2:客，3:英)");
			return EngineApi.Setting.SYS_GetVoiceLanguageType();
		}
		
		/**
		 * Because the value is written back, a default chosen on the first run becomes the stored
		 * value from then on.
		 */
		private static void initVoiceLanguageType(Context ctx) {
			int type = VoiceLanaguageType.getVoiceLanguageFromePref(ctx);
			VoiceLanaguageType.setVoiceLanguageToPrefAndEngine(ctx , type);
		}
	}
	
	/**
	 * setting  tts type
	 * 0 : 依語系
	 * 1 : 男
	 * 2 : 女
	 */
	public static final int TTS_TYPE_DEFAULT = 0;
	public static final int TTS_TYPE_MAN = 1;
	public static final int TTS_TYPE_WOMEN = 2;
	/**
	 * Engine TTS volume sent on each setup by initEngineTTSVolume and by setupEngineFromAutoking.
	 */
	public static final int TTS_DEFAULT_SET_VOLUME = 9;
	
	public static class TtsTonicType{
		public static String JSON_KEY = "ttsTonicType";
		
		/**
		 * The default is the women's voice when the device check passes and the language-based
		 * type otherwise. Reads the SettingsManager store, not mPrefs.
		 */
		public static int getTtsTonicFromePref(Context ctx) {
			SharedPreferences prefs = SettingsManager.getSharedPreferencesMutilProcess(ctx,SettingsManager.getDefaultSharedPreferencesName(ctx));
			boolean isN5 = DeviceHelper.N5.isNaviKingN5(ctx);
			int defaultType = isN5 ? TTS_TYPE_WOMEN : TTS_TYPE_DEFAULT;
			int langType = prefs.getInt(TtsTonicType.JSON_KEY, defaultType);
			return langType;
		}
		
		public static void setToPref(Context ctx, int ttsType){
			SharedPreferences prefs = SettingsManager.getSharedPreferencesMutilProcess(ctx,SettingsManager.getDefaultSharedPreferencesName(ctx));

			Editor editor = prefs.edit();
			editor.putInt(TtsTonicType.JSON_KEY, ttsType);
			editor.commit();
		}
		
		public static void recoveryFromServer(Context ctx , int ttsType) {
			TtsTonicType.setToPrefAndEngine(ctx, ttsType);
		}
		
		/**
		 * Stores first, then picks the engine path from the device check. The type is stored even
		 * when the chosen engine path ignores it.
		 */
		public static void setToPrefAndEngine(Context ctx, int type){
			TtsTonicType.setToPref(ctx, type);
			boolean isN5 = DeviceHelper.N5.isNaviKingN5(ctx);
			
			if( isN5 )
				TtsTonicType.setTtsTonicToEngineN5(ctx, type);
			else
				TtsTonicType.setTtsTonicToEngine3D(ctx, type);
			
			debugLog("Set tts tonic: " + type + "(0:依語系, 1:男, 2:女, isN5: "+isN5);
		}
		
		public static void setTtsTonicToEngineN5(Context ctx, int ttsType){			
			boolean isVrDataExist = VRHelper.checkVREngineDataExist(ctx);
			boolean isPurchasedVR = VRHelper.checkVRPurchased(ctx);
			
			// Loads the turn sound file only for the women's voice when VR data is present and
			// purchased. Any other combination resets to the default sound data.
			if ( ttsType == TTS_TYPE_WOMEN && isVrDataExist && isPurchasedVR)
				EvvovoApi.NaviSound.reloadSoundDataPath(VrDataDirectory.getTurnWavFile(ctx));
			else
				EvvovoApi.NaviSound.resetToDefault();
		}
		
		/**
		 * Without the VR map version, the type is ignored and the default sound data is used. With
		 * it, the man's voice and the women's voice both reload the turn sound file but set
		 * different capkey strings, and the women's capkey equals the default one. Type 0 and
		 * unknown types take the default path.
		 */
		public static void setTtsTonicToEngine3D(Context ctx, int ttsType){
			boolean isHasVR = VRHelper.check3DVRMapVersion(ctx);
			String path ;
			
			if ( !isHasVR ){
				
				if ( mIsSetupFromAidl ){
					evvovo_api.SYS_ReloadSNDData("");
					evvovo_api.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
				else{
					EvvovoApi.NaviSound.resetToDefault();
					EngineApi.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
			}
			else if ( ttsType == TTS_TYPE_MAN ){
				if ( mIsSetupFromAidl )
				{
					path = VrDataDirectory.getTurnWavFile(ctx);
					// The evvovo_api path skips the reload when no file path comes back. The
					// EngineApi path passes the path on as returned.
					if (path != null)
					{
						evvovo_api.SYS_ReloadSNDData(path);
					}
					evvovo_api.SND_SetCapkey("tts.local.xixi_xixi.v6");
				}
				else
				{
			    	EvvovoApi.NaviSound.reloadSoundDataPath(VrDataDirectory.getTurnWavFile(ctx));
			    	EngineApi.SND_SetCapkey("tts.local.xixi_xixi.v6");
				}
				
			}
			else if ( ttsType == TTS_TYPE_WOMEN ){
				if ( mIsSetupFromAidl )
				{
					path = VrDataDirectory.getTurnWavFile(ctx);
					if (path != null)
					{
						evvovo_api.SYS_ReloadSNDData(path);
					}
					evvovo_api.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
				else
				{
			    	EvvovoApi.NaviSound.reloadSoundDataPath(VrDataDirectory.getTurnWavFile(ctx));
			    	EngineApi.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
			}
			else {
				if ( mIsSetupFromAidl )
				{
					evvovo_api.SYS_ReloadSNDData("");
					evvovo_api.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
				else
				{
					EvvovoApi.NaviSound.resetToDefault();
					EngineApi.SND_SetCapkey("tts.local.xiaokun.navigation.v6");
				}
			}
		}
		
		/**
		 * Same write-back as initVoiceLanguageType, so a device-dependent default is stored on the
		 * first run.
		 */
		private static void initTtsType(Context ctx) {
			int type = TtsTonicType.getTtsTonicFromePref(ctx);	
			TtsTonicType.setToPrefAndEngine(ctx, type);
		}
	}
	
	/**
	 * Runs off the calling thread on a newly created cached thread pool, so the caller returns
	 * before the voice settings reach the engine.
	 */
	private static void initVoiceLanageAndTtsTionc(final Context context, final boolean isSetupFromAidl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {				
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// Locking on the class keeps two passes from interleaving, for example
				// startSetUpEvvovoEngine and setupEngineFromAutoking started close together. It
				// also stops one pass from changing the other's mIsSetupFromAidl value in the
				// middle of its work.
				synchronized (SettingEngine.class) {
					mIsSetupFromAidl = isSetupFromAidl;
					VoiceLanaguageType.initVoiceLanguageType(context);
					try {
						// Keeps a 200 ms gap between the language call and the TTS call. An
						// interrupt only prints the trace, and the TTS step still runs.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					TtsTonicType.initTtsType(context);
					// Cleared only after both the voice language and the TTS type are applied, so this
					// whole pass routes through evvovo_api when setupEngineFromAutoking set the flag.
					// Setting it false earlier would send the TTS step to EngineApi.
					mIsSetupFromAidl = false;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {				
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	

	/**
	 * Set by reloadMapViewMode during engine setup and cleared once by checkReloadMapViewMode.
	 */
	public static boolean mReloadViewMode = false;
	/**
	 * Applies the stored view mode only when a reload was requested, then clears the request.
	 * Later calls do nothing until reloadMapViewMode runs again.
	 */
	public static void checkReloadMapViewMode(Context ctx){
		if( mReloadViewMode ){
			initMapViewMode(ctx);
			mReloadViewMode = false;
		}
			
	}

	public static void reloadMapViewMode(){
		mReloadViewMode = true;
	}
	
	/**
	 * Returns 0 when ctx is null, even if the store is already cached, and 0 when no mode is
	 * stored.
	 */
	public static int getMapViewMode(Context ctx){
		
		SettingEngine.getSharedPreferencesInstance(ctx); 
		if( ctx == null || mPrefs ==  null )
			return 0;
		return mPrefs.getInt("naviViewMode", 0);
	}
	
	private static void initMapViewMode(Context ctx){
		getSharedPreferencesInstance(ctx); 
		int mode = mPrefs.getInt("naviViewMode", 0);

		// Passing false selects the plain view calls. setMapViewMode also writes the same mode
		// back to the store.
		SettingEngine.setMapViewMode(ctx, mode , false);
	}
	
	/**
	 * Modes 0, 1 and 4 have a zoom variant chosen by isFingerScale, and modes 2 and 3 ignore it.
	 * Any mode is stored afterwards, including unknown ones that change nothing in the engine, so
	 * getMapViewMode returns the value last passed.
	 */
	public static void setMapViewMode(Context ctx ,int mode , boolean isFingerScale){
		switch (mode) {
		case 0:
			if( isFingerScale )
				EngineApi.MV3D_SetStandardViewForZoom();
			else
				EngineApi.MV3D_SetStandardView();
			break;
		case 1:
			if( isFingerScale )
				EngineApi.MV3D_SetDriveViewForZoom();
			else
				EngineApi.MV3D_SetDriveView();
			break;
		case 2:
			EngineApi.ApiProxy_setFloat(8, 0.0f);
			EngineApi.MV3D_SetHeadingup();
			break;
		case 3:
			EngineApi.ApiProxy_setFloat(8, 0.0f);
			EngineApi.MV3D_SetNorthup();
			break;
		case 4:
			if( isFingerScale )
				EngineApi.MV3D_SetMixViewForZoom();
			else
				EngineApi.MV3D_SetMixView();
			break;
		default:
			break;
		}
		
		Editor editor = SettingEngine.getEditor(ctx);
		editor.putInt("naviViewMode", mode);
		editor.commit();
	}
	
	
	/**
	 * Map Color Mode 
	 * @param theme
	 * day : 0
	 * night : 1
	 */
	public static void setNaviTheme(int theme) {
		EngineApi.MV3D_SetTheme(theme);
	}
	
	/**
	 * The value goes to the engine unchanged, and ctx is not used.
	 */
	public static void setTTSVolume(Context ctx , int newVolume) {
		debugLog("set SND_TTS_SetVolumn(NOTIFICATION): " + newVolume + "(0~9)");
		EngineApi.Setting.SND_TTS_SetVolumn(newVolume);
    }
	
	public static int getTTSVolume() {
		int currentVolume = EngineApi.Setting.SND_TTS_GetVolumn();
		debugLog("get SND_TTS_SetVolumn: " + currentVolume);
		
		return currentVolume;
	}
	
	/**
	 * Selects evvovo_api over EngineApi in the voice and TTS setters. It is set and cleared inside
	 * the locked background pass of initVoiceLanageAndTtsTionc.
	 */
	public static boolean mIsSetupFromAidl = false;
	
	/**
	 * reset simulator navi speed
	 */
	public static void resetNaviSimulatorSpeed(){
		// Used by clearSimNaviSpeed during a settings reset. The calls run in this order: ten
		// calls with 13, then one with 14.
		for( int i =0 ; i < 10 ; i ++ )
			EngineApi.ApiProxy_execute(13);

		EngineApi.ApiProxy_execute(14);
	}
	
	
	public static class Volume{
		public static String JSON_KEY = "volume";
		/**
		 * The stored volume defaults to 50. This class only stores the value and does not touch
		 * the engine.
		 */
		public static int VOLUME_DEFAULT_VALUE = 50;
		
		public static int getVolumeValue() {
			int type =  mPrefs.getInt(Volume.JSON_KEY , Volume.VOLUME_DEFAULT_VALUE );
			return type;
		}
			
		public static void setVolumeValue(Context ctx , int value) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(Volume.JSON_KEY, value);
			editor.commit();
		}
	
	}

	public static class RouteOption{
		
		/**
		 * Plans one to three use no suffix, 1 and 2 on the same base keys. getVehicleIconId and
		 * getRouteModeString build these names by appending the index.
		 */
		public static final String JSON_KEY_PLAN_ONE_RULE = "routingMode";
		public static final String JSON_KEY_PLAN_ONE_AVOID_COST ="avoidCostRoad";
		public static final String JSON_KEY_PLAN_ONE_VEHICLE = "vehicleType";
		public static final String JSON_KEY_PLAN_TWO_RULE = "routingMode1";
		public static final String JSON_KEY_PLAN_TWO_AVOID_COST = "avoidCostRoad1";
		public static final String JSON_KEY_PLAN_TWO_VEHICLE = "vehicleType1";
		public static final String JSON_KEY_PLAN_THREE_RULE = "routingMode2";
		public static final String JSON_KEY_PLAN_THREE_AVOID_COST = "avoidCostRoad2";
		public static final String JSON_KEY_PLAN_THREE_VEHICLE = "vehicleType2";

		public static int getDefaultVehicleIndex(Context context) {
			 return getVehicleIndex(context , 0);
		}
		
		/**
		 * Index 3 reads vehicleType3, and any index outside 1 to 3 reads plan one. The stored name
		 * is matched against the vehicle name list and the last match wins. No match, an empty
		 * list or any exception gives 0. For example, a stored name equal to the third list entry
		 * returns 2.
		 */
		public static int getVehicleIndex(Context ctx , int index) {
			SettingEngine.getSharedPreferencesInstance(ctx);
			int routeVehicleIndex = 0;
			
			try {	
				String VEHICLE_INDEX = JSON_KEY_PLAN_ONE_VEHICLE;
				switch (index) {
					case 1:
						VEHICLE_INDEX = JSON_KEY_PLAN_TWO_VEHICLE;
						break;
						
					case 2:
						VEHICLE_INDEX = JSON_KEY_PLAN_THREE_VEHICLE;
						break;
						
					case 3:
						VEHICLE_INDEX = "vehicleType3";
						break;
	
					default:
						VEHICLE_INDEX = JSON_KEY_PLAN_ONE_VEHICLE;
						break;
				}
				
				final String [] strVehicle = VehicleHelper.getVehicleNameList(ctx);
				final String selectVehicle = mPrefs.getString(VEHICLE_INDEX, strVehicle[0]);
	
				for(int i = 0; i < strVehicle.length; i++) {
					if(strVehicle[i].toString().equals(selectVehicle)) {
						routeVehicleIndex = i;
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			return routeVehicleIndex;
		}
		
		/**
		 * Stores the name at position carType of the vehicle list, so carType must be a valid
		 * index. Unlike getVehicleIndex, this method catches nothing.
		 */
		public static void setVehicleIndex(Context ctx , int index , int carType) {
			String VEHICLE_INDEX = JSON_KEY_PLAN_ONE_VEHICLE;
			switch (index) {
				case 1:
					VEHICLE_INDEX = JSON_KEY_PLAN_TWO_VEHICLE;
					break;
				case 2:
					VEHICLE_INDEX = JSON_KEY_PLAN_THREE_VEHICLE;
					break;
				case 3:
					VEHICLE_INDEX = "vehicleType3";
					break;
				default:
					VEHICLE_INDEX = JSON_KEY_PLAN_ONE_VEHICLE;
					break;
			}
			
			final String [] strVehicle = VehicleHelper.getVehicleNameList(ctx);
			
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putString(VEHICLE_INDEX, strVehicle[carType]).commit();
		}
		
		/**
		 * A missing key gives 0. A NullPointerException, such as from a null store, is printed and
		 * also gives 0.
		 */
		public static int getRouteMethod(Context ctx , int index) {				
			int i = 0;
			
			try {
				SharedPreferences pref = SettingEngine.getSharedPreferencesInstance(ctx);
				String ROUTING_RULE = JSON_KEY_PLAN_ONE_RULE;
				switch (index) {
					case 1:
						ROUTING_RULE = JSON_KEY_PLAN_TWO_RULE;
						break;
						
					case 2:
						ROUTING_RULE = JSON_KEY_PLAN_THREE_RULE;
						break;
						
					default:
						ROUTING_RULE = JSON_KEY_PLAN_ONE_RULE;
						break;
				}
				i = pref.getInt(ROUTING_RULE, 0);
			}catch(NullPointerException e) {
				e.printStackTrace();
			}
			
			return i;
		}
		
		/**
		 * A missing key and a caught NullPointerException both give false.
		 */
		public static boolean getAvoidCostRoadValue(Context ctx , int index) {
			boolean avoidCostRoad = false;
			
			try {
				SharedPreferences pref = SettingEngine.getSharedPreferencesInstance(ctx);
				String AVOID_COST_ROAD = JSON_KEY_PLAN_ONE_AVOID_COST;
				switch (index) {
					case 1:
						AVOID_COST_ROAD = JSON_KEY_PLAN_TWO_AVOID_COST;
						break;
						
					case 2:
						AVOID_COST_ROAD = JSON_KEY_PLAN_THREE_AVOID_COST;
						break;
	
					default:
						AVOID_COST_ROAD = JSON_KEY_PLAN_ONE_AVOID_COST;
						break;
				}
				avoidCostRoad = pref.getBoolean(AVOID_COST_ROAD, false);
			}catch(NullPointerException e) {
				e.printStackTrace();
			}
			return avoidCostRoad;
		}

		/**
		 * Reads through PreferenceManager's default store, not mPrefs. Route 0 uses the key
		 * vehicleType, and route n uses vehicleType followed by n, so route 1 reads vehicleType1.
		 * The matched list position becomes a Vehicle whose icon id is returned. Only
		 * NullPointerException is caught, which gives 0.
		 */
		public static int getVehicleIconId(Activity activity , int routeIdx) {
			int i = 0;
			try {
				SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(activity);
				String routeIdxStr = (routeIdx == 0) ? "" : String.valueOf(routeIdx);
			    final String PREF_VEHICLE_TYPE = "vehicleType"+ routeIdxStr;
			    
			    final String [] strVehicle = VehicleHelper.getVehicleNameList(activity);
				final String selectVehicle = prefs.getString(PREF_VEHICLE_TYPE, strVehicle[0]);
				
				int vehicleIdx = 0;
				
				for(int j = 0; j < strVehicle.length; j++) {
					if(strVehicle[j].toString().equals(selectVehicle)) {
						vehicleIdx = j;
					}
				}
				
				i = VehicleHelper.getRouteActivityVehicleIconResIdByType(new Vehicle(vehicleIdx));
			}catch(NullPointerException e) {
				e.printStackTrace();
			}
			return i;
		}
		
		/**
		 * Reverses setRouteType: a server type t stored through it comes back here as
		 * routeModeList[t]. For example, type 4 is stored as routing mode 2, and mode 2 picks
		 * entry 4. Mode 0 with avoid-cost picks entry 5, and mode 3 or an unknown mode picks entry
		 * 0. Reads PreferenceManager's default store.
		 */
		public static String getRouteModeString(Context ctx , int routeIdx) {
	
				SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(ctx);		
				String routeIdxStr = (routeIdx == 0) ? "" : String.valueOf(routeIdx);	
				
			    String routeModePref = "routingMode"+ routeIdxStr;
			    String avoidCostPref = "avoidCostRoad"+ routeIdxStr;
				int routeMode = prefs.getInt(routeModePref, 0);
				boolean onlyFreeRoad = prefs.getBoolean(avoidCostPref, false);
			    
			    
			    String routeModeStr = "";
			    String[] routeModeList = VehicleHelper.getRouteModeList(ctx);
			    switch (routeMode) {
			    	case 0 :
			    		routeModeStr = onlyFreeRoad ? routeModeList[5] : routeModeList[0];
			    		break;
			    	case 1 :
			    		routeModeStr = routeModeList[1];
			    		break;			    	
			    	case 2 :
			    		routeModeStr = routeModeList[4];
			    		break;
			    	case 4 :
			    		routeModeStr = routeModeList[2];
			    		break;
			    	case 5 :
			    		routeModeStr = routeModeList[3];			    		
			    		break;
			    	default:
			    		routeModeStr = routeModeList[0];
			    		break;
			    }
			    
			    return routeModeStr;
		}
		
		/**
		 * Finds the string from getRouteModeString in R.array.route_mode. The last equal entry
		 * wins, and no match gives 0.
		 */
		public static int getUploadRouteMoed(Context ctx , int routeIdx) {
			String name = RouteOption.getRouteModeString(ctx, routeIdx);
			String[] strArrayRouteMode = ctx.getResources().getStringArray(R.array.route_mode);
			
			int arrayIdx = 0;
			
			for(int i = 0 ; i < strArrayRouteMode.length ; i++){
				if( name.equals(strArrayRouteMode[i]) )
					arrayIdx = i;
			}
			
			return arrayIdx;
		}
		
		/**
		 * Converts the plan's vehicle list position into the routing value that VehicleHelper
		 * assigns to that Vehicle.
		 */
		public static int getUploadVehicleValue(Context ctx , int routeIdx) {
			int vehicleIndexOfRouteOption = RouteOption.getVehicleIndex(ctx, routeIdx);
			int vehicleValueOfRouteOption = VehicleHelper.getVehicleRoutingValue( new Vehicle(vehicleIndexOfRouteOption) );
			
			return vehicleValueOfRouteOption;
		}
		
		/**
		 * map the server vehicle type to an entry of the local vehicle list
		 */
		public static void setServerVehicleType(Activity activity , int routeIdx , int type){
			// Server types 0, 2, 3, 4 and 5 map to list positions 0, 2, 1, 3 and 4. Type 1 and
			// unknown types give 0. When isNeedRemoveBikeMode is true, every type up to 3 gives 0
			// as well.
			int mappingValue = 0;
			
			if( type <= 3 && DebugHelper.isNeedRemoveBikeMode(activity) )
				mappingValue = 0;
			else{
				switch (type) {
					case 0:
						mappingValue = 0;
						break;					
					case 2:
						mappingValue = 2;
						break;
					case 3:
						mappingValue = 1;
						break;
					case 4:
						mappingValue = 3;
						break;
					case 5:
						mappingValue = 4;
						break;
					default:
						break;
				}
			}
			
			
			String[] strVehicle = VehicleHelper.getVehicleNameList(activity);
			String transTypeToString = strVehicle[0];
			// Falls back to the first name when the mapped position is past the end of the list.
			// With three names, server type 4 maps to position 3 and stores the first name.
			if( mappingValue < strVehicle.length )
				transTypeToString = strVehicle[mappingValue];

			String jsonKey ;
			// default shares the branch of case 0, so any route index other than 1 or 2 writes
			// plan one.
			switch (routeIdx) {
				default:
				case 0:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_ONE_VEHICLE;
					break;
					
				case 1:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_TWO_VEHICLE;
					break;
					
				case 2:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_THREE_VEHICLE;
					break;
			}
			
			Editor editor = SettingEngine.getEditor(activity);
			editor.putString(jsonKey, transTypeToString);
			editor.commit();
		}
		
		/**
		 * map the server route type to the local routing mode and avoid-cost flag
		 */
		public static void setRouteType(Activity activity , int routeIdx , int type){
			int mappingValue = 0 ;
			boolean isAvoidCost = false;
			
			// Types 0 to 4 map to routing modes 0, 1, 4, 5 and 2 without avoid-cost. Type 5 is
			// mode 0 with avoid-cost. Other types keep mode 0 and false.
			switch (type) {
				case 0:
					mappingValue = 0;
					isAvoidCost = false;
					break;					
				case 1:
					mappingValue = 1;
					isAvoidCost = false;
					break;
				case 2:
					mappingValue = 4;
					isAvoidCost = false;
					break;
				case 3:
					mappingValue = 5;
					isAvoidCost = false;
					break;
				case 4:
					mappingValue = 2;
					isAvoidCost = false;
					break;
				case 5:
					mappingValue = 0;
					isAvoidCost = true;
					break;
			}
			
			String jsonKey ;
			String jsonKeyAvoidCost;
			switch (routeIdx) {
				default:
				case 0:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_ONE_RULE;
					jsonKeyAvoidCost = SettingEngine.RouteOption.JSON_KEY_PLAN_ONE_AVOID_COST;
					break; 
					
				case 1:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_TWO_RULE;
					jsonKeyAvoidCost = SettingEngine.RouteOption.JSON_KEY_PLAN_TWO_AVOID_COST;
					break;
					
				case 2:
					jsonKey = SettingEngine.RouteOption.JSON_KEY_PLAN_THREE_RULE;
					jsonKeyAvoidCost = SettingEngine.RouteOption.JSON_KEY_PLAN_THREE_AVOID_COST;
					break;
			}
				
			// Both keys go in one commit, so the mode and the avoid-cost flag are written
			// together.
			Editor editor = SettingEngine.getEditor(activity);
			editor.putInt(jsonKey, mappingValue);
			editor.putBoolean(jsonKeyAvoidCost, isAvoidCost);
			editor.commit();
		}
	}
	
	public static class VehicleMark{
		public static final String JSON_KEY_MARK_CAR = "markCar";
		public static final String JSON_KEY_MARK_TRUCK = "markTruck";
		public static final String JSON_KEY_MARK_BIG_TRUCK = "markBigTruck";
		public static final String JSON_KEY_MARK_SCOOTER = "markScooter";
		public static final String JSON_KEY_MARK_BIG_BIKE = "markBigBike";
		
		public static final String COMMON_MARK_DEFAULT_VALUE = "undefine";
		
	}
	
	/**
	 * set the car mark from the saved vehicle settings
	 */
	private static void initCarMark(Context context){
		// Takes the display type for the current route, then the style index stored for that
		// vehicle, and sends both to the engine.
		int carType = SettingsManager.VehicleSetting.getCarMarkDisplayType(context,RouteManager.getCurrentRouteIndex());
		int carStyleIdx = SettingsManager.VehicleSetting.getCarMarkDisplayStyleIndex(context, new Vehicle(carType));
		EvvovoApi.VehicleApi.setVehicleMark(carType, carStyleIdx);
	}
	
	
	public static class GuideVoice{
		
		public static String JSON_KEY = "enableNavigationVoice";
		
		public static boolean DEFAULT_VALUE = true;
		
		public static void recoveryValueFromServer(Context ctx , boolean mute) {
			setMute(ctx, mute);
		}
		
		public static boolean getUploadValueToServer(Context ctx){
			boolean isOpen = getCurrentStatus(ctx);
			return isOpen;
		}
		
		/**
		 * Returns SettingsManager.isNaviSoundMute unchanged, so the uploaded value and the
		 * argument of recoveryValueFromServer carry the same meaning.
		 */
		public static boolean getCurrentStatus(Context ctx) {
			boolean isOn = SettingsManager.isNaviSoundMute(ctx);
			return isOn;
		}
		
		public static void setMute(Context ctx, boolean mute) {
			SettingsManager.setNaviSoundMute(ctx, mute);
		}		
	}
	
	public static class MediaFadeInFadeOut{

		/**
		 * MEDIA_MIX (0) and FADE_IN_FADE_OUT (1) are the values exchanged with the server.
		 */
		public static int MEDIA_MIX = 0;
		public static int FADE_IN_FADE_OUT = 1;
		
		public static String JSON_KEY = "setOtherMediaVolumeLow";
		
		public static void setRousenEngine(){
		}
		
		public static void recoveryValueFromServer(Context ctx , int type) {
			 // Only type 1 turns the flag on. Any other value, 0 included, stores false in the
			 // cached store through getEditor.
			 boolean isOn = (type == SettingEngine.MediaFadeInFadeOut.FADE_IN_FADE_OUT );
			 
			 Editor edit = SettingEngine.getEditor(ctx);
			 edit.putBoolean(SettingEngine.MediaFadeInFadeOut.JSON_KEY, isOn);
			 edit.commit();
		}
		
		/**
		 * true uploads as 1 and false as 0, which recoveryValueFromServer reads back the same way.
		 */
		public static int getUploadValueToServer(Context ctx){
			boolean isOn = getCurrentStatus(ctx);
			return isOn ? FADE_IN_FADE_OUT : MEDIA_MIX;
		}
		
		public static boolean getCurrentStatus(Context ctx) {
 			boolean isOn = SettingsManager.getOtherVolumeDownPref(ctx);
			return isOn;
		}
		
		public static void initMediaPlayerFadeInFadeOut() {
			setRousenEngine();
		}
	}
	
	public static class MediaPlayerType{
		
		public static String JSON_KEY = "androidMediaPlayerType";
		public static String JSON_KEY_SWITCH = "androidMediaPlayerTypeSwitch";
		
		/**
		 * Type 1 turns the preference on, and any other value turns it off.
		 */
		public static void recoveryMediaPlayerSwitchOnByType(Context ctx , int type){
			SettingsManager.setVoiceWhenPhoneInPref(ctx, type == 1);
		}
		
		/**
		 * Uploads 1 when on and 2 when off. recoveryMediaPlayerSwitchOnByType reads 2 back as off,
		 * so the pair round-trips.
		 */
		public static int getUploadMediaPlayerType(Context ctx){
			boolean isOn = SettingsManager.getVoiceWhenPhoneInPref(ctx);
			return isOn ? 1 : 2;
		}
		
		/**
		 * Same rule for type 1 as recovery, but through the SettingsManager overload without a
		 * Context.
		 */
		public static void setMediaPlayerStop(Context ctx , int type){
			if( type == 1 )
				SettingsManager.setVoiceWhenPhoneInPref(true);
			else
				SettingsManager.setVoiceWhenPhoneInPref(false);
		}
	}
	
	public static class KeyboardImeTypeSetting{
		public static String JSON_KEY = "keyboardType";
		public static int KEYBOARD_QUICK_PIN = 0;
		public static int KEYBOARD_ZHU_IN = 1;
		public static int KEYBOARD_SYSTEM = 2;
		public static int KEYBOARD_HANDWRITE = 3;
		public static int KEYBOARD_ENG = 4;
				
		
		/**
		 * Quick pin (0) is used when nothing is stored.
		 */
		public static int KEYBOARD_IME_DEFAULT_VALUE = KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN;
		
		public static int getKeyboardImeType() {
			return mPrefs.getInt(KeyboardImeTypeSetting.JSON_KEY , KeyboardImeTypeSetting.KEYBOARD_IME_DEFAULT_VALUE);
		}
		
		/**
		 * KEYBOARD_SYSTEM turns on the system IME and leaves the custom method as it was. The four
		 * custom values turn it off and select that method. Other values turn it off without
		 * changing the method. The value is stored in every case.
		 */
		public static void setKeyboardImeType(Context ctx , int value) {
			if(value == KeyboardImeTypeSetting.KEYBOARD_SYSTEM)
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, true);
			else {
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				
				if(value == KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN){				
					SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN);
				} else if(value == KeyboardImeTypeSetting.KEYBOARD_ZHU_IN){	
					SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_ZHU_IN);
				} else if(value == KeyboardImeTypeSetting.KEYBOARD_HANDWRITE){	
					SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_HANDWRITE);
				} else if(value == KeyboardImeTypeSetting.KEYBOARD_ENG){	
					SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_ENG);
				}
			}
			
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(KeyboardImeTypeSetting.JSON_KEY, value);
			editor.commit();		
		}
		
		/**
		 * Startup never turns on the system IME. Any value outside the four custom ones,
		 * KEYBOARD_SYSTEM included, falls to the last branch and selects quick pin.
		 */
		private static void initKeyboardImeType(Context ctx){
			int imeType = getKeyboardImeType();
			
			if(imeType == KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN){	
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN);
			}
			else if(imeType == KeyboardImeTypeSetting.KEYBOARD_ZHU_IN){	
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_ZHU_IN);
			}
			else if(imeType == KeyboardImeTypeSetting.KEYBOARD_HANDWRITE){	
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_HANDWRITE);
			}
			else if(imeType == KeyboardImeTypeSetting.KEYBOARD_ENG){	
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_ENG);
			}else{
				SettingsManager.SearchIMEInput.setIsSystemIME(ctx, false);
				SettingsManager.SearchIMEInput.setCustomKBInputMethod(ctx ,KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN);
			}
		}
	}
	

	

	/**
	 * setting background value
	 */
	public static class IOSBackupItme{
		/**
		 * Defaults used when nothing is stored: upgradeRTL off, naviInBackground on and media
		 * player type 1.
		 */
		public static final boolean UPGRADE_RTL_DEFAULT_VALUE = false;
		public static String JSON_KEY_UPGRADE_RTL = "upgradeRTL";
		public static final boolean NAVI_IN_BACKGROUD_DEFAULT_VALUE = true;
		public static final String JSON_KEY_NAVI_IN_BACKGROUD = "naviInBackground";
		public static final int MEDIA_PLAYER_DEFAULT_VALUE = 1;
		public static String JSON_KEY_MEDIA_PLAYER_TYPE = "iOSMediaPlayerType";
		
		/**
		 * The only getter in this class that initialises the store first. The other two need
		 * mPrefs already set.
		 */
		public static boolean getUpgradeRTL(Context ctx) {
			initPrefDB(ctx);
			
			Boolean result = mPrefs.getBoolean(IOSBackupItme.JSON_KEY_UPGRADE_RTL , UPGRADE_RTL_DEFAULT_VALUE );
			return result;
		}
		
		public static void setUpgradeRTL(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(IOSBackupItme.JSON_KEY_UPGRADE_RTL, isOn);
			editor.commit();
		}
		
		public static int getMediaPlayerType() {
			int result = mPrefs.getInt(IOSBackupItme.JSON_KEY_MEDIA_PLAYER_TYPE , MEDIA_PLAYER_DEFAULT_VALUE );
			return result;
		}
		
		public static void setMediaPlayerType(Context ctx , int type) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putInt(IOSBackupItme.JSON_KEY_MEDIA_PLAYER_TYPE, type);
			editor.commit();
		}
		
		public static boolean getNaviInBackground() {
			Boolean result = mPrefs.getBoolean(JSON_KEY_NAVI_IN_BACKGROUD , NAVI_IN_BACKGROUD_DEFAULT_VALUE );
			return result;
		}
		
		public static void setNaviInBackground(Context ctx , boolean isOn) {
			Editor editor = SettingEngine.getEditor(ctx);
			editor.putBoolean(IOSBackupItme.JSON_KEY_NAVI_IN_BACKGROUD, isOn);
			editor.commit();
		}
		
	}
	
	private static void clearSimNaviSpeed(){
		resetNaviSimulatorSpeed();
	}
	
	private static void clearHamiOneYearRemind(Context ctx){
		// Sets the three remaining-day reminder flags to true during a reset.
		SettingsManager.Register.HamiRemind.setRemainDayLessThan10Day(ctx, true);
		SettingsManager.Register.HamiRemind.setRemainDayLessThan20Day(ctx, true);
		SettingsManager.Register.HamiRemind.setRemainDayLessThan30Day(ctx, true);
	}
	
	/**
	 * Init Setting About 引擎
	 */
	public static void startSetUpEvvovoEngine(Context ctx , boolean bEngineInitSuccess) {	
		// Must come first, because the getters called below take no Context and read mPrefs
		// directly.
		initPrefDB(ctx);

		/** setting Tmc view
		 * true: show
		 * false: close
		 */
		boolean isShowTmcView = TmcView.isTMCOpen(ctx);
		// The TMC view and the TMC ring are both read before either is sent, then applied as
		// second types 0 and 1 of main type 2.
		boolean isShowTmcRing = getShowTmcRing();
		
		TmcView.setIsShowTmcView(isShowTmcView);
		SettingEngine.setIsShowTmcRing(isShowTmcRing);
		
		/**
		 * setting complex sim view
		 * true: show
		 * false: close
		 */
		boolean isShowComplexSimView = ComplexSimView.getShowComlexSimView();
		ComplexSimView.setComplexSimView(isShowComplexSimView);
		
		
		/**
		 * setting complex Road view
		 * true : show
		 * false : close
		 */
		boolean isShowComplexRoadView = ComplexRoadView.getShowComplexRoadView();
		ComplexRoadView.setComplexRoadView(isShowComplexRoadView);
		
		
		/**
		 * setting camera and warnging view
		 * true: show
		 * false: close
		 */		
		initCameraViewAndRing();
		
	
		/**
		 * Road Limit view 
		 */
		initRoadLimitViewAndRingAndRule();
		
		/**
		 * setting  Road Derection view
		 * true: show
		 * false: close	
		 */

		initRoadDerectionView();	
		
		/**
		 * setting multi road derection view
		 * true: show
		 * false: close
		 */	

		initMultiRoadDerectionView();
		
		/**
		 * setting national building
		 * true : show
		 * false: close
		 */
		initNationalBuildingView();
		
		
		/**
		 * setting destination Guide Line view
		 * true : show
		 * false : not seeing
		 */
		
		GuideLine.initDrawGuideLine();
		
		/**
		 * set PlayReRoutingVoice
		 */
		PlayReRoutingVoice.initPlayReRoutingVoice(ctx);
		
		/**
		 * setting map icon display
		 * true :  open
		 * false : close
		 */
		initDisplayMapIcon(ctx);
				
		
		/**
		 * setting map color type
		 * 0 : day
		 * 1: night
		 * 2: auto
		 */
		MapColor.initMapColorMode();
		
		/**
		 *setting show city building
		 *true : show
		 *false : close
		 */
		ThreeDimensionalModel.initShowBuilding();
		// Buildings and landmarks are engine-only calls fed from their stored keys. The voice and
		// TTS step that follows runs in the background and may finish after this method returns.
		ThreeDimensionalModel.initShowLandmark();
		
		/**
		 * setting voice language type and tts type
		 * 0 : mandarin
		 * 1 : taiyu
		 */
		initVoiceLanageAndTtsTionc(ctx, false);
		
		
		/**
		 * setting media player fade in fade out
		 * 0 : mix
		 * 1: fade in fade out 
		 */
		MediaFadeInFadeOut.initMediaPlayerFadeInFadeOut();
		
		/**
		 * reload map view mode
		 */
		reloadMapViewMode();

		// Resets the engine TTS volume to TTS_DEFAULT_SET_VOLUME on each setup rather than using a
		// stored preference. The map view mode above is only flagged, and checkReloadMapViewMode
		// applies it later.
		initEngineTTSVolume();
		
		/**
		 * setting keyBoard InputMethod
		 */
		KeyboardImeTypeSetting.initKeyboardImeType(ctx);
		
		/**
		 * setting car view mark
		 */
		initCarMark(ctx);
		
		/**
		 * start GPS log recording if enabled
		 */
		initRecordGpsLog(ctx);
	}
	
	
	private static void initEngineTTSVolume(){
		EngineApi.Setting.SND_TTS_SetVolumn(SettingEngine.TTS_DEFAULT_SET_VOLUME);
	}
	
	/**
	 * Does nothing when the stored flag is false.
	 */
	private static void initRecordGpsLog(Context ctx){
		Boolean isRecored = RecordGpsLogManager.getRecoredGpsLogVaule(ctx);
		if( isRecored )
			RecordGpsLogManager.startRecored(ctx);
		
	}
	
	/**
	 * 3D: setting AIDA auto king setting
	 */
	public static void setupEngineFromAutoking(Context ctx){
		// The same settings as startSetUpEvvovoEngine for cameras, speed limit, voice and TTS
		// volume, sent through evvovo_api instead of EngineApi.
		initPrefDB(ctx);
		
		/**
		 * setting camera and warnging view
		 * true: show
		 * false: close
		 */
		{
			// Sets the camera display and the five sound switches in the same order as
			// initCameraViewAndRing, with each boolean turned into 1 or 0 for evvovo_api.
			boolean isShowCamera = mPrefs.getBoolean("showCameraView", true);
			
			evvovo_api.SYS_SetExtInfo(SETTING_EXT_CAMERA, 0, isShowCamera);
			
			int soundSwitch;
			
			if( CameraWarning.getFixedCamera() )
				soundSwitch = 1;
			else
				soundSwitch = 0;
			evvovo_api.CAMERA_SetSound(0,soundSwitch);
			
			

			if( CameraWarning.getMobileCamera() )
				soundSwitch = 1;
			else
				soundSwitch = 0;
			evvovo_api.CAMERA_SetSound(1,soundSwitch);
			
			
			
			if( CameraWarning.getDistanceCamera() )
				soundSwitch = 1;
			else
				soundSwitch = 0;
			evvovo_api.CAMERA_SetSound(2,soundSwitch);
			
			

			if( CameraWarning.getRedLightCamera() )
				soundSwitch = 1;
			else
				soundSwitch = 0;
			evvovo_api.CAMERA_SetSound(3,soundSwitch);
			
			

			if( CameraWarning.getSectionCamera() )
				soundSwitch = 1;
			else
				soundSwitch = 0;
			evvovo_api.CAMERA_SetSound(4,soundSwitch);
		}
		
	
		/**
		 * Road Limit view 
		 */
		{
			boolean isShowRoadLimit = mPrefs.getBoolean("showRoadLimitView", true);
			
			evvovo_api.SYS_SetExtInfo(SETTING_EXT_SPEED_LIMIT, 0, isShowRoadLimit);
					
			
			
			int voiceType = RoadSpeedLimit.getVoiceTip();			
			// Second type 1 carries the reminder type, as setShowExtInfo2 does on the EngineApi
			// path.
			evvovo_api.SYS_SetExtInfo(SETTING_EXT_SPEED_LIMIT, 1, voiceType);
			
			int nRule =  mPrefs.getInt("showRoadLimitRuleRingType", 2);	
			// For rules 0 to 2 this gives 0, 5 and 10, the same margins as
			// setShowRoadLimitRuleRingType; the default 2 sends 10. Values outside 0 to 2 are
			// multiplied as well instead of falling back to 0.
			int remindOverSpeed = nRule * 5;
			
			evvovo_api.SYS_SetShowRoadLimitRuleRingType(remindOverSpeed);
		}
		
		// The background task sets the flag for its pass, to pick evvovo_api over EngineApi, and
		// resets it to false when done.
		
		
		initVoiceLanageAndTtsTionc(ctx, true);
		
		
		/**
		 * setting media player fade in fade out
		 * 0 : mix
		 * 1: fade in fade out 
		 */
		MediaFadeInFadeOut.initMediaPlayerFadeInFadeOut();
		
	
		// Same fixed TTS volume of 9 as initEngineTTSVolume.
		evvovo_api.SND_TTS_SetVolumn(SettingEngine.TTS_DEFAULT_SET_VOLUME);
	}
	
	/**
	 * reset setting
	 */
	public static void resetSettingDefaultValue(Context ctx) {
		// MemberHelper.uploadEmptySettings runs before anything is cleared. After both stores are
		// cleared, startSetUpEvvovoEngine pushes only default values to the engine. The cached
		// mPrefs instance stays in place and is only emptied.
		MemberHelper.uploadEmptySettings(ctx);
		clearPrefDB(ctx);
		SettingsManager.clearAll(ctx);
		clearSimNaviSpeed();
		clearHamiOneYearRemind(ctx);

		// Reapplies every setting from the now empty stores, so each getter falls back to its
		// default value.
		SettingEngine.startSetUpEvvovoEngine(ctx , true);
		
	}
}
