package com.tortafen.ui.trip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortafen.model.PlanMainData;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.TripManager;

import java.util.ArrayList;

/**
 * The member's own trips: every stop of every trip, day by day. Tapping a stop hands it to the
 * screen as the point to navigate to.
 */
public class TripMyFragment extends Fragment {

	/** Told the stop the user picked. */
	public interface NaviToCallback {
		void onClickPoiOfTripSelected(TargetPoint targetPoint);
	}

	NaviToCallback mCallback;
	ListView mListView;
	final ArrayList<TripPoiDetail> mStops = new ArrayList<TripPoiDetail>();

	/** For the system re-creating the page; picks go nowhere until the screen sets a callback. */
	public TripMyFragment() {
	}

	public TripMyFragment(NaviToCallback callback) {
		mCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TripPoiDetail stop = mStops.get(position);
				if (mCallback != null)
					mCallback.onClickPoiOfTripSelected(new TargetPoint(stop.getWgs84(), stop.mPoiname));
			}
		});
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mStops.clear();
		ArrayList<String> rows = new ArrayList<String>();
		for (PlanMainData plan : TripManager.TripDataBase.getMemberTripData(getActivity())) {
			ArrayList<ArrayList<TripPoiDetail>> days = TripManager.getAllOfDailyPois(getActivity(), plan.mPlanId);
			for (int day = 0; day < days.size(); day++) {
				for (TripPoiDetail stop : days.get(day)) {
					mStops.add(stop);
					rows.add(getString(R.string.trip_my_stop_row, plan.mPlanName, day + 1, stop.mPoiname));
				}
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
