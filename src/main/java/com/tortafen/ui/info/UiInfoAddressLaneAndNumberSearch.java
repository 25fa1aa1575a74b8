/*
 * Takes a road name and town index from the intent. On create, and after every edit of the text
 * field, it runs an address search for the road name followed by the typed text. The results
 * replace mResults, which the list shows and the click handler reads by position. A tap hands the
 * chosen result to the POI search screen's single-address start.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.naviking3d.R;
import com.tortafen.navi.SearchEngine;
import com.tortafen.search.ListDbConverter;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.adapter.POIListAdapter;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The lanes and door numbers of one road: the typed lane or number is searched as an address of
 * the road in its town; a row opens the address screen.
 */
public class UiInfoAddressLaneAndNumberSearch extends BaseListActivity {
	private static final String TAG = "UiInfoAddressLaneAndNumberSearch";

	/**
	 * Extra keys shared by getIntent and getBundle.
	 */
	static final String KEY_ROAD_NAME = "address_road_name";
	static final String KEY_TOWN_IDX = "address_town_idx";

	String mRoadName = "";
	/**
	 * Stays -1 when the intent has no town index.
	 */
	int mTownIdx = -1;
	ArrayList<NDB_RESULT> mResults = new ArrayList<NDB_RESULT>();

	public static Intent getIntent(Activity activity, String roadName, int townIdx) {
		Intent intent = new Intent(activity, UiInfoAddressLaneAndNumberSearch.class);
		intent.putExtra(KEY_ROAD_NAME, roadName);
		intent.putExtra(KEY_TOWN_IDX, townIdx);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen_input;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mRoadName = bundle.getString(KEY_ROAD_NAME, "");
			mTownIdx = bundle.getInt(KEY_TOWN_IDX, -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mRoadName);
		mEditText.setHint(R.string.address_lane_number_hint);
		// The first call runs with the field empty, so it searches the road name alone.
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UiInfoPoiSearch.startActivityForSingleAddress(UiInfoAddressLaneAndNumberSearch.this, mResults.get(position));
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit reruns the whole search on the main thread, replacing both the results
				// and the adapter.
				updateMainList();
			}
		});
	}

	/**
	 * The addresses of the road followed by the typed text, in the road's town.
	 */
	@Override
	public void updateMainList() {
		// The text is trimmed and appended with no separator: road "Main Rd" with typed " 12 "
		// searches for "Main Rd12".
		String number = mEditText.getText().toString().trim();
		mResults = SearchEngine.getAddressSearchResult(mRoadName + number, mTownIdx);
		// The trimmed text alone, without the road name, is passed to the adapter with the rows.
		mListView.setAdapter(new POIListAdapter(this, ListDbConverter.NdbResultsToListItems.convert(mResults), number));
	}
}
