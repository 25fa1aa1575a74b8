package com.tortafen.utility;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The POI categories of the quick search grid, in three levels: each top category (Kind1) has
 * named sub categories (Kind2), each of which stands for a set of engine kind codes (Kind3). The
 * data file is a JSON array of top categories:
 * [{"name": "Food", "icon": "1", "kind2": [{"name": "Cafe", "icon": "102", "kind3": [102001, 102002]}]}].
 * "icon" is a kind icon index.
 */
public class KindManager {

	private static final String TAG = "KindManager";

	/** The gas station brands with marks of their own, by the engine's brand code. */
	public static final int GAS_STATION_MARK_OTHER = 0;
	static final int GAS_STATION_BRAND_COUNT = 4;

	final ArrayList<Kind1> mKind1List = new ArrayList<Kind1>();

	/**
	 * Reads the categories; a category that cannot be read is left out.
	 */
	public static KindManager createByFileContent(String content) {
		KindManager manager = new KindManager();
		try {
			JSONArray kind1Array = new JSONArray(content);
			for (int i = 0; i < kind1Array.length(); i++) {
				JSONObject kind1Json = kind1Array.optJSONObject(i);
				if (kind1Json == null) {
					continue;
				}
				Kind1 kind1 = new Kind1(kind1Json.optString("name"), kind1Json.optString("icon"));
				JSONArray kind2Array = kind1Json.optJSONArray("kind2");
				for (int j = 0; kind2Array != null && j < kind2Array.length(); j++) {
					JSONObject kind2Json = kind2Array.optJSONObject(j);
					if (kind2Json == null) {
						continue;
					}
					JSONArray kind3Array = kind2Json.optJSONArray("kind3");
					int[] kind3s = new int[kind3Array == null ? 0 : kind3Array.length()];
					for (int k = 0; k < kind3s.length; k++) {
						kind3s[k] = kind3Array.optInt(k);
					}
					kind1.kind2s.put(kind2Json.optString("name"), new Kind2(kind2Json.optString("icon"), kind3s));
				}
				manager.mKind1List.add(kind1);
			}
		} catch (JSONException | NullPointerException e) {
			Log.w(TAG, "bad kind data", e);
		}
		return manager;
	}

	/** The top categories in file order. */
	public ArrayList<Kind1> getKind1List() {
		return mKind1List;
	}

	/** The top category of this name, or null. */
	public Kind1 findKind1ByKind1Name(String name) {
		for (Kind1 kind1 : mKind1List) {
			if (kind1.name.equals(name)) {
				return kind1;
			}
		}
		return null;
	}

	/**
	 * The map mark of a gas station: the brands with engine brand codes 1 to 4 have marks 1 to 4
	 * of their own, all others share GAS_STATION_MARK_OTHER.
	 */
	public static int getGasStationMarkType(int brandCode) {
		return brandCode >= 1 && brandCode <= GAS_STATION_BRAND_COUNT ? brandCode : GAS_STATION_MARK_OTHER;
	}

	public static class Kind1 {
		public final String name;
		public final String kindIconIndex;
		/** The sub categories by name, in file order. */
		public final LinkedHashMap<String, Kind2> kind2s = new LinkedHashMap<String, Kind2>();

		Kind1(String name, String kindIconIndex) {
			this.name = name;
			this.kindIconIndex = kindIconIndex;
		}
	}

	public static class Kind2 {
		public final String kindIconIndex;
		final int[] mKind3s;

		Kind2(String kindIconIndex, int[] kind3s) {
			this.kindIconIndex = kindIconIndex;
			mKind3s = kind3s;
		}

		/** The engine kind codes this sub category searches. */
		public int[] getKind3s() {
			return mKind3s;
		}
	}
}
