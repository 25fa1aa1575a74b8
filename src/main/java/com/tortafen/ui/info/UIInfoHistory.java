/*
 * Reloads the history from its database on each resume, so entries added on other screens show on
 * return, and shows one text row per entry. A tap looks up the entry at that position in mHistory
 * and passes the whole entry to the favourite info screen under the extra key "FavItmeN3".
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tortafen.db.AllHistoryDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;

import java.util.ArrayList;

/**
 * The places the user opened before, newest first. A row opens the place's info page, as a
 * favourite row does.
 */
public class UIInfoHistory extends BaseListActivity {
	private static final String TAG = "UIInfoHistory";

	/**
	 * Replaced, not cleared, on each reload. The rows are built from it in the same order, so row
	 * positions match entries.
	 */
	private ArrayList<FavItemN3> mHistory = new ArrayList<FavItemN3>();

	@Override
	public int getLayoutId() {
		return R.layout.ui_info_history;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			bFromAidl = bundle.getBoolean("isComeFromAidl", false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ui_name_history);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UIInfoHistory.this, UIInfoFavSimpleInfo.class);
				intent.putExtra("FavItmeN3", mHistory.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void updateMainList() {
		AllHistoryDBAdapter adapter = new AllHistoryDBAdapter(this);
		try {
			adapter.open();
			// close runs in the finally block even if open or the read throws; the exception still
			// propagates.
			mHistory = adapter.getAllHistory();
		} finally {
			adapter.close();
		}

		ArrayList<String> rows = new ArrayList<String>();
		for (FavItemN3 item : mHistory) {
			// A row is the POI name, with the location on a second line only when it is set; a
			// null or empty location gives just the name.
			rows.add(item.location == null || item.location.length() == 0 ? item.poiName : item.poiName + "\n" + item.location);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
