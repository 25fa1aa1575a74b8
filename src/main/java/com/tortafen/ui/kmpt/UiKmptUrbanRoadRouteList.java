/*
 * Shows the camera and section list of one urban route in two list views that share one adapter
 * through a ListViewController. The route, road and section come from intent extras or from the
 * previous instance retained across a configuration change. loadState draws cached or default
 * items first, then requests fresh data in the background; a good reply is cached per route id and
 * redrawn. The action-bar item cycles the adapter's direction filter, the current button
 * highlights the item nearest the last known location, and picking a route inside the list
 * switches to it and reloads.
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

import fragment.UrbanRoadFragment;

import java.util.ArrayList;

import model.KmptCameraItem;

public class UiKmptUrbanRoadRouteList extends BaseActivity {

    String logTag = "UiKmptUrbanRodeRouteList";
    TextView positiveText, reverseText;
    Button currentButton, refreshButton;
    ListViewController listSwitcher;
    RouteListAdapter routeAdapter;
    KmptRoad selectedRoad;
    /**
     * The route whose data is shown; background requests compare against it to drop late replies,
     * and it keys the cache.
     */
    int routeListId;
    /**
     * The last successful server reply; null until one arrives or after a route switch, and
     * getNearestIndex then returns 0.
     */
    GetKmptRouteListResult routeSet;
    String sectionId;

    RouteListAdapter.RouteItemListener cameraListener = new RouteListAdapter.RouteItemListener() {
        @Override
        public void onCameraClick(int type) {

            // checkNetwork returns true when offline, so each caller stops on true after the
            // toast.
            if (checkNetwork()) return;
            Intent intent = UiKmptCameraViewer.createIntentWithType(UiKmptUrbanRoadRouteList.this,
                type, 1);
            startActivity(intent);
        }

        @Override
        public void onRouteSelected(KmptCameraItem cameraItem) {
            if (checkNetwork()) return;

            try {
                String name = cameraItem.getName();

                routeListId = cameraItem.getRouteId();
                selectedRoad = new KmptRoad(routeListId, name);
                sectionId = cameraItem.getSectionId();

                // Clearing the items and routeSet before reload keeps the previous route's rows
                // and positions from being used while the new data loads.
                routeAdapter.resetItems();
                listSwitcher.setSelection(0);
                routeSet = null;

                // reload passes no retained instance, so both the cached items and the server
                // request run for the new route.
                reload();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restore counts only when both a saved bundle and a retained instance exist; after a
        // plain restart without the retained object, the data is loaded again.
        boolean hasInstance = (savedInstanceState != null)
                && getLastCustomNonConfigurationInstance() != null;
        setActionMenuMode(ActionBarMenu.ACTION_KMPT_TWO_WAY);
        loadState(savedInstanceState, hasInstance);
    }

    @Override
    protected void getBundle(Bundle arguments) {
        if (arguments == null) return;
        routeListId = arguments.getInt("kmptRouteListId");
        selectedRoad = arguments.getParcelable("kmptSelectedRoad");
        // createIntent puts no section id, so activities started through it begin with sectionId
        // null and scroll to the nearest item instead.
        sectionId = arguments.getString("kmptSelectedSectionId", null);
    }

    public static Intent createIntent(Context context, KmptRoad selectedRoad, int routeId) {
        Intent intent = new Intent(context, UiKmptUrbanRoadRouteList.class);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeId);
        return intent;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The whole activity is retained, and restoreState copies its adapter items and route
        // fields into the new instance.
        return this;
    }

    @Override
    protected boolean getIsSetProgressFeature() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_route_list;
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_kmpt_list);
    }

    @Override
    public void setListener() {
        currentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights and scrolls to the item closest to the last known location, or to
                // item 0 when there is no data or no fix.
                int nearestIndex = getNearestIndex();
                updateListSelection(nearestIndex);
                scrollTo(nearestIndex);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork()) return;
                loadRouteData(false);
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        listSwitcher = new ListViewController();
        listSwitcher.addListView(findViewById(R.id.listView));
        listSwitcher.addListView(findViewById(R.id.horizontal_listView));

        positiveText = (TextView) findViewById(R.id.text_route_direction_positive);
        reverseText = (TextView) findViewById(R.id.text_route_direction_reverse);
        currentButton = (Button) findViewById(R.id.btnCurrent);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
    }

    public void showRequestFailed() {
        Utility.showToast(this, R.string.web_request_fail);
    }

    public boolean checkNetwork() {
        if (!Utility.isNetworkWorking(this)) {
            Utility.showToast(this, R.string.error_download_favorite);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The same adapter backs both list views, so changing its direction updates whichever one
        // is visible.
        RouteListAdapter adapter = (RouteListAdapter) listSwitcher.getAdapter();

        // Cycle the direction filter: positive -> reverse -> two-way -> positive
        switch (item.getItemId()) {
            case ActionBarMenu.ACTION_KMPT_TWO_WAY:
                adapter.setDirection(RouteListAdapter.Direction.POSITIVE);
                // Both item families set the same direction. hasDirection picks the family, so
                // directional and other routes show different items, and both cycle back to
                // TWO_WAY.
                if (hasDirection()) {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY);
                } else {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2);
                }

                break;

            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY:
            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2:
                adapter.setDirection(RouteListAdapter.Direction.REVERSE);
                if (hasDirection()) {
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

        }

        // Runs for every item id, so any other menu item also redraws the list and returns true.
        adapter.notifyDataSetChanged();
        // Rebuilds the menu so the action item for the new mode appears.
        invalidateOptionsMenu();


        return true;
    }

    public void restoreState(Bundle savedInstanceState, boolean hasInstance) {
        if (!hasInstance) {
            return;
        }

        UiKmptUrbanRoadRouteList instance = (UiKmptUrbanRoadRouteList) getLastCustomNonConfigurationInstance();
        // The old adapter's items are reused, so a rotation shows the rows without a new request
        // when routeSet had already arrived.
        ArrayList<RouteItem> routeList = instance.routeAdapter.getItems();
        selectedRoad = instance.selectedRoad;
        routeListId = instance.routeListId;
        sectionId = instance.sectionId;
        routeSet = instance.routeSet;

        setRouteList(routeList);
    }

    void reload() {
        loadState(null, false);
    }

    /**
     * Order matters. Restore first, then the cached items, then the request. When restored, both
     * loaders return early, but the request still runs when the route detail had not arrived yet.
     */
    void loadState(Bundle savedInstanceState, boolean hasInstance) {

        restoreState(savedInstanceState, hasInstance);

        loadSavedRoutes(hasInstance);
        loadRouteData(hasInstance && routeSet != null);

        updateTitle();
        updateDirectionTexts();
    }

    private void loadSavedRoutes(boolean hasInstance) {
        if (hasInstance) return;

        String section = loadSectionId();
        ArrayList<RouteItem> routeItems;
        if (section != null) {
            // The cache holds the raw response text saved by saveSection; when present it is
            // parsed again, otherwise default items for routeListId are built.
            routeItems = new GetKmptRouteListResult(section).getItems();
        } else {
            routeItems = GetKmptRouteListResult.createDefaultItems(this, routeListId);
        }

        setRouteList(routeItems);
    }

    void setRouteList(ArrayList<RouteItem> list) {
        // The adapter is created once and then updated in place, so the direction chosen in the
        // menu stays on the same object across reloads.
        if (routeAdapter == null) {
            // The checker passed here answers with the activity's portrait state each time the
            // adapter asks.
            routeAdapter = new RouteListAdapter(this,selectedRoad,list,createDirectionChecker(),cameraListener);
            listSwitcher.setAdapter(routeAdapter);
        } else {
            routeAdapter.setSelectedRoad(selectedRoad);
            routeAdapter.setItems(list);
            routeAdapter.notifyDataSetChanged();
        }
    }

    void setDirectionTexts(boolean showDir) {
        if (showDir) {
            positiveText.setText(R.string.acton_bar_item_kmpt_positive_way);
            reverseText.setText(R.string.acton_bar_item_kmpt_reverse_way);
        } else {
            positiveText.setText(R.string.acton_bar_item_kmpt_positive_way2);
            reverseText.setText(R.string.acton_bar_item_kmpt_reverse_way2);
        }
    }

    private RouteListAdapter.FavoriteChecker createDirectionChecker() {
        return new RouteListAdapter.FavoriteChecker() {
            @Override
            public boolean isFavorite() {
                return UiKmptUrbanRoadRouteList.this.isPortrait();
            }
        };
    }

    private void loadRouteData(boolean hasInstance) {
        if (hasInstance) return;

        new AsyncTask<Object, Object, GetKmptRouteListResult>() {
            // The route id is captured when the task is built, so a reply that arrives after a
            // route switch can be told apart.
            final int requestedId = routeListId;

            @Override
            protected GetKmptRouteListResult doInBackground(Object... params) {
                // An id of -1 is never requested; the null result makes onPostExecute show the
                // failure toast.
                if (requestedId == -1) return null;
                GetKmptRouteListResult detail = WebAgent.Kmpt.getUrbanRouteList(getApplicationContext(), requestedId);

                // A response that is no success (no reply, or the server's failure) is treated as
                // a failure.
                if (detail.isSuccess()) {
                    return detail;
                }

                return null;
            }


            // Scrolls to the saved section's index within routeSet when a section id is known,
            // otherwise to the given position; it uses routeSet, so it runs only after the reply
            // is stored.
            void scrollToSavedSection(int defaultPosition) {
                if (sectionId == null) {
                    scrollTo(defaultPosition);
                } else {
                    int position = routeSet.indexOfSection(sectionId);
                    scrollTo(position);
                }

            }

            @Override
            protected void onPostExecute(GetKmptRouteListResult detail) {
                super.onPostExecute(detail);
                // A response for a route that is no longer selected is dropped.
                if (requestedId != routeListId) return;
                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);

                if (detail == null) {
                    showRequestFailed();
                } else {
                    // routeSet must be set before getNearestIndex and scrollToSavedSection, both
                    // of which read it.
                    routeSet = detail;
                    // The full raw reply is cached under the current route id and read back by
                    // loadSectionId on the next start.
                    saveSection(detail.getRawData());
                    setRouteList(routeSet.getItems());
                    // Example: with no location fix, getNearestIndex returns 0, so the first row
                    // is highlighted and, with no section id, shown.
                    int defaultPosition = getNearestIndex();
                    updateListSelection(defaultPosition);
                    scrollToSavedSection(defaultPosition);

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }
        }.execute();
    }

    private int getNearestIndex() {
        if (routeSet == null) return 0;
        Location location = MyLocationManager.getLastKnowLocation(this);
        if (location == null) return 0;
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        // The index comes from routeSet's own nearest-item search over its items for this latitude
        // and longitude.
        return routeSet.findNearestIndex(lat, lon);
    }

    private void scrollTo(int position) {
        listSwitcher.setSelection(position);
    }

    private void updateListSelection(int position) {
        // Highlighting and the redraw go to the adapter shared by both list views.
        if (listSwitcher == null) return;
        ((RouteListAdapter) listSwitcher.getAdapter()).setHighlightedIndex(position);
        ((RouteListAdapter) listSwitcher.getAdapter()).notifyDataSetChanged();
    }

    private boolean hasDirection() {
        // The urban road info is read and parsed on every call, and a road counts as directional
        // when that list marks routeListId as having a positive direction.
        String routeResult = UrbanRoadFragment.getUrbanRoadInfo(this);
        GetKmptRoadResult routes = new GetKmptRoadResult(routeResult);
        return GetKmptRoadResult.hasPositiveDirection(routes.getKmptRoadList(), routeListId);
    }

    String loadSectionId() {
        // Returns the cached reply for the current route id, or null when none was saved; the name
        // does not match the content.
        return SettingsManager.KmptCache.getKmptCacheRouteList(this, routeListId);
    }

    private void saveSection(String sectionId) {
        SettingsManager.KmptCache.setKmptCacheRouteList(this, routeListId, sectionId);
    }

    private void updateTitle() {
        // Before a road is known the title is left unchanged.
        if (selectedRoad == null) return;
        setTitle(selectedRoad.getName());
    }

    private void updateDirectionTexts() {
        // Directional roads get the first pair of labels and other roads get the second pair,
        // matching the two menu item families.
        boolean showDir = hasDirection();
        setDirectionTexts(showDir);
    }
}
