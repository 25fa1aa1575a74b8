package com.tortafen.navi;

import android.content.Context;

import com.tortafen.model.tmc.CMS;
import com.tortafen.web.WebAgent;

/**
 * Fetches the TMC service's data for the roads of the planned path.
 */
public class GetTotalTMCInfoThread {

	/**
	 * The TMC data of the roads, or null when the request failed. Call it off the UI thread.
	 */
	public static CMS getTmcFromWeb(Context context, int[] roadIds) {
		if (roadIds == null || roadIds.length == 0)
			return null;
		CMS result = WebAgent.Tmc.getTotalTMCInfo(context, roadIds);
		return result.isSuccess() ? result : null;
	}
}
