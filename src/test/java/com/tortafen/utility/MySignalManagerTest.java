/*
 * Gives the shadowed Wi-Fi service a connection with a fixed RSSI, then builds the navigation menu
 * activity. It checks which drawable the action bar's signal image was created from.
 */
package com.tortafen.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.navi.UINaviMenuA5i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The navigation menu's action bar shows the network signal that MySignalManager reads. */
@RunWith(RobolectricTestRunner.class)
public class MySignalManagerTest {

	Application app;

	/**
	 * Runs before each test, so the stub server is up and the device setup is done before any
	 * activity is built.
	 */
	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@Test
	public void theMenuBarShowsTheWifiSignalLevel() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// An RSSI of -50 dBm is a strong signal, and the test expects it to map to head_signal_04.
		shadowOf(info).setRssi(-50);
		shadowOf(wifi).setConnectionInfo(info);

		// The assertion follows setup directly, so the connection info must be in place beforehand
		// and the bar must read it while the activity is created.
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
		ImageView signal = (ImageView) menu.findViewById(R.id.my_action_bar_signal);
		assertEquals(R.drawable.head_signal_04, shadowOf(signal.getDrawable()).getCreatedFromResId());
	}
}
