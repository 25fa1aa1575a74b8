/*
 * Shows a grid of roads, and tapping one opens the route list for that road. loadRouteData first
 * shows the saved road info, or the bundled default JSON, on the UI thread in onPreExecute. It
 * then fetches fresh data in the background, and only a successful response is saved and shown.
 * showRoutes stores routeData and replaces the grid adapter. The click listener needs both
 * routeData and a working network before it opens the route list.
 */
package com.tortafen.ui.kmpt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.widget.RouteGridAdapter;

import api.KmptApi;
import common.ActionPanels;
import common.AppUtil;

import java.io.IOException;

import model.KmptRouteData;
import model.KmptSelectedRoad;
import util.AssetReader;

public class UiKmptRouteActivity extends BaseActivity {

    String       TAG   = "UiKmptRouteActivity";
    GridView     gridView;
    /**
     * Null until showRoutes first runs; taps are ignored until then.
     */
    KmptRouteData routeData;


    @Override
    public void initViews() {
        super.initViews();
        gridView = (GridView) findViewById(R.id.gridView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_route_selected;
    }

    @Override
    protected void readExtras(Bundle savedState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRouteData();
        updateColumns();
    }

    void updateColumns() {
        // 4 columns in portrait and 6 in landscape; this is set once in onCreate.
        if (isPortrait()) {
            gridView.setNumColumns(4);
        } else {
            gridView.setNumColumns(6);
        }
    }


    @Override
    public String getScreenName() {
        return getString(R.string.ga_page_kmpt_select);
    }

    void openRouteList(KmptSelectedRoad route, int routeId) {
        Intent intent = UiKmptRouteList.createIntent(this, route, routeId);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (routeData == null) {
                return;
            }

            // Without network, the message is shown and no screen is opened.
            if (AppUtil.isNetworkAvailable(UiKmptRouteActivity.this) == false) {
                AppUtil.showMessageRes(UiKmptRouteActivity.this, R.string.error_download_favorite);
                return;
            }

            try {

                RouteGridAdapter adapter = (RouteGridAdapter) gridView.getAdapter();
                // The grid item at the tapped position is taken as a KmptSelectedRoad, and its
                // route id goes with it to the route list.
                KmptSelectedRoad selectedRoad = (KmptSelectedRoad) adapter.getItem(position);
                int routeId = selectedRoad.getRouteId();
                openRouteList(selectedRoad, routeId);

            } catch (ArrayIndexOutOfBoundsException exp) {
                exp.printStackTrace();

            }

        }
    };


    @Override
    public void setListeners() {
        gridView.setOnItemClickListener(itemClickListener);

    }

    private void loadRouteData() {

        new AsyncTask<Object, Object, KmptRouteData>() {

            @Override
            protected KmptRouteData doInBackground(final Object... params) {
                KmptRouteData data = KmptApi.ApiClient.fetchRouteData(UiKmptRouteActivity.this);
                return data;
            }

            String readDefaultData() {
                String jsonString = null;
                try {
                    // A read failure is printed and null is returned, so the preference lookup
                    // gets a null default.
                    jsonString = AssetReader.readAsset(UiKmptRouteActivity.this, "default_kmpt_road_info.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return jsonString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Show the cached (or bundled default) road list until the download finishes
                String defaultData = readDefaultData();

                String cachedData = ActionPanels.KmptPreferences.getRoadInfoOrDefault(getBaseContext(), defaultData);
                // A null or empty string is skipped, leaving the grid empty until the download
                // succeeds.
                if( cachedData!=null && !cachedData.isEmpty() ){
                    final KmptRouteData data = new KmptRouteData(cachedData);
                    showRoutes(data);
                }
            }

            @Override
            protected void onPostExecute(KmptRouteData kmptRouteData) {
                super.onPostExecute(kmptRouteData);

                // A null or failed response leaves the cached list on screen. A success overwrites
                // the saved road info, so the next start shows it right away.
                if (kmptRouteData != null && kmptRouteData.isSuccess()) {
                    String rawData = kmptRouteData.getRawData();
                    ActionPanels.KmptPreferences.saveRoadInfo(getBaseContext(), rawData);
                    showRoutes(kmptRouteData);

                }

            }

        }.execute();



    }

    void showRoutes(KmptRouteData data )
    {
        routeData = data;
        // A new adapter is built for each call, replacing the cached list with the downloaded one.
        RouteGridAdapter adapter = new RouteGridAdapter(this, routeData.getRoads());
        gridView.setAdapter(adapter);

    }



}
