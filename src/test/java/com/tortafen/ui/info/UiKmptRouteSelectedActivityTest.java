/*
 * Drives the road grid that the navigation menu's traffic button opens, under Robolectric, against
 * the stub server. openFromTheMenu is also used by the camera-viewer and route-list tests. It
 * clicks the menu button, builds the grid from the intent that click started, and idles so the
 * grid's loading settles. The test first opens the grid with the server setting pointed at an
 * address that does not answer, restores the setting in finally, then reopens the grid to see the
 * server's roads and that picking one starts its section list.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;
import com.tortafen.ui.kmpt.UiKmptRouteList;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.utility.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The road grid of the navigation menu's traffic button: the bundled roads first, the server's when
 * they come (and kept for the next opening); a road opens its section list.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKmptRouteSelectedActivityTest {

	@Before
	public void device() throws Exception {
		// Both calls run before every test, so each test starts with the stub server up and the
		// app set up.
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	public static UiKmptRouteSelectedActivity openFromTheMenu() throws InterruptedException {
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		menu.findViewById(R.id.button_kmpt).performClick();
		// The click only records the intent it started, and the grid is built from that intent, so
		// the grid gets exactly the extras the menu set.
		Intent next = AppStart.nextStartedActivity(menu);
		UiKmptRouteSelectedActivity grid = Robolectric.buildActivity(UiKmptRouteSelectedActivity.class, next).setup().get();
		// Without idling, the server's roads may not yet have reached the adapter, and the count
		// would still show the bundled roads.
		UIGasStationMapTest.idle();
		return grid;
	}

	@Test
	public void theBundledRoadsThenTheServersOpenTheirSections() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String server = ServerAddress.getServer();
		try {
			// Port 1 on the local host gets no answer, so only the two bundled roads show. The
			// address is a process-wide system property that later steps read, which is why
			// finally puts it back.
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			assertEquals(2, ((GridView) openFromTheMenu().findViewById(R.id.gridView)).getAdapter().getCount());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}

		UiKmptRouteSelectedActivity grid = openFromTheMenu();
		GridView roads = grid.findViewById(R.id.gridView);
		// With the server answering, four roads show and the answer is kept in the cache.
		assertEquals(4, roads.getAdapter().getCount());
		assertNotNull(SettingsManager.KmptCache.getKmptRoadInfo(context));

		// Position and id 3 pick the fourth road, whose started intent must name the route list
		// with id 62.
		roads.performItemClick(null, 3, 3);
		Intent next = AppStart.nextStartedActivity(grid);
		assertEquals(UiKmptRouteList.class.getName(), next.getComponent().getClassName());
		assertEquals(62, next.getIntExtra("kmptRouteListId", 0));
	}
}
