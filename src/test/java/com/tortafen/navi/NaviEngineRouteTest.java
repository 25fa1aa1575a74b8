package com.tortafen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.ui.navi.UIRouteListMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import kr.co.evvovo.engine.evvovo_api;

/** The route screen that going to a search result opens: the route's toll fare, its traffic and a detour. */
@RunWith(RobolectricTestRunner.class)
public class NaviEngineRouteTest {

	private Application app;

	@Before
	public void carAtTheStation() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		evvovo_api.mAvoid_Road_Id.clear(); // a new process keeps no detours
		NaviEngine.stopRouting();
		Point car = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos(car.x, car.y);
		EngineApi.SYS_SetCarPos_ForSearch(car.x, car.y);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * The search result's map, its go-to button, then the route screen that the plan opens, with
	 * its route list shown (which stops the count-down to the start).
	 */
	A5iRouteActivity openRouteScreen() throws InterruptedException {
		UIMap map = Robolectric.buildActivity(UIMap.class, BaseNaviActivity.IntentAgent.getIntentByResultAndType(app,
				UIMap.class, SearchEngine.getRawDataForSearchKeyword("信義百貨", -1, true).get(0))).setup().get();
		map.findViewById(R.id.map_pick_goto).performClick();
		Intent[] shown = new Intent[1];
		await(() -> (shown[0] = AppStart.nextStartedActivity(map)) != null);
		A5iRouteActivity route = Robolectric.buildActivity(A5iRouteActivity.class, shown[0]).setup().get();
		route.onOptionsItemSelected(new RoboMenuItem(ActionBarMenu.ACTION_SHOW_ROUTE_LIST));
		return route;
	}

	@Test
	public void theRouteModeShowsTheTollFareOfItsFreewayParts() throws Exception {
		TextView cost = openRouteScreen().findViewById(R.id.routeModeWidgetRoute1).findViewById(R.id.textView_total_cost);
		await(() -> cost.getText().toString().endsWith(" 0元"));
		// the stand-in's straight legs are city roads: no toll
		assertEquals(" 0元", cost.getText().toString());
	}

	@Test
	public void theRoutesRoadsTakeTheTrafficSpeedsFromTheServer() throws Exception {
		openRouteScreen();
		// GetTotalTMCInfo.json: road 0 (every leg of the stand-in's route) at 45 km/h
		await(() -> PathManager.findRoadSpeedByRoadId(0) > 0);
		assertEquals(45, PathManager.findRoadSpeedByRoadId(0));
	}

	@Test
	public void aDetourFromTheRouteListIsGivenToTheEngineAgainOnTheNextPlan() throws Exception {
		A5iRouteActivity route = openRouteScreen();
		ListView list = route.findViewById(R.id.listViewTbt);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent step = shadowOf(route).getNextStartedActivity();
		UIRouteListMapActivity detour = Robolectric.buildActivity(UIRouteListMapActivity.class, step).setup().get();
		assertEquals("信義百貨", ((TextView) detour.findViewById(R.id.ui_route_list_map_road_name)).getText().toString());
		detour.findViewById(R.id.ui_route_list_map_detour).performClick();
		assertTrue(detour.isFinishing());
		shadowOf(route).receiveResult(step, shadowOf(detour).getResultCode(), null);
		assertEquals(1, evvovo_api.RP_GetAvoidanceCount());

		// the engine drops its avoidances on a new plan; the engine service adds the detour again
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), ""), "信義百貨", 0, 0, false, null);
		assertEquals(1, evvovo_api.RP_GetAvoidanceCount());
	}
}
