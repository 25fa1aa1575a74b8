/*
 * Shows a grid of roads and opens the route list for the one the user taps. At start, loadRoutes
 * puts the cached route JSON, or a bundled asset as fallback, on screen at once. It then fetches
 * fresh data from the server in the background. A successful reply is saved back to the cache and
 * redrawn. The grid's column count follows the screen orientation.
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

import common.ActionPanels;
import common.AppUtil;

import util.AssetReader;

import java.io.IOException;

import api.ServerApi;
import model.KmptRouteData;
import model.KmptSelectedRoad;

public class UiKmptRouteSelectedActivity extends BaseActivity {

    String logTag = "UiKmptSelectedRoute";
    GridView routeGrid;
    /**
     * The road data currently in the grid; it stays null until the first showRoutes call, so taps
     * before anything is shown are ignored.
     */
    KmptRouteData routeResult;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (routeResult == null) return;

            // When offline, the tap only shows a message and the route list is not opened.
            if (!AppUtil.isNetworkAvailable(UiKmptRouteSelectedActivity.this)) {
                AppUtil.showMessage(UiKmptRouteSelectedActivity.this, R.string.error_download_favorite);
                return;
            }


            try {
                RouteGridAdapter adapter = (RouteGridAdapter) (routeGrid.getAdapter());
                KmptSelectedRoad selectedRoad = (KmptSelectedRoad) adapter.getItem(position);
                int routeListId = selectedRoad.getRouteListId();
                openRouteList(selectedRoad, routeListId);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    private void loadRoutes() {

        // onPreExecute runs on the calling thread inside execute(), so the cached list is drawn
        // during onCreate, before the network call; routeGrid must already be set by then.
        new AsyncTask<Object, Object, KmptRouteData>() {
            @Override
            protected KmptRouteData doInBackground(Object... params) {
                return ServerApi.ApiClient.fetchRouteData(UiKmptRouteSelectedActivity.this);
            }

            // Returns null if the asset cannot be read, and that null is then passed as the
            // default.
            String readDefaultRoadInfo() {
                String jsonString = null;
                try {
                    jsonString = AssetReader.readAssetText(UiKmptRouteSelectedActivity.this, "default_kmpt_road_info.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return jsonString;
            }

            @Override
            protected void onPostExecute(KmptRouteData result) {
                super.onPostExecute(result);

                // Only a successful reply replaces the cache and the grid; a null or failed reply
                // leaves the cached list on screen and shows no message.
                if (result != null && result.isSuccess()) {
                    String jsonString = result.getRawData();
                    ActionPanels.KmptPreferences.saveRouteData(getBaseContext(), jsonString);
                    showRoutes(result);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Show the cached (or bundled default) road list while the fresh one loads
                String defaultInfo = readDefaultRoadInfo();
                String jsonString = ActionPanels.KmptPreferences.getRouteDataOrDefault(getBaseContext(), defaultInfo);

                // With no cache and no readable asset, nothing is shown until the fetch succeeds.
                if (jsonString != null && !jsonString.isEmpty()) {
                    KmptRouteData result = new KmptRouteData(jsonString);
                    showRoutes(result);
                }
            }

        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRoutes();
        updateColumns();
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_route_selected;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_kmpt_select);
    }

    @Override
    public void bindListeners() {
        routeGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initViews() {
        super.initViews();
        routeGrid = (GridView) findViewById(R.id.gridView);
    }

    /**
     * Portrait uses 4 columns and landscape uses 6.
     */
    void updateColumns() {
        if (isPortrait()) {
            routeGrid.setNumColumns(4);
        } else {
            routeGrid.setNumColumns(6);
        }
    }

    /**
     * A new adapter is built on each call, so the cached list and then the fresh list each replace
     * the grid contents whole.
     */
    void showRoutes(KmptRouteData routeList) {
        this.routeResult = routeList;
        RouteGridAdapter adapter = new RouteGridAdapter(this, routeResult.getRoads());
        routeGrid.setAdapter(adapter);
    }

    void openRouteList(KmptSelectedRoad selectedRoad, int routeId) {
        Intent intent = UiKmptRouteList.createIntent(this, selectedRoad, routeId);
        startActivity(intent);
    }

}
