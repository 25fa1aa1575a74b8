/*
 * Opens the around-search screens, clicks grid cells and the fuel, toilet and parking buttons, and
 * checks the first rows of the kind-result lists that the stub server fills. The helper results
 * builds the result activity from the intent the clicked screen started and waits for its list.
 * The helper row reads a row's top-left text. The helper clickCell clicks a cell using a real item
 * view.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The around grids open the category's results near the car, nearest first, by the category's kinds. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoAroundQuickTest {

	/**
	 * The server and map data come first so that each search has data to return.
	 */
	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/**
	 * One idle lets the click's start run, and the intent must target UIInfoSearchKindResult
	 * before it is built. Then 20 passes of 20 ms, about 400 ms in all, let the results load.
	 */
	static UIInfoSearchKindResult results(Activity grid) throws InterruptedException {
		ShadowLooper.idleMainLooper();
		Intent next = AppStart.nextStartedActivity(grid);
		assertEquals(UIInfoSearchKindResult.class.getName(), next.getComponent().getClassName());
		UIInfoSearchKindResult results = Robolectric.buildActivity(UIInfoSearchKindResult.class, next).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return results;
	}

	static String row(UIInfoSearchKindResult results, int position) {
		ListView list = results.findViewById(R.id.listView);
		// Rows are ListItem objects, and the name is taken from their top-left text.
		return ((ListItem) list.getAdapter().getItem(position)).getTextLeftTop();
	}

	static void clickCell(AdapterView<?> grid, int position) {
		// The adapter builds the cell's view so that a handler which reads the clicked view gets
		// one; the position is also passed as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void eachCategoryCellOpensItsCategoryAndAPoiItsInformation() throws Exception {
		UIInfoAroundQuick around = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
		AdapterView<?> grid = around.findViewById(R.id.group_gridview_category);
		// the fuel, toilet and parking kinds have their own buttons, not cells
		assertEquals(5, grid.getAdapter().getCount());
		// Cell 3 here and entry 3 of the all-categories list in the AutoKing test lead to the same
		// first row.
		clickCell(grid, 3);
		assertEquals("台大醫院", row(results(around), 0));
		clickCell(grid, 0);
		UIInfoSearchKindResult food = results(around);
		assertEquals("大安小館", row(food, 0));

		ListView list = food.findViewById(R.id.listView);
		// Clicking the first result starts the POI information screen, which is checked after one
		// idle.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(UIInfoPOIInfo.class.getName(), AppStart.nextStartedActivity(food).getComponent().getClassName());
	}

	@Test
	public void theFuelButtonListsAllStationsWithAButtonForAllAndForEachBrand() throws Exception {
		UIInfoAroundQuick around = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
		around.findViewById(R.id.button_around_fuel).performClick();
		UIInfoSearchKindResult fuel = results(around);
		ListView list = fuel.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("中油大安站", row(fuel, 0));
		ViewGroup brands = fuel.findViewById(R.id.kind3_layout);
		// There are three children: a button for all stations and one button per brand. Child 2
		// narrows the list to a single station.
		assertEquals(3, brands.getChildCount());

		brands.getChildAt(2).performClick();
		// The filtered search reloads in the background, so this polls up to 100 times, 20 ms
		// apart, until one row remains.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("台塑信義站", row(fuel, 0));
	}

	@Test
	public void theToiletButtonListsThePublicToilet() throws Exception {
		UIInfoAroundQuick around = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
		around.findViewById(R.id.button_around_toilet).performClick();
		UIInfoSearchKindResult toilets = results(around);
		assertEquals(1, ((ListView) toilets.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("懷寧街公廁", row(toilets, 0));
	}

	@Test
	public void theParkingButtonListsEachLotWithItsFreeSpacesAndRate() throws Exception {
		UIInfoAroundQuick around = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
		around.findViewById(R.id.button_around_parking).performClick();
		UIInfoSearchKindResult parking = results(around);
		ListView list = parking.findViewById(R.id.listView);
		assertEquals("市民大道停車場", row(parking, 0));
		TextView extra = null;
		// The free spaces and rate arrive after the row does, so each pass rebuilds row 0's view
		// from the adapter until its extra view is visible. The loop runs at least once, so extra
		// is set before the assertion.
		for (int i = 0; i < 100 && (extra == null || extra.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			extra = list.getAdapter().getView(0, null, list).findViewById(R.id.item_poi_extra);
		}
		// This one line joins, with a single space, the spaces text and the rate text that the
		// parking map shows on two lines.
		assertEquals("空位 0 / 120 每次 100 元", extra.getText().toString());
	}

	@Test
	public void theAutoKingGridOpensTheSameCategories() throws Exception {
		UIInfoAroundAutoKing around = Robolectric.buildActivity(UIInfoAroundAutoKing.class).setup().get();
		AdapterView<?> grid = around.findViewById(R.id.group_gridview_category);
		clickCell(grid, 2);
		UIInfoSearchKindResult transport = results(around);
		assertEquals("台大醫院捷運站", row(transport, 0));

		// its last cell lists every category, each opening its results
		clickCell(grid, grid.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		// The all-categories screen is built from the intent that the last cell started, and its
		// list items are plain strings.
		UIInfoAroundAll all = Robolectric.buildActivity(UIInfoAroundAll.class, AppStart.nextStartedActivity(around)).setup().get();
		ListView kinds = all.findViewById(android.R.id.list);
		assertEquals("醫療", kinds.getAdapter().getItem(3));
		kinds.performItemClick(kinds.getAdapter().getView(3, null, kinds), 3, 3);
		assertEquals("台大醫院", row(results(all), 0));
	}
}
