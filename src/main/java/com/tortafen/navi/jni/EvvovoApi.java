package com.tortafen.navi.jni;

import android.content.Context;
import android.graphics.Point;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.utility.SettingsManager;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.MAP_PICK_INFO;
import kr.co.evvovo.engine.wrap.WrapDouble;
import kr.co.evvovo.engine.wrap.WrapInt;

/**
 * App-side helpers over the engine: coordinate conversion between WGS84 and engine map
 * coordinates, distances, map marks, guide sounds and the vehicle mark.
 */
public class EvvovoApi {

	/**
	 * Longitude comes first, as in the callers.
	 */
	public static Point convertWgs84LonLatToMap(double lon, double lat) {
		WrapInt mapX = new WrapInt();
		WrapInt mapY = new WrapInt();
		evvovo_api.PROJ_WGS84toMAP(lat, lon, mapX, mapY);
		return new Point(mapX.value, mapY.value);
	}

	public static Point convertWgs84LonLatToMap(KwPosition position) {
		return convertWgs84LonLatToMap(position.mLon, position.mLat);
	}

	public static KwPosition PROJ_MaptoWGS84(int mapX, int mapY) {
		WrapDouble lat = new WrapDouble();
		WrapDouble lon = new WrapDouble();
		evvovo_api.PROJ_MAPtoWGS84(mapX, mapY, lat, lon);
		return new KwPosition(lat.value, lon.value);
	}

	/**
	 * Distance in metres between two WGS84 positions.
	 */
	public static int calcDistanceByWGS84(KwPosition from, KwPosition to) {
		return evvovo_api.SYS_CalcDistanceWithWGS84(from.mLon, from.mLat, to.mLon, to.mLat);
	}

	/**
	 * What lies under a point of the map view.
	 */
	public static MAP_PICK_INFO getPickOnMap(int screenX, int screenY) {
		WrapInt mapX = new WrapInt();
		WrapInt mapY = new WrapInt();
		evvovo_api.MAP_ScreenToMap(screenX, screenY, mapX, mapY);
		MAP_PICK_INFO info = new MAP_PICK_INFO();
		evvovo_api.MAP_GetPickInfo(mapX.value, mapY.value, info);
		return info;
	}

	/**
	 * Marks on the map: search results, gas stations and parking lots, each kind in its own
	 * layer, with one optionally highlighted.
	 */
	public static class Map {
		static final int LAYER_SEARCH = 0;
		static final int LAYER_GAS = 1;
		static final int LAYER_PARKING = 2;

		public static void addSearchMark(int id, int x, int y, boolean highlight) {
			evvovo_api.MARK_Add(LAYER_SEARCH, id, 0, x, y, highlight);
		}

		public static void addGasStationMark(int id, int stationType, int x, int y, boolean highlight) {
			evvovo_api.MARK_Add(LAYER_GAS, id, stationType, x, y, highlight);
		}

		public static void addParkingLotMark(int id, int type, int x, int y, boolean highlight, int kindType) {
			evvovo_api.MARK_Add(LAYER_PARKING, id, type * 100 + kindType, x, y, highlight);
		}

		public static void clearSearchMark() {
			evvovo_api.MARK_Clear(LAYER_SEARCH);
		}

		public static void clearGasStationMark() {
			evvovo_api.MARK_Clear(LAYER_GAS);
		}

		public static void clearParkingLotMark() {
			evvovo_api.MARK_Clear(LAYER_PARKING);
		}

		/**
		 * Clears the highlight of every layer.
		 */
		public static void clearFlag() {
			evvovo_api.MARK_ClearHighlight();
		}

		/** The id of the mark under the screen point, or -1. */
		public static int getSearchResultOnPick(int screenX, int screenY) {
			return evvovo_api.MARK_Pick(LAYER_SEARCH, screenX, screenY);
		}

		public static int getGasStationResultOnPick(int screenX, int screenY) {
			return evvovo_api.MARK_Pick(LAYER_GAS, screenX, screenY);
		}

		public static int getParkingLotResultOnPick(int screenX, int screenY) {
			return evvovo_api.MARK_Pick(LAYER_PARKING, screenX, screenY);
		}

		public static void zoomAllSearchMark() {
			evvovo_api.MARK_ZoomAll(LAYER_SEARCH);
		}

		public static void zoomAllGasStationMark() {
			evvovo_api.MARK_ZoomAll(LAYER_GAS);
		}

		public static void zoomAllParkingLotMark() {
			evvovo_api.MARK_ZoomAll(LAYER_PARKING);
		}

		public static int getZf() {
			return evvovo_api.SYS_GetZf();
		}

		public static void setZf(int zoomLevel) {
			evvovo_api.SYS_SetZf(zoomLevel);
		}

		public static void pauseMoveCenter() {
			evvovo_api.SYS_PauseMoveCenter();
		}
	}

	public static class NaviSound {
		public static void reloadSoundDataPath(String path) {
			evvovo_api.SYS_ReloadSNDData(path);
		}

		/**
		 * An empty path sends the engine back to its own sounds.
		 */
		public static void resetToDefault() {
			evvovo_api.SYS_ReloadSNDData("");
		}
	}

	public static class SpeedCam {
		public static void CAMERA_SetSound(int cameraType, int on) {
			evvovo_api.CAMERA_SetSound(cameraType, on);
		}
	}

	public static class VehicleApi {
		public static void setVehicleMark(int carType, int carStyleIdx) {
			evvovo_api.SYS_SetVehicleMark(carType, carStyleIdx);
		}

		/** Shows the car mark (type and style) saved for the route of that index. */
		public static void setVehicle3dModelByIndex(Context context, int routeIndex) {
			int carType = SettingsManager.VehicleSetting.getCarMarkDisplayType(context, routeIndex);
			setVehicleMark(carType, SettingsManager.VehicleSetting.getCarMarkDisplayStyleIndex(context, new Vehicle(carType)));
		}
	}
}
