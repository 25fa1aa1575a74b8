/*
 * Tests the navigation menu that the map's menu button opens, under Robolectric. Before each test
 * map data is installed, guidance is stopped, targets are cleared and the car is placed at
 * STATION. openFromTheMap builds MapViewActivity, clicks its menu button and builds the menu from
 * the intent it started. click presses a button, runs the main looper and returns the class name
 * of the screen started. Results from started screens are fed back with receiveResult, and the
 * checks read started intents, toasts, dialogs, saved settings and favourites.
 */
package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.CloseActivity;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.ui.info.UIInfoSearchDemo;
import com.tortafen.ui.info.UiInfoFavNameEdit;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The navigation menu, opened from the map: its shortcuts, the pin, stopping guidance and exit. */
@RunWith(RobolectricTestRunner.class)
public class UINaviMenuA5iTest {

	/**
	 * Latitude then longitude. The car is placed here, and the pin's favourite is looked up under
	 * this spot's region.
	 */
	static final KwPosition STATION = new KwPosition(25.0478, 121.517);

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
		Point car = EvvovoApi.convertWgs84LonLatToMap(STATION);
		EngineApi.SYS_SetCarPos(car.x, car.y);
	}

	private UINaviMenuA5i openFromTheMap() {
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		map.findViewById(R.id.map_view_menu).performClick();
		Intent menu = AppStart.nextStartedActivity(map);
		// Fails here if the menu button opened any other screen.
		assertEquals(UINaviMenuA5i.class.getName(), menu.getComponent().getClassName());
		return Robolectric.buildActivity(UINaviMenuA5i.class, menu).setup().get();
	}

	private static String click(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Runs starts posted by the click. If nothing was started, getComponent on null throws.
		ShadowLooper.idleMainLooper();
		return AppStart.nextStartedActivity(screen).getComponent().getClassName();
	}

	@Test
	public void theShortcutsOpenTheirScreensAndExitAsksFirst() {
		UINaviMenuA5i menu = openFromTheMap();
		assertEquals(UIInfoSearchDemo.class.getName(), click(menu, R.id.button_searchPoi));
		assertEquals(UIInfoFav.class.getName(), click(menu, R.id.button_fav));
		assertEquals(UISettingsTotalActivity.class.getName(), click(menu, R.id.button_setting));
		// no route: nothing to stop
		assertFalse(menu.findViewById(R.id.button_stop).isEnabled());

		menu.findViewById(R.id.button_exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button is the one that goes on to the close screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent close = AppStart.nextStartedActivity(menu);
		assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
		// The close screen is asked to shut the engine down.
		assertTrue(close.getBooleanExtra("shutDownEngine", false));
	}

	@Test
	public void thePinKeepsTheCarPositionAsAFavouriteUnderTheGivenName() {
		UINaviMenuA5i menu = openFromTheMap();
		menu.findViewById(R.id.button_add_fav).performClick();
		// The pin opens the name editor with a name filled in.
		Intent editor = shadowOf(menu).getNextStartedActivity();
		assertEquals(UiInfoFavNameEdit.class.getName(), editor.getComponent().getClassName());
		// the road name is offered; the stand-in engine knows no road there
		assertEquals("\u4e00\u822c\u9053\u8def", editor.getStringExtra("fav_name"));

		// a blank name keeps nothing
		shadowOf(menu).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("fav_name", "  "));
		// No toast means the whitespace-only name was turned down quietly.
		assertEquals(null, ShadowToast.getLatestToast());
		shadowOf(menu).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("fav_name", "我的車位"));
		assertEquals(app.getString(R.string.ui_navi_menu_msg_add_fav), ShadowToast.getTextOfLatestToast());
		// The favourite is filed under STATION's region, where the car was placed.
		String area = SearchEngine.RegionFilter.getRegionNameByLonLat(STATION);
		assertTrue(new FavoriteHelper(app).checkFavoriteExist("我的車位", area, null));
	}

	@Test
	public void goHomeWithoutAHomeOpensTheHomeSetup() {
		UINaviMenuA5i menu = openFromTheMap();
		menu.findViewById(R.id.button_gohome).performClick();
		Intent setup = AppStart.nextStartedActivity(menu);
		assertEquals(UIInfoHomeOrCompany.class.getName(), setup.getComponent().getClassName());
		UIInfoHomeOrCompany home = Robolectric.buildActivity(UIInfoHomeOrCompany.class, setup).setup().get();
		// Saving the current location sets a home and leaves the office empty, so the setup was
		// opened for the home.
		home.findViewById(R.id.btn_set_current_location).performClick();
		assertFalse(SettingsManager.getHomeInfo(app).isEmpty());
		assertTrue(SettingsManager.getOfficeInfo(app).isEmpty());
		// the page that shows it is the home's
		UIInfoHomeOrCompanyInfo info = Robolectric.buildActivity(UIInfoHomeOrCompanyInfo.class,
				AppStart.nextStartedActivity(home)).setup().get();
		assertEquals(app.getString(R.string.ui_tv_home), ((TextView) info.findViewById(R.id.item_poi_name)).getText().toString());
	}

	@Test
	public void aSearchAfterGoHomeWithoutAHomeSetsNoHome() {
		UINaviMenuA5i menu = openFromTheMap();
		menu.findViewById(R.id.button_gohome).performClick();
		// The home setup intent is taken but its screen is not opened.
		AppStart.nextStartedActivity(menu);
		menu.findViewById(R.id.button_searchPoi).performClick();
		Intent search = AppStart.nextStartedActivity(menu);
		// A search opened next is not in selection mode, so picking a result would set no home.
		assertFalse(Robolectric.buildActivity(UIInfoSearchDemo.class, search).setup().get().isInSelectedMode());
	}

	@Test
	public void stopEndsTheGuidanceAndGoesBackToTheMap() {
		// A route is planned first so that stop is enabled.
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"),
				"信義百貨", 0, 0, false, null);
		assertTrue(NaviEngine.isRouteGuideEnable());

		UINaviMenuA5i menu = openFromTheMap();
		Button stop = (Button) menu.findViewById(R.id.button_stop);
		assertEquals(app.getString(R.string.ui_navi_menu_stop_navi), stop.getText().toString());
		// Stop starts the map screen; afterwards guidance is off and the destination is cleared.
		assertEquals(MapViewActivity.class.getName(), click(menu, R.id.button_stop));
		assertFalse(NaviEngine.isRouteGuideEnable());
		assertEquals(null, NaviEngine.getNaviTargetManger().getDestPosition());
	}

	@Test
	public void withARouteTheRouteMenuOffersItsListAndAnotherPlan() {
		NaviEngine.RemoteCaller.naviTo(app, new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"),
				"信義百貨", 0, 0, false, null);
		UINaviMenuA5i menu = openFromTheMap();
		menu.findViewById(R.id.button_route_path).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView items = (GridView) dialog.findViewById(R.id.grid_view_menu);
		// With a route, the route menu dialog holds two items.
		assertEquals(2, items.getAdapter().getCount());

		shadowOf(items).performItemClick(0);
		assertEquals(RouteListActivity.class.getName(), AppStart.nextStartedActivity(menu).getComponent().getClassName());
		// The dialog is opened again and its grid looked up anew before the second item is
		// pressed.
		menu.findViewById(R.id.button_route_path).performClick();
		items = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view_menu);
		shadowOf(items).performItemClick(1);
		Intent reroute = AppStart.nextStartedActivity(menu);
		assertEquals(UIPrefSettingDefaultRoutingMode.class.getName(), reroute.getComponent().getClassName());
		// The re-plan asks the mode screen for route index 3, unlike the index 1 that the route
		// screen's add button sends.
		assertEquals(3, reroute.getIntExtra(UIPrefSettingDefaultRoutingMode.BUNDLE_NEW_ROUTE_INDEX, 0));
	}
}
