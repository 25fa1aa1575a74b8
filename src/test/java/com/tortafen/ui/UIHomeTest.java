/*
 * Builds the home activity and checks that each of its five buttons starts the screen it names, by
 * reading the class of the started intent.
 */
package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.info.UIInfoFavHelp;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoMain;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.settings.UISettingsTotalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home menu opens and leads to the screens its buttons name. */
@RunWith(RobolectricTestRunner.class)
public class UIHomeTest {

	/**
	 * The stub server and map data must be ready before the home screen is built.
	 */
	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
	}

	/**
	 * Clicks a button, idles the main looper so that a posted start runs, and returns the class
	 * name of the activity the screen started next.
	 */
	private static String click(Activity screen, int button) {
		screen.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		return AppStart.nextStartedActivity(screen).getComponent().getClassName();
	}

	@Test
	public void theHomeMenuButtonsOpenTheirScreens() {
		UIHome home = Robolectric.buildActivity(UIHome.class).setup().get();
		// One home instance takes all five clicks, and each click's started intent is read right
		// after that click.
		assertEquals(MapViewActivity.class.getName(), click(home, R.id.ui_home_navigation));
		assertEquals(UIInfoMain.class.getName(), click(home, R.id.ui_home_search));
		assertEquals(UIInfoFavHelp.class.getName(), click(home, R.id.ui_home_favorite));
		assertEquals(UIInfoHistory.class.getName(), click(home, R.id.ui_home_history));
		assertEquals(UISettingsTotalActivity.class.getName(), click(home, R.id.ui_home_settings));
	}
}
