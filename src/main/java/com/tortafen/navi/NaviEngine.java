package com.tortafen.navi;

import android.content.Context;
import android.graphics.Point;

import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;

import kr.co.evvovo.engine.ApiProxy;
import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;

/**
 * The app's entry to route planning and guidance state: targets, route plans and route queries.
 */
public class NaviEngine {

	/** The engine calls callbackFunction(int) of this class on route events. */
	static final String ENGINE_CALLBACK_CLASS = "com/tortafen/service/EngineService";

	static final int RP_START = 0;
	static final int RP_MID = 1;
	static final int RP_DEST = 2;
	/** Average speed in km/h the engine reckons route times with. */
	static final int AVERAGE_SPEED_CAR = 50;
	static final int AVERAGE_SPEED_MOTORCYCLE = 40;
	static final int VEHICLE_MOTORCYCLE = 2;
	static final int GUIDE_MODE_SIMULATION = 1;

	private static final TargetManager mNaviTargetManager = new TargetManager();
	private static final TargetManager mSimulateTargetManager = new TargetManager();

	public static String getEngineCallbackClassName() {
		return ENGINE_CALLBACK_CLASS;
	}

	public static TargetManager getNaviTargetManger() {
		return mNaviTargetManager;
	}

	public static TargetManager getSimulatetargetManager() {
		return mSimulateTargetManager;
	}

	public static boolean isEvvovoUIInitOK() {
		return evvovo_api.isInitialized();
	}

	public static boolean isRouteGuideEnable() {
		return evvovo_api.RG_IsAble();
	}

	public static boolean isDemoMode() {
		return ApiProxy.getInteger(10, 0) == GUIDE_MODE_SIMULATION;
	}

	public static int getTotalDistance() {
		return evvovo_api.RG_GetTotalDist(-1);
	}

	public static int getPassDistance() {
		return evvovo_api.RG_GetPastDist();
	}

	/**
	 * Cancels the route and its guidance.
	 */
	public static void stopRouting() {
		evvovo_api.UI_RouteCancel(true);
	}

	public static void setRouteGuide_CurrentDisplayIndex(int routeIndex) {
		RouteManager.setCurrentRouteIndex(routeIndex);
	}

	/**
	 * True when the road of the part being driven is the given road.
	 */
	public static boolean isDetourRoadIdSameWithCurrentPartRoadId(int roadId) {
		RG_GUIDE_INFO info = new RG_GUIDE_INFO();
		return evvovo_api.RG_GetCurrentGuide(info) == 1 && info.kwt_RoadId == roadId;
	}

	public static NDB_KIND_INFO getKindInfoByNDBresult(NDB_RESULT ndbResult) {
		NDB_KIND_INFO info = new NDB_KIND_INFO();
		int kindIdx = evvovo_api.NDB_Kind_FindByCode(ndbResult.kind_code);
		if (kindIdx != -1)
			evvovo_api.NDB_Kind_GetInfo(kindIdx, info);
		else
			info.kind_code = ndbResult.kind_code;
		return info;
	}

	/**
	 * Plans a route from the car through the navigation targets' mid point to their destination,
	 * as route option routeIdx, and reports the result to the callback. The vehicle sets the
	 * average speed of the times; the vehicle, routeMethod and bAvoidCost go to the engine's plan.
	 */
	public static RoutingPlanCode doRoutePlanByAddRouting(int routeIdx, Vehicle vehicle, int routeMethod,
			boolean bAvoidCost, NaviRouteResultCallback callback) {
		RouteManager.setCurrentRouteIndex(routeIdx);
		TargetManager targets = getNaviTargetManger();
		evvovo_api.SYS_ResetRPPos(RP_START, true);
		setRoutePoint(RP_MID, targets.getMid1Position());
		setRoutePoint(RP_DEST, targets.getDestPosition());

		int speed = vehicle.getType() == VEHICLE_MOTORCYCLE ? AVERAGE_SPEED_MOTORCYCLE : AVERAGE_SPEED_CAR;
		RoutingPlanCode planCode = new RoutingPlanCode(evvovo_api.RP_RoutePlan(speed, vehicle.getType(),
				routeMethod, bAvoidCost));
		if (callback != null) {
			if (planCode.isSuccess())
				callback.onRoutePlanResultSuccess();
			else
				callback.onRoutePlanResultFail(planCode);
		}
		return planCode;
	}

	static void setRoutePoint(int rpIdx, TargetPoint point) {
		if (point != null && point.isAvaliable())
			evvovo_api.SYS_SetRPPos(rpIdx, point.getEvvovoX(), point.getEvvovoY(), point.getTargetName());
		else
			evvovo_api.SYS_ResetRPPos(rpIdx, true);
	}

	/**
	 * Entry for requests from other apps (through the engine service).
	 */
	public static class RemoteCaller {
		/**
		 * Makes the target the only navigation target and plans the route to it with the
		 * current route option.
		 */
		public static RoutingPlanCode naviTo(Context context, TargetPoint targetPoint, String targetName,
				int vehicleIndex, int routeMethod, boolean bAvoidCost, NaviRouteResultCallback callback) {
			targetPoint.setTargetName(targetName);
			TargetManager targets = getNaviTargetManger();
			targets.clearAllPosition();
			targets.setDestPosition(targetPoint);
			return doRoutePlanByAddRouting(RouteManager.getCurrentRouteIndex(), new Vehicle(vehicleIndex),
					routeMethod, bAvoidCost, callback);
		}
	}

	public static class Map {
		/** Largest screens (width times height in pixels) of resolution indexes 0, 1 and 2. */
		static final int[] RESOLUTION_MAX_PIXELS = { 480 * 800, 720 * 1280, 1080 * 1920 };

		/**
		 * Picks the engine's resolution index for a screen of w_x_h pixels (0 for the smallest,
		 * 3 above full HD), sets it and returns it.
		 */
		public static int setResolution(Context context, int w_x_h) {
			int index = 0;
			while (index < RESOLUTION_MAX_PIXELS.length && w_x_h > RESOLUTION_MAX_PIXELS[index])
				index++;
			evvovo_api.SYS_SetResolution(index);
			return index;
		}

		public static void moveToSearchMapCenter(int mapX, int mapY) {
			evvovo_api.SYS_SetCarPos_ForSearch(mapX, mapY);
			evvovo_api.SYS_SetMapCenter(mapX, mapY);
		}

		/**
		 * Centres the map on the position; a positive zoom is applied too.
		 */
		public static void moveToMapCenterByWGS84(KwPosition position, String name, int zoom) {
			Point point = EvvovoApi.convertWgs84LonLatToMap(position);
			evvovo_api.SYS_SetMapCenter(point.x, point.y);
			if (zoom > 0)
				evvovo_api.SYS_SetZf(zoom);
		}
	}
}
