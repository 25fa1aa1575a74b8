/*
 * Signs a fresh member in against the stub server, changes the routing mode and the GPS source,
 * and lets the settings hub upload them. It then wipes the local settings, checks they are back to
 * their defaults, and signs in again, expecting the server's copy to restore both values. Both
 * helpers idle the main looper so that replies from background work reach the UI thread.
 */
package com.tortafen.utility;

import static com.tortafen.ui.settings.UISettingsTotalActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import com.tortafen.naviking3d.R;
import com.tortafen.navi.SettingEngine;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;
import com.tortafen.ui.settings.UIPrefSettingGps;
import com.tortafen.ui.settings.UISettingsTotalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** A member's settings are backed up on the server when the settings hub shows, and restored at the next sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsValuesHelperTest {

	/**
	 * Polls up to 250 times, 20 ms apart, so for at most about five seconds, idling the main
	 * looper each round so posted callbacks run. On timeout it returns without failing, which
	 * leaves the verdict to the caller's assertion.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Drives the real login screen with the given phone number and password.
	 */
	static void signIn(String phone, String password) throws InterruptedException {
		UILoginMain login = Robolectric.buildActivity(UILoginMain.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.edit_pw)).setText(password);
		// Calls the click handler directly with a null view. The wait ends once MemberHelper
		// reports a logged-in local member.
		login.Btn_OnPhoneClick(null);
		await(() -> MemberHelper.isLoginLocalMember(login));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theSettingsAreBackedUpAndRestoredAtTheNextSignIn() throws Exception {
		StubServer server = StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		SettingEngine.startSetUpEvvovoEngine(app, true);
		// A random ten-digit number beginning 09 keeps each run's account new. For example, a
		// nextInt of 1234 gives 0900001234.
		String phone = String.format("09%08d", new Random().nextInt(100000000));
		// The stub server's account map is private, so the account is added by reflection before
		// the sign-in.
		Field accounts = StubServer.class.getDeclaredField("mAccounts");
		accounts.setAccessible(true);
		((Map<String, String>) accounts.get(server)).put(phone, "road2024");
		signIn(phone, "road2024");

		// the member picks the fastest route and NMEA positions; the hub backs them up
		ActivityController<UIPrefSettingDefaultRoutingMode> routing = Robolectric.buildActivity(UIPrefSettingDefaultRoutingMode.class).setup();
		press(routing.get(), R.id.radio_button_routing2);
		routing.pause().stop().destroy();
		MyLocationManager.setLocationManager(app);
		ActivityController<UIPrefSettingGps> gps = Robolectric.buildActivity(UIPrefSettingGps.class).setup();
		press(gps.get(), R.id.radio_btn_gps_advance_nmea);
		gps.pause().stop().destroy();
		// The expected backup is taken from the just-changed settings before the hub is shown.
		String backup = SyncSettingsValuesHelper.getCurrentUploadString(app);
		// Creating and closing the hub starts the upload. The wait ends when the last uploaded
		// string equals the expected one.
		Robolectric.buildActivity(UISettingsTotalActivity.class).setup().pause().stop().destroy();
		await(() -> backup.equals(SyncSettingsValuesHelper.getlastUploadString(app)));
		assertEquals(backup, SyncSettingsValuesHelper.getlastUploadString(app));

		// on a device with the default settings, signing in brings them back
		SettingEngine.clearPrefDB(app);
		// With both stores cleared and the engine restarted, the two checks below confirm the old
		// values are gone. The later pass therefore proves restoration.
		SettingsManager.clearAll(app);
		SettingEngine.startSetUpEvvovoEngine(app, true);
		assertEquals(0, SettingsManager.getRoutingMode_routingMode("routingMode"));
		assertFalse(SettingsManager.Gps.getGpsSource(app) == MyLocationManager.GpsSource.NMEA.ordinal());
		signIn(phone, "road2024");
		// The restore arrives asynchronously after login, so the test waits on the GPS source
		// before asserting both settings.
		await(() -> SettingsManager.Gps.getGpsSource(app) == MyLocationManager.GpsSource.NMEA.ordinal());
		assertEquals(MyLocationManager.GpsSource.NMEA.ordinal(), SettingsManager.Gps.getGpsSource(app));
		// Mode 1 is the value stored when radio_button_routing2 was pressed.
		assertEquals(1, SettingsManager.getRoutingMode_routingMode("routingMode"));
	}
}
