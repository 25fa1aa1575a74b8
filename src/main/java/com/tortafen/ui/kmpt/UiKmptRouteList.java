package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.RouteItem;
import com.tortafen.model.webdata.response.kmpt.GetKmptRouteListResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.RouteListAdapter;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;

/**
 * Lists the sections of one road, with a direction filter, jump-to-nearest and manual
 * refresh.
 */
public class UiKmptRouteList extends BaseActivity {

    int              routeListId;
    KmptRoad         selectedRoad;
    String           TAG        = "UiKmptRouteList";
    ListView[]       listViews;

    TextView         reverseWayText;
    TextView         positiveWayText;
    RouteListAdapter        adapter;
    Button           currentButton;
    Button           refreshButton;
    GetKmptRouteListResult routeSections;
    int              direction  = GetKmptRouteListResult.DIRECTION_TWO_WAY;

    /**
     * Returns 0, the top of the list, when there are no sections yet or there is no last known
     * location.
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

        int index = routeSections.findNearestIndex(direction, lat, lng);

        return index;

    }


    /**
     * A missing route id reads as 0.
     */
    @Override
    protected void getBundle(Bundle savedState) {
        if (savedState == null) {
            return;
        }

        routeListId = savedState.getInt("kmptRouteListId");
        selectedRoad = savedState.getParcelable("kmptSelectedRoad");

    }

    @Override
    public void findViews() {
        super.findViews();
        listViews = new ListView[] { (ListView) findViewById(R.id.listView), (ListView) findViewById(R.id.horizontal_listView) };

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
     * The list opens at the section nearest the user.
     */
    public static Intent getIntentByRouteId(Context context, KmptRoad selectedRoad, int routeId) {

        Intent intent = new Intent(context, UiKmptRouteList.class);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeId);
        return intent;

    }


    void onCameraClick(int nodeId) {
        if (checkFavoriteDownloaded()) {
            return;
        }

        Intent intent = UiKmptCameraViewer.createIntent(UiKmptRouteList.this, nodeId);
        startActivity(intent);
    }

    public boolean checkFavoriteDownloaded() {
        if (Utility.isNetworkWorking(this) == false) {
            Toast.makeText(this, R.string.error_download_favorite, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * The first call creates the adapter and attaches it to both list views. Later calls reuse
     * that adapter and only swap its items.
     */
    void setSections(ArrayList<RouteItem> sections) {

        if (adapter == null) {
            adapter = new RouteListAdapter(this, sections, R.layout.ui_kmpt_route_list_cell);
            for (ListView listView : listViews) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setAdapter(adapter);
            }
        } else {

            adapter.updateDatas(sections);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Order matters. A restored instance takes its data in restoreState and skips the other two
     * steps. A fresh start shows saved sections first, then downloads fresh ones.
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
            // The cast and the adapter access require the retained instance to be a
            // UiKmptRouteList whose adapter has already been set.
            UiKmptRouteList previousActivity = (UiKmptRouteList) getLastCustomNonConfigurationInstance();
            selectedRoad = previousActivity.selectedRoad;
            routeSections = previousActivity.routeSections;
            direction = previousActivity.direction;
            setSections(routeSections != null ? routeSections.getRouteItems(direction) : new ArrayList<RouteItem>());
            return;
        }


    }

    private void restoreSections(boolean isStateRestored) {

        if (isStateRestored) {
            return;
        }


        // Sections are saved per routeListId. If none are saved for this route, the list stays
        // empty until the download.
        String jsonString = readSavedSection();
        if (jsonString != null) {
            routeSections = new GetKmptRouteListResult(jsonString);
        }

        setSections(routeSections != null ? routeSections.getRouteItems(direction) : new ArrayList<RouteItem>());

    }

    String readSavedSection() {
        return SettingsManager.KmptCache.getKmptCacheRouteList(this, routeListId);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final boolean stateRestored = savedState != null && getLastCustomNonConfigurationInstance() != null;
        // With this id, the first tap on the action item selects the positive direction.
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

        // The positive and reverse ids come in two names: positive/reverse when the road has a
        // positive direction, south/north otherwise. Each pair behaves the same here, and the
        // two-way step returns to ACTION_KMPT_TWO_WAY.
        // Cycles the direction filter: positive -> reverse -> two-way
        switch (item.getItemId()) {
            case ActionBarMenu.ACTION_KMPT_TWO_WAY:

                direction = GetKmptRouteListResult.DIRECTION_POSITIVE;

                if (isPositiveDirection()) {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY);
                } else {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2);
                }


                break;

            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY:
            case ActionBarMenu.ACTION_KMPT_POSITIVE_WAY2:

                direction = GetKmptRouteListResult.DIRECTION_REVERSE;
                if (isPositiveDirection()) {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_REVERSE_WAY);
                } else {
                    setActionMenuMode(ActionBarMenu.ACTION_KMPT_REVERSE_WAY2);
                }

                break;

            case ActionBarMenu.ACTION_KMPT_REVERSE_WAY:
            case ActionBarMenu.ACTION_KMPT_REVERSE_WAY2:

                direction = GetKmptRouteListResult.DIRECTION_TWO_WAY;
                setActionMenuMode(ActionBarMenu.ACTION_KMPT_TWO_WAY);

                break;

            default:
                return true;
        }

        if (routeSections != null) {
            setSections(routeSections.getRouteItems(direction));
        }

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

        // Highlights and scrolls to the section nearest the last known location. Without
        // sections, this is index 0.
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

        // A section with cameras opens the camera viewer on its node.
        for (ListView listView : listViews) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int nodeId = routeSections == null ? 0 : routeSections.getCameraNodeId(direction, position);
                    if (nodeId > 0) {
                        onCameraClick(nodeId);
                    }
                }
            });
        }

    }

    /**
     * Whether the selected road names its ways positive and reverse (else south and north).
     */
    private boolean isPositiveDirection() {
        return selectedRoad != null && selectedRoad.isPositiveWay();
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

        new AsyncTask<Object, Object, GetKmptRouteListResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            protected void onPostExecute(GetKmptRouteListResult routeDetail) {
                super.onPostExecute(routeDetail);

                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);

                if (routeDetail == null) {
                    showLoadError();
                    return;
                }


                // The raw JSON is saved so restoreSections can show this route next time without
                // waiting for a download.
                routeSections = routeDetail;

                saveSelectedSection(routeDetail.getRawData());
                setSections(routeSections.getRouteItems(direction));
                int index = computeNearestIndex();
                refreshSelection(index);

                selectItem(index);
            }

            @Override
            protected GetKmptRouteListResult doInBackground(Object... params) {

                // A route id of -1 is never requested and is reported as a load error.
                if (routeListId == -1) {
                    return null;
                }
                GetKmptRouteListResult routeDetail = WebAgent.Kmpt.getRouteList(getApplicationContext(), routeListId);

                // A failed request counts as a failure.
                if (!routeDetail.isSuccess()) {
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
        for (ListView listView : listViews) {
            listView.setSelection(position);
        }
    }

    private void refreshSelection(int position) {
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }

        for (ListView listView : listViews) {
            listView.setItemChecked(position, true);
        }
    }

    private void saveSelectedSection(String id) {
        SettingsManager.KmptCache.setKmptCacheRouteList(this, routeListId, id);
    }

    public void showLoadError() {
        Toast.makeText(this, R.string.web_request_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return this;
    }
}
