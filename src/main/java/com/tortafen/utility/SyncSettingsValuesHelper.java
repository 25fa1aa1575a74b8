/*
 * Moves the app's user settings between local storage and a JSON form exchanged with a server.
 * setSettings takes the first object of a downloaded JSONArray and passes each key that is present
 * and non-null to the matching SettingEngine or SettingsManager setter. toJsonString builds the
 * upload body: an object holding the pass code under input_code and, unless clearing was asked
 * for, one settings object under input_datas. putJsonVlues writes that settings object from the
 * matching getters, using the same key names that setSettings reads. The remaining helpers save
 * and return an upload string and build the current settings object on its own, so the two can be
 * compared.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.content.Context;

import com.tortafen.model.PassCodeResult;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.SettingEngine.CameraWarning;
import com.tortafen.navi.SettingEngine.GuideVoice;
import com.tortafen.navi.SettingEngine.IOSBackupItme;
import com.tortafen.navi.SettingEngine.KeyboardImeTypeSetting;
import com.tortafen.navi.SettingEngine.MapColor;
import com.tortafen.navi.SettingEngine.MapIconDisplay;
import com.tortafen.navi.SettingEngine.MediaFadeInFadeOut;
import com.tortafen.navi.SettingEngine.MediaPlayerType;
import com.tortafen.navi.SettingEngine.NaviTipInfo;
import com.tortafen.navi.SettingEngine.PlayReRoutingVoice;
import com.tortafen.navi.SettingEngine.RoadSpeedLimit;
import com.tortafen.navi.SettingEngine.RouteOption;
import com.tortafen.navi.SettingEngine.ThreeDimensionalModel;
import com.tortafen.navi.SettingEngine.TmcView;
import com.tortafen.navi.SettingEngine.TtsTonicType;
import com.tortafen.navi.SettingEngine.VoiceLanaguageType;
import com.tortafen.navi.SettingEngine.Volume;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.utility.MyLocationManager.GpsSource;
import com.tortafen.utility.SettingsManager.VehicleSetting;
import com.tortafen.utility.SettingsManager.Vr;
import com.tortafen.utility.navi.RecordGpsLogManager;
import com.tortafen.web.WebAgent.PassCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Holds only static methods plus the nested JsonStringerEx type, and keeps no state between calls
 * apart from the string stored through SettingsManager.
 */
public class SyncSettingsValuesHelper {
	private static final String TAG = "SyncSettingsValuesHelper";

	/**
	 * Returns true once the first array element has been processed, and false for a null or empty
	 * array. A key holding the wrong JSON type makes getBoolean or getInt throw JSONException out
	 * of this method, and the setters for every earlier key have already been called by then.
	 */
	public static boolean setSettings(Context ctx ,JSONArray jsonArrayResult) throws JSONException{
		boolean isSyncDataFinish = false;
		if(jsonArrayResult != null && jsonArrayResult.length() != 0){
			// Only index 0 is read, and any further elements of the array are ignored.
			JSONObject jsonResult = jsonArrayResult.getJSONObject(0);
			
			// isNull is true both for a missing key and for an explicit JSON null, so each block
			// below calls its setter only when the server actually sent a value for it.
			if(!jsonResult.isNull(IOSBackupItme.JSON_KEY_UPGRADE_RTL)){
				IOSBackupItme.setUpgradeRTL(ctx, jsonResult.getBoolean(IOSBackupItme.JSON_KEY_UPGRADE_RTL));
			}
			
			if(!jsonResult.isNull(TmcView.JSON_KEY_TMC)){
				SettingEngine.TmcView.setTMCOpen(ctx,jsonResult.getBoolean(TmcView.JSON_KEY_TMC));
			}
			
			if(!jsonResult.isNull(TmcView.JSON_KEY_CCTV)){
				TmcView.setCCTVOpen(ctx, jsonResult.getBoolean(TmcView.JSON_KEY_CCTV));
			}
			
			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_COMPLEX_SIM_VIEW)){
				NaviTipInfo.setComplexSimViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_COMPLEX_SIM_VIEW));
			}

			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_COMPLEX_ROAD_VIEW)){
				NaviTipInfo.setComplexRoadViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_COMPLEX_ROAD_VIEW));
			}
			
			if(!jsonResult.isNull(CameraWarning.JSON_KEY_CAMERA_FIXED)){
				CameraWarning.setFixedCameraViewOpen(ctx, jsonResult.getBoolean(CameraWarning.JSON_KEY_CAMERA_FIXED));
			}
			
			if(!jsonResult.isNull(CameraWarning.JSON_KEY_CAMERA_MOBILE)){
				CameraWarning.setMobileCameraViewOpen(ctx, jsonResult.getBoolean(CameraWarning.JSON_KEY_CAMERA_MOBILE));
			}
			
			if(!jsonResult.isNull(CameraWarning.JSON_KEY_CAMERA_DISTANCE)){
				CameraWarning.setDistanceCameraViewOpen(ctx, jsonResult.getBoolean(CameraWarning.JSON_KEY_CAMERA_DISTANCE));
			}
			
			if(!jsonResult.isNull(CameraWarning.JSON_KEY_CAMERA_RED_LIGHT)){
				CameraWarning.setRedLightCameraViewOpen(ctx, jsonResult.getBoolean(CameraWarning.JSON_KEY_CAMERA_RED_LIGHT));
			}
			
			if(!jsonResult.isNull(CameraWarning.JSON_KEY_CAMERA_SECTION)){
				CameraWarning.setSectionCameraViewOpen(ctx, jsonResult.getBoolean(CameraWarning.JSON_KEY_CAMERA_SECTION));
			}
			
			if(!jsonResult.isNull(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_RING)){
				// The two speed-limit entries carry integer codes rather than on/off flags and are
				// passed to their setters unchanged.
				RoadSpeedLimit.setVoiceTipType(ctx, jsonResult.getInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_RING));
			}
			

			if(!jsonResult.isNull(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_TYPE)){
				RoadSpeedLimit.setLimitSpeedType(ctx, jsonResult.getInt(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_TYPE));
			}

			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_ROAD_DIRECTION)){
				NaviTipInfo.setRoadDirectionViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_ROAD_DIRECTION));
			}

			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_MULTI_ROAD)){
				NaviTipInfo.setMultiRoadDirectionViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_MULTI_ROAD));
			}

			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_NATIONAL_BUILDING)){
				NaviTipInfo.setNationalBuildingViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_NATIONAL_BUILDING));
			}

			if(!jsonResult.isNull(NaviTipInfo.JSON_KEY_DESTINATION_GUILDE_LINE)){
				NaviTipInfo.setDestinationGuildLineViewOpen(ctx, jsonResult.getBoolean(NaviTipInfo.JSON_KEY_DESTINATION_GUILDE_LINE));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_GOVERNMENT)){			
				MapIconDisplay.setShowGovernmetIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_GOVERNMENT));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_FINANCE)){
				MapIconDisplay.setShowFinanceIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_FINANCE));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_EDUCATION)){
				MapIconDisplay.setShowEducationIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_EDUCATION));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_FOOD)){
				MapIconDisplay.setShowFoodIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_FOOD));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_TRANSIT)){
				MapIconDisplay.setShowTransitIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_TRANSIT));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_GAS_STATION)){
				MapIconDisplay.setShowGasStationIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_GAS_STATION));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_PARKING)){
				MapIconDisplay.setShowParkingIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_PARKING));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_OTHER_CAR_SERVICE)){
				MapIconDisplay.setShowOtherCarServiceIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_OTHER_CAR_SERVICE));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_SHOOPING_ICON)){
				MapIconDisplay.setShowShoopingIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_SHOOPING_ICON));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_MEDICAL_SERVICE)){
				MapIconDisplay.setShowMedicalServiceIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_MEDICAL_SERVICE));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_TRAVEL)){
				MapIconDisplay.setShowTravelIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_TRAVEL));
			}

			if(!jsonResult.isNull(MapIconDisplay.JSON_KEY_OTHER)){
				MapIconDisplay.setShowOtherIcon(ctx, jsonResult.getBoolean(MapIconDisplay.JSON_KEY_OTHER));
			}

			if(!jsonResult.isNull(MapColor.JSON_KEY)){
				MapColor.setMapColorType(ctx, jsonResult.getInt(MapColor.JSON_KEY));
			}

			if(!jsonResult.isNull(ThreeDimensionalModel.JSON_KEY_CITY_MODEL)){
				ThreeDimensionalModel.setShowBuildingViewOpen(ctx, jsonResult.getBoolean(ThreeDimensionalModel.JSON_KEY_CITY_MODEL));
			}

			if(!jsonResult.isNull(ThreeDimensionalModel.JSON_KEY_LAND_MARK)){
				ThreeDimensionalModel.setShowLandmarkViewOpen(ctx, jsonResult.getBoolean(ThreeDimensionalModel.JSON_KEY_LAND_MARK));
			}

			if(!jsonResult.isNull(Volume.JSON_KEY)){
				Volume.setVolumeValue(ctx, jsonResult.getInt(Volume.JSON_KEY));
			}
			
			if(!jsonResult.isNull(IOSBackupItme.JSON_KEY_MEDIA_PLAYER_TYPE)){
				// The value stored under the IOSBackupItme media-player-type key goes to
				// MediaFadeInFadeOut. putJsonVlues fills the same key from
				// MediaFadeInFadeOut.getUploadValueToServer, so the pair round-trips.
				MediaFadeInFadeOut.recoveryValueFromServer(ctx, jsonResult.getInt(IOSBackupItme.JSON_KEY_MEDIA_PLAYER_TYPE));
			}		

			if(!jsonResult.isNull(MediaPlayerType.JSON_KEY)){
				int mediaPlayertype = jsonResult.getInt(MediaPlayerType.JSON_KEY);
				MediaPlayerType.recoveryMediaPlayerSwitchOnByType(ctx, mediaPlayertype);
			}		
			
			if(!jsonResult.isNull("naviInBackground")){
				boolean isBackground = jsonResult.getBoolean("naviInBackground");
				IOSBackupItme.setNaviInBackground(ctx, isBackground);
			}


			//Route option
			if(!jsonResult.isNull("vehicleType")){
				int vehicle = jsonResult.getInt("vehicleType");
				// The cast requires ctx to be an Activity whenever a route key is present; any
				// other Context throws ClassCastException, which is not a JSONException. The
				// second argument picks route slot 0, 1 or 2, matching the unsuffixed, "1" and "2"
				// key names.
				RouteOption.setServerVehicleType((Activity) ctx,0 , vehicle);
			}

			if(!jsonResult.isNull("routingMode")){
				int routeType = jsonResult.getInt("routingMode");
				RouteOption.setRouteType((Activity) ctx,0 , routeType);
			}

			if(!jsonResult.isNull("vehicleType1")){
				int vehicle = jsonResult.getInt("vehicleType1");
				RouteOption.setServerVehicleType((Activity) ctx,1 , vehicle);
			}

			if(!jsonResult.isNull("routingMode1")){
				int routeType = jsonResult.getInt("routingMode1");
				RouteOption.setRouteType((Activity) ctx,1 , routeType);
			}

			if(!jsonResult.isNull("vehicleType2")){
				int vehicle = jsonResult.getInt("vehicleType2");
				RouteOption.setServerVehicleType((Activity) ctx,2 , vehicle);
			}

			if(!jsonResult.isNull("routingMode2")){
				int routeType = jsonResult.getInt("routingMode2");
				RouteOption.setRouteType((Activity) ctx,2 , routeType);
			}


			if(!jsonResult.isNull("markCar")){
				// Each vehicle-mark key is tied to a fixed Vehicle constructor argument: markCar
				// 0, markBigBike 1, markScooter 2, markTruck 3, markBigTruck 4. putJsonVlues uses
				// the same pairing, so a change must be made on both sides.
				VehicleSetting.setCarMarkDisplayStyleIndex(ctx, new Vehicle(0), jsonResult.getInt("markCar"));
			}

			if(!jsonResult.isNull("markScooter")){
				VehicleSetting.setCarMarkDisplayStyleIndex(ctx, new Vehicle(2), jsonResult.getInt("markScooter"));

			}

			if(!jsonResult.isNull("markBigBike")){
				VehicleSetting.setCarMarkDisplayStyleIndex(ctx, new Vehicle(1), jsonResult.getInt("markBigBike"));

			}

			if(!jsonResult.isNull("markTruck")){
				VehicleSetting.setCarMarkDisplayStyleIndex(ctx, new Vehicle(3), jsonResult.getInt("markTruck"));

			}

			if(!jsonResult.isNull("markBigTruck")){
				VehicleSetting.setCarMarkDisplayStyleIndex(ctx, new Vehicle(4), jsonResult.getInt("markBigTruck"));
			}
			
			if (!jsonResult.isNull("vrBeepSoundType")) {
				int bBeepSoundType = jsonResult.getInt("vrBeepSoundType");
				Vr.setBeepSoundType(ctx, bBeepSoundType);
			}

			if (!jsonResult.isNull(PlayReRoutingVoice.JSON_KEY)) {
				boolean bPlay = jsonResult.getBoolean(PlayReRoutingVoice.JSON_KEY);
				PlayReRoutingVoice.setPlayReRoutingVoice(ctx, bPlay);
			}
			
			if (!jsonResult.isNull(KeyboardImeTypeSetting.JSON_KEY)) {
				int imeType = jsonResult.getInt(KeyboardImeTypeSetting.JSON_KEY);
				KeyboardImeTypeSetting.setKeyboardImeType(ctx, imeType);
			}

			if (!jsonResult.isNull(VoiceLanaguageType.JSON_KEY)) {
				int langType = jsonResult.getInt(VoiceLanaguageType.JSON_KEY);
				VoiceLanaguageType.recoveryLanguageFromServer(ctx, langType);
			}

			if (!jsonResult.isNull(TtsTonicType.JSON_KEY)) {
				int langType = jsonResult.getInt(TtsTonicType.JSON_KEY);
				TtsTonicType.recoveryFromServer(ctx, langType);
			}

			//AndroidGpsLocationMethod
			if (!jsonResult.isNull("AndroidGpsLocationMethod")) {
				int userSelectedIndex = jsonResult.getInt("AndroidGpsLocationMethod");
				// The stored integer is used as an index into GpsSource.values(). A value below 0
				// or at least values().length throws ArrayIndexOutOfBoundsException, and restoring
				// depends on the enum keeping the same constant order.
				GpsSource gpsSource = MyLocationManager.GpsSource.values()[userSelectedIndex];
				SettingsManager.Gps.setGpsSource(ctx, gpsSource);
			}
			
			//androidBackgroundReceiveGpsSignal
			if (!jsonResult.isNull("androidBackgroundReceiveGpsSignal")) {
				boolean isBackgroudCloseGps = jsonResult.getBoolean("androidBackgroundReceiveGpsSignal");
				SettingsManager.setBackgroudReceiveGpsSignal(ctx, isBackgroudCloseGps);
			}
			
			//recordGpsLog
			if (!jsonResult.isNull("recordGpsLog")) {
				boolean isRecordGpsLog = jsonResult.getBoolean("recordGpsLog");
				RecordGpsLogManager.setRecoredGpsLogVaule(ctx, isRecordGpsLog);
			}
			
			//mapGoBackgroundBtn
			if (!jsonResult.isNull("mapGoBackgroundBtn")) {
				boolean isMapBackBtn = jsonResult.getBoolean("mapGoBackgroundBtn");
				SettingsManager.setMapGoBackgroundBtn(ctx, isMapBackBtn);
			}
			
			//Note:GuideVoice
			if(!jsonResult.isNull("enableNavigationVoice")){
				// enableNavigationVoice is used when present, and the mute key is read only when
				// enableNavigationVoice is missing or null. Either value reaches
				// GuideVoice.recoveryValueFromServer unchanged.
				boolean isMute = jsonResult.getBoolean("enableNavigationVoice");
				GuideVoice.recoveryValueFromServer(ctx, isMute);
			}else{
				if(!jsonResult.isNull("mute")){
					boolean isMute = jsonResult.getBoolean("mute");
					GuideVoice.recoveryValueFromServer(ctx, isMute);
				}
			}
			// Reaching this line means every present key was applied without an exception.
			isSyncDataFinish = true;
		}else{
			// A null or empty array only logs a message and reports false, and no setting is
			// touched.
			DebugHelper.debugLog(TAG, "nothing to recovery setting values");
			isSyncDataFinish = false;
		}

		return isSyncDataFinish;
	}
	
	/**
	 * Builds an object with input_code holding the pass code and input_datas holding an array.
	 * With isClearServerdata true the array is left empty; otherwise it holds one settings object.
	 * Returns null if the stringer throws JSONException, for example when object and array calls
	 * are not properly nested.
	 */
	public static String toJsonString(Context ctx ,boolean isClearServerdata) {
		String result = null;

		
		// The pass code is fetched outside the try block, so anything getPass throws is not caught
		// here.
		PassCodeResult passCodeResult = PassCode.getPass(ctx);
		String mPassCode = passCodeResult.getPassCode();

		
		
		try {
			JsonStringerEx jsonStringer = new JsonStringerEx();

			jsonStringer.object();

			jsonStringer.key("input_code");
			jsonStringer.value(mPassCode);

			jsonStringer.key("input_datas");
			jsonStringer.array();
			
			// putJsonVlues appends its object into the open array of this same stringer. Its
			// returned string is not used here, because the final text comes from toString after
			// endArray and endObject have closed the outer structures.
			if(!isClearServerdata){
				putJsonVlues(ctx, jsonStringer);
			}
			
			jsonStringer.endArray();
			jsonStringer.endObject();
														
			result = jsonStringer.toString();
		} catch (JSONException e) {

			// On failure the stack trace is printed and result stays null, so callers receive null
			// rather than an exception.
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * Writes one settings object into jsonStringer, which must be at a point where a value is
	 * allowed: either empty or inside an open array, as in toJsonString. Returns the stringer's
	 * full text so far. From toJsonString that is the unfinished outer document; from
	 * getCurrentUploadString it is just the settings object.
	 */
	public static String putJsonVlues(Context ctx ,JsonStringerEx jsonStringer){
		int replaceVrBeepSoundN5Type;

		

		try {
			// Only object() and endObject() can reach this catch. Each put handles its own
			// JSONException, so a failed entry is skipped and writing continues with the next one.
			jsonStringer.object();
			
			jsonStringer.put(IOSBackupItme.JSON_KEY_UPGRADE_RTL  ,IOSBackupItme.getUpgradeRTL(ctx) );


			jsonStringer.put(TmcView.JSON_KEY_TMC, TmcView.isTMCOpen(ctx));

			jsonStringer.put(TmcView.JSON_KEY_CCTV, TmcView.isCCTVOpen(ctx));

			jsonStringer.put(NaviTipInfo.JSON_KEY_COMPLEX_SIM_VIEW, NaviTipInfo.getComplexSimViewValue());
			
			jsonStringer.put(NaviTipInfo.JSON_KEY_COMPLEX_ROAD_VIEW, NaviTipInfo.getComplexRoadViewValue());
			
			jsonStringer.put(CameraWarning.JSON_KEY_CAMERA_FIXED, CameraWarning.getFixedCamera());
			
			// The fixed-camera value is written a second time under a literal key name;
			// setSettings reads it back only through the CameraWarning constant.
			jsonStringer.put("showCameraFixedView", CameraWarning.getFixedCamera());
			

			jsonStringer.put(CameraWarning.JSON_KEY_CAMERA_MOBILE, CameraWarning.getMobileCamera());

			jsonStringer.put(CameraWarning.JSON_KEY_CAMERA_DISTANCE, CameraWarning.getDistanceCamera());

			jsonStringer.put(CameraWarning.JSON_KEY_CAMERA_RED_LIGHT, CameraWarning.getRedLightCamera());

			jsonStringer.put(CameraWarning.JSON_KEY_CAMERA_SECTION, CameraWarning.getSectionCamera());			


			jsonStringer.put(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_RING, RoadSpeedLimit.getVoiceTip());			

			jsonStringer.put(RoadSpeedLimit.JSON_KEY_LIMIT_SPEED_TYPE, RoadSpeedLimit.getLimitSpeedType());		

			jsonStringer.put(NaviTipInfo.JSON_KEY_ROAD_DIRECTION, NaviTipInfo.getRoadDirection());

			jsonStringer.put(NaviTipInfo.JSON_KEY_MULTI_ROAD, NaviTipInfo.getMultiRoadDirection());

			jsonStringer.put(NaviTipInfo.JSON_KEY_NATIONAL_BUILDING, NaviTipInfo.getNationalBuilding());

			jsonStringer.put(NaviTipInfo.JSON_KEY_DESTINATION_GUILDE_LINE, NaviTipInfo.getDestinationGuildLine());			


	    	jsonStringer.put(MapIconDisplay.JSON_KEY_GOVERNMENT, MapIconDisplay.isShowGovernmet());

			jsonStringer.put(MapIconDisplay.JSON_KEY_FINANCE, MapIconDisplay.isShowFinance());

			jsonStringer.put(MapIconDisplay.JSON_KEY_EDUCATION, MapIconDisplay.isShowEducation());

			jsonStringer.put(MapIconDisplay.JSON_KEY_FOOD, MapIconDisplay.isShowFood());

			jsonStringer.put(MapIconDisplay.JSON_KEY_TRANSIT, MapIconDisplay.isShowTransit());

			jsonStringer.put(MapIconDisplay.JSON_KEY_GAS_STATION, MapIconDisplay.isShowGasStation());

			jsonStringer.put(MapIconDisplay.JSON_KEY_PARKING, MapIconDisplay.isShowParking());

			jsonStringer.put(MapIconDisplay.JSON_KEY_OTHER_CAR_SERVICE, MapIconDisplay.isShowOtherCarService());

			jsonStringer.put(MapIconDisplay.JSON_KEY_SHOOPING_ICON, MapIconDisplay.isShowShooping());

			jsonStringer.put(MapIconDisplay.JSON_KEY_MEDICAL_SERVICE, MapIconDisplay.isShowMedicalService());

			jsonStringer.put(MapIconDisplay.JSON_KEY_TRAVEL, MapIconDisplay.isShowTravel());

			jsonStringer.put(MapIconDisplay.JSON_KEY_OTHER, MapIconDisplay.isShowOtherIcon());



			jsonStringer.put(MapColor.JSON_KEY, MapColor.getMapColorType());


			jsonStringer.put(ThreeDimensionalModel.JSON_KEY_CITY_MODEL, ThreeDimensionalModel.isShowCityModelBuilding());

			jsonStringer.put(ThreeDimensionalModel.JSON_KEY_LAND_MARK, ThreeDimensionalModel.isShowLandmark());

			jsonStringer.put(Volume.JSON_KEY, Volume.getVolumeValue());


			// Read back in setSettings by MediaFadeInFadeOut.recoveryValueFromServer under this
			// same key.
			jsonStringer.put(IOSBackupItme.JSON_KEY_MEDIA_PLAYER_TYPE  ,MediaFadeInFadeOut.getUploadValueToServer(ctx) );
			
			jsonStringer.put(MediaPlayerType.JSON_KEY  ,MediaPlayerType.getUploadMediaPlayerType(ctx) );		
			
			jsonStringer.put("naviInBackground" , IOSBackupItme.getNaviInBackground());
			
				// Note:Route option
			jsonStringer.put("vehicleType",RouteOption.getUploadVehicleValue(ctx,0));

			// The vehicleType and routingMode keys form three pairs for route slots 0, 1 and 2.
			// The slot number is the key suffix, except for slot 0, and setSettings splits the
			// pairs back in the same way.
			jsonStringer.put("routingMode",RouteOption.getUploadRouteMoed(ctx,0));

			jsonStringer.put("vehicleType1",RouteOption.getUploadVehicleValue(ctx,1));

			jsonStringer.put("routingMode1",RouteOption.getUploadRouteMoed(ctx,1));

			jsonStringer.put("vehicleType2",RouteOption.getUploadVehicleValue(ctx,2));

			jsonStringer.put("routingMode2",RouteOption.getUploadRouteMoed(ctx,2));


			// Uses the same Vehicle argument for each key as setSettings does. Reordering them
			// here would swap display styles between vehicle types after a restore.
			int carMarkIndex = VehicleSetting.getCarMarkDisplayStyleIndex(ctx ,new Vehicle(0));
			int scooterMarkIndex = VehicleSetting.getCarMarkDisplayStyleIndex(ctx ,new Vehicle(2));
			int bigBikeMarkIndex = VehicleSetting.getCarMarkDisplayStyleIndex(ctx ,new Vehicle(1));
			int truckMarkIndex = VehicleSetting.getCarMarkDisplayStyleIndex(ctx ,new Vehicle(3));
			int bigTruckMarkIndex = VehicleSetting.getCarMarkDisplayStyleIndex(ctx ,new Vehicle(4));

			jsonStringer.put("markCar", carMarkIndex);

			jsonStringer.put("markScooter", scooterMarkIndex);

			jsonStringer.put("markBigBike", bigBikeMarkIndex);

			jsonStringer.put("markTruck", truckMarkIndex);

			jsonStringer.put("markBigTruck", bigTruckMarkIndex);
			
			replaceVrBeepSoundN5Type = Vr.getBeepSoundType(ctx);
			jsonStringer.put("vrBeepSoundType", replaceVrBeepSoundN5Type);	

			
			jsonStringer.put(PlayReRoutingVoice.JSON_KEY,PlayReRoutingVoice.getPlayReRoutingVoice());
			
			jsonStringer.put(KeyboardImeTypeSetting.JSON_KEY,KeyboardImeTypeSetting.getKeyboardImeType());

			jsonStringer.put(VoiceLanaguageType.JSON_KEY,VoiceLanaguageType.getVoiceLanguageFromePref(ctx));

			// The GPS source written a few entries below is read back in setSettings as an index
			// into GpsSource.values(), so it only restores when it falls within that enum's range.
			jsonStringer.put(TtsTonicType.JSON_KEY,TtsTonicType.getTtsTonicFromePref(ctx));
			
			//AndroidGpsLocationMethod
			jsonStringer.put("AndroidGpsLocationMethod", SettingsManager.Gps.getGpsSource(ctx));
			
			//androidBackgroundReceiveGpsSignal
			jsonStringer.put("androidBackgroundReceiveGpsSignal" ,SettingsManager.getBackgroudReceiveGpsSignal(ctx) );
			
			//recordGpsLog
			jsonStringer.put("recordGpsLog" ,RecordGpsLogManager.getRecoredGpsLogVaule(ctx) );
			
			//mapGoBackgroundBtn
			jsonStringer.put("mapGoBackgroundBtn" ,SettingsManager.getMapGoBackgroundBtn(ctx) );
			
			//Note:Guide Voice
			jsonStringer.put("mute" , GuideVoice.getUploadValueToServer(ctx));
			

			// The guide-voice state written just above goes only under mute, which setSettings
			// reads only when enableNavigationVoice is absent or null.
			jsonStringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonStringer.toString();
	}

	/**
	 * Stores the given string through SettingsManager without checking it, and getlastUploadString
	 * returns whatever was saved here.
	 */
	public static void saveLastUploadString(Context ctx ,String uploadString){
		SettingsManager.setUploadSettingsValuesData(ctx ,uploadString);	
	}



	
	/**
	 * A fresh stringer is used, so the result is only the settings object, with the same text that
	 * putJsonVlues writes inside input_datas during an upload.
	 */
	public static String getCurrentUploadString(Context ctx){
		JsonStringerEx jsonStringer = new JsonStringerEx();
		String uploadString = putJsonVlues(ctx , jsonStringer);
		return uploadString;
	}
	
	public static String getlastUploadString(Context ctx){
		return SettingsManager.getUploadSettingsValuesData(ctx);		
	}


	// JSONStringer that writes a key and its value in one call
	public static class JsonStringerEx extends JSONStringer{
		/**
		 * Writes a key followed by a boolean value. A JSONException from either call is printed
		 * and swallowed, so callers never see it. If key fails, value is not attempted.
		 */
		public void put(String key , boolean value  ){
			try {
				key(key);
				value(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Integer counterpart of the boolean put, with the same swallowing of JSONException and
		 * the same skipping of the value when key fails.
		 */
		public void put(String key , int value  ){
			try {
				key(key);
				value(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
