package com.tortafen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/** NDB keyword and kind searches around a position, as the search screens run them. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

	@Before
	public void searchAroundTaipeiMainStation() throws Exception {
		Point pos = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos_ForSearch(pos.x, pos.y);
	}

	@Test
	public void kindSearchFindsTheKindAndItsSubKindsNearestFirst() {
		// 30100 gas stations holds 30101 and 30102.
		ArrayList<NDB_RESULT> results = KindSearch.getKindListByKindCode(new int[] { 30100, -1 },
				KindSearch.DONT_REFER_POISITION, 0);
		ArrayList<String> names = new ArrayList<String>();
		for (NDB_RESULT result : results)
			names.add(SearchEngine.getMixByNDBResult(result).name);
		assertEquals("[中油大安站, 中油公館站, 台塑信義站]", names.toString());
		assertTrue(results.get(0).distance < results.get(1).distance);
		// about 3.3 km from the station to the Da'an one
		assertEquals(3300, results.get(0).distance, 150);

		assertEquals(1, KindSearch.getKindListByKindCode(new int[] { 30100 }, -1, 0, 1).size());
	}

	@Test
	public void keywordSearchKeepsToTheCityAndJoinsTheDetailRecord() {
		ArrayList<NDB_RESULT> all = SearchEngine.getPoiSearchResult("星光咖啡館", -1);
		assertEquals(2, all.size());
		assertEquals("星光咖啡館前站店", all.get(0).name1);

		ArrayList<NDB_RESULT> daan = SearchEngine.getPoiSearchResult("星光咖啡館", 106);
		NDB_RESULT_MIX mix = SearchEngine.getMixByNDBResult(daan.get(0));
		assertEquals(1, daan.size());
		assertEquals("台北市大安區復興南路一段300號", mix.address);
		assertEquals("咖啡廳", mix.kindName);
		assertEquals("UB0000014", mix.getUbcode());
		assertEquals(mix.name, SearchEngine.getNdbResultByUbcode("UB0000014").get(0).name1);
	}

	@Test
	public void kindTreeLeavesOutUnusedKinds() {
		ArrayList<String> names = new ArrayList<String>();
		for (NDB_KIND_INFO info : KindSearch.getKind2List(60000))
			names.add(info.kind2_name);
		assertEquals("[捷運站, 火車站, 汽機車美容, 汽車維修保養廠, 拖吊場]", names.toString());
	}
}
