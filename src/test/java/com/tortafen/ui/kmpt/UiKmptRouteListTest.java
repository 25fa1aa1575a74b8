package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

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

	@Test
	public void theRoadsSectionsAreListedAndFilteredByWay() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		KmptRoad road = WebAgent.Kmpt.getRoad(context).getKmptRoadList().get(0);

		UiKmptRouteList list = Robolectric.buildActivity(UiKmptRouteList.class,
				UiKmptRouteList.getIntentByRouteId(context, road, road.getRoadId())).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		for (int i = 0; i < 100 && listView.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("National Freeway 1", list.getTitle().toString());
		assertEquals(7, listView.getAdapter().getCount());
		assertEquals("Keelung End", ((RouteItem) listView.getAdapter().getItem(0)).getRoadName().toString());
		assertNotNull(SettingsManager.KmptCache.getKmptCacheRouteList(context, road.getRoadId()));

		list.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_KMPT_TWO_WAY));
		assertEquals(4, listView.getAdapter().getCount());
	}
}
