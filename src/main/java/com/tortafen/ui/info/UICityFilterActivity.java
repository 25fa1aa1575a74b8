/*
 * Builds two parallel lists, names and admin codes, with the all-areas row first, and shows the
 * names. A tap returns the chosen row's name and code to the caller through setResult and closes
 * the screen. The two lists share indexes, so the tapped position picks both the name and the
 * code.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.EvvovoCitySelectedHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Picks the city filter of the searches: all areas, or one admin area of the map. The result
 * gives the area's name ("ResultName"), its admin code ("ResultCityIdx", -1 for all) and its city
 * ("CityName", the first three characters of the name).
 */
public class UICityFilterActivity extends BaseListActivity {
	private static final String TAG = "UICityFilterActivity";

	/**
	 * Length of the city prefix cut from an area name; names shorter than this are returned whole.
	 */
	static final int CITY_NAME_LENGTH = 3;

	/**
	 * Parallel to mCodes: index i of each list describes the same row of the list view.
	 */
	ArrayList<String> mNames = new ArrayList<String>();
	ArrayList<Integer> mCodes = new ArrayList<Integer>();

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.city_filter_title);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mNames.get(position);
				int code = mCodes.get(position);
				Intent data = new Intent();
				data.putExtra("ResultName", name);
				data.putExtra("ResultCityIdx", code);
				// The all-areas row keeps its full name as the city. Otherwise a five-character
				// name gives its first three characters, and a two-character name stays as it is,
				// so substring never runs past the end.
				data.putExtra("CityName", code == -1 || name.length() < CITY_NAME_LENGTH ? name
						: name.substring(0, CITY_NAME_LENGTH));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void updateMainList() {
		// Both lists are cleared together so that a repeat call does not leave the rows and codes
		// out of step.
		mNames.clear();
		mCodes.clear();
		mNames.add(getString(R.string.all_city_town));
		// -1 marks the all-areas row, matching the check in the click handler.
		mCodes.add(-1);
		// Rows after the first follow the map's iteration order; position i of the list maps to
		// mCodes.get(i).
		for (Map.Entry<Integer, String> area : EvvovoCitySelectedHelper.getAreas().entrySet()) {
			mNames.add(area.getValue());
			mCodes.add(area.getKey());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames));
	}
}
