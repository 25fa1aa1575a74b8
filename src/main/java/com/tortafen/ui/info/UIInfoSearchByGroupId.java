/*
 * Takes a group name, index, count and the user's search text from the intent. It searches POIs by
 * the group name within the saved city filter and keeps only exact name matches. Each kept result
 * has its group fields reset before listing, and the search text goes to the adapter with the
 * rows. A tap opens the info screen for the result at that position of mResults.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.naviking3d.R;
import com.tortafen.navi.SearchEngine;
import com.tortafen.search.ListDbConverter;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.adapter.POIListAdapter;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The branches of a brand (one name group of a POI search), nearest first, in the city filter
 * in force. A row opens the branch's info screen.
 */
public class UIInfoSearchByGroupId extends BaseListActivity {
	private static final String TAG = "UIInfoSearchByGroupId";

	/**
	 * Extra keys shared by getIntentAndType and getBundle; a change to one must be made in both.
	 */
	static final String KEY_GROUP_NAME = "group_name";
	static final String KEY_GROUP_IDX = "group_idx";
	static final String KEY_GROUP_COUNT = "group_count";
	static final String KEY_SEARCH_TEXT = "group_search_text";

	String mGroupName = "";
	/**
	 * Stays -1, and the count 0, when the intent lacks them.
	 */
	int mGroupIdx = -1;
	int mGroupCount;
	String mSearchText = "";
	ArrayList<NDB_RESULT> mResults = new ArrayList<NDB_RESULT>();

	public static Intent getIntentAndType(Activity activity, String groupName, int groupIdx, int groupCount,
			String searchText) {
		Intent intent = new Intent(activity, UIInfoSearchByGroupId.class);
		intent.putExtra(KEY_GROUP_NAME, groupName);
		intent.putExtra(KEY_GROUP_IDX, groupIdx);
		intent.putExtra(KEY_GROUP_COUNT, groupCount);
		intent.putExtra(KEY_SEARCH_TEXT, searchText);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mGroupName = bundle.getString(KEY_GROUP_NAME, "");
			mGroupIdx = bundle.getInt(KEY_GROUP_IDX, -1);
			mGroupCount = bundle.getInt(KEY_GROUP_COUNT, 0);
			mSearchText = bundle.getString(KEY_SEARCH_TEXT, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mGroupName);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(BaseNaviActivity.IntentAgent.getIntentByAddressAndRegion(UIInfoSearchByGroupId.this,
						UIInfoPOIInfo.class, mResults.get(position), "", "", 0));
			}
		});
	}

	/**
	 * The POIs whose name is the group's name.
	 */
	@Override
	public void updateMainList() {
		// A new list each call. The click handler reads mResults by position, so it must match the
		// rows the adapter is given.
		mResults = new ArrayList<NDB_RESULT>();
		// The city index is read from the saved filter on every call, so a rebuilt list follows
		// the current filter.
		int cityIndex = SettingsManager.CityFilter.getCityIndex(this);
		for (NDB_RESULT result : SearchEngine.getPoiSearchResult(mGroupName, cityIndex)) {
			// Only results whose name equals the group name exactly are kept; any other result of
			// the search is dropped.
			if (mGroupName.equals(result.name1)) {
				// The group index is set to -1 and the count to 0 on the result objects
				// themselves, before they are converted to list items.
				result.group_idx = -1;
				result.group_count = 0;
				mResults.add(result);
			}
		}
		mListView.setAdapter(new POIListAdapter(this, ListDbConverter.NdbResultsToListItems.convert(mResults), mSearchText));
	}
}
