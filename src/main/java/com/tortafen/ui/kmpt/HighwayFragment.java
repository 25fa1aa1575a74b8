/*
 * Shows the freeway roads in a grid and opens a road's section list on tap. loadRoads first shows
 * the cached JSON, or the bundled asset when nothing is cached, then fetches the list in an
 * AsyncTask. A successful result is saved as the new cache and replaces the grid. showRoads sets
 * mRoadResult, which gates the click listener, and drops any result that arrives once the activity
 * or the grid is gone. The protected read, save, fetch and intent methods can be overridden to
 * reuse the same flow.
 */
package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.assets.LocalDataHelper;
import com.tortafen.web.WebAgent;
import com.tortafen.widget.RouteSelectedAdapter;

import java.io.IOException;

/**
 * The highway page of UiKmptMain: the grid of freeway roads, shown first from the cached (or
 * bundled) list, then from the server's; a road opens its section list.
 */
public class HighwayFragment extends Fragment {

	GridView mGridView;
	GetKmptRoadResult mRoadResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_kmpt_route_selected, container, false);
		mGridView = (GridView) view.findViewById(R.id.gridView);
		// Six columns in landscape, four in portrait.
		mGridView.setNumColumns(BaseActivity.isLandOrientation(getActivity()) ? 6 : 4);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps are ignored until a road list has been shown.
				if (mRoadResult == null)
					return;
				// The section list downloads its sections, so it is not opened offline.
				if (!Utility.isNetworkWorking(getActivity())) {
					Utility.showToast(getActivity(), R.string.error_download_favorite);
					return;
				}
				// The road comes from the adapter that showRoads set, so it matches the grid on
				// screen.
				KmptRoad road = (KmptRoad) mGridView.getAdapter().getItem(position);
				startActivity(createRouteListIntent(road));
			}
		});
		// The application context is handed on to the cache and to the background fetch, which may
		// end after the activity does.
		loadRoads(getActivity().getApplicationContext());
		return view;
	}

	/** The cached list, or the bundled one when none is cached. */
	protected String readCachedRoads(Context context) {
		// Stays null if the asset cannot be read, and is then passed as the default to the cache
		// read.
		String defaultJson = null;
		try {
			defaultJson = LocalDataHelper.readStringFromAssert(context, "default_kmpt_road_info.json");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bundled JSON is the value returned when no cached list is stored.
		return SettingsManager.KmptCache.getKmptRoadInfo(context, defaultJson);
	}

	protected void saveRoads(Context context, String json) {
		SettingsManager.KmptCache.setKmptRoadInfo(context, json);
	}

	protected GetKmptRoadResult fetchRoads(Context context) {
		return WebAgent.Kmpt.getRoad(context);
	}

	protected Intent createRouteListIntent(KmptRoad road) {
		return UiKmptRouteList.getIntentByRouteId(getActivity(), road, road.getRoadId());
	}

	void loadRoads(final Context context) {
		String json = readCachedRoads(context);
		// A null or empty result skips the first display, which leaves the grid empty until the
		// fetch succeeds.
		if (json != null && !json.isEmpty())
			showRoads(new GetKmptRoadResult(json));

		new AsyncTask<Object, Object, GetKmptRoadResult>() {
			@Override
			protected GetKmptRoadResult doInBackground(Object... params) {
				return fetchRoads(context);
			}

			@Override
			protected void onPostExecute(GetKmptRoadResult result) {
				// A failed fetch keeps the list already shown.
				if (result != null && result.isSuccess()) {
					// The raw response is stored first, so the next open shows it before fetching,
					// even if showRoads then drops it.
					saveRoads(context, result.getRawData());
					showRoads(result);
				}
			}
		}.execute();
	}

	void showRoads(GetKmptRoadResult result) {
		// The fetch can end after the fragment is detached or before its grid exists. In that case
		// the result is not shown and mRoadResult keeps its old value.
		if (getActivity() == null || mGridView == null)
			return;
		mRoadResult = result;
		mGridView.setAdapter(new RouteSelectedAdapter(getActivity(), result.getKmptRoadList()));
	}
}
