/*
 * Starts NaviKing under Robolectric against the stub server and checks which screen it opens next,
 * depending on whether map data is installed and which launcher target is set in
 * LauncherRequiredTarget. Each test gets the device from device(), may install map data, then
 * calls start(). start() builds the activity, drains the main looper and returns the intent of the
 * next activity it started. The launcher target is static state, so noLauncherRequest() clears it
 * after every test to keep it out of the next one.
 */
package com.tortafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.ListItem;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.ui.info.UIInfoRealTimeOil;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import com.tortafen.ui.login.UIInfoRegisterMemberRemind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The program start behind the licence check (NaviKing, as OpeningActivity opens it): data check, engine bind, first screen. */
@RunWith(RobolectricTestRunner.class)
public class NaviKingTest {

	private Application app;

	@Before
	public void device() throws Exception {
		// The stub server is reused if it is already running, and AppStart.device sets up the
		// application before any activity is built.
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	@After
	public void noLauncherRequest() {
		LauncherRequiredTarget.setLauncherRequired(null);
	}

	private Intent start() {
		NaviKing naviKing = Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup().get();
		// Idling the main looper lets the start's posted work run before the next started activity
		// is read, which is needed because the screen is chosen after onCreate.
		ShadowLooper.idleMainLooper();
		return AppStart.nextStartedActivity(naviKing);
	}

	@Test
	public void firstUseWithMapDataOpensTheRegisterReminder() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		assertEquals(UIInfoRegisterMemberRemind.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void withoutMapDataTheStartDownloadDialogLeadsToTheDownloadScreen() {
		// Without map data the start opens no activity at once, so start() returns null and a
		// dialog is shown instead.
		assertEquals(null, start());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted, so the looper is drained before the download
		// screen's intent is read from the application.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UIDBDownloadActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aLauncherRequestOpensTheScreenItNames() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		LauncherRequiredTarget.setLauncherRequired(LauncherRequiredTarget.TARGET_OIL_PRICE);
		assertEquals(UIInfoRealTimeOil.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void aLauncherRequestForAnAroundKindListsItsPlaces() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		LauncherRequiredTarget.setLauncherRequired(LauncherRequiredTarget.TARGET_AROUND_FOOD);
		UIInfoSearchKindResult food = Robolectric.buildActivity(UIInfoSearchKindResult.class, start()).setup().get();
		ListView list = food.findViewById(R.id.listView);
		// The place list fills in the background from the stub server, so the loop polls up to 50
		// times, 20 ms apart (about one second), and drains the looper each time until the adapter
		// has a row.
		for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The first row's left-top text must be the first place the stub server returns for this
		// kind.
		assertEquals("大安小館", ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());
	}
}
