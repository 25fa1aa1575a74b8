package com.tortafen.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.model.MapLocation;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.ui.info.BaseNaviActivity;

/**
 * The list page base of another version (the favourite tag pages), under its own hook names:
 * initViews finds the views (the list is @android:id/list), initListeners wires them,
 * restoreState reads the extras, initDataManager sets up the page's data and getPageName names
 * the page for analytics; openMapLocation shows the place that getMapLocation gives on the map.
 */
public abstract class BaseActivity2 extends BaseActivity {

	/** The first options menu the page got. */
	protected Menu optionsMenu;
	protected ListView listView;
	/** The page's input field, when it has one. */
	protected EditText editText;

	public void initViews() {
		listView = (ListView) findViewById(android.R.id.list);
	}

	public void initListeners() {
	}

	public void restoreState(Bundle savedInstanceState) {
	}

	public void initDataManager() {
	}

	/**
	 * Analytics name of the page; the class name unless the page names itself.
	 */
	public String getPageName() {
		return super.getPageViewName();
	}

	/** The place that openMapLocation shows; a page that shows one gives it. */
	protected MapLocation getMapLocation() {
		return null;
	}

	/**
	 * Opens the map on getMapLocation's place, at its map level, under its name.
	 */
	protected void openMapLocation() {
		MapLocation location = getMapLocation();
		EvvovoApi.Map.setZf(location.level);
		startActivity(BaseNaviActivity.IntentAgent.getIntentByWGS84(this, UIMap.class,
				EvvovoApi.PROJ_MaptoWGS84(location.x, location.y), location.name, 0));
	}

	@Override
	public void findViews() {
		initViews();
	}

	@Override
	public void setListener() {
		initListeners();
	}

	@Override
	protected void getBundle(Bundle bundle) {
		restoreState(bundle);
	}

	@Override
	public String getPageViewName() {
		return getPageName();
	}
}
