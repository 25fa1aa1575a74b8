/*
 * Each settings page is opened as a resumed activity with the isParentFromSetting flag, and its
 * rows are driven through press and tap from UISettingsTotalActivityTest. Each test then checks
 * the chosen value in two places: where SettingsManager stores it, and where the app reads it,
 * such as the engine, MyLocationManager or SettingEngine. Most tests also reopen the page. Because
 * every open call builds a new instance, a reopened page proves the value came back from storage
 * and was not just held by the old views. device() must run first so that both the app and the
 * engine are set up.
 */
package com.tortafen.ui.settings;

import static com.tortafen.ui.settings.UISettingsTotalActivityTest.press;
import static com.tortafen.ui.settings.UISettingsTotalActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.navi.SettingEngine;
import com.tortafen.start.AppStart;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsSelectButtonWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import kr.co.evvovo.engine.evvovo_api;

/** Each settings page shows the stored value, stores the user's change and hands it on where the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	/**
	 * The Robolectric application for the current test; device() sets it again before each test.
	 */
	private Application app;

	/**
	 * Runs before every test: the app is prepared first and the evvovo engine setup runs on it
	 * second, so tests that query the engine find it already set up.
	 */
	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		SettingEngine.startSetUpEvvovoEngine(app, true); // as the engine start does
	}

	/**
	 * setup() drives the activity through create, start and resume, so the returned page already
	 * shows the stored values; each call yields a fresh instance.
	 */
	static <A extends Activity> A open(Class<A> page) {
		return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)
				.putExtra("isParentFromSetting", true)).setup().get();
	}

	/** The on/off state of a switch or radio row. */
	static boolean checked(Activity page, int row) {
		// A row widget holds either a switch or a radio button, so both ids are tried inside the
		// row and the first one found gives the state.
		int[] marks = {R.id.switch_enabled, R.id.radio_display_color_btn};
		for (int mark : marks) {
			CompoundButton button = page.findViewById(row).findViewById(mark);
			if (button != null)
				return button.isChecked();
		}
		// Failing here, rather than returning false, keeps a wrong row id from passing as "off".
		throw new AssertionError("no switch in row");
	}

	@Test
	public void theDefaultRoutingModeIsStoredForTheRoutePlan() throws Exception {
		UIPrefSettingDefaultRoutingMode page = open(UIPrefSettingDefaultRoutingMode.class);
		assertTrue(checked(page, R.id.radio_button_routing1));
		press(page, R.id.radio_button_routing2);
		// Picking the second option stores routing mode 1.
		assertEquals(1, SettingsManager.getRoutingMode_routingMode("routingMode"));
		// This option is stored as two values: routing mode 0 plus the avoid-cost-road flag set to
		// true.
		press(page, R.id.radio_button_routing6); // the shortest route on free roads only
		assertEquals(0, SettingsManager.getRoutingMode_routingMode("routingMode"));
		assertTrue(SettingsManager.getRoutingMode_avoidCost("avoidCostRoad"));
		// The options act as one group, so choosing the sixth unchecks the second.
		assertFalse(checked(page, R.id.radio_button_routing2));
		assertTrue(checked(open(UIPrefSettingDefaultRoutingMode.class), R.id.radio_button_routing6));
	}

	@Test
	public void theRoutingPageMenuOpensTheMapOnce() throws Exception {
		UIPrefSettingDefaultRoutingMode page = open(UIPrefSettingDefaultRoutingMode.class);
		assertTrue(shadowOf(page).clickMenuItem(R.id.action_back_to_navi));
		// Robolectric hands back each started intent only once, so the null that follows proves
		// the menu item started exactly one activity.
		assertEquals(MapViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aFreshRoutingPageShowsTheCarAndItsIcon() throws Exception {
		View vehicle = open(UIPrefSettingDefaultRoutingMode.class).findViewById(R.id.btn_widget_routing_vehicle);
		assertEquals("汽車", ((TextView) vehicle.findViewById(R.id.textView_title)).getText().toString());
		ImageView icon = vehicle.findViewById(R.id.imageView_icon);
		// The drawable is compared by the resource it was created from, not by its pixels.
		assertEquals(R.drawable.icon_type_car, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theGpsSourceGoesToTheLocationManager() throws Exception {
		MyLocationManager.setLocationManager(app);
		// mGpsSource is a private static field, so it is read through reflection with get(null).
		Field source = MyLocationManager.class.getDeclaredField("mGpsSource");
		source.setAccessible(true);
		// Both GPS pages share the same stored source. Each pass ends by pressing system again,
		// which is why the next page's opening check at the start of the loop holds.
		for (Class<? extends Activity> type : new Class[] {UIPrefSettingGps.class, UIPrefModeGps.class}) {
			Activity page = open(type);
			assertTrue(checked(page, R.id.radio_btn_gps_system));
			press(page, R.id.radio_btn_gps_advance_nmea);
			// The source is stored as the enum's ordinal, while the location manager holds the
			// enum itself.
			assertEquals(MyLocationManager.GpsSource.NMEA.ordinal(), SettingsManager.Gps.getGpsSource(app));
			assertEquals(MyLocationManager.GpsSource.NMEA, source.get(null));
			assertFalse(checked(page, R.id.radio_btn_gps_system));
			assertTrue(checked(open(type), R.id.radio_btn_gps_advance_nmea));
			press(page, R.id.radio_btn_gps_system);
			assertEquals(MyLocationManager.GpsSource.SYSTEM, source.get(null));
		}
	}

	@Test
	public void theKeyboardChoiceIsWhatTheSearchInputReads() throws Exception {
		UIPrefSettingKeyboard page = open(UIPrefSettingKeyboard.class);
		View system = page.findViewById(R.id.button_system_keyboard);
		// The select button reacts to touch events, so a down and an up are dispatched instead of
		// performClick.
		system.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		system.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(SettingsManager.SearchIMEInput.getIsSystemIME(app));
		assertEquals(SettingEngine.KeyboardImeTypeSetting.KEYBOARD_SYSTEM, SettingEngine.KeyboardImeTypeSetting.getKeyboardImeType());
		UIPrefSettingKeyboard again = open(UIPrefSettingKeyboard.class);
		assertTrue(((SettingsSelectButtonWidget) again.findViewById(R.id.button_system_keyboard)).isChecked());
		assertFalse(((SettingsSelectButtonWidget) again.findViewById(R.id.button_localking_keyboard)).isChecked());
	}

	@Test
	public void theCameraAlertsReachTheEngine() throws Exception {
		UIPrefSettingNaviForCamera page = open(UIPrefSettingNaviForCamera.class);
		// The starting state is read rather than assumed. If the switch starts on, pressing it
		// stores false and the engine then reports 0 for entry 0; if it starts off, it reports 1.
		boolean fixed = checked(page, R.id.switch_camera_fixed);
		press(page, R.id.switch_camera_fixed);
		assertEquals(!fixed, SettingsManager.getCameraAlertForFixedPref());
		assertEquals(fixed ? 0 : 1, evvovo_api.CAMERA_GetSound(0));
		press(page, R.id.switch_camera_section);
		// Whatever direction the toggle went, the engine's value for entry 4 must match the stored
		// section preference.
		assertEquals(SettingsManager.getCameraAlertForSectionPref() ? 1 : 0, evvovo_api.CAMERA_GetSound(4));
	}

	@Test
	public void theSpeedLimitReminderReachesTheEngine() throws Exception {
		UIPrefSettingNaviForSpeedLimit page = open(UIPrefSettingNaviForSpeedLimit.class);
		press(page, R.id.radio_button_hint_voice);
		assertEquals(SettingEngine.RoadSpeedLimit.REMIND_LIMIT_SPEED_BY_VOICE, SettingEngine.RoadSpeedLimit.getVoiceTip());
		assertTrue(SettingEngine.isShowExtInfo(SettingEngine.SETTING_EXT_SPEED_LIMIT, 1));
		press(page, R.id.radio_button_remind_over_ten_speed);
		// The over-ten option gives ring type 10 in SettingEngine but is stored as rule 2.
		assertEquals(10, SettingEngine.getShowRoadLimitRuleRingType());
		assertEquals(2, SettingsManager.getLimitRulePref());
		press(page, R.id.radio_button_hint_close);
		// Closing the hint hides the speed-limit extra info again and leaves the voice option
		// unchecked.
		assertFalse(SettingEngine.isShowExtInfo(SettingEngine.SETTING_EXT_SPEED_LIMIT, 1));
		assertFalse(checked(page, R.id.radio_button_hint_voice));
	}

	@Test
	public void theHomeShortcutShowsTheSetPlaceAndOpensItsPage() throws Exception {
		// Only the home place is stored, so the company row stays unset and the two rows show both
		// cases.
		SettingsManager.setHomeByTypeThenInfo(app, 0, "台北市信義路五段7號", "", "台北市信義區", 305000, 2770000, 1);
		UIPrefSettingHomeShortcut page = open(UIPrefSettingHomeShortcut.class);
		assertEquals("台北市信義路五段7號", summary(page, R.id.btn_setting_home));
		assertEquals(app.getString(R.string.tv_un_setup), summary(page, R.id.btn_setting_company));
		// A row with a place set opens the place's info page, while an unset row opens the page
		// for choosing one.
		assertEquals(UIInfoHomeOrCompanyInfo.class, tap(page, R.id.btn_setting_home));
		assertEquals(UIInfoHomeOrCompany.class, tap(page, R.id.btn_setting_company));
	}

	/**
	 * Reads the summary line inside the row widget, where a home or company row shows its place.
	 */
	static String summary(Activity page, int row) {
		return ((TextView) page.findViewById(row).findViewById(R.id.textView_summary)).getText().toString();
	}
}
