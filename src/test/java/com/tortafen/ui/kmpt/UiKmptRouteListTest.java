package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.RouteItem;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.naviking3d.R;
import com.tortafen.stub.server.StubServer;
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

	static UiKmptRouteList open(Context context, KmptRoad road) {
		return Robolectric.buildActivity(UiKmptRouteList.class,
				UiKmptRouteList.getIntentByRouteId(context, road, road.getRoadId())).setup().get();
	}

	static void waitForSections(ListView listView) throws InterruptedException {
		for (int i = 0; i < 100 && listView.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theRoadsSectionsAreListedAndFilteredByWay() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);

		UiKmptRouteList list = open(context, road);
		ListView listView = (ListView) list.findViewById(R.id.listView);
		waitForSections(listView);

		assertEquals("National Freeway 1", list.getTitle().toString());
		assertEquals(7, listView.getAdapter().getCount());
		assertEquals("Keelung End", ((RouteItem) listView.getAdapter().getItem(0)).getRoadName().toString());
		assertNotNull(SettingsManager.KmptCache.getKmptCacheRouteList(context, road.getRoadId()));

		list.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_KMPT_TWO_WAY));
		assertEquals(4, listView.getAdapter().getCount());
	}

	/** Without the server the list stays empty; the refresh button fetches the sections once it answers. */
	@Test
	public void refreshFetchesTheSectionsAgain() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);
		String server = ServerAddress.getServer();
		UiKmptRouteList list;
		ListView listView;
		try {
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			list = open(context, road);
			listView = (ListView) list.findViewById(R.id.listView);
			waitForSections(listView);
			assertEquals(0, listView.getAdapter().getCount());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}

		list.findViewById(R.id.btnRefresh).performClick();
		waitForSections(listView);
		assertEquals(7, listView.getAdapter().getCount());
	}

	/** The current-position button checks the section nearest the last known location. */
	@Test
	public void theNearestSectionIsPicked() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.0710);
		here.setLongitude(121.5450);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		UiKmptRouteList list = open(context, road);
		ListView listView = (ListView) list.findViewById(R.id.listView);
		waitForSections(listView);
		list.findViewById(R.id.btnCurrent).performClick();

		assertEquals(1, listView.getCheckedItemPosition());
	}
}
