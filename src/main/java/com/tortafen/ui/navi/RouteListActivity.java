package com.tortafen.ui.navi;

import android.os.Bundle;
import android.widget.ListView;

import com.tortafen.model.RouteItem;
import com.tortafen.navi.PathManager;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.adapter.RouteListAdapter;

import java.util.ArrayList;

/**
 * The turn-by-turn list of the planned route, each step followed by the TMC rows (city events,
 * cameras) of its road.
 */
public class RouteListActivity extends BaseActivity {

	ListView mListView;

	/**
	 * Refills allRouteItems with the steps of storageRouteItems, each followed by its TMC rows.
	 */
	public static void appendTmcDataIfExist(ArrayList<RouteItem> allRouteItems, ArrayList<RouteItem> storageRouteItems) {
		ArrayList<RouteItem> steps = new ArrayList<RouteItem>(storageRouteItems);
		allRouteItems.clear();
		for (RouteItem item : steps) {
			allRouteItems.add(item);
			PathManager.appendTmcDataIfExist(allRouteItems, item);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_route_list;
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public void findViews() {
		mListView = (ListView) findViewById(R.id.ui_route_list_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<RouteItem> storageRouteItems = PathManager.getStorageRouteList();
		if (storageRouteItems.isEmpty())
			PathManager.fetchRawGuideInfo(this);
		ArrayList<RouteItem> items = new ArrayList<RouteItem>();
		synchronized (storageRouteItems) {
			appendTmcDataIfExist(items, storageRouteItems);
		}
		mListView.setAdapter(new RouteListAdapter(this, items, R.layout.routing_path_cell));
	}
}
