/*
 * Opens the travel-time screen directly and checks its two tabs, which are fragments in a
 * ViewPager switched through the action bar's navigation items. The first test reads the highway
 * grid from the pager's first child, switches to item 1, and clicks the first urban road. The
 * second test points the server setting at an address that does not answer, so only the bundled
 * urban roads show, and restores the setting in finally.
 */
package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The travel-time screen from its manifest entry: the highway tab shows the freeway roads, the
 * urban tab the urban roads (the bundled ones with the server closed), and an urban road opens its
 * section list.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKmptMainTest {

	@Test
	public void theUrbanTabOpensAnUrbanRoadsSections() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
		UiKmptMain main = Robolectric.buildActivity(UiKmptMain.class).setup().get();
		// Idling lets the highway roads load; a count of four means the server answered.
		UIGasStationMapTest.idle();
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(4, ((GridView) pager.getChildAt(0).findViewById(R.id.gridView)).getAdapter().getCount());

		// Selecting navigation item 1 should move the pager to the urban tab, which the next
		// assert confirms.
		main.getActionBar().setSelectedNavigationItem(1);
		UIGasStationMapTest.idle();
		assertEquals(1, pager.getCurrentItem());
		// The urban grid is reached through the fragment manager's second fragment rather than
		// through a pager child.
		GridView urbanRoads = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.gridView);
		assertEquals(2, urbanRoads.getAdapter().getCount());

		urbanRoads.performItemClick(null, 0, 0);
		Intent next = AppStart.nextStartedActivity(main);
		assertEquals(UiKmptUrbanRoadRouteList.class.getName(), next.getComponent().getClassName());
		// The first urban road starts the urban section list with route id 201.
		assertEquals(201, next.getIntExtra("kmptRouteListId", 0));
	}

	@Test
	public void theUrbanTabListsTheBundledUrbanRoadsWithTheServerClosed() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
		String server = ServerAddress.getServer();
		try {
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			UiKmptMain main = Robolectric.buildActivity(UiKmptMain.class).setup().get();
			main.getActionBar().setSelectedNavigationItem(1);
			UIGasStationMapTest.idle();
			GridView urbanRoads = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.gridView);
			assertEquals(2, urbanRoads.getAdapter().getCount());
			// Even without the server both bundled urban roads show, and the one at index 1
			// carries the name below.
			assertEquals("建國高架道路", ((KmptRoad) urbanRoads.getAdapter().getItem(1)).getName());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}
	}
}
