/*
 * Robolectric tests that click every search entry of the two search hubs, UIInfoMain and
 * UIInfoMainA5i, and of the A5i navigation menu, then check the class name of the activity that
 * the click started. Before each test, device() starts the server, sets up the application and
 * installs the map data. Clicks go through click() or directly to opened(). opened() idles the
 * main looper and then takes started intents from AppStart.nextStartedActivity until it finds one
 * naming a class other than the hub, so a hub that restarts itself is passed over.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.navi.UINaviMenuA5i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The search hubs of both editions (and the A5i navigation menu) open each search they offer. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoMainTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/** The screen a click opened, past the hub's own relaunch over the screens above it. */
	static String opened(Activity hub) {
		// Click handlers that post their work run only after the looper is idled, so the idle must
		// come before the started intents are read.
		ShadowLooper.idleMainLooper();
		Intent next = AppStart.nextStartedActivity(hub);
		// Skips each intent that restarts the hub. For example, a hub that relaunches itself and
		// then opens UIInfoHistory yields UIInfoHistory's name.
		while (next.getComponent().getClassName().equals(hub.getClass().getName())) {
			next = AppStart.nextStartedActivity(hub);
		}
		return next.getComponent().getClassName();
	}

	static String click(Activity hub, int id) {
		hub.findViewById(id).performClick();
		return opened(hub);
	}

	@Test
	public void theHubGridAndButtonsOpenEachSearch() {
		UIInfoMain hub = Robolectric.buildActivity(UIInfoMain.class).setup().get();
		GridView grid = hub.findViewById(R.id.info_main_gridview);
		// Grid position i must open targets[i]. The count check keeps this array and the adapter
		// the same length.
		Class<?>[] targets = {UIInfoFavHelp.class, UIInfoHistory.class, UIInfoAroundQuick.class, UIInfoIntersection.class,
				UIInfoGPSPhoto.class, UIInfoContact.class, UIInfoPhone.class, UIInfoLocation.class};
		assertEquals(targets.length, grid.getAdapter().getCount());
		for (int i = 0; i < targets.length; i++) {
			// performItemClick needs an item view, so the adapter builds the view for position i,
			// and i is passed as both the position and the id.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(targets[i].getName(), opened(hub));
		}
		((View) hub.findViewById(R.id.btn_keyword_search).getParent()).performClick();
		assertEquals(UIInfoSearchDemo.class.getName(), opened(hub));
		((View) hub.findViewById(R.id.btn_search_address).getParent()).performClick();
		assertEquals(UIInfoSearchDemo.class.getName(), opened(hub));
	}

	@Test
	public void theA5iHubButtonsOpenEachSearch() {
		UIInfoMainA5i hub = Robolectric.buildActivity(UIInfoMainA5i.class).setup().get();
		assertEquals(UIInfoSearchDemo.class.getName(), click(hub, R.id.button_searchPoi));
		assertEquals(UIInfoSearchDemo.class.getName(), click(hub, R.id.button_searchAddress));
		assertEquals(UIInfoFavHelp.class.getName(), click(hub, R.id.button_fav));
		assertEquals(UIInfoHistory.class.getName(), click(hub, R.id.button_history));
		assertEquals(UIInfoIntersection.class.getName(), click(hub, R.id.button_cross));
		assertEquals(UIInfoLocation.class.getName(), click(hub, R.id.button_coordinate));

		// On A5i, the category and phone searches are reached from the navigation menu, not from
		// the hub.
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		assertEquals(UIInfoAroundQuick.class.getName(), click(menu, R.id.button_cat));
		assertEquals(UIInfoPhone.class.getName(), click(menu, R.id.button_phone));
	}
}
