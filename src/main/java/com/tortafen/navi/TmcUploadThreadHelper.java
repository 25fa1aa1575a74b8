package com.tortafen.navi;

import android.content.Context;
import android.location.Location;

import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.navi.model.TMCInfo;
import com.tortafen.navi.model.TMCSpeedInfo;

import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;

/**
 * Builds the records of the traffic speed upload (UploadTMCThread) and their text: one record is
 * its fields joined by ",", the records of one upload are joined by ";".
 */
public class TmcUploadThreadHelper {

	static final String FIELD_SPLITER = ",";

	/**
	 * The upload value of the vehicle of the route being driven.
	 */
	public static int getUploadTMCRouteMethod(Context context) {
		return SettingEngine.RouteOption.getUploadVehicleValue(context, RouteManager.getCurrentRouteIndex());
	}

	/**
	 * A point of the drive: the fix's time, position, speed (m/s to km/h) and heading, and the road
	 * the engine matched it to.
	 */
	public static TMCInfo getDataToDotTmcInfo(Context context, MAP_MATCH_RESULT_INFO naviInfo, Location location,
			int routeMethod, long elapsedRealtime) {
		TMCInfo info = new TMCInfo();
		info.GpsTime = location.getTime();
		info.ElapsedRealtime = elapsedRealtime;
		info.Lon = location.getLongitude();
		info.Lat = location.getLatitude();
		info.Speed = Math.round(location.getSpeed() * UploadTMCThread.CONVERT_METER_PER_SEC_TO_KM_PER_HOUR);
		info.Angle = Math.round(location.getBearing());
		info.RoadID = naviInfo.kwt_roadId;
		info.RouteMethod = routeMethod;
		return info;
	}

	/**
	 * GpsTime,Lon,Lat,Speed,Angle,RoadID,RouteMethod
	 */
	public static String getDotAppendData(TMCInfo info) {
		return info.GpsTime + FIELD_SPLITER + String.format(java.util.Locale.US, "%.6f", info.Lon) + FIELD_SPLITER
				+ String.format(java.util.Locale.US, "%.6f", info.Lat) + FIELD_SPLITER + info.Speed + FIELD_SPLITER
				+ info.Angle + FIELD_SPLITER + info.RoadID + FIELD_SPLITER + info.RouteMethod;
	}

	/**
	 * The road just left: its length over the time between entering and leaving it gives the
	 * speed driven, in km/h.
	 */
	public static TMCSpeedInfo getTmcLineInfo(EX_RG_GUIDE_INFO road, UploadTMCThread.NowRoadInfo nowRoadInfo,
			int nextRoadId, int tmcSpeed) {
		TMCSpeedInfo info = new TMCSpeedInfo();
		long travelMs = Math.max(1, nowRoadInfo.LeaveTick - nowRoadInfo.EnterTick);
		info.RoadID = road.kwt_RoadId;
		info.NextRoadID = nextRoadId;
		info.Length = road.targDist;
		info.Speed = (int) Math.round(road.targDist * 3600.0 / travelMs);
		info.TmcSpeed = tmcSpeed;
		info.EnterGPSTime = nowRoadInfo.EnterGPSTime;
		info.TravelTime = (int) Math.round(travelMs / 1000.0);
		return info;
	}

	/**
	 * RoadID,NextRoadID,Speed,TmcSpeed,EnterGPSTime,TravelTime,Length,vehicleType
	 */
	public static String appendLineSpeedData(TMCSpeedInfo info, int vehicleType) {
		return info.RoadID + FIELD_SPLITER + info.NextRoadID + FIELD_SPLITER + info.Speed + FIELD_SPLITER
				+ info.TmcSpeed + FIELD_SPLITER + info.EnterGPSTime + FIELD_SPLITER + info.TravelTime
				+ FIELD_SPLITER + info.Length + FIELD_SPLITER + vehicleType;
	}
}
