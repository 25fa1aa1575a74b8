package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.widget.ListViewController;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.RouteListAdapter;

import api.KmptApi;
import common.ActionPanels;

import java.util.ArrayList;

import model.KmptCameraItem;
import model.KmptRouteData;
import model.KmptRouteDetail;
import model.KmptSelectedRoad;
import request.CameraRequest2;
import route.RouteFactory;
import route.RouteItem;

/**
 * Lists the camera sections of one route, with a direction filter, jump-to-nearest and manual
 * refresh.
 */
public class UiKmptRouteList extends BaseActivity {

    int              routeListId;
    KmptSelectedRoad selectedRoad;
    String           selectedSectionId;
    String           TAG        = "UiKmptRouteList";
    ListViewController listViewController;

    TextView         reverseWayText;
    TextView         positiveWayText;
    RouteListAdapter        adapter;
    Button           currentButton;
    Button           refreshButton;
    RouteFactory     routeSections;

    /**
     * Returns 0, the top of the list, when sections have not been downloaded yet or there is no
     * last known location.
     */
    private int computeNearestIndex() {

        if (routeSections == null) {
            return 0;
        }

        Location location = MyLocationManager.getLastKnowLocation(this);
        if (location == null) {
            return 0;
        }

        double lat = location.getLatitude();
        double lng = location.getLongitude();

        int index = routeSections.findNearestIndex(lat, lng);

        return index;

    }


    /**
     * A missing route id reads as 0. A null section id means the nearest section is selected after
     * loading.
     */
    @Override
    protected void readExtras(Bundle savedState) {
        if (savedState == null) {
            return;
        }

        routeListId = savedState.getInt("kmptRouteListId");
        selectedRoad = savedState.getParcelable("kmptSelectedRoad");
        selectedSectionId = savedState.getString("kmptSelectedSectionId", null);

    }

    @Override
    public void initViews() {
        super.initViews();
        listViewController = new ListViewController();
        listViewController.addListView(findViewById(R.id.listView));
        listViewController.addListView(findViewById(R.id.horizontal_listView));

        positiveWayText = (TextView) findViewById(R.id.text_route_direction_positive);
        reverseWayText = (TextView) findViewById(R.id.text_route_direction_reverse);

        currentButton = (Button) findViewById(R.id.btnCurrent);
        refreshButton = (Button) findViewById(R.id.btnRefresh);


    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_route_list;
    }

    /**
     * No section id is passed here, so the list opens at the section nearest the user.
     */
    public static Intent createIntent(Context context, KmptSelectedRoad selectedRoad, int routeId) {

        Intent intent = new Intent(context, UiKmptRouteList.class);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeId);
        return intent;

    }


    RouteListAdapter.RouteItemListener adapterListener = new RouteListAdapter.RouteItemListener() {

        @Override
        public void onRouteSelected(KmptCameraItem cameraItem) {
            // checkFavoriteDownloaded returns true, after showing a message, when there is no
            // network. Every caller stops in that case.
            if (checkFavoriteDownloaded()) {
                return;
            }

            try {
                String name = cameraItem.getName();
                String country = cameraItem.getCountry();
                routeListId = cameraItem.getRouteId();

                // Switching routes in place clears the list and routeSections, so the nearest
                // index is 0 until the new detail arrives.
                selectedRoad = new KmptSelectedRoad(name, country, routeListId);
                selectedSectionId = cameraItem.getSectionId();
                adapter.resetItems();
                listViewController.setSelection(0);
                routeSections = null;

                reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraClick(int nodeId) {
            if (checkFavoriteDownloaded()) {
                return;
            }

            Intent intent = UiKmptCameraViewer.createIntent(UiKmptRouteList.this, nodeId);
            startActivity(intent);
        }
    };

    /**
     * Items are treated as favorites only in portrait.
     */
    private RouteListAdapter.FavoriteChecker createFavoriteChecker() {

        RouteListAdapter.FavoriteChecker checker = new RouteListAdapter.FavoriteChecker() {

            @Override
            public boolean isFavorite() {
                return isPortrait();
            }
        };
        return checker;
    }


    public boolean checkFavoriteDownloaded() {
        if (Utility.isNetworkWorking(this) == false) {
            Toast.makeText(this, R.string.error_download_favorite, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * The first call creates the adapter and attaches it to both list views through the
     * controller. Later calls reuse that adapter and only swap its road and items.
     */
    void setSections(ArrayList<RouteItem> cameras) {

        if (adapter == null) {
            adapter = new RouteListAdapter(this, selectedRoad, cameras, createFavoriteChecker(), adapterListener);
            listViewController.setAdapter(adapter);
        } else {

            adapter.setSelectedRoad(selectedRoad);
            adapter.setItems(cameras);
            adapter.notifyDataSetChanged();
        }

    }

    void reload() {
        loadState(null, false);
    }

    /**
     * Order matters. A restored instance takes its data in restoreState and skips the other two
     * steps. A fresh start shows saved or default sections first, then downloads fresh ones.
     */
    void loadState(Bundle savedState, boolean isStateRestored) {

        restoreState(savedState, isStateRestored);
        restoreSections(isStateRestored);
        loadRoute(isStateRestored);
        updateTitle();
        updateDirectionLabels();
    }

    public void restoreState(Bundle savedState, boolean isStateRestored) {

        if (isStateRestored) {
            // The cast and the adapter access require z() to return a UiKmptRouteList whose
            // adapter has already been set.
            UiKmptRouteList previousActivity = (UiKmptRouteList) z();
            ArrayList<RouteItem> cameraList = previousActivity.adapter.getItems();
            selectedRoad = previousActivity.selectedRoad;
            routeSections = previousActivity.routeSections;
            setSections(cameraList);
            return;
        }


    }

    private void restoreSections(boolean isStateRestored) {

        if (isStateRestored) {
            return;
        }


        // Sections are saved per routeListId. If none are saved for this route, default items are
        // shown.
        String jsonString = readSavedSection();
        ArrayList<RouteItem> sections;
        if (jsonString != null) {
            RouteFactory factory = RouteFactory.fromJson(jsonString);
            sections = factory.getItems();
        } else {
            sections = RouteFactory.createDefaultItems();
        }

        setSections(sections);

    }

    String readSavedSection() {
        return ActionPanels.KmptPreferences.getRouteSections(this, routeListId);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final boolean stateRestored = savedState != null;
        // With this id, the first tap on the action item selects the positive direction.
        setActionItemId(536870912);
        loadState(savedState, stateRestored);
    }

    @Override
    protected boolean hasActionItem() {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Ids 536870913 and 536870914 are used when the route has a positive direction, and
        // 536870915 and 536870916 otherwise. Each pair behaves the same here, and the two-way step
        // returns to 536870912.
        RouteListAdapter adapter = (RouteListAdapter) listViewController.getAdapter();

        // Cycles the direction filter: positive -> reverse -> two-way
        switch (item.getItemId()) {
            case 536870912:

                adapter.setDirection(RouteListAdapter.Direction.POSITIVE);

                if (isPositiveDirection()) {
                    setActionItemId(536870913);
                } else {
                    setActionItemId(536870915);
                }


                break;

            case 536870913:
            case 536870915:

                adapter.setDirection(RouteListAdapter.Direction.REVERSE);
                if (isPositiveDirection()) {
                    setActionItemId(536870914);
                } else {
                    setActionItemId(536870916);
                }

                break;

            case 536870914:
            case 536870916:

                adapter.setDirection(RouteListAdapter.Direction.TWO_WAY);
                setActionItemId(536870912);

                break;

            default:
                break;
        }

        adapter.notifyDataSetChanged();

        invalidateOptionsMenu();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return getString(R.string.ga_page_kmpt_list);
    }

    @Override
    public void setListeners() {

        // Highlights and scrolls to the section nearest the last known location. Before sections
        // load, this is index 0.
        currentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                int position = computeNearestIndex();

                refreshSelection(position);
                selectItem(position);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (checkFavoriteDownloaded()) {
                    return;
                }

                loadRoute(false);
            }
        });

    }

    /**
     * Parses the saved road info on every call. The result depends on the current routeListId.
     */
    private boolean isPositiveDirection() {
        String rawData = ActionPanels.KmptPreferences.getRoadInfo(this);
        KmptRouteData data = new KmptRouteData(rawData);
        return KmptRouteData.hasPositiveDirection(data.getDirectionInfo(), this.routeListId);
    }

    private void updateDirectionLabels() {
        boolean isPositive = isPositiveDirection();
        setDirectionLabels(isPositive);
    }

    void setDirectionLabels(boolean isPositiveDirection) {


        if (isPositiveDirection) {

            positiveWayText.setText(R.string.acton_bar_item_kmpt_positive_way);
            reverseWayText.setText(R.string.acton_bar_item_kmpt_reverse_way);

        } else {

            positiveWayText.setText(R.string.acton_bar_item_kmpt_positive_way2);
            reverseWayText.setText(R.string.acton_bar_item_kmpt_reverse_way2);
        }


    }

    /**
     * Skipped on recreation, because the data was copied from the previous instance. A progress
     * indicator is shown while downloading.
     */
    private void loadRoute(boolean isStateRestored) {
        if (isStateRestored) {
            return;
        }

        new AsyncTask<Object, Object, KmptRouteDetail>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            protected void onPostExecute(KmptRouteDetail routeDetail) {
                super.onPostExecute(routeDetail);

                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);

                if (routeDetail == null) {
                    showLoadError();
                    return;
                }


                // The raw JSON is saved so restoreSections can show this route next time without
                // waiting for a download.
                routeSections = new RouteFactory(routeDetail);

                saveSelectedSection(routeDetail.getRawJson());
                setSections(routeSections.getItems());
                int index = computeNearestIndex();
                refreshSelection(index);

                selectInitialPosition(index);
            }

            void selectInitialPosition(int index) {


                // With no requested section, the list jumps to the nearest one. Otherwise it jumps
                // to the index that indexOfSection gives for that id.
                if (selectedSectionId == null) {
                    selectItem(index);
                    return;
                }

                int selectedIndex = routeSections.indexOfSection(selectedSectionId);
                selectItem(selectedIndex);

            }

            @Override
            protected KmptRouteDetail doInBackground(Object... params) {

                // A route id of -1 is never requested and is reported as a load error.
                if (routeListId == -1) {
                    return null;
                }
                CameraRequest2 request = new CameraRequest2(routeListId);
                KmptRouteDetail routeDetail = KmptApi.ApiClient.fetchRouteDetail(getApplicationContext(), request);

                // A response missing its sections or cameras counts as a failure.
                if (routeDetail == null || routeDetail.getSections() == null || routeDetail.getCameras() == null) {
                    return null;
                }

                return routeDetail;
            }
        }.execute();

    }

    private void updateTitle() {
        if (selectedRoad == null) {
            return;
        }

        setTitle(selectedRoad.getName());
    }

    private void selectItem(int position) {
        listViewController.setSelection(position);
    }

    private void refreshSelection(int position) {
        if (listViewController == null) {
            return;
        }

        RouteListAdapter adapter = (RouteListAdapter) listViewController.getAdapter();
        adapter.setHighlightedIndex(position);
        adapter.notifyDataSetChanged();
    }

    private void saveSelectedSection(String id) {
        ActionPanels.KmptPreferences.saveRouteSections(this, routeListId, id);
    }

    public void showLoadError() {
        Toast.makeText(this, R.string.web_request_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Object E() {
        return this;
    }
}
