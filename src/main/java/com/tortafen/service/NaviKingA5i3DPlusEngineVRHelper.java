package com.tortafen.service;

import com.velvalia.asr.AsrResult;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Turns a cloud voice result into a map database search by its list type: "address" searches the
 * first word as an address, "intersection" the first two words as crossing roads, any other type
 * the first word as a POI name (with the navigation words such as 去 or 導航 taken out).
 */
class NaviKingA5i3DPlusEngineVRHelper {

	static final String LIST_TYPE_ADDRESS = "address";
	static final String LIST_TYPE_INTERSECTION = "intersection";
	/** No admin area: the whole map. */
	static final int ALL_CITIES = -1;
	static final String[] NAVI_WORDS = new String[] { "導航", "附近", "周邊", "去", "找" };

	private ArrayList<NDB_RESULT> mResults = new ArrayList<NDB_RESULT>();

	void executeActionByListType(AsrResult asrResult) {
		String[] words = asrResult.getResult();
		String listType = asrResult.getAction();
		ArrayList<NDB_RESULT> results;
		if (LIST_TYPE_ADDRESS.equals(listType)) {
			results = NavikingA5i3DPlusEngineBinder.Search.getNdbArrayListResultByAddress(words[0]);
		} else if (LIST_TYPE_INTERSECTION.equals(listType) && words.length > 1) {
			results = NavikingA5i3DPlusEngineBinder.Search.getIntersectionResult(words[0], words[1]);
		} else {
			String name = words[0];
			for (String naviWord : NAVI_WORDS)
				name = name.replace(naviWord, "");
			results = name.trim().length() == 0 ? null
					: NavikingA5i3DPlusEngineBinder.Search.getTotalPOIItem(name.trim(),
							NavikingA5i3DPlusEngineBinder.Search.GROUP_BY_SEARCH_COUNT, ALL_CITIES, null);
		}
		mResults = results != null ? results : new ArrayList<NDB_RESULT>();
	}

	/** What the last executeActionByListType found; empty before it or when nothing matched. */
	ArrayList<NDB_RESULT> getResults() {
		return mResults;
	}
}
