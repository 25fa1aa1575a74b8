/*
 * Checks the freeway section list, UiKmptRouteList, built from the intent getIntentByRouteId gives
 * for the first road WebAgent.Kmpt.getRoad returns. Sections load off the main thread, so the
 * tests wait with waitForSections, which the camera-viewer and urban-road tests also use. The
 * cases cover the server's sections and their cache, the way filter, bundled sections with the
 * server unreachable followed by a refresh, a rebuild from saved state, the current-position pick,
 * and a junction that switches the list to another road.
 */
package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.RouteItem;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;
import com.tortafen.ui.info.UiKmptRouteSelectedActivity;
import com.tortafen.ui.info.UiKmptRouteSelectedActivityTest;
import com.tortafen.utility.SettingsManager;
import com.tortafen.web.WebAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The travel-time road list: a road picked on the road grid lists its sections from the server. */
@RunWith(RobolectricTestRunner.class)
public class UiKmptRouteListTest {

	/**
	 * Builds and sets up the list for the road, passing the road's own id as the route id.
	 */
	static UiKmptRouteList open(Context context, KmptRoad road) {
		return Robolectric.buildActivity(UiKmptRouteList.class,
				UiKmptRouteList.getIntentByRouteId(context, road, road.getRoadId())).setup().get();
	}

	/** Waits (5 s at most) until the list shows this many sections. */
	static void waitForSections(ListView listView, int count) throws InterruptedException {
		// Polls up to 100 times at 50 ms intervals, about 5 s in all, and idles the main looper
		// each time so posted results reach the adapter. It stops as soon as the count matches. On
		// timeout it returns quietly, and the caller's following assert reports the shortfall.
		for (int i = 0; i < 100 && listView.getAdapter().getCount() != count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theRoadsSectionsAreListedAndFilteredByWay() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		// The road list is fetched here with the stub running, only to pick its first road.
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);

		UiKmptRouteList list = open(context, road);
		ListView listView = (ListView) list.findViewById(R.id.listView);
		waitForSections(listView, 7);

		// The first road's title, its seven server sections, and the first section's name, after
		// which the route list must be cached under the road id.
		assertEquals("國道1號", list.getTitle().toString());
		assertEquals(7, listView.getAdapter().getCount());
		assertEquals("基隆端", ((RouteItem) listView.getAdapter().getItem(0)).getRoadName().toString());
		assertNotNull(SettingsManager.KmptCache.getKmptCacheRouteList(context, road.getRoadId()));

		// The two-way filter keeps four of the seven sections.
		list.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_KMPT_TWO_WAY));
		assertEquals(4, listView.getAdapter().getCount());
	}

	/**
	 * With nothing kept for the road, its bundled sections show (here without the server); the
	 * refresh button brings the server's once it answers.
	 */
	@Test
	public void theBundledSectionsShowBeforeTheServers() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);
		String server = ServerAddress.getServer();
		UiKmptRouteList list;
		ListView listView;
		try {
			// With the address unreachable and nothing cached for the road, the four bundled
			// sections show. The setting is restored before the refresh below.
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			list = open(context, road);
			listView = (ListView) list.findViewById(R.id.listView);
			UIGasStationMapTest.idle();
			assertEquals(4, listView.getAdapter().getCount());
			assertEquals("湖口服務區", ((RouteItem) listView.getAdapter().getItem(3)).getRoadName().toString());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}

		// The refresh reads the restored address, so the server's seven sections replace the four
		// bundled ones.
		list.findViewById(R.id.btnRefresh).performClick();
		waitForSections(listView, 7);
		assertEquals(7, listView.getAdapter().getCount());
	}

	/** Reopened after the system ended the app behind it: a saved state, but no screen kept. */
	@Test
	public void aScreenRestoredWithoutItsKeptInstanceLoadsItsRoad() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);
		UiKmptRouteList list = Robolectric.buildActivity(UiKmptRouteList.class,
				UiKmptRouteList.getIntentByRouteId(context, road, road.getRoadId())).setup(new Bundle()).get();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		waitForSections(listView, 7);
		assertEquals("國道1號", list.getTitle().toString());
		assertEquals(7, listView.getAdapter().getCount());
	}

	/** The current-position button highlights the section nearest the last known location. */
	@Test
	public void theNearestSectionIsPicked() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);
		// The simulated fix becomes the last known GPS location that the current-position button
		// reads. Of the seven sections, row 1 lies nearest to it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.0710);
		here.setLongitude(121.5450);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		UiKmptRouteList list = open(context, road);
		ListView listView = (ListView) list.findViewById(R.id.listView);
		waitForSections(listView, 7);
		list.findViewById(R.id.btnCurrent).performClick();

		// The picked row shows as activated.
		assertTrue(listView.getAdapter().getView(1, null, listView).isActivated());
	}

	/**
	 * A junction's button of the road it leads onto switches the list to that road at the junction,
	 * its ways named as the road grid's road info says.
	 */
	@Test
	public void aJunctionSwitchesTheListToTheRoadItLeadsOnto() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
		UiKmptRouteSelectedActivity grid = UiKmptRouteSelectedActivityTest.openFromTheMenu();
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		// Road 1 of the grid opens a list of four sections whose positive way is labelled as the
		// grid's road info gives.
		UiKmptRouteList list = Robolectric.buildActivity(UiKmptRouteList.class, AppStart.nextStartedActivity(grid)).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		TextView positiveWay = list.findViewById(R.id.text_route_direction_positive);
		waitForSections(listView, 4);
		assertEquals("往南", positiveWay.getText().toString());

		// Row 1's other-road button switches this same activity to the road it leads onto, with no
		// new intent.
		listView.getAdapter().getView(1, null, listView).findViewById(R.id.route_cell_other_road).performClick();
		waitForSections(listView, 3);
		assertEquals("台62線", list.getTitle().toString());
		assertEquals("大武崙交流道", ((RouteItem) listView.getAdapter().getItem(0)).getRoadName().toString());
		assertEquals("順向", positiveWay.getText().toString());
		// The junction row, position 1, is selected in the other road's three sections.
		assertEquals(1, listView.getSelectedItemPosition());
	}
}
