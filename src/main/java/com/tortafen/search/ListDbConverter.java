package com.tortafen.search;

import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.SearchEngine;
import com.tortafen.utility.FormalString;

import java.util.ArrayList;
import java.util.Set;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Turns engine search results into list rows: name, address (or phone), distance and kind.
 */
public class ListDbConverter {

	/**
	 * One row of a result joined with its POI record. The second line is the address, or the
	 * phone number for DISPLAY_TYPE_TELPHONE; the distance goes top right.
	 */
	public static ListItem toListItem(NDB_RESULT_MIX mix, int displayType) {
		NDB_RESULT result = mix.dbResult;
		String secondLine = displayType == ListItem.DISPLAY_TYPE_TELPHONE ? mix.telephone : mix.address;
		int kindId = mix.mKindInfo != null ? mix.mKindInfo.kind_code : result.kind_code;
		ListItem item = new ListItem(kindId, mix.name, secondLine == null ? "" : secondLine,
				FormalString.convertEngineDistanceToKwDistance(result.distance), "", -1);
		item.setBrandId(result.brd_code);
		item.setTelphone(mix.telephone);
		item.setDisplayType(displayType);
		return item;
	}

	public static String[] convertSetToArray(Set<String> keys) {
		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * Whole result lists as rows, in their order.
	 */
	public static class NdbResultsToListItems {

		public static ArrayList<ListItem> convert(ArrayList<NDB_RESULT> results) {
			return convertByDisplayType(results, ListItem.DISPLAY_TYPE_DEFAULT);
		}

		public static ArrayList<ListItem> convertByDisplayType(ArrayList<NDB_RESULT> results, int displayType) {
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			if (results != null) {
				for (NDB_RESULT result : results) {
					items.add(toListItem(SearchEngine.getMixByNDBResult(result), displayType));
				}
			}
			return items;
		}

		public static ArrayList<ListItem> convertToAround(ArrayList<NDB_RESULT_MIX> mixes) {
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			if (mixes != null) {
				for (NDB_RESULT_MIX mix : mixes) {
					items.add(toListItem(mix, ListItem.DISPLAY_TYPE_AROUND));
				}
			}
			return items;
		}
	}
}
