package com.tortafen.widget;

import com.tortafen.naviking3d.R;

/**
 * Icons of the travel-time (KMPT) roads.
 */
public class KmptRouteNodeAdapter {

	/**
	 * The icon of a road by its name: national freeways (國道, Freeway), expressways (快速,
	 * Expressway) and any other road.
	 */
	public static int getHighwayImageResId(String roadName) {
		if (roadName == null)
			return R.drawable.kmpt_road_icon_road;
		if (roadName.contains("國道") || roadName.contains("Freeway"))
			return R.drawable.kmpt_road_icon_freeway;
		if (roadName.contains("快速") || roadName.contains("Expressway"))
			return R.drawable.kmpt_road_icon_expressway;
		return R.drawable.kmpt_road_icon_road;
	}
}
