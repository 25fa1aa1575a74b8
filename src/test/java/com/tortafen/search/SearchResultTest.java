package com.tortafen.search;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.utility.EvvovoCitySelectedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/** The quick-pin suggestions of a POI search and the city filter's areas, from the engine's POIs. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	@Test
	public void suggestionsAreTheNamesAndTheMoreKeyPassesTheRest() throws Exception {
		Point pos = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos_ForSearch(pos.x, pos.y);
		ArrayList<NDB_RESULT> raw = SearchEngine.getRawDataForSearchKeyword("星光", -1, true);
		raw.add(raw.get(0));
		SearchResult result = new SearchResult("星光", raw, -1, true, false);

		assertEquals(2, result.getGroupCount());
		assertEquals("星光咖啡館前站店", result.getGroupNameByIndex(0));
		assertEquals(2, result.getGroupListByIndex(0).size());
		assertEquals("[星光咖啡館大安店]", result.getGroupByResultByRemoveDisplayedItem(1).keySet().toString());
		assertEquals(0, result.getGroupListByIndex(5).size());
	}

	@Test
	public void cityFilterOffersTheAreasOfTheMapPois() {
		EvvovoCitySelectedHelper.release();
		assertEquals("台北市中正區", EvvovoCitySelectedHelper.getAreas().get(100));
		assertEquals("台北市大安區", EvvovoCitySelectedHelper.getAreas().get(106));
	}
}
