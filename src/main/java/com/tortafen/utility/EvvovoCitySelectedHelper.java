package com.tortafen.utility;

import com.tortafen.navi.SearchEngine;

import java.util.ArrayList;
import java.util.TreeMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The admin areas (city and town) that the city filter offers: those of the map's POIs, by admin
 * code, gathered once from the engine and kept until release.
 */
public class EvvovoCitySelectedHelper {

	private static TreeMap<Integer, String> mAreas;

	/**
	 * Admin codes and names of the areas, in code order.
	 */
	public static synchronized TreeMap<Integer, String> getAreas() {
		if (mAreas == null) {
			mAreas = new TreeMap<Integer, String>();
			ArrayList<NDB_RESULT> all = SearchEngine.getPoiSearchResult("", -1);
			for (NDB_RESULT result : all) {
				if (!mAreas.containsKey(result.admin_code)) {
					mAreas.put(result.admin_code, SearchEngine.getMixByNDBResult(result).admin_name);
				}
			}
		}
		return mAreas;
	}

	/** Drops the gathered areas; the next getAreas gathers them again. */
	public static synchronized void release() {
		mAreas = null;
	}
}
