/*
 * Lists search results in one of two modes: a flat list of one name's results, or a list of names
 * that each carry their own group of results. The two getIntent overloads both start from
 * newIntent and add either the results or the names with their groups. getBundle reads these
 * extras back, and mGroups being non-null is what selects the names mode. updateMainList builds
 * the rows for either mode, and a tap goes through onItemClicked either to openResult or, for a
 * name with several results, to this screen again in the one-name mode.
 */
package com.tortafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.search.ListDbConverter;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.info.UIInfoIntersection;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIInfoSearchByGroupId;
import com.tortafen.ui.info.UiInfoPoiSearch;
import com.tortafen.utility.adapter.POIListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The results of a POI, address or crossroad search as a list: either the results of one name,
 * or (from the suggestion grid's "more" key) the names not shown in the grid, each opening its
 * own results. A single result opens its info screen.
 */
public class UiInfoPoiSearchList extends BaseListActivity {
	private static final String TAG = "UiInfoPoiSearchList";

	static final String KEY_TITLE = "search_list_title";
	static final String KEY_HIGHLIGHT = "search_list_highlight";
	static final String KEY_RESULTS = "search_list_results";
	static final String KEY_GROUP_NAMES = "search_list_group_names";
	/**
	 * A name's results are stored under this prefix plus that name's index in KEY_GROUP_NAMES. For
	 * example, the third name's results go under search_list_group_2, so each group can be matched
	 * back to its name by index.
	 */
	static final String KEY_GROUP_PREFIX = "search_list_group_";
	static final String KEY_IS_POI = "search_is_poi";
	static final String KEY_CITY_TOWN = "search_city_town";
	/**
	 * getIntent never sets this extra; only onItemClicked adds it when it opens a name's group, so
	 * a first-level list reads it as false.
	 */
	static final String KEY_CROSSROAD = "search_crossroad";

	String mTitle = "";
	String mHightLightText = "";
	boolean isSearchPoi;
	boolean isCrossroad;
	String mCityTown = "";
	/** The results listed, when the list is of results. */
	ArrayList<NDB_RESULT> mResults;
	/** The names listed with their results, when the list is of names. */
	LinkedHashMap<String, ArrayList<NDB_RESULT>> mGroups;

	/**
	 * A list of the names in keyArrays, each with its results in groups.
	 */
	public static Intent getIntent(Activity activity, String title, String hightLightText, String[] keyArrays,
			LinkedHashMap<String, ArrayList<NDB_RESULT>> groups, boolean isSearchPoi, String cityTown) {
		Intent intent = newIntent(activity, title, hightLightText, isSearchPoi, cityTown);
		intent.putExtra(KEY_GROUP_NAMES, keyArrays);
		// If groups has no entry for a name, the extra is put as null, and getBundle then gives
		// that name an empty list.
		for (int i = 0; i < keyArrays.length; i++) {
			intent.putParcelableArrayListExtra(KEY_GROUP_PREFIX + i, groups.get(keyArrays[i]));
		}
		return intent;
	}

	/**
	 * A list of the results of one name.
	 */
	public static Intent getIntent(Activity activity, String keyName, String hightLightText,
			ArrayList<NDB_RESULT> datas, boolean isSearchPoi, String cityTown) {
		Intent intent = newIntent(activity, keyName, hightLightText, isSearchPoi, cityTown);
		intent.putParcelableArrayListExtra(KEY_RESULTS, datas);
		return intent;
	}

	static Intent newIntent(Activity activity, String title, String hightLightText, boolean isSearchPoi,
			String cityTown) {
		Intent intent = new Intent(activity, UiInfoPoiSearchList.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_HIGHLIGHT, hightLightText);
		intent.putExtra(KEY_IS_POI, isSearchPoi);
		intent.putExtra(KEY_CITY_TOWN, cityTown);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mTitle = bundle.getString(KEY_TITLE, "");
		mHightLightText = bundle.getString(KEY_HIGHLIGHT, "");
		// A missing flag defaults to true, so the results are treated as POIs.
		isSearchPoi = bundle.getBoolean(KEY_IS_POI, true);
		isCrossroad = bundle.getBoolean(KEY_CROSSROAD, false);
		mCityTown = bundle.getString(KEY_CITY_TOWN, "");
		mResults = bundle.getParcelableArrayList(KEY_RESULTS);
		String[] names = bundle.getStringArray(KEY_GROUP_NAMES);
		if (names != null) {
			// A LinkedHashMap keeps the names in extras order, so the row positions in
			// updateMainList and onItemClicked refer to the same names.
			mGroups = new LinkedHashMap<String, ArrayList<NDB_RESULT>>();
			for (int i = 0; i < names.length; i++) {
				ArrayList<NDB_RESULT> group = bundle.getParcelableArrayList(KEY_GROUP_PREFIX + i);
				mGroups.put(names[i], group != null ? group : new ArrayList<NDB_RESULT>());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitle);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
	}

	@Override
	public void updateMainList() {
		ArrayList<ListItem> items;
		if (mGroups != null) {
			items = new ArrayList<ListItem>();
			for (Map.Entry<String, ArrayList<NDB_RESULT>> entry : mGroups.entrySet()) {
				// A name's row shows how many results it has in the third field, for example "3"
				// for a group of three.
				ListItem item = new ListItem(entry.getKey(), "", String.valueOf(entry.getValue().size()), "", -1);
				item.hideDirect();
				items.add(item);
			}
		} else {
			items = ListDbConverter.NdbResultsToListItems.convert(mResults);
		}
		mListView.setAdapter(new POIListAdapter(this, items, mHightLightText));
	}

	void onItemClicked(int position) {
		if (mGroups != null) {
			// The keys are copied in insertion order, so position 0 is the first name listed.
			String name = new ArrayList<String>(mGroups.keySet()).get(position);
			ArrayList<NDB_RESULT> group = mGroups.get(name);
			// A group with exactly one result opens that result directly. A group of zero falls to
			// the else branch and opens an empty list, where the empty view is shown.
			if (group.size() == 1) {
				openResult(group.get(0), name);
			} else {
				Intent intent = getIntent(this, name, mHightLightText, group, isSearchPoi, mCityTown);
				// The crossroad flag is added here because the one-name getIntent does not carry
				// it.
				intent.putExtra(KEY_CROSSROAD, isCrossroad);
				startActivity(intent);
			}
		} else if (mResults != null && position < mResults.size()) {
			openResult(mResults.get(position), mTitle);
		}
	}

	/**
	 * A brand opens its branches; another POI its info screen; an address or crossroad its
	 * address screen.
	 */
	void openResult(NDB_RESULT result, String keyName) {
		// The crossroad flag is checked before isSearchPoi, and group_count is only looked at for
		// POI results.
		if (isCrossroad) {
			UIInfoIntersection.startActivityForSingleAddress(this, result);
		} else if (!isSearchPoi) {
			UiInfoPoiSearch.startActivityForSingleAddress(this, result);
		} else if (result.group_count > 0) {
			startActivity(UIInfoSearchByGroupId.getIntentAndType(this, result.name1, result.group_idx,
					result.group_count, keyName));
		} else {
			startActivity(BaseNaviActivity.IntentAgent.getIntentByAddressAndRegion(this, UIInfoPOIInfo.class,
					result, "", "", 0));
		}
	}
}
