package com.tortafen.navi;

/**
 * Told when a route plan has been made or has failed.
 */
public interface NaviRouteResultCallback {
	void onRoutePlanResultSuccess();

	void onRoutePlanResultFail(RoutingPlanCode planCode);
}
