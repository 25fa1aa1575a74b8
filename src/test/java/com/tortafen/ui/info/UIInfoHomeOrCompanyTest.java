/*
 * Tests setting home and driving to it, from the settings or from go home. Each step taps a button
 * through follow, which waits for the started intent, checks which screen it opens and builds that
 * screen, so a test reads as a chain of screens down to the route screen. Results are read back
 * from the stored home and office and from the navigation engine's destination.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.navi.A5iRouteActivity;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.ui.settings.HomeOrOffice;
import com.tortafen.ui.settings.UIPrefSettingMain;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsButtonWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home from the settings or from go home: set to where the car is or to a place searched for, shown, and driven to. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoHomeOrCompanyTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	static <A extends Activity> A follow(Activity from, int button, Class<A> next) throws InterruptedException {
		View view = from.findViewById(button);
		// a settings row takes its clicks on its inner row
		(view instanceof SettingsButtonWidget ? view.findViewById(R.id.linearLayout_parent) : view).performClick();
		Intent intent = null;
		// Idles first and sleeps only while nothing has started, up to 250 tries or about five
		// seconds; if nothing ever starts, intent stays null and the check below throws a
		// NullPointerException.
		for (int i = 0; i < 250 && intent == null; i++) {
			ShadowLooper.idleMainLooper();
			intent = AppStart.nextStartedActivity(from);
			if (intent == null)
				Thread.sleep(20);
		}
		// The started screen is checked before it is built, so a wrong turn fails here rather than
		// later in the chain.
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void theCurrentPlaceSetAsHomeIsShownAndDrivenTo() throws Exception {
		UIPrefSettingMain settings = Robolectric.buildActivity(UIPrefSettingMain.class).setup().get();
		UIInfoHomeOrCompany setting = follow(settings, R.id.btn_setting_home, UIInfoHomeOrCompany.class);
		// Setting the current place fills home only; office stays empty.
		UIInfoHomeOrCompanyInfo info = follow(setting, R.id.btn_set_current_location, UIInfoHomeOrCompanyInfo.class);

		HomeOrOffice home = SettingsManager.getHomeInfo(info);
		assertEquals(false, home.isEmpty());
		assertEquals(true, SettingsManager.getOfficeInfo(info).isEmpty());
		// A home set from where the car is shows its name on the view-map button.
		assertEquals(home.name, ((Button) info.findViewById(R.id.btn_view_map)).getText().toString());

		UIMap map = follow(info, R.id.btn_view_map, UIMap.class);
		// the car has driven off since
		Point car = EvvovoApi.convertWgs84LonLatToMap(new KwPosition(25.0365, 121.566));
		// The engine takes the car position in map units, hence the conversion from longitude and
		// latitude above.
		EngineApi.SYS_SetCarPos(car.x, car.y);
		// Go-to from the map of a set home routes to it from the moved car.
		follow(map, R.id.map_pick_goto, A5iRouteActivity.class);
		assertEquals(home.name, NaviEngine.getNaviTargetManger().getDestPosition().getTargetName());
	}

	@Test
	public void aPoiPickedFromTheHomeSearchIsTheHomeThatGoHomeRoutesTo() throws Exception {
		UIPrefSettingMain settings = Robolectric.buildActivity(UIPrefSettingMain.class).setup().get();
		UIInfoHomeOrCompany setting = follow(settings, R.id.btn_setting_home, UIInfoHomeOrCompany.class);
		UIInfoMainA5i hub = follow(setting, R.id.btn_input_addr, UIInfoMainA5i.class);
		UIInfoSearchDemo demo = follow(hub, R.id.button_searchPoi, UIInfoSearchDemo.class);
		UiInfoPoiSearch search = follow(demo, R.id.search_demo_start, UiInfoPoiSearch.class);
		// The search's first result for the keyword is opened as a single place, starting that
		// place's info screen.
		UiInfoPoiSearch.startActivityForSinglePoi(search, SearchEngine.getPoiSearchResult("大安小館", -1).get(0), "大安小館");
		UIInfoPOIInfo poi = Robolectric.buildActivity(UIInfoPOIInfo.class, AppStart.nextStartedActivity(search)).setup().get();
		UIMap map = follow(poi, R.id.poi_address, UIMap.class);
		// Because the chain began at the home setting, the map's go-to here saves the place as
		// home and opens the home info screen instead of a route.
		UIInfoHomeOrCompanyInfo info = follow(map, R.id.map_pick_goto, UIInfoHomeOrCompanyInfo.class);

		HomeOrOffice home = SettingsManager.getHomeInfo(info);
		assertEquals("大安小館", home.name);
		// Here the view-map button shows the place's address, not its name.
		assertEquals("台北市大安區永康街10號", ((Button) info.findViewById(R.id.btn_view_map)).getText().toString());
		assertEquals(true, SettingsManager.getOfficeInfo(info).isEmpty());

		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		follow(menu, R.id.button_gohome, A5iRouteActivity.class);
		assertEquals("大安小館", NaviEngine.getNaviTargetManger().getDestPosition().getTargetName());
		// The route's destination carries the stored home's map x coordinate as well as its name.
		assertEquals(home.evvovoX, NaviEngine.getNaviTargetManger().getDestPosition().getEvvovoX());
	}

	@Test
	public void goHomeWithNoHomeKeepsThePlacePickedBySearchAndRoutesToIt() throws Exception {
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		UINaviMenuA5i menu = follow(map, R.id.map_view_menu, UINaviMenuA5i.class);
		// With no home set, go home opens the home setting screen instead of routing.
		UIInfoHomeOrCompany setting = follow(menu, R.id.button_gohome, UIInfoHomeOrCompany.class);
		UIInfoMainA5i hub = follow(setting, R.id.btn_input_addr, UIInfoMainA5i.class);
		UIInfoSearchDemo demo = follow(hub, R.id.button_searchPoi, UIInfoSearchDemo.class);
		UiInfoPoiSearch search = follow(demo, R.id.search_demo_start, UiInfoPoiSearch.class);
		((EditText) search.findViewById(R.id.editText)).setText("森林");
		// Idled so the suggestions for the typed word are built before the first one is tapped.
		ShadowLooper.idleMainLooper();
		UiInfoPoiSearchTest.clickItem((GridView) search.findViewById(R.id.suggestWordGridView), 0);
		UIInfoPOIInfo poi = Robolectric.buildActivity(UIInfoPOIInfo.class, AppStart.nextStartedActivity(search)).setup().get();
		UIMap pick = follow(poi, R.id.poi_address, UIMap.class);
		// Here go-to routes straight away and also saves the picked place as home.
		follow(pick, R.id.map_pick_goto, A5iRouteActivity.class);

		assertEquals("大安森林公園站", SettingsManager.getHomeInfo(pick).name);
		assertEquals("大安森林公園站", NaviEngine.getNaviTargetManger().getDestPosition().getTargetName());
	}
}
