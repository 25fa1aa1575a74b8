/*
 * Checks the urban-road section list, built with createIntent for the first road
 * WebAgent.Kmpt.getUrbanRoad returns, under Robolectric with the stub server. One test rebuilds
 * the list from saved state. The other runs one screen through bundled sections, a refresh, the
 * nearest-section pick, the way filters and the camera button, then opens the road again to see
 * the kept sections. Both tests borrow waitForSections from the freeway list test. Every change to
 * the server setting is undone in finally because it is a process-wide system property.
 */
package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The urban-road section list: the bundled sections, then the server's (kept for the next
 * opening), filtered by way, the nearest one checked, refreshed on demand, and a section with
 * cameras opens the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class UiKmptUrbanRoadRouteListTest {

	/**
	 * Builds the list with the road's own id as the route id.
	 */
	static UiKmptUrbanRoadRouteList open(Context context, KmptRoad road) {
		return Robolectric.buildActivity(UiKmptUrbanRoadRouteList.class,
				UiKmptUrbanRoadRouteList.createIntent(context, road, road.getRoadId())).setup().get();
	}

	/** Reopened after the system ended the app behind it: a saved state, but no screen kept. */
	@Test
	public void aScreenRestoredWithoutItsKeptInstanceLoadsItsRoad() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getUrbanRoad(context).getKmptRoadList().get(0);
		// A saved state with no retained instance must still load the road's five sections from
		// the server.
		UiKmptUrbanRoadRouteList list = Robolectric.buildActivity(UiKmptUrbanRoadRouteList.class,
				UiKmptUrbanRoadRouteList.createIntent(context, road, road.getRoadId())).setup(new Bundle()).get();
		ListView listView = list.findViewById(R.id.listView);
		UiKmptRouteListTest.waitForSections(listView, 5);
		assertEquals("市民大道", list.getTitle().toString());
		assertEquals(5, listView.getAdapter().getCount());
	}

	@Test
	public void theSectionsAreFilteredAndOpenTheirCameras() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getUrbanRoad(context).getKmptRoadList().get(0);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.0449);
		here.setLongitude(121.5575);
		// The simulated location becomes the last known one that the current-position button
		// reads; of the server's five sections, row 2 is nearest to it.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		String server = ServerAddress.getServer();
		UiKmptUrbanRoadRouteList list;
		ListView listView;
		try {
			// With the address unreachable and nothing cached, three bundled sections show.
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			list = open(context, road);
			listView = list.findViewById(R.id.listView);
			UIGasStationMapTest.idle();
			// nothing kept for the road yet: its bundled sections
			assertEquals(3, listView.getAdapter().getCount());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}

		// A refresh after restoring the address brings five sections and caches them under route
		// id 201, the road's id.
		list.findViewById(R.id.btnRefresh).performClick();
		UiKmptRouteListTest.waitForSections(listView, 5);
		assertEquals("市民大道", list.getTitle().toString());
		assertEquals(5, listView.getAdapter().getCount());
		assertNotNull(SettingsManager.KmptCache.getKmptCacheRouteList(context, 201));
		list.findViewById(R.id.btnCurrent).performClick();
		assertTrue(listView.getAdapter().getView(2, null, listView).isActivated());

		// Two-way and then positive way leaves two sections, so the filter chosen last decides.
		list.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_KMPT_TWO_WAY));
		list.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_KMPT_POSITIVE_WAY));
		assertEquals(2, listView.getAdapter().getCount());

		// The viewer's intent must carry node 301 and kmpt_type 1; getIntExtra's default of 0
		// would show if either were missing.
		listView.getAdapter().getView(1, null, listView).findViewById(R.id.route_cell_camera).performClick();
		Intent next = AppStart.nextStartedActivity(list);
		assertEquals(UiKmptCameraViewer.class.getName(), next.getComponent().getClassName());
		assertEquals(301, next.getIntExtra("cameraViewerNodeId", 0));
		assertEquals(1, next.getIntExtra("kmpt_type", 0));
		UiKmptCameraViewer viewer = Robolectric.buildActivity(UiKmptCameraViewer.class, next).setup().get();
		UIGasStationMapTest.idle();
		assertEquals("建國北路東側", ((TextView) viewer.findViewById(R.id.txtCameraName)).getText().toString());

		// The next opening shows the kept sections before (here: without) the server's.
		try {
			// Reopened with the server unreachable, the list shows the five sections kept by the
			// refresh rather than the three bundled ones.
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			assertEquals(5, ((ListView) open(context, road).findViewById(R.id.listView)).getAdapter().getCount());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}
	}
}
