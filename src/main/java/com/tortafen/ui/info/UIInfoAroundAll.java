/*
 * Reads a projected point from the intent and lists the names of the kind manager's top
 * categories. A tap opens the kind search result for the tapped name at that point. The point only
 * passes through this screen and is not changed here. The row position indexes mKind1Names, which
 * the adapter also shows, so both come from the same call.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.utility.KindManager;

import java.util.ArrayList;

/**
 * Every top category of the around search (the KindManager's), as a list; a row searches that
 * category around the given point, as the quick around screen's buttons do.
 */
public class UIInfoAroundAll extends BaseListActivity {
	private static final String TAG = "UIInfoAroundAll";

	/**
	 * Stays -1 when the intent has no point or no extras.
	 */
	int mProjectLat = -1;
	int mProjectLon = -1;
	ArrayList<String> mKind1Names = new ArrayList<String>();

	/**
	 * Builds the intent with the quick around screen's extra keys, the same keys getBundle here
	 * reads back.
	 */
	public static Intent getIntentByLatLon(Activity activity, int projectLat, int projectLon) {
		Intent intent = new Intent(activity, UIInfoAroundAll.class);
		intent.putExtra(UIInfoAroundQuick.BUNDLE_PROJECT_LAT, projectLat);
		intent.putExtra(UIInfoAroundQuick.BUNDLE_PROJECT_LON, projectLon);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_list_screen;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mProjectLat = bundle.getInt(UIInfoAroundQuick.BUNDLE_PROJECT_LAT, -1);
			mProjectLon = bundle.getInt(UIInfoAroundQuick.BUNDLE_PROJECT_LON, -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ui_name_info_around);
		updateMainList();
	}

	@Override
	public void setListener() {
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(UIInfoAroundAll.this,
						mKind1Names.get(position), mProjectLat, mProjectLon));
			}
		});
	}

	@Override
	public void updateMainList() {
		mKind1Names.clear();
		// The kind manager can be null; the list is then left empty and the empty view shows.
		KindManager kindManager = UIInfoAroundQuick.getKindManager(this);
		if (kindManager != null) {
			for (KindManager.Kind1 kind1 : kindManager.getKind1List()) {
				mKind1Names.add(kind1.name);
			}
		}
		// The adapter shares mKind1Names, so a tapped position maps straight to a category name.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mKind1Names));
	}
}
