/*
 * Drives the app from the home menu through the info grid and the around search to a kind-result
 * list, then opens a map screen from that list's options item and checks the marks and the picked
 * station. Each step builds the next activity from the intent the previous one started, so the
 * screens must open in this order. The two static helpers are also used by the parking map test.
 */
package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UIInfoAroundQuick;
import com.tortafen.ui.info.UIInfoMain;
import com.tortafen.ui.info.UIInfoSearchKindResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import kr.co.evvovo.engine.evvovo_api;

/**
 * Gas stations on the map: home, search, around, the gas station button, then the result list's
 * map item; the stations are marked and the first one's opening hours from the server show.
 */
@RunWith(RobolectricTestRunner.class)
public class UIGasStationMapTest {

	/**
	 * Runs before each test so the stub server is up and the map data is installed before any
	 * screen searches.
	 */
	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/**
	 * Gives background work time to post back: 50 passes of a 20 ms sleep and a main-looper idle,
	 * about one second in all.
	 */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** From the home menu through the around search to the kind results of the button given. */
	public static UIInfoSearchKindResult openAroundResults(int button) throws InterruptedException {
		UIHome home = Robolectric.buildActivity(UIHome.class).setup().get();
		home.findViewById(R.id.ui_home_search).performClick();
		// Builds the info menu from the intent the search button started; grid position 2 then
		// starts the around screen that is built next.
		UIInfoMain main = Robolectric.buildActivity(UIInfoMain.class, AppStart.nextStartedActivity(home)).setup().get();
		((GridView) main.findViewById(R.id.info_main_gridview)).performItemClick(null, 2, 2);
		UIInfoAroundQuick around = Robolectric.buildActivity(UIInfoAroundQuick.class, AppStart.nextStartedActivity(main)).setup().get();
		around.findViewById(button).performClick();
		UIInfoSearchKindResult results = Robolectric.buildActivity(UIInfoSearchKindResult.class, AppStart.nextStartedActivity(around)).setup().get();
		// Lets the search results arrive before the caller reads the list.
		idle();
		return results;
	}

	/** The result list's map item, then the map screen with its surface up. */
	static <T extends Activity> T openMap(UIInfoSearchKindResult results, Class<T> type) throws InterruptedException {
		// Selects the options item with id 16, then checks that it started the map class the
		// caller asked for.
		results.onOptionsItemSelected(new RoboMenuItem(16));
		Intent next = AppStart.nextStartedActivity(results);
		assertEquals(type.getName(), next.getComponent().getClassName());
		T map = Robolectric.buildActivity(type, next).setup().get();
		// The map's surface is the first child of its layout. Calling surfaceCreated on each
		// registered callback does what the system would do when it creates the surface, so the
		// map can draw and place its marks.
		SurfaceView surface = (SurfaceView) ((ViewGroup) map.findViewById(R.id.layout_ui_map)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idle();
		return map;
	}

	@Test
	public void theStationsAreMarkedWithTheirHours() throws Exception {
		UIInfoSearchKindResult results = openAroundResults(R.id.button_around_fuel);
		assertEquals(3, ((ListView) results.findViewById(R.id.listView)).getAdapter().getCount());

		UIGasStationMap map = openMap(results, UIGasStationMap.class);

		// There are three marks, one per listed station, and the picked-station views show the
		// first row.
		assertEquals(3, evvovo_api.MARK_GetCount(1));
		assertEquals(map.getString(R.string.ui_navi_menu_gas_station), map.getTitle().toString());
		assertEquals("中油大安站", ((TextView) map.findViewById(R.id.map_pick_name)).getText().toString());
		assertEquals("07:00-23:00", ((TextView) map.findViewById(R.id.map_pick_extra_1)).getText().toString());
	}
}
