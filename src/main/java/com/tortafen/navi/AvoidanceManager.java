package com.tortafen.navi;

import kr.co.evvovo.engine.evvovo_api;

/**
 * Avoidances apply to one route option at a time: the one the route screen shows.
 */
public class AvoidanceManager {
	public static void setRpIdx(int routeIndex) {
		evvovo_api.RP_SetAvoidanceRouteIndex(routeIndex);
	}
}
