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
 * The member's own trips: every stop of every trip, day by day, and a trip without stops yet under
 * its name with its days. The signed-in member's trips kept on the server are fetched once a start.
 * Tapping a stop hands it to the screen as the point to navigate to.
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
				if (stop != null && mCallback != null)
					mCallback.onClickPoiOfTripSelected(new TargetPoint(stop.getWgs84(), stop.mPoiname));
			}
		});
		TripManager.ServerAgent.getMemberTrip(getActivity(), new TripManager.ServerAgent.MemberTripCallback() {
			@Override
			public void onMemberTrip(final ArrayList<PlanMainData> plans) {
				if (mListView != null)
					mListView.post(new Runnable() {
						@Override
						public void run() {
							showPlans(plans);
							// the add-trip menu of the page shown follows the trips that came
							BaseTripFragementActivity screen = (BaseTripFragementActivity) getActivity();
							if (screen != null)
								screen.updateMenuStatus(screen.mViewPager.getCurrentItem());
						}
					});
			}
		});
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showPlans(TripManager.TripDataBase.getMemberTripData(getActivity()));
	}

	void showPlans(ArrayList<PlanMainData> plans) {
		if (getActivity() == null || mListView == null)
			return;
		mStops.clear();
		ArrayList<String> rows = new ArrayList<String>();
		for (PlanMainData plan : plans) {
			ArrayList<ArrayList<TripPoiDetail>> days = TripManager.getAllOfDailyPois(getActivity(), plan.mPlanId);
			int rowsBefore = rows.size();
			for (int day = 0; day < days.size(); day++) {
				for (TripPoiDetail stop : days.get(day)) {
					mStops.add(stop);
					rows.add(getString(R.string.trip_my_stop_row, plan.mPlanName, day + 1, stop.mPoiname));
				}
			}
			if (rows.size() == rowsBefore) {
				mStops.add(null);
				rows.add(getString(R.string.trip_my_plan_row, plan.mPlanName, plan.mDays));
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mListView = null;
	}
}
