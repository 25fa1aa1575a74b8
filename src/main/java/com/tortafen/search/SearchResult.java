package com.tortafen.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The results of one quick-pin search (POI, address or crossroad), grouped by their full name
 * (name1 and name2) in the engine's order. The suggestion grid shows the group names; a group of
 * one result is a direct hit.
 */
public class SearchResult {

	final String mSearchText;
	final ArrayList<NDB_RESULT> mPoiResultList;
	final int mCityFilterIndex;
	final boolean bSearchPoi;
	final boolean bCrossroad;
	final LinkedHashMap<String, ArrayList<NDB_RESULT>> mGroups = new LinkedHashMap<String, ArrayList<NDB_RESULT>>();
	final ArrayList<String> mGroupNames = new ArrayList<String>();

	public SearchResult(String searchText, ArrayList<NDB_RESULT> results, int cityFilterIndex, boolean isSearchPoi,
			boolean isCrossroad) {
		mSearchText = searchText;
		mPoiResultList = results;
		mCityFilterIndex = cityFilterIndex;
		bSearchPoi = isSearchPoi;
		bCrossroad = isCrossroad;
		if (results != null) {
			for (NDB_RESULT result : results) {
				String name = result.name1 + result.name2;
				ArrayList<NDB_RESULT> group = mGroups.get(name);
				if (group == null) {
					group = new ArrayList<NDB_RESULT>();
					mGroups.put(name, group);
					mGroupNames.add(name);
				}
				group.add(result);
			}
		}
	}

	/** The engine's results as they came, null when the search gave none. */
	public ArrayList<NDB_RESULT> getPoiResultList() {
		return mPoiResultList;
	}

	public int getGroupCount() {
		return mGroupNames.size();
	}

	/** The name of the group at index, or "" past the end. */
	public String getGroupNameByIndex(int index) {
		return index >= 0 && index < mGroupNames.size() ? mGroupNames.get(index) : "";
	}

	/** The results of the group at index, an empty list past the end. */
	public ArrayList<NDB_RESULT> getGroupListByIndex(int index) {
		ArrayList<NDB_RESULT> group = mGroups.get(getGroupNameByIndex(index));
		return group != null ? group : new ArrayList<NDB_RESULT>();
	}

	/**
	 * The groups from index displayedCount on: those the grid did not show before its "more" key.
	 */
	public LinkedHashMap<String, ArrayList<NDB_RESULT>> getGroupByResultByRemoveDisplayedItem(int displayedCount) {
		LinkedHashMap<String, ArrayList<NDB_RESULT>> rest = new LinkedHashMap<String, ArrayList<NDB_RESULT>>();
		int i = 0;
		for (Map.Entry<String, ArrayList<NDB_RESULT>> entry : mGroups.entrySet()) {
			if (i++ >= displayedCount) {
				rest.put(entry.getKey(), entry.getValue());
			}
		}
		return rest;
	}
}
