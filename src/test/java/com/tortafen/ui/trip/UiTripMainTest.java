/*
 * Covers trips, with the stub server standing in for the network. The suggested-trips list loads
 * in UiTripMain, and one suggested trip opens in UITripMap with a tab per day and navigation to a
 * stop. A signed-in member's trips load next to one created on UITripCreate, and tapping a stop's
 * mark on the map surface picks it. Work from the server or the engine lands on the main thread
 * later, so await polls a value while idling the looper. myTrips finds the member list inside the
 * fragment manager. The last test first brings the map surface up by hand and then works out where
 * the engine draws a stop.
 */
package com.tortafen.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UIInfoFavTest;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.ui.navi.UINaviMenuA5i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;

/**
 * Trips: the server's suggested trips in the trip screen, one on the map by its days with
 * navigation to its stop, and a signed-in member's trips with one made on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class UiTripMainTest {

	/**
	 * Set again before each test by device().
	 */
	private Application app;

	@Before
	public void device() throws Exception {
		// The stub server must be running before the app is prepared, since the trip lists and
		// sign-in come from it.
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	static <T> T await(Supplier<T> value) throws InterruptedException {
		T got = value.get();
		// Polls up to 250 times, sleeping 20 ms of real time and advancing the main looper 100 ms
		// each round. That is about five seconds of real time, after which null is returned for
		// the caller's assertNotNull to catch.
		for (int i = 0; i < 250 && got == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			got = value.get();
		}
		return got;
	}

	@Test
	public void aSuggestedTripFromTheServerOpensOnTheMapByDaysAndNavigatesToEachStopUnderItsName() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		menu.findViewById(R.id.button_trip).performClick();
		// The trip button's start arrives only after main-thread work, so the next started intent
		// is awaited rather than read once.
		Intent open = await(() -> AppStart.nextStartedActivity(menu));
		assertEquals(UiTripMain.class.getName(), open.getComponent().getClassName());

		UiTripMain trips = Robolectric.buildActivity(UiTripMain.class, open).setup().get();
		assertEquals(2, trips.getActionBar().getTabCount()); // suggested, mine
		ListView suggested = await(() -> {
			// The suggested list is the pager's first child, and it counts only once both server
			// trips are bound.
			ListView list = (ListView) trips.mViewPager.getChildAt(0);
			return list != null && list.getCount() == 2 ? list : null;
		});
		assertNotNull(suggested);
		assertEquals("信義大安兩日遊", suggested.getItemAtPosition(0)); // by name

		// A click on row 0 opens that trip on the map.
		suggested.performItemClick(suggested, 0, 0);
		Intent map = AppStart.nextStartedActivity(trips);
		assertEquals(UITripMap.class.getName(), map.getComponent().getClassName());
		UITripMap tripMap = Robolectric.buildActivity(UITripMap.class, map).setup().get();
		assertEquals(2, tripMap.getActionBar().getTabCount()); // one tab a day
		// The map opens on day one with that day's first stop picked.
		assertEquals("信義百貨", ((TextView) tripMap.findViewById(R.id.map_pick_name)).getText().toString());

		tripMap.getActionBar().setSelectedNavigationItem(1); // the second day: its first stop
		assertEquals("大安小館", ((TextView) tripMap.findViewById(R.id.map_pick_name)).getText().toString());
		tripMap.findViewById(R.id.map_pick_goto).performClick();
		Intent route = await(() -> AppStart.nextStartedActivity(tripMap));
		assertEquals(A5iRouteActivity.class.getName(), route.getComponent().getClassName());
		// The route page is started with the navigation target named after the picked stop.
		assertEquals("大安小館", NaviEngine.getNaviTargetManger().getDestPosition().getTargetName());
	}

	@Test
	public void aSignedInMembersTripsComeFromTheServerAndATripMadeFromTheAddMenuJoinsThem() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// The member must be signed in before the trip screen opens, so that "my trips" loads from
		// the server for that member.
		UIInfoFavTest.signInAsNewMember();
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		menu.findViewById(R.id.button_trip).performClick();
		UiTripMain trips = Robolectric.buildActivity(UiTripMain.class, await(() -> AppStart.nextStartedActivity(menu))).setup().get();
		trips.getActionBar().setSelectedNavigationItem(1); // 我的旅程
		// Tab 1 is the member's list, and its rows are counted only once both server rows are
		// bound.
		ListView mine = await(() -> myTrips(trips).getCount() == 2 ? myTrips(trips) : null);
		assertNotNull(mine); // the member's trip on the server, stop by stop
		// A row text combines the trip name, the day number and the stop.
		assertEquals("台大醫院回診 第1天：台大醫院", mine.getItemAtPosition(0));

		Menu options = new RoboMenu(trips);
		// The options menu is built on a RoboMenu and its item is found by id, so selecting it
		// runs the same handler a tap would.
		trips.onCreateOptionsMenu(options);
		assertNotNull(options.findItem(4194304)); // 新增旅程
		trips.onOptionsItemSelected(options.findItem(4194304));
		Intent add = AppStart.nextStartedActivity(trips);
		assertEquals(UITripCreate.class.getName(), add.getComponent().getClassName());
		UITripCreate create = Robolectric.buildActivity(UITripCreate.class, add).setup().get();
		EditText name = create.findViewById(R.id.ui_trip_create_name);
		EditText days = create.findViewById(R.id.ui_trip_create_days);
		days.setText("3");
		create.findViewById(R.id.ui_trip_create_save).performClick();
		// Saving with days but no name only sets an error on the name field.
		assertEquals(app.getString(R.string.trip_create_need_name), name.getError().toString());
		name.setText("花東三日");
		create.findViewById(R.id.ui_trip_create_save).performClick();

		UiTripMain shown = Robolectric.buildActivity(UiTripMain.class, AppStart.nextStartedActivity(create)).setup().get();
		// After saving, the started trip screen opens on the member tab, index 1.
		assertEquals(1, shown.mViewPager.getCurrentItem());
		mine = myTrips(shown);
		assertEquals(3, mine.getCount());
		// The new trip is added after the two server trips, and its row shows only the name and
		// day count because it has no stops yet.
		assertEquals("花東三日 共3天", mine.getItemAtPosition(2)); // no stops yet
	}

	static ListView myTrips(UiTripMain trips) {
		// The member list lives in a TripMyFragment among the support fragments; null is returned
		// while none has been added.
		for (Fragment page : trips.getSupportFragmentManager().getFragments()) {
			if (page instanceof TripMyFragment)
				return ((TripMyFragment) page).mListView;
		}
		return null;
	}

	@Test
	public void aStopTappedWhereItsMarkShowsOnTheTripMapIsPicked() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UiTripMain trips = Robolectric.buildActivity(UiTripMain.class).setup().get();
		ListView suggested = await(() -> {
			ListView list = (ListView) trips.mViewPager.getChildAt(0);
			return list != null && list.getCount() == 2 ? list : null;
		});
		suggested.performItemClick(suggested, 0, 0); // 信義大安兩日遊
		UITripMap tripMap = Robolectric.buildActivity(UITripMap.class, AppStart.nextStartedActivity(trips)).setup().get();

		// the map's surface comes up as Android brings it, at its laid-out size, below the tabs
		SurfaceView map = (SurfaceView) ((ViewGroup) tripMap.findViewById(R.id.layout_ui_map)).getChildAt(0);
		// The map surface fills the content area, so its height equals the content view's height.
		assertEquals(tripMap.findViewById(android.R.id.content).getHeight(), map.getHeight());
		// Robolectric's fake holder does not announce the surface on its own, so each registered
		// callback is told the surface was created and then changed to the view's size.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(map).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, map.getWidth(), map.getHeight());
		}
		tripMap.getActionBar().setSelectedNavigationItem(1); // the second day: 大安小館, 星光咖啡館大安店

		// where the engine shows 星光咖啡館大安店's mark on the surface (its map centre mid-surface)
		Point stop = EvvovoApi.convertWgs84LonLatToMap(121.543, 25.0377);
		IPOINT center = evvovo_api.SYS_GetMapCenter();
		int x = map.getWidth() / 2 + (stop.x - center.x) / evvovo_api.SYS_GetZf();
		int y = map.getHeight() / 2 - (stop.y - center.y) / evvovo_api.SYS_GetZf();
		// The computed point must fall on the surface, or the touch would miss the mark.
		assertTrue(x >= 0 && x < map.getWidth() && y >= 0 && y < map.getHeight());
		long now = SystemClock.uptimeMillis();
		// The down and the up share one position and time, so they form a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Index 1 is the second stop of the selected day, and the pick panel then shows its name
		// and address.
		assertEquals(1, tripMap.mTripMapPickInfo.selectedPoiIndex);
		assertEquals("星光咖啡館大安店", ((TextView) tripMap.findViewById(R.id.map_pick_name)).getText().toString());
		assertEquals("台北市大安區復興南路一段300號", ((TextView) tripMap.findViewById(R.id.map_pick_city_town)).getText().toString());
	}
}
