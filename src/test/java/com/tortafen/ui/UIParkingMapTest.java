package com.tortafen.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UIInfoSearchKindResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.evvovo.engine.evvovo_api;

/**
 * Parking on the map: the around search's parking button, then the result list's map item; the
 * lot near the car is marked and its free spaces and rate from the server show.
 */
@RunWith(RobolectricTestRunner.class)
public class UIParkingMapTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	static String text(UIParkingMap map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void theLotIsMarkedWithItsSpacesAndRate() throws Exception {
		UIInfoSearchKindResult results = UIGasStationMapTest.openAroundResults(R.id.button_around_parking);
		UIParkingMap map = UIGasStationMapTest.openMap(results, UIParkingMap.class);

		assertEquals(1, evvovo_api.MARK_GetCount(2));
		assertEquals("市民大道停車場", text(map, R.id.map_pick_name));
		assertEquals("空位 0 / 120", text(map, R.id.map_pick_extra_1));
		assertEquals("每次 100 元", text(map, R.id.map_pick_extra_2));
	}

	@Test
	public void theLotStaysMarkedWhenTheMapResumesOverTheSameSurface() throws Exception {
		UIInfoSearchKindResult results = UIGasStationMapTest.openAroundResults(R.id.button_around_parking);
		UIParkingMap map = UIGasStationMapTest.openMap(results, UIParkingMap.class);

		// a dialog-style screen over the map pauses it; its surface stays
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
		assertEquals(1, evvovo_api.MARK_GetCount(2));
	}
}
