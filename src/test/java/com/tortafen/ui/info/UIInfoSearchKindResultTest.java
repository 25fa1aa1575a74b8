/*
 * A single Robolectric test that sets up the server, device and map data, then opens the around
 * search's gas station results through UIGasStationMapTest.openAroundResults with the fuel
 * button's id. It waits up to 100 rounds of a 20 ms sleep and a looper idle. It then checks the
 * oil price summary text that the results header builds from the server's price change.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The gas station results sum up the server's oil price change, on its day in Taiwan. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoSearchKindResultTest {

	@Test
	public void theFuelResultsHeaderNamesTheDayAndTheChange() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UIInfoSearchKindResult results = UIGasStationMapTest.openAroundResults(R.id.button_around_fuel);
		TextView summary = results.findViewById(R.id.info_oil_price);
		for (int i = 0; i < 100 && !summary.getText().toString().startsWith("From"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// GetOilPrice.json: announced from 2017/04/17 16:00 UTC, 04/18 in Taiwan
		assertEquals("04/18 起：調降 0.4", summary.getText().toString());
	}
}
