/*
 * Robolectric tests of UIInfoRealTimeOil that read its price TextViews once the screen's server
 * request has settled. open() records title_oil_price_01's text, then sleeps 20 ms and idles the
 * main looper until that text changes, up to 200 rounds or about 4 s. A successful request and a
 * failed one therefore both end the wait. The last test switches the ServerAddress.SETTING system
 * property between opens and restores the saved value in finally, so that later tests reach the
 * server again.
 */
package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGasStationMapTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The oil price screen shows this week's prices from the server; without it, the last ones stored, or says it has none. */
@RunWith(RobolectricTestRunner.class)
public class UIInfoRealTimeOilTest {

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	/** Opens the screen without prices and waits until the request's outcome shows in the title. */
	static UIInfoRealTimeOil open() throws InterruptedException {
		UIInfoRealTimeOil screen = Robolectric.buildActivity(UIInfoRealTimeOil.class).setup().get();
		TextView title = screen.findViewById(R.id.title_oil_price_01);
		String before = title.getText().toString();
		for (int i = 0; i < 200 && title.getText().toString().equals(before); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}

	static String text(UIInfoRealTimeOil screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void pricesFromTheServerAreShown() throws Exception {
		UIInfoRealTimeOil screen = open();

		assertEquals("30.6", text(screen, R.id.textview_oil_98));
		assertEquals("24.5", text(screen, R.id.textview_oil_super_diesel));
		assertEquals(screen.getString(R.string.real_oil_announcement_oil_price_01), text(screen, R.id.title_oil_price_01));
	}

	/** The gas station results of the around search show the prices; a tap on them opens this screen with them. */
	@Test
	public void pricesFromTheGasStationResultsAreShown() throws Exception {
		// The around search needs the map data, which device() in this class does not install.
		AppStart.installMapData(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.EVVOVO_FOLDER_MAP));
		UIInfoSearchKindResult results = UIGasStationMapTest.openAroundResults(R.id.button_around_fuel);
		// The price strip on the gas station results starts UIInfoRealTimeOil, which shows the
		// same 98 price of 30.6.
		results.findViewById(R.id.total_oil_price_info).performClick();
		UIInfoRealTimeOil screen = Robolectric.buildActivity(UIInfoRealTimeOil.class, AppStart.nextStartedActivity(results)).setup().get();

		assertEquals("30.6", text(screen, R.id.textview_oil_98));
	}

	@Test
	public void withoutTheServerTheStoredPriceOrElseNoneIsShown() throws Exception {
		String server = ServerAddress.getServer();
		try {
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			// With the server setting changed and no price stored yet, the title shows the
			// can-not-get-data string.
			UIInfoRealTimeOil screen = open();
			assertEquals(screen.getString(R.string.oil_price_can_not_get_data), text(screen, R.id.title_oil_price_01));

			System.setProperty(ServerAddress.SETTING, server);
			// One open with the working setting stores this week's prices. The next open, with the
			// setting changed again, falls back to those stored prices.
			open();
			System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
			screen = open();
			assertEquals("30.6", text(screen, R.id.textview_oil_98));
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}
	}
}
