/*
 * Checks that the settings hub, the navigation settings menu and the hints menu each start the
 * expected page. It also covers the member and sign-in rows, the keyboard row's map-version check,
 * the recovery confirmation dialog and the content of the about pages. The static helpers press
 * and tap, which SettingsPagesTest also uses, click a row's clickable part and then run the main
 * looper so that any start or dialog has happened before an assertion. tap also turns the started
 * intent back into the page's class.
 */
package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings hub and the navigation settings menu open each settings page; the about pages show their content. */
@RunWith(RobolectricTestRunner.class)
public class UISettingsTotalActivityTest {

	@Before
	public void device() throws Exception {
		// The stub server is started only if it is not already running, so it survives across
		// tests; the map data then comes from the folder named in resources.
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/** Taps the row (its clickable part). */
	public static void press(Activity screen, int row) {
		View widget = screen.findViewById(row);
		// A SettingsButtonWidget row takes clicks on its inner linearLayout_parent. Any other view
		// has no such child and is clicked directly.
		View parent = widget.findViewById(R.id.linearLayout_parent);
		(parent != null ? parent : widget).performClick();
		// Clicks that post work, such as starting an activity or showing a dialog, only take
		// effect once the main looper runs.
		ShadowLooper.idleMainLooper();
	}

	/** Taps the row and gives the page that it opened. */
	static Class<?> tap(Activity screen, int row) throws ClassNotFoundException {
		press(screen, row);
		// Class.forName turns the started component's class name into a Class, so tests can
		// compare pages by type.
		return Class.forName(AppStart.nextStartedActivity(screen).getComponent().getClassName());
	}

	@Test
	public void theHubAndTheNavigationMenuOpenEachSettingsPage() throws Exception {
		// A cached user name must exist before the hub is built, since the hub chooses between the
		// member row and the sign-in row when it is created.
		SettingsManager.Member.setCacheUserName(RuntimeEnvironment.getApplication(), "Amy");
		UISettingsTotalActivity hub = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		assertEquals(UIPrefSettingMain.class, tap(hub, R.id.btn_setting_main));
		assertEquals(UIPrefSettingKeyboard.class, tap(hub, R.id.btn_setting_for_keyboard));
		assertEquals(UIPrefSettingVoiceSetting.class, tap(hub, R.id.btn_setting_for_n5_vr));
		assertEquals(UIAboutNaviKingVersionInfo.class, tap(hub, R.id.btn_about_naviking_version_info));
		assertEquals(UIDBDownloadActivity.class, tap(hub, R.id.btn_download_screen));
		assertEquals(UIContactCustomerService.class, tap(hub, R.id.btn_contact_us));
		assertEquals(UIAboutNaviKing.class, tap(hub, R.id.btn_about_naviking));
		assertEquals(UITaipeiNotice.class, tap(hub, R.id.btn_taipei_notice));
		// a member sees the member row, titled with the name, instead of the sign-in row
		assertEquals(View.GONE, hub.findViewById(R.id.btn_login_main).getVisibility());
		assertEquals("Amy", ((TextView) hub.findViewById(R.id.btn_logout).findViewById(R.id.textView_title)).getText().toString());
		assertEquals(UIMemberInfo.class, tap(hub, R.id.btn_logout));
		// the user manual belongs to two editions only
		assertEquals(View.GONE, hub.findViewById(R.id.btn_user_manual).getVisibility());

		// The navigation settings menu and the hints menu are each opened on their own and checked
		// row by row, in the same way as the hub.
		UIPrefSettingMain navi = Robolectric.buildActivity(UIPrefSettingMain.class).setup().get();
		assertEquals(UIPrefSettingNaviHint.class, tap(navi, R.id.btn_openUIPrefSettingNaviHint));
		assertEquals(UIPrefSettingMapDisplaySetting.class, tap(navi, R.id.btn_openUIPrefSettingMapDisplaySetting));
		assertEquals(UIPrefSettingDefaultRoutingMode.class, tap(navi, R.id.btn_openUIPrefSettingDefaultRoutingMode));
		assertEquals(UIPrefSettingGps.class, tap(navi, R.id.btn_userSelectedGpsLocationMethod));
		assertEquals(UIInfoHomeOrCompany.class, tap(navi, R.id.btn_setting_home));

		UIPrefSettingNaviHint hints = Robolectric.buildActivity(UIPrefSettingNaviHint.class).setup().get();
		assertEquals(UIPrefSettingNaviForCamera.class, tap(hints, R.id.btn_camera_alert));
		assertEquals(UIPrefSettingNaviForSpeedLimit.class, tap(hints, R.id.btn_speed_limit));
		assertEquals(UIPrefSettingNaviCommonPage.class, tap(hints, R.id.btn_tmc));
	}

	@Test
	public void theSignInRowShowsWhenNoMemberIsSignedIn() throws Exception {
		UISettingsTotalActivity hub = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		// With no cached user name, the member row is gone and only the sign-in row is shown.
		assertEquals(View.GONE, hub.findViewById(R.id.btn_logout).getVisibility());
		assertEquals(UILoginMain.class, tap(hub, R.id.btn_login_main));
	}

	@Test
	public void theKeyboardRowAsksForANewerMapWhenTheMapIsTooOld() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File version = new File(DataDirectoryHelper.getMapVerPath(app), "version.txt");
		// Overwriting the installed version file with an old version makes the map too old for the
		// keyboard page.
		Files.write(version.toPath(), "20140101\n".getBytes(StandardCharsets.UTF_8));
		UISettingsTotalActivity hub = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		press(hub, R.id.btn_setting_for_keyboard);
		// Instead of opening the keyboard page, the row starts nothing and shows the update-map
		// toast.
		assertEquals(null, AppStart.nextStartedActivity(hub));
		assertEquals(app.getString(R.string.search_poi_need_to_update_map_version2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRecoveryButtonPutsTheDefaultSettingsBackOnlyWhenConfirmed() throws Exception {
		ActivityController<UIPrefSettingDefaultRoutingMode> routing = Robolectric.buildActivity(UIPrefSettingDefaultRoutingMode.class).setup();
		press(routing.get(), R.id.radio_button_routing2);
		// The routing page is paused and stopped as if the user left it, after mode 1 was chosen.
		routing.pause().stop();
		UISettingsTotalActivity hub = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		// Cancel is tried first, then confirm. On the first pass mode 1 survives the negative
		// button, so the check at the top of the second pass still finds 1. Only the positive
		// button restores mode 0.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			assertEquals(1, SettingsManager.getRoutingMode_routingMode("routingMode"));
			hub.findViewById(R.id.button_recovery_value).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals(0, SettingsManager.getRoutingMode_routingMode("routingMode"));
	}

	@Test
	public void theAboutPagesShowTheirContent() throws Exception {
		UIAboutNaviKing about = Robolectric.buildActivity(UIAboutNaviKing.class).setup().get();
		about.findViewById(R.id.useDeclare).performClick();
		assertEquals(UIAboutNaviKingDeclare.class.getName(), AppStart.nextStartedActivity(about).getComponent().getClassName());
		UIAboutNaviKingDeclare declare = Robolectric.buildActivity(UIAboutNaviKingDeclare.class).setup().get();
		// Anything above ten characters across the page's text views counts as shown content.
		assertTrue(text(declare.getWindow().getDecorView()).length() > 10);
		UIAboutNaviKingVersionInfo version = Robolectric.buildActivity(UIAboutNaviKingVersionInfo.class).setup().get();
		// The version page must show the map version carried by the installed data.
		assertTrue(((TextView) version.findViewById(R.id.tv_map_version)).getText().toString().contains("20250101"));
		UIContactCustomerService contact = Robolectric.buildActivity(UIContactCustomerService.class).setup().get();
		assertTrue(text(contact.getWindow().getDecorView()).contains(contact.getString(R.string.ui_tv_tortafen_e_mail)));
		for (Class<? extends Activity> web : new Class[] {UIUserManual.class, UITaipeiNotice.class}) {
			Activity page = Robolectric.buildActivity(web).setup().get();
			String url = shadowOf((WebView) page.findViewById(R.id.webview_manual)).getLastLoadedUrl();
			assertTrue(url, url.startsWith("file:///android_asset/"));
			// The asset URL prefix is stripped so the same file can be opened from the app's
			// assets, and it must not be empty.
			assertTrue(url, page.getAssets().open(url.substring("file:///android_asset/".length())).available() > 0);
		}
	}

	/** All the text that a view and its children show. */
	static String text(View view) {
		// Walks the view tree depth-first and appends each TextView's text followed by a newline.
		// Buttons are TextViews, so their labels are included too.
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				all.append(text(((android.view.ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
