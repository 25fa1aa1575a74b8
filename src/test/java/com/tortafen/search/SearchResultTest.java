package com.tortafen.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UICityFilterActivity;
import com.tortafen.ui.info.UiInfoPoiSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The keyword search's suggestions keep to the area picked in its city filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	@Test
	public void theCityFilterListsTheMapsAreasAndThePickedOneNarrowsTheSuggestions() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class,
				new Intent(app, UiInfoPoiSearch.class).putExtra("search_is_poi", true)).setup().get();
		// the quick pin of 星光 and of 小館
		((EditText) search.findViewById(R.id.editText)).setText("ㄒㄍ");
		ShadowLooper.idleMainLooper();
		GridView suggestions = search.findViewById(R.id.suggestWordGridView);
		assertEquals(3, suggestions.getAdapter().getCount());

		search.findViewById(R.id.btn_city_switch).performClick();
		Intent pick = shadowOf(search).getNextStartedActivity();
		UICityFilterActivity cities = Robolectric.buildActivity(UICityFilterActivity.class, pick).setup().get();
		ListView areas = cities.findViewById(android.R.id.list);
		assertEquals("台北市大安區", areas.getAdapter().getItem(2));
		areas.performItemClick(areas.getAdapter().getView(2, null, areas), 2, 2);
		shadowOf(search).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		ShadowLooper.idleMainLooper();

		assertEquals(2, suggestions.getAdapter().getCount());
		assertEquals("大安小館", suggestions.getAdapter().getItem(0).toString());
		assertEquals("星光咖啡館大安店", suggestions.getAdapter().getItem(1).toString());
	}
}
