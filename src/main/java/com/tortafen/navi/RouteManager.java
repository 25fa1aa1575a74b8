package com.tortafen.navi;

/**
 * Which of the route options (0 to 3) guidance uses.
 */
public class RouteManager {
	private static int mCurrentRouteIndex = 0;

	public static int getCurrentRouteIndex() {
		return mCurrentRouteIndex;
	}

	public static void setCurrentRouteIndex(int routeIndex) {
		mCurrentRouteIndex = routeIndex;
	}
}
