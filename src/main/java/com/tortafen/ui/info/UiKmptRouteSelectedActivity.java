/*
 * Shows the road list as a grid and opens the route list for the tapped road. One background task
 * drives the screen. Before the network call it fills the grid from the cached road JSON, which
 * falls back to a bundled asset. When the web call succeeds, it replaces both the grid and the
 * cache with the web result. updateToGridView keeps the last shown result in mKmptRoadResult, and
 * the click listener reads it, so taps before any list has been shown are ignored.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.kmpt.UiKmptRouteList;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.assets.LocalDataHelper;
import com.tortafen.web.WebAgent;
import com.tortafen.widget.RouteSelectedAdapter;

import java.io.IOException;

public class UiKmptRouteSelectedActivity extends BaseActivity {

	String TAG = "UiKmptSelectedRoute";

	GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AsyncTask runs onPreExecute synchronously inside execute(), so the cached list is
		// already in the grid when this call returns; the web result arrives later on the UI
		// thread.
		getKmptRouteListFromWeb();
		changeColumnsNumberByOrientation();
	}

	/**
	 * Portrait gets 4 columns and landscape 6. mGridView must already be set by findViews, or
	 * setNumColumns throws a NullPointerException.
	 */
	void changeColumnsNumberByOrientation() {
		if (isPortrait()) {
			mGridView.setNumColumns(4);
		} else {
			mGridView.setNumColumns(6);
		}
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_kmpt_select);
	}

	@Override
	public void findViews() {
		super.findViews();

		mGridView = (GridView) findViewById(R.id.gridView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_kmpt_route_selected;
	}

	private void getKmptRouteListFromWeb() {
		new BaseValueAddedWebAsyncTask<Object, Object, GetKmptRoadResult>(this) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Show the cached (or bundled default) road list before the web result arrives
				String defaultInfoJson = getDefaultKmptRoadInfoString();
				// The asset JSON is the default used when no cached value is stored; if reading
				// the asset failed, that default is null.
				String jsonString = SettingsManager.KmptCache.getKmptRoadInfo(UiKmptRouteSelectedActivity.this.getBaseContext(), defaultInfoJson);
				// Null or empty JSON leaves the grid empty until the web result arrives.
				if (jsonString != null && !jsonString.isEmpty()) {
					GetKmptRoadResult mRoadResult = new GetKmptRoadResult(jsonString);
					updateToGridView(mRoadResult);
				}
			}

			@Override
			protected GetKmptRoadResult doInBackground(Object... params) {

				GetKmptRoadResult getKmptRoadResult = WebAgent.Kmpt.getRoad(UiKmptRouteSelectedActivity.this);

				return getKmptRoadResult;
			}

			@Override
			protected void onPostExecute(GetKmptRoadResult result) {
				super.onPostExecute(result);

				// A null or unsuccessful web result keeps whatever the cache showed and leaves the
				// cache unchanged.
				if (result != null && result.isSuccess()) {
					String newestKmptJson = result.getRawData();
					// Storing the raw response makes it the list shown first the next time this
					// screen opens.
					SettingsManager.KmptCache.setKmptRoadInfo(UiKmptRouteSelectedActivity.this.getBaseContext(), newestKmptJson);

					updateToGridView(result);
				}

			}

			String getDefaultKmptRoadInfoString() {
				String jsonRawData = null;
				try {
					jsonRawData = LocalDataHelper.readStringFromAssert(UiKmptRouteSelectedActivity.this, "default_kmpt_road_info.json");
				} catch (IOException e) {
					// On a read failure this returns null, so only the cache can supply the
					// initial list.
					e.printStackTrace();
				}

				return jsonRawData;
			}
		}.execute();

	}

	GetKmptRoadResult mKmptRoadResult;

	void updateToGridView(GetKmptRoadResult result) {
		mKmptRoadResult = result;

		RouteSelectedAdapter routeSelectedAdapter = new RouteSelectedAdapter(this, mKmptRoadResult.getKmptRoadList());
		mGridView.setAdapter(routeSelectedAdapter);
	}

	@Override
	public void setListener() {
		mGridView.setOnItemClickListener(mGridViewItemClick);
	}

	void startKmptRouteList(KmptRoad kmptRoad, int selectedRoadId) {
		Intent intent = UiKmptRouteList.getIntentByRouteId(this, kmptRoad, selectedRoadId);

		startActivity(intent);

	}

	AdapterView.OnItemClickListener mGridViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// No list has been shown yet, so there is no item to open.
			if (mKmptRoadResult == null) return;

			boolean isNetworkWorking = Utility.isNetworkWorking(UiKmptRouteSelectedActivity.this);
			// With no network the tap stops here with a toast and the route list is not opened.
			if (!isNetworkWorking) {
				Utility.showToast(UiKmptRouteSelectedActivity.this, R.string.error_download_favorite);
				return;
			}

			// A position outside the adapter's items is logged and ignored instead of crashing the
			// tap.
			try {
				RouteSelectedAdapter adapter = (RouteSelectedAdapter) mGridView.getAdapter();
				KmptRoad selectedKmptRoad = (KmptRoad)adapter.getItem(position);
				int selectedRoadId = selectedKmptRoad.getRoadId();

				startKmptRouteList(selectedKmptRoad, selectedRoadId);

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
	};


}
