package com.tortafen.navi;

import com.tortafen.naviking3d.R;

import java.util.Locale;

/**
 * Turn arrows of the route guide. The engine's direction code tells the turn as a clock hour
 * from the driving direction (0 straight on, 3 right, 6 back, 9 left); the voice code 7 marks a
 * mid point and 8 the destination.
 */
public class RoutingPathHelper {
	static final int SND_INFO_MID_POINT = 7;
	static final int SND_INFO_DESTINATION = 8;

	static final int[] TURN_ARROW_RES_IDS = { R.drawable.arrow01_00, R.drawable.arrow01_01,
			R.drawable.arrow01_02, R.drawable.arrow01_03, R.drawable.arrow01_04, R.drawable.arrow01_05,
			R.drawable.arrow01_06, R.drawable.arrow01_07, R.drawable.arrow01_08, R.drawable.arrow01_09,
			R.drawable.arrow01_10, R.drawable.arrow01_11 };

	/**
	 * The arrow's drawable name, for example "arrow01_03" for a right turn; a direction outside
	 * 0 to 11 counts as straight on.
	 */
	public static String getTurnResNameInNaviMapCode(int sndInfoCode, int sndDirCode) {
		if (sndInfoCode == SND_INFO_DESTINATION)
			return "arrow_goal";
		if (sndInfoCode == SND_INFO_MID_POINT)
			return "arrow_waypoint";
		return String.format(Locale.US, "arrow01_%02d", turnIndex(sndDirCode));
	}

	public static int getTurnResIdInNaviMapCode(int sndInfoCode, int sndDirCode) {
		if (sndInfoCode == SND_INFO_DESTINATION)
			return R.drawable.arrow_goal;
		if (sndInfoCode == SND_INFO_MID_POINT)
			return R.drawable.arrow_waypoint;
		return TURN_ARROW_RES_IDS[turnIndex(sndDirCode)];
	}

	static int turnIndex(int sndDirCode) {
		return (sndDirCode >= 0 && sndDirCode < TURN_ARROW_RES_IDS.length) ? sndDirCode : 0;
	}
}
