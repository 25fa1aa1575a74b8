/*
 * Shows one day's POIs of a trip plan as name-and-address rows and opens a picked POI's info with
 * its plan, day and order in the day. The list is rebuilt on every resume from TripManager's
 * per-day POI lists.
 */
package com.tortafen.ui.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortafen.model.TripPoiDetail;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.utility.TripManager;

import java.util.ArrayList;

/**
 * The POIs of one day of a trip plan (extras "trip_plan_id" and "trip_day"), in visiting order.
 * A row opens the POI's info page with its place in the plan.
 */
public class UITripEachDayDetailInfo extends BaseActivity {
	private static final String TAG = "UITripEachDayDetailInfo";

	private String mPlanId;
	private int mDay;
	private ArrayList<TripPoiDetail> mDayPois = new ArrayList<TripPoiDetail>();
	private ListView mListView;

	@Override
	public int getLayoutId() {
		return R.layout.ui_trip_each_day_detail_info;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mPlanId = bundle.getString("trip_plan_id");
			// A missing day extra means the first day, index 0.
			mDay = bundle.getInt("trip_day", 0);
		}
	}

	@Override
	public void findViews() {
		mListView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset first, so a missing plan id, null day lists or an out-of-range day leave an empty
		// list rather than the last one.
		mDayPois = new ArrayList<TripPoiDetail>();
		if (mPlanId != null) {
			ArrayList<ArrayList<TripPoiDetail>> days = TripManager.getAllOfDailyPois(this, mPlanId);
			// For example, a plan of 3 days gives indices 0 to 2; mDay 3 or -1 shows no rows.
			if (days != null && mDay >= 0 && mDay < days.size()) {
				mDayPois = days.get(mDay);
			}
		}
		ArrayList<String> rows = new ArrayList<String>();
		for (TripPoiDetail poi : mDayPois) {
			// Each row is two lines: the POI name, then its address.
			rows.add(poi.mPoiname + "\n" + poi.mAddress);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UITripEachDayDetailInfo.this, UIInfoPOIInfo.class);
				intent.putExtra("trip_plan_id", mPlanId);
				intent.putExtra("trip_day", mDay);
				// Rows are built in mDayPois order, so the position is the POI's order within the
				// day.
				intent.putExtra("trip_poi_order_in_day", position);
				startActivity(intent);
			}
		});
	}
}
