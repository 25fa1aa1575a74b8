/*
 * Keeps a process-wide count in a static list whose size is the count. increaseCount adds only
 * while the flag from setIsFromPoiInfo is true, and decreaseCount removes only when the count is
 * above zero. The stored values are always 0.
 */
package com.tortafen.model;

import java.util.ArrayList;

public class QueryAroundStack {

	public static final int MAX_COUNT = 2;

	private static boolean isFromPoiInfo = false;

	public static ArrayList<Integer> countList = new ArrayList<Integer>();

	public static void increaseCount() {

		if (isFromPoiInfo) {
			countList.add(0);
		}
	}

	public static void decreaseCount() {
		if (getCount() > 0) {
			countList.remove(0);
		}
	}

	public static int getCount() {
		return countList.size();
	}

	public static void resetCount() {
		countList.clear();
	}

	public static void setIsFromPoiInfo(boolean fromPoiInfo) {
		isFromPoiInfo = fromPoiInfo;
	}

}
