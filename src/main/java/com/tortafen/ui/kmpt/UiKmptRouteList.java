/*
 * Lists the camera sections of one route in two list views that share one ListViewController. It
 * offers a direction filter, highlighting of the section nearest the last known location, a
 * refresh, and the option to jump to another route. onCreate treats the start as restored only
 * when a saved bundle and a retained instance both exist, then calls loadState. loadState either
 * copies the fields and items from the retained instance, or shows cached or default sections and
 * then downloads them. A download result is cached per route id and displayed, then the nearest
 * section is highlighted and the list scrolls to selectedSectionId if set, or else to the nearest
 * section. onRetainCustomNonConfigurationInstance hands this activity to its successor.
 */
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

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.RouteItem;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.GetKmptRouteListResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.widget.ListViewController;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;
import com.tortafen.widget.RouteListAdapter;

import java.util.ArrayList;

import model.KmptCameraItem;

public class UiKmptRouteList extends BaseActivity {

    /**
     * The route being shown; it serves as both the download id and the cache key, and -1 makes the
     * download step return null.
     */
    int              routeListId;
    KmptRoad         selectedRoad;
    /**
     * When set, the first selection after a download goes to this section instead of the nearest
     * one.
     */
    String           selectedSectionId;
    String           TAG        = "UiKmptRouteList";
    ListViewController listViewController;

    TextView         reverseWayText;
    TextView         positiveWayText;
    RouteListAdapter        adapter;
    Button           currentButton;
    Button           refreshButton;
    /**
     * Null until a download succeeds or is copied from a retained instance; while null,
     * computeNearestIndex returns 0.
     */
    GetKmptRouteListResult routeSections;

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

        // Uses the last known fix only; with no fix or no sections, the index falls back to 0.
        int index = routeSections.findNearestIndex(lat, lng);

        return index;

    }


    @Override
    protected void getBundle(Bundle savedState) {
        if (savedState == null) {
            return;
        }

        routeListId = savedState.getInt("kmptRouteListId");
        selectedRoad = savedState.getParcelable("kmptSelectedRoad");
        // Null when absent, so the nearest section is selected after loading.
        selectedSectionId = savedState.getString("kmptSelectedSectionId", null);

    }

    @Override
    public void findViews() {
        super.findViews();
        listViewController = new ListViewController();
        // Both the vertical and horizontal list views are registered; the adapter and selection
        // are then set through the controller.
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

    public static Intent getIntentByRouteId(Context context, KmptRoad selectedRoad, int routeId) {

        Intent intent = new Intent(context, UiKmptRouteList.class);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeId);
        return intent;

    }


    RouteListAdapter.RouteItemListener adapterListener = new RouteListAdapter.RouteItemListener() {

        @Override
        public void onRouteSelected(KmptCameraItem cameraItem) {
            // checkFavoriteDownloaded returns true when the network is not working, after showing
            // a toast, so the action is dropped.
            if (checkFavoriteDownloaded()) {
                return;
            }

            try {
                String name = cameraItem.getName();
                // Switches the screen to the route of the tapped item, using that item's name as
                // the new title source.
                routeListId = cameraItem.getRouteId();

                selectedRoad = new KmptRoad(routeListId, name);
                selectedSectionId = cameraItem.getSectionId();
                // Old items are cleared, the list returns to the top, and routeSections is dropped
                // so the nearest index is 0 until the new download arrives.
                adapter.resetItems();
                listViewController.setSelection(0);
                routeSections = null;

                // Runs loadState as a fresh start, so cached or default sections for the new route
                // show before the download.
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

    private RouteListAdapter.FavoriteChecker createFavoriteChecker() {

        RouteListAdapter.FavoriteChecker checker = new RouteListAdapter.FavoriteChecker() {

            @Override
            public boolean isFavorite() {
                // Reports isFavorite as true exactly when the activity is in portrait.
                return isPortrait();
            }
        };
        return checker;
    }


    public boolean checkFavoriteDownloaded() {
        if (Utility.isNetworkWorking(this) == false) {
            Utility.showToast(this, R.string.error_download_favorite);
            return true;
        }

        return false;
    }

    void setSections(ArrayList<RouteItem> cameras) {

        // The first call creates and attaches the adapter; later calls update it in place and
        // refresh the views.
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
     * steps, but still downloads when its sections had not arrived yet. A fresh start shows saved
     * or default sections first, then downloads fresh ones.
     */
    void loadState(Bundle savedState, boolean isStateRestored) {

        restoreState(savedState, isStateRestored);
        restoreSections(isStateRestored);
        // The download is skipped only for a restore whose sections had already arrived; a restore
        // with routeSections still null downloads again.
        loadRoute(isStateRestored && routeSections != null);
        updateTitle();
        updateDirectionLabels();
    }

    public void restoreState(Bundle savedState, boolean isStateRestored) {

        if (isStateRestored) {
            // The cast and the adapter access require the retained instance to be a UiKmptRouteList
            // whose adapter has already been set.
            UiKmptRouteList previousActivity = (UiKmptRouteList) getLastCustomNonConfigurationInstance();
            ArrayList<RouteItem> cameraList = previousActivity.adapter.getItems();
            routeListId = previousActivity.routeListId;
            selectedSectionId = previousActivity.selectedSectionId;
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


        String jsonString = readSavedSection();
        ArrayList<RouteItem> sections;
        // A cached JSON for routeListId is parsed; without one, default items for that id are
        // shown.
        if (jsonString != null) {
            GetKmptRouteListResult factory = new GetKmptRouteListResult(jsonString);
            sections = factory.getItems();
        } else {
            sections = GetKmptRouteListResult.createDefaultItems(this, routeListId);
        }

        setSections(sections);

    }

    String readSavedSection() {
        return SettingsManager.KmptCache.getKmptCacheRouteList(this, routeListId);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both a saved bundle and a retained instance are needed, since restoreState reads fields
        // from the retained one.
        final boolean stateRestored = savedState != null && getLastCustomNonConfigurationInstance() != null;
        setActionMenuMode(ActionBarMenu.ACTION_KMPT_TWO_WAY);
        loadState(savedState, stateRestored);
    }

    @Override
    protected boolean getIsSetProgressFeature() {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The POSITIVE_WAY and REVERSE_WAY items are used when the route has a positive direction,
        // and POSITIVE_WAY2 and REVERSE_WAY2 otherwise. Each pair behaves the same here, and the
        // two-way step returns to TWO_WAY.
        RouteListAdapter adapter = (RouteListAdapter) listViewController.getAdapter();

        // Cycles the direction filter: positive -> reverse -> two-way
        switch (item.getItemId()) {
            case ActionBarMenu.ACTION_KMPT_TWO_WAY:

                // From two-way, the filter moves to positive; the menu mode variant follows the
                // route's direction kind.
                adapter.setDirection(RouteListAdapter.Direction.POSITIVE);

                if (isPositiveDirection()) {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY);
                } else {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2);
                }


                break;

            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY:
            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2:

                adapter.setDirection(RouteListAdapter.Direction.REVERSE);
                if (isPositiveDirection()) {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_REVERSE_WAY);
                } else {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_REVERSE_WAY2);
                }

                break;

            case ActionBarMenu.ACTION_KMPT_REVERSE_WAY:
            case ActionBarMenu.ACTION_KMPT_REVERSE_WAY2:

                adapter.setDirection(RouteListAdapter.Direction.TWO_WAY);
                setActionMenuMode(ActionBarMenu.ACTION_KMPT_TWO_WAY);

                break;

            default:
                break;
        }

        // The adapter is redrawn and the menu rebuilt after each selection, including items that
        // are not direction items.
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
    public String getPageViewName() {
        return getString(R.string.ga_page_kmpt_list);
    }

    @Override
    public void setListener() {

        currentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Highlights and scrolls to the section nearest the last known location, or to 0
                // without a fix or sections.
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

                // Refresh always downloads, whatever the restore state.
                loadRoute(false);
            }
        });

    }

    private boolean isPositiveDirection() {
        // Reads and parses the saved road info on each call, and checks whether routeListId has a
        // positive direction.
        String rawData = SettingsManager.KmptCache.getKmptRoadInfo(this);
        GetKmptRoadResult data = new GetKmptRoadResult(rawData);
        return GetKmptRoadResult.hasPositiveDirection(data.getKmptRoadList(), this.routeListId);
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

    private void loadRoute(boolean isStateRestored) {
        if (isStateRestored) {
            return;
        }

        new AsyncTask<Object, Object, GetKmptRouteListResult>() {
            // Captured when the task is created, so later route switches do not change which route
            // is requested.
            final int requestedId = routeListId;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            protected void onPostExecute(GetKmptRouteListResult routeDetail) {
                super.onPostExecute(routeDetail);
                // A response for a route that is no longer selected is dropped.
                if (requestedId != routeListId) {
                    return;
                }

                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);

                if (routeDetail == null) {
                    showLoadError();
                    return;
                }


                routeSections = routeDetail;

                // The raw response is cached under routeListId, which equals requestedId at this
                // point.
                saveSelectedSection(routeDetail.getRawData());
                setSections(routeSections.getItems());
                // Computed after routeSections is set, so it uses the fresh sections.
                int index = computeNearestIndex();
                refreshSelection(index);

                selectInitialPosition(index);
            }

            void selectInitialPosition(int index) {


                if (selectedSectionId == null) {
                    selectItem(index);
                    return;
                }

                // The index that indexOfSection returns for the stored section id is passed
                // straight to the list selection.
                int selectedIndex = routeSections.indexOfSection(selectedSectionId);
                selectItem(selectedIndex);

            }

            @Override
            protected GetKmptRouteListResult doInBackground(Object... params) {

                // -1 means there is no route to request, which makes onPostExecute show the load
                // error.
                if (requestedId == -1) {
                    return null;
                }
                GetKmptRouteListResult routeDetail = WebAgent.Kmpt.getRouteList(getApplicationContext(), requestedId);

                // A response that is no success (no reply, or the server's failure) counts as a
                // failure.
                if (routeDetail == null || !routeDetail.isSuccess()) {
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
        // The highlight is separate from the scroll position set by selectItem.
        adapter.setHighlightedIndex(position);
        adapter.notifyDataSetChanged();
    }

    private void saveSelectedSection(String id) {
        SettingsManager.KmptCache.setKmptCacheRouteList(this, routeListId, id);
    }

    public void showLoadError() {
        Utility.showToast(this, R.string.web_request_fail);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning the activity lets restoreState read its fields and adapter items after a
        // configuration change.
        return this;
    }
}
