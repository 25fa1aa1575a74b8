package com.tortafen.navi;

import com.tortafen.model.GridViewItem;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.utility.KindManager;

import android.graphics.Point;

import java.util.ArrayList;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;
import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_POI_BODY;
import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.wrap.WrapString;

/**
 * Keyword, address, phone, ubcode and crossing searches through the engine's NDB. Each search
 * opens a database, resets the parameters, sets the filters, starts the search and reads the
 * results, which the engine gives nearest to the search position first.
 */
public class SearchEngine {

	static final int TOTAL_SEARCH_COUNT_LIMIT = 200;
	static final int NDB_SEARCH_TYPE_POI = 0;
	static final int NDB_RES_TYPE_ADDRESS = 2;
	static final int NDB_RES_TYPE_DOOR_PLATE = 3;
	static final int NDB_RES_TYPE_POI = 7;

	/**
	 * Joins a result with its POI detail record and its kind. The name is name1 followed by name2.
	 */
	public static NDB_RESULT_MIX getMixByNDBResult(NDB_RESULT ndbResult) {
		NDB_RESULT_MIX mix = new NDB_RESULT_MIX();
		mix.dbResult = ndbResult;
		mix.name = ndbResult.name1 + ndbResult.name2;

		NDB_POI_BODY body = new NDB_POI_BODY();
		evvovo_api.NDB_GetPOIBody(ndbResult.poi_idx, body);
		mix.mPOIBodyInfo = body;
		mix.address = body.address;
		mix.telephone = body.telephone;
		mix.admin_name = body.admin_name;

		NDB_KIND_INFO kindInfo = NaviEngine.getKindInfoByNDBresult(ndbResult);
		mix.mKindInfo = kindInfo;
		mix.kindName = kindInfo.kind3_name.length() > 0 ? kindInfo.kind3_name
				: kindInfo.kind2_name.length() > 0 ? kindInfo.kind2_name : kindInfo.kind1_name;
		return mix;
	}

	/**
	 * POIs whose name holds the keyword, in the city given by its admin code (-1 for all).
	 */
	public static ArrayList<NDB_RESULT> getPoiSearchResult(String keyword, int cityIndex) {
		openAndSearchTotal(keyword, TOTAL_SEARCH_COUNT_LIMIT, cityIndex);
		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		readResults(results, NDB_RES_TYPE_POI, NDB_RES_TYPE_POI);
		return results;
	}

	/**
	 * Addresses holding the text, followed by door plates; both share the limit of 200.
	 */
	public static ArrayList<NDB_RESULT> getAddressSearchResult(String address, int cityIndex) {
		openAndSearchTotal(address, TOTAL_SEARCH_COUNT_LIMIT, cityIndex);
		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		readResults(results, NDB_RES_TYPE_ADDRESS, NDB_RES_TYPE_ADDRESS);
		readResults(results, NDB_RES_TYPE_DOOR_PLATE, NDB_RES_TYPE_DOOR_PLATE);
		return results;
	}

	/**
	 * Like getAddressSearchResult, but addresses also match when they hold the text's characters
	 * in order with others between; those results have fuzzy_mode 1.
	 */
	public static ArrayList<NDB_RESULT> getAddressSearchFuzzyResult(String address, int cityIndex) {
		openAndSearchTotal(address, TOTAL_SEARCH_COUNT_LIMIT, cityIndex, true);
		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		readResults(results, NDB_RES_TYPE_ADDRESS, NDB_RES_TYPE_ADDRESS);
		readResults(results, NDB_RES_TYPE_DOOR_PLATE, NDB_RES_TYPE_DOOR_PLATE);
		return results;
	}

	/**
	 * Drops the results and parameters of earlier searches.
	 */
	public static void initManual() {
		evvovo_api.NDB_Clear();
		evvovo_api.NDB_Param_Reset();
	}

	public static ArrayList<NDB_RESULT> getRawDataForSearchKeyword(String text, int cityIndex, boolean isSearchPoi) {
		return isSearchPoi ? getPoiSearchResult(text, cityIndex) : getAddressSearchResult(text, cityIndex);
	}

	/**
	 * The first address result, or null when the address is empty or nothing is found.
	 */
	public static NDB_RESULT getNdbResultByAddress(String address) {
		if (address == null || address.length() == 0)
			return null;
		ArrayList<NDB_RESULT> results = getAddressSearchResult(address, -1);
		return results.isEmpty() ? null : results.get(0);
	}

	/**
	 * The POI with this ubcode; null for a null or empty code.
	 */
	public static ArrayList<NDB_RESULT> getNdbResultByUbcode(String ubcode) {
		if (ubcode == null || ubcode.length() == 0)
			return null;
		openAndSearchTotal(ubcode, TOTAL_SEARCH_COUNT_LIMIT, -1);
		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		readResults(results, NDB_RES_TYPE_POI, NDB_RES_TYPE_POI);
		ArrayList<NDB_RESULT> exact = new ArrayList<NDB_RESULT>();
		for (NDB_RESULT result : results) {
			NDB_POI_BODY body = new NDB_POI_BODY();
			evvovo_api.NDB_GetPOIBody(result.poi_idx, body);
			if (body.ubcode.equalsIgnoreCase(ubcode))
				exact.add(result);
		}
		return exact;
	}

	/**
	 * POIs whose telephone number holds the digits.
	 */
	public static ArrayList<NDB_RESULT> getPhoneResult(String phoneNumber) {
		openAndSearchTotal(phoneNumber, TOTAL_SEARCH_COUNT_LIMIT, -1);
		ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
		readResults(results, NDB_RES_TYPE_POI, NDB_RES_TYPE_POI);
		return results;
	}

	/**
	 * The name is upper-cased and the search is centred on the search position with no radius
	 * limit.
	 */
	static void openAndSearchTotal(String text, int queryCount, int cityCode) {
		openAndSearchTotal(text, queryCount, cityCode, false);
	}

	static void openAndSearchTotal(String text, int queryCount, int cityCode, boolean fuzzy) {
		evvovo_api.NDB_Open(0);
		evvovo_api.NDB_Param_Reset();
		evvovo_api.NDB_Param_SetFuzzy(fuzzy);
		evvovo_api.NDB_Param_AddAdmin(cityCode);
		evvovo_api.NDB_Param_SetName(text.toUpperCase(), "");
		IPOINT searchPos = evvovo_api.SYS_GetCarPos_ForSearch();
		evvovo_api.NDB_Param_SetRadius(searchPos.x, searchPos.y, 0);
		evvovo_api.NDB_SearchStart(NDB_SEARCH_TYPE_POI, queryCount, TOTAL_SEARCH_COUNT_LIMIT);
	}

	/**
	 * Selects the result type, then appends its items labelled dbType, up to 200 in the list.
	 */
	static synchronized void readResults(ArrayList<NDB_RESULT> results, int resultType, int dbType) {
		evvovo_api.NDB_Result_SetType(resultType);
		int count = evvovo_api.NDB_Result_GetCount();
		for (int i = 0; i < count && results.size() < TOTAL_SEARCH_COUNT_LIMIT; i++) {
			NDB_RESULT result = new NDB_RESULT();
			evvovo_api.NDB_Result_GetItem(i, result);
			result.db_type = dbType;
			results.add(result);
		}
	}

	/**
	 * Candidates for the zhuyin keyboard.
	 */
	public static class Ime {
		/**
		 * The characters that the zhuyin input can stand for.
		 */
		public static ArrayList<String> getZhuInResults(String zhuyin) {
			return toList(evvovo_api.IME_GetZhuInCandidates(zhuyin));
		}

		/**
		 * The characters that can follow the typed text in POI names of the city.
		 */
		public static ArrayList<String> getCandidateResults(String text, int cityIndex) {
			return toList(evvovo_api.IME_GetNextChars(text, cityIndex, false));
		}

		/**
		 * The characters that can follow the typed text in addresses of the city.
		 */
		public static ArrayList<String> getZhunInCadidateOfAddressResult(String text, int cityIndex) {
			return toList(evvovo_api.IME_GetNextChars(text, cityIndex, true));
		}

		static ArrayList<String> toList(String[] chars) {
			ArrayList<String> list = new ArrayList<String>();
			for (String c : chars)
				list.add(c);
			return list;
		}
	}

	public static class Intersection {
		/**
		 * Crossings of the two roads around the car.
		 */
		public static ArrayList<NDB_RESULT> getIntersectionResult(String road1, String road2) {
			evvovo_api.NDB_Open(4);
			evvovo_api.NDB_Clear();
			evvovo_api.NDB_Param_Reset();
			evvovo_api.NDB_Param_SetName(road1.toUpperCase(), road2.toUpperCase());
			IPOINT carPos = evvovo_api.SYS_GetCarPos();
			evvovo_api.NDB_Param_SetRadius(carPos.x, carPos.y, 0);
			evvovo_api.NDB_SearchStart(4, TOTAL_SEARCH_COUNT_LIMIT, 2);
			ArrayList<NDB_RESULT> results = new ArrayList<NDB_RESULT>();
			readResults(results, 4, 4);
			return results;
		}
	}

	public static class RegionFilter {
		static final int SMALL_LENGTH = 5;
		static final int LARGE_LENGTH = 8;

		/**
		 * The city and town name at a position, with a comma after the city.
		 */
		public static String getRegionNameByLonLat(KwPosition position) {
			Point point = EvvovoApi.convertWgs84LonLatToMap(position);
			WrapString name = new WrapString("");
			evvovo_api.ADMIN_GetName(point.x, point.y, name);
			return insertCommaSignIfOnlyContainCityTown(name.value);
		}

		/**
		 * True for names of 5 to 8 characters, the length of a city followed by a town.
		 */
		public static boolean isMatchCityTownNameLength(String cityTownName) {
			if (cityTownName == null)
				return false;
			int length = cityTownName.replace(" ", "").length();
			return length >= SMALL_LENGTH && length <= LARGE_LENGTH;
		}

		/**
		 * Spaces are removed; a name of 5 to 8 characters without a comma gets one after its
		 * first three characters, so "台北市中正區" becomes "台北市,中正區".
		 */
		public static String insertCommaSignIfOnlyContainCityTown(String cityTownName) {
			if (cityTownName == null)
				return null;
			String name = cityTownName.replace(" ", "");
			if (isMatchCityTownNameLength(name) && !name.contains(","))
				return name.substring(0, 3) + "," + name.substring(3);
			return name;
		}
	}

	/**
	 * The top categories of a KindManager as grid cells: the category name with the icon of its
	 * icon index (the A5i button set when isA5i); an index that is no number gets no icon.
	 */
	public static class GridConvert {

		public static ArrayList<GridViewItem> convertKind1OfKindManagerToGridViewItem(
				ArrayList<KindManager.Kind1> kind1List, boolean isA5i) {
			ArrayList<GridViewItem> items = new ArrayList<GridViewItem>();
			for (KindManager.Kind1 kind1 : kind1List) {
				int iconResId = 0;
				try {
					iconResId = isA5i ? GridViewItem.getIconDrawableIdByKind1IconIndexForA5i(kind1.kindIconIndex)
							: GridViewItem.getIconResourceIdByKind1IconIndex(kind1.kindIconIndex);
				} catch (NumberFormatException e) {
					iconResId = 0;
				}
				items.add(new GridViewItem(kind1.name, iconResId));
			}
			return items;
		}
	}
}
