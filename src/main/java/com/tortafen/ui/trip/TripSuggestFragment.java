/*
 * Lists suggested trips by name and opens a picked trip's map. The list first shows the
 * suggestions stored on the device, then asks the server and shows its answer in their place.
 * showPlans keeps mPlans and the adapter rows in the same order, so a clicked position indexes the
 * plan. The list view is dropped when the view is destroyed, and any late server answer is then
 * ignored.
 */
package com.tortafen.ui.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortafen.model.PlanMainData;
import com.tortafen.utility.TripManager;

import java.util.ArrayList;

/**
 * The suggested trips, fetched from the server once per start; a row opens the trip on the map.
 */
public class TripSuggestFragment extends Fragment {

	ListView mListView;
	ArrayList<PlanMainData> mPlans = new ArrayList<PlanMainData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UITripMap.class);
				// Position indexes mPlans, which showPlans set together with the current rows.
				intent.putExtra("trip_plan_id", mPlans.get(position).mPlanId);
				startActivity(intent);
			}
		});
		// Stored suggestions show at once, so the list is filled while the server is still
		// answering.
		showPlans(TripManager.TripDataBase.getSuggestTripData(getActivity()));
		TripManager.ServerAgent.getSuggestTrip(getActivity(), new TripManager.ServerAgent.SuggestTripCallback() {
			@Override
			public void onSuggestTrip(final ArrayList<PlanMainData> plans) {
				// A null list view means the view is already destroyed; post runs the update on
				// the view's UI thread.
				if (mListView != null)
					mListView.post(new Runnable() {
						@Override
						public void run() {
							showPlans(plans);
						}
					});
			}
		}, true);
		return mListView;
	}

	void showPlans(ArrayList<PlanMainData> plans) {
		// A posted update can run after the fragment is detached or its view destroyed; it is then
		// skipped.
		if (getActivity() == null || mListView == null)
			return;
		mPlans = plans;
		ArrayList<String> rows = new ArrayList<String>();
		for (PlanMainData plan : plans)
			rows.add(plan.mPlanName);
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so later server answers find no view and do nothing.
		mListView = null;
	}
}
