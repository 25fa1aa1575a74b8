/*
 * Tests the route screen reached from a search result's map under Robolectric. Before each test
 * map data is installed and the car is placed at a fixed point. Each test plans a route in one of
 * two ways and then builds A5iRouteActivity from the resulting intent. The map's go-to button
 * plans on another thread, so waitForStarted awaits it; NaviEngine.RemoteCaller.naviTo plans
 * directly. Results move between screens by hand: the intent a screen started is built as the next
 * activity, and its result is handed back with receiveResult. Checks read the engine API for
 * distance, time, vehicle, avoidances and road speeds.
 */
package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.OpeningActivity;
import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.PathManager;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;
import com.tortafen.ui.widget.RouteModeWidget;
import com.tortafen.utility.FormalString;
import com.tortafen.widget.SettingsRadioButtonWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Going to a search result: the route is planned and shown, with its modes and list, to start from;
 * its roads take the server's traffic speeds, and a detour from its list is kept for the next plan.
 */
@RunWith(RobolectricTestRunner.class)
public class A5iRouteActivityTest {

	private Application app;

	@Before
	public void carAtTheStation() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// Clears any route and targets so each test starts without those of the test before it.
		NaviEngine.stopRouting();
		NaviEngine.getNaviTargetManger().clearAllPosition();
		// Arguments go longitude first, then latitude. The car is set for guidance and for search
		// alike, so searches and plans start from the same point.
		Point car = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos(car.x, car.y);
		EngineApi.SYS_SetCarPos_ForSearch(car.x, car.y);
	}

	/** The screen that the activity asked for, once the route plan's thread has handed it on. */
	static Intent waitForStarted(Activity activity) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, about 5 s in all. It idles the main looper first so
		// the start posted by the planning thread runs. It throws rather than returning null.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = AppStart.nextStartedActivity(activity);
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started by " + activity);
	}

	@Test
	public void goingToASearchResultShowsThePlannedRouteAndStartsBehindTheLicence() throws Exception {
		// Uses the first hit; an empty result fails here with an index error.
		NDB_RESULT mall = SearchEngine.getRawDataForSearchKeyword("信義百貨", -1, true).get(0);
		Intent pick = BaseNaviActivity.IntentAgent.getIntentByResultAndType(app, UIMap.class, mall);
		UIMap map = Robolectric.buildActivity(UIMap.class, pick).setup().get();
		map.findViewById(R.id.map_pick_goto).performClick();

		Intent shown = waitForStarted(map);
		assertEquals(A5iRouteActivity.class.getName(), shown.getComponent().getClassName());
		// Guidance is enabled once the plan has finished.
		assertTrue(NaviEngine.isRouteGuideEnable());
		A5iRouteActivity route = Robolectric.buildActivity(A5iRouteActivity.class, shown).setup().get();

		// the route mode shows the plan's distance and time
		RouteModeWidget first = (RouteModeWidget) route.findViewById(R.id.routeModeWidgetRoute1);
		// Expected texts come from the engine's own totals through the same formatter, so no
		// distance is fixed in the test.
		String dist = FormalString.convertEngineDistanceToKwDistance(EngineApi.RG_GetTotalDist(-1));
		assertEquals(dist, ((TextView) first.findViewById(R.id.textView_total_distance)).getText().toString());
		int minutes = EngineApi.RG_GetTotalTime();
		// Minutes are split into hours and minutes after a leading space. For example, 75 minutes
		// gives " 01:15".
		assertEquals(String.format(" %02d:%02d", minutes / 60, minutes % 60),
				((TextView) first.findViewById(R.id.textView_total_time)).getText().toString());

		// the list: the route's one target, the search result
		route.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_SHOW_ROUTE_LIST));
		ListView list = (ListView) route.findViewById(R.id.listViewTbt);
		// One row: the route has a single target, the search result.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("信義百貨", ((com.tortafen.model.RouteItem) list.getAdapter().getItem(0)).getRoadName().toString());

		// start: without the licence the app goes back to its licence check
		route.findViewById(R.id.buttonStart).performClick();
		// Read directly with no polling, since this start follows the click without the map's
		// planning thread.
		Intent started = shadowOf(route).getNextStartedActivity();
		assertEquals(OpeningActivity.class.getName(), started.getComponent().getClassName());
		// The start is not flagged as a simulation.
		assertFalse(started.getBooleanExtra("DoSimulate", false));
	}

	@Test
	public void anotherPlanAddsItsRouteModeBesideTheFirst() throws Exception {
		// Plans straight to a coordinate without the map screen.
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"),
				"信義百貨", 0, 0, false, null);
		A5iRouteActivity route = Robolectric.buildActivity(A5iRouteActivity.class,
				A5iRouteActivity.getIntentByIsInSimulate(Robolectric.buildActivity(Activity.class).get(), false)).setup().get();
		// Before anything is added, only the first route mode is shown.
		assertEquals(View.GONE, route.findViewById(R.id.routeModeWidgetRoute2).getVisibility());

		route.findViewById(R.id.buttonRouteAdd).performClick();
		Intent add = shadowOf(route).getNextStartedActivity();
		// The add button asks the mode screen for route index 1, the second slot.
		assertEquals(1, add.getIntExtra(UIPrefSettingDefaultRoutingMode.BUNDLE_NEW_ROUTE_INDEX, 0));
		UIPrefSettingDefaultRoutingMode mode = Robolectric.buildActivity(UIPrefSettingDefaultRoutingMode.class, add).setup().get();
		((SettingsRadioButtonWidget) mode.findViewById(R.id.radio_button_routing2)).setChecked(true);
		// Menu item 1024 is selected on the mode screen; the loop below waits for that screen to
		// finish.
		mode.onOptionsItemSelected(new RoboMenuItem(1024));
		// Waits up to about 5 s, idling the looper so the mode screen's posted work can run.
		for (int i = 0; i < 100 && !mode.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(mode).getResultCode());

		// Hands the mode screen's result back as if returning to the route screen.
		shadowOf(route).receiveResult(add, Activity.RESULT_OK, shadowOf(mode).getResultIntent());
		RouteModeWidget second = (RouteModeWidget) route.findViewById(R.id.routeModeWidgetRoute2);
		assertEquals(View.VISIBLE, second.getVisibility());
		// The second widget shows entry 1 of route_mode, and that second slot becomes the selected
		// one.
		assertEquals(app.getResources().getStringArray(R.array.route_mode)[1],
				((TextView) second.findViewById(R.id.textView_route_mode)).getText().toString());
		assertEquals(1, route.getCurrentSelectedIndex());
	}

	@Test
	public void theRouteScreenRestoredWithoutItsOldInstanceShowsTheRouteAndItsList() throws Exception {
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"),
				"信義百貨", 0, 0, false, null);
		Intent intent = A5iRouteActivity.getIntentByIsInSimulate(Robolectric.buildActivity(Activity.class).get(), false);
		ActivityController<A5iRouteActivity> first = Robolectric.buildActivity(A5iRouteActivity.class, intent).setup();
		Bundle state = new Bundle();
		// Captures the state of the first screen; the later build receives only this bundle and
		// not the old instance.
		first.saveInstanceState(state);
		first.get().onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_SHOW_ROUTE_LIST)); // stops its count-down

		// the process was gone: the new screen has the saved state but no retained instance
		A5iRouteActivity route = Robolectric.buildActivity(A5iRouteActivity.class, intent).setup(state).get();
		RouteModeWidget mode = (RouteModeWidget) route.findViewById(R.id.routeModeWidgetRoute1);
		// The distance shown after restoring matches the engine's current route total.
		assertEquals(FormalString.convertEngineDistanceToKwDistance(EngineApi.RG_GetTotalDist(-1)),
				((TextView) mode.findViewById(R.id.textView_total_distance)).getText().toString());
		route.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_SHOW_ROUTE_LIST));
		assertEquals(1, ((ListView) route.findViewById(R.id.listViewTbt)).getAdapter().getCount());
	}

	@Test
	public void aTargetWhereTheCarIsGivesNoRouteButTheReason() throws Exception {
		// The station is where the car already is, so planning to it fails.
		NDB_RESULT station = SearchEngine.getRawDataForSearchKeyword("台北車站", -1, true).get(0);
		UIMap map = Robolectric.buildActivity(UIMap.class,
				BaseNaviActivity.IntentAgent.getIntentByResultAndType(app, UIMap.class, station)).setup().get();
		map.findViewById(R.id.map_pick_goto).performClick();
		// Waits up to about 5 s for a dialog, since a failed plan shows one instead of starting a
		// screen.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(app.getString(R.string.route_plan_fail_too_close),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(NaviEngine.isRouteGuideEnable());
		// No guidance is on and no screen was started.
		assertEquals(null, AppStart.nextStartedActivity(map));
	}

	@Test
	public void aRoutePlannedAfterChoosingATruckOnTollFreeRoadsHandsBothToTheEngine() throws Exception {
		// Opened with no intent, the mode screen sets the vehicle and the route options used by
		// later plans.
		UIPrefSettingDefaultRoutingMode mode = Robolectric.buildActivity(UIPrefSettingDefaultRoutingMode.class).setup().get();
		mode.findViewById(R.id.btn_widget_routing_vehicle).findViewById(R.id.linearLayout_parent).performClick();
		ListView vehicles = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		int truck = 0;
		// Finds the 貨車 entry by its text rather than a fixed position; if it is absent, reading
		// past the end throws.
		while (!"貨車".equals(vehicles.getAdapter().getItem(truck)))
			truck++;
		vehicles.performItemClick(null, truck, truck);
		mode.findViewById(R.id.radio_button_routing6).findViewById(R.id.linearLayout_parent).performClick(); // toll-free

		NDB_RESULT mall = SearchEngine.getRawDataForSearchKeyword("信義百貨", -1, true).get(0);
		UIMap map = Robolectric.buildActivity(UIMap.class,
				BaseNaviActivity.IntentAgent.getIntentByResultAndType(app, UIMap.class, mall)).setup().get();
		map.findViewById(R.id.map_pick_goto).performClick();
		// The plan made after these choices opens the route screen as usual.
		assertEquals(A5iRouteActivity.class.getName(), waitForStarted(map).getComponent().getClassName());
		assertEquals(3, evvovo_api.RP_GetRouteVehicle()); // 貨車 of R.array.vehicle_type
		// The toll-free choice sets the engine's avoid-cost flag.
		assertTrue(evvovo_api.RP_IsRouteAvoidCost());
	}

	/**
	 * The search result's map, its go-to button, then the route screen that the plan opens, with
	 * its route list shown (which stops the count-down to the start).
	 */
	A5iRouteActivity openRouteScreen() throws InterruptedException {
		UIMap map = Robolectric.buildActivity(UIMap.class, BaseNaviActivity.IntentAgent.getIntentByResultAndType(app,
				UIMap.class, SearchEngine.getRawDataForSearchKeyword("信義百貨", -1, true).get(0))).setup().get();
		map.findViewById(R.id.map_pick_goto).performClick();
		A5iRouteActivity route = Robolectric.buildActivity(A5iRouteActivity.class, waitForStarted(map)).setup().get();
		route.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_SHOW_ROUTE_LIST));
		return route;
	}

	@Test
	public void theRoutesRoadsTakeTheTrafficSpeedsFromTheServer() throws Exception {
		openRouteScreen();
		// GetTotalTMCInfo.json: road 0 (every leg of the stand-in's route) at 45 km/h
		for (int i = 0; i < 100 && PathManager.findRoadSpeedByRoadId(0) <= 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(45, PathManager.findRoadSpeedByRoadId(0));
	}

	@Test
	public void aDetourFromTheRouteListIsGivenToTheEngineAgainOnTheNextPlan() throws Exception {
		evvovo_api.mAvoid_Road_Id.clear(); // a new process keeps no detours
		A5iRouteActivity route = openRouteScreen();
		ListView list = route.findViewById(R.id.listViewTbt);
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The row click opens the route-list map screen for that road.
		Intent step = shadowOf(route).getNextStartedActivity();
		UIRouteListMapActivity detour = Robolectric.buildActivity(UIRouteListMapActivity.class, step).setup().get();
		assertEquals("信義百貨", ((TextView) detour.findViewById(R.id.ui_route_list_map_road_name)).getText().toString());
		detour.findViewById(R.id.ui_route_list_map_detour).performClick();
		// Pressing detour finishes that screen at once.
		assertTrue(detour.isFinishing());
		// Its result code comes back with no data, and the route screen then records one avoided
		// road.
		shadowOf(route).receiveResult(step, shadowOf(detour).getResultCode(), null);
		assertEquals(1, evvovo_api.RP_GetAvoidanceCount());

		// the engine drops its avoidances on a new plan; the engine service adds the detour again
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), ""), "信義百貨", 0, 0, false, null);
		// Still one after the new plan: the detour is given again, not added twice.
		assertEquals(1, evvovo_api.RP_GetAvoidanceCount());
	}
}
