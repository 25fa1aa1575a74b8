/*
 * Drives OpeningActivity and the screens that follow it (UiPermissionActivity, CloseActivity and
 * RestartActivity) under Robolectric with the stub server. Each test checks which activity a step
 * starts, what the licence server was sent and what the app recorded. launch() resolves the
 * manifest's launcher intent and builds the opening activity from it.
 * AppStart.awaitStartedActivity or nextStartedActivity then read where the start went. Records
 * such as the NFC tag id persist in SettingsManager between builds, and the tag test relies on
 * this when it builds the start a second time.
 */
package com.tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;
import android.os.Process;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineService;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIGoogleStdTrial;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.auther.LicenseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The opening chain (permissions, licence check) and the screens that close or restart the app. */
@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

	private Application app;

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
	}

	/** The app as Android's home screen starts it: the manifest's launcher. */
	private OpeningActivity launch() {
		Intent launch = AppStart.launcherIntent(app);
		// The assertion checks that the manifest's launcher entry is OpeningActivity, because
		// every test that calls launch() builds exactly that activity.
		assertEquals(OpeningActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(OpeningActivity.class, launch).setup().get();
	}

	/** The licence web check runs under WorkManager at the start and the licence server refuses it, then the registration. */
	@Test
	public void theLauncherChecksTheLicenceAndEndsOnTheTrialScreen() throws Exception {
		Intent next = AppStart.awaitStartedActivity(launch());
		assertEquals(UIGoogleStdTrial.class.getName(), next.getComponent().getClassName());
		// The licence check runs as unique work named WebCheckWorker, and its single WorkInfo must
		// end FAILED once the stub server has refused it.
		assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("WebCheckWorker").get().get(0).getState());
		assertFalse(LicenseHelper.isLicensed());
	}

	/** A tag held to the phone: the manifest hands it to the start, which records it and sends its Matsu registration; the licence server refuses it. */
	@Test
	public void aTagStartSendsItsMatsuRegistrationWhichTheLicenceServerRefuses() throws Exception {
		StubServer server = StubServer.startIfNotRunning();
		// The server is shared across tests, so removing any earlier RegisterMatsu entry ensures
		// the later lookup finds only the request made by this test's start.
		server.mLicenceRequests.remove("RegisterMatsu");
		Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setPackage(app.getPackageName())
				.putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA1, 0x3C, 0x7F});
		// Resolving the tag intent through the package manager checks that the manifest routes tag
		// discovery to OpeningActivity. The resolved component is then set explicitly so the build
		// uses that same route.
		ResolveInfo info = app.getPackageManager().resolveActivity(tag, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(OpeningActivity.class.getName(), info.activityInfo.name);
		OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class,
				tag.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		// The tag's EXTRA_ID bytes are recorded as uppercase hex, two digits per byte, so {0x04,
		// 0xA1, 0x3C, 0x7F} is stored as "04A13C7F".
		assertEquals("04A13C7F", SettingsManager.GoogleStdMatsuAuth.getNfcTagId(app));

		// the start again, without the tag: the licence check registers the recorded tag
		Intent next = AppStart.awaitStartedActivity(
				Robolectric.buildActivity(OpeningActivity.class, AppStart.nextStartedActivity(opening)).setup().get());
		assertEquals(UIGoogleStdTrial.class.getName(), next.getComponent().getClassName());
		// The registration body sent to the licence server carries the recorded tag under
		// NfcTagID.
		assertEquals("04A13C7F", server.mLicenceRequests.get("RegisterMatsu").get("NfcTagID").getAsString());
		assertFalse(LicenseHelper.isLicensed());
	}

	@Test
	public void aRepeatedPermissionRefusalEndsInTheCloseDialog() {
		// Denying fine location makes the opening hand over to UiPermissionActivity instead of
		// going on to the licence check.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		OpeningActivity opening = launch();
		ShadowLooper.idleMainLooper();
		Intent asking = AppStart.nextStartedActivity(opening);
		assertEquals(UiPermissionActivity.class.getName(), asking.getComponent().getClassName());

		UiPermissionActivity permission = Robolectric.buildActivity(UiPermissionActivity.class, asking).setup().get();
		clickLatestDialog();
		// The first dialog's positive button makes the permission screen request the permission
		// with request code 100, which the test then answers itself.
		assertEquals(100, shadowOf(permission).getLastRequestedPermission().requestCode);

		// Answering request 100 with a denial is the second refusal. The dialog that follows leads
		// to CloseActivity with shutDownEngine set, and the permission screen finishes.
		permission.onRequestPermissionsResult(100, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
				new int[] {PackageManager.PERMISSION_DENIED});
		clickLatestDialog();
		Intent close = shadowOf(permission).getNextStartedActivity();
		assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
		assertTrue(close.getBooleanExtra("shutDownEngine", false));
		assertTrue(permission.isFinishing());
	}

	private static void clickLatestDialog() {
		// Idling before the click lets a posted dialog appear, so getLatestDialog finds it. Idling
		// after the click lets the click's posted work run.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void closingWithShutDownStopsTheEngineAndThenTheApp() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// Building NaviKing with map data installed starts the engine, and its process id is
		// stored in the settings; -1 means no id was stored.
		Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup();
		ShadowLooper.idleMainLooper();
		int enginePid = SettingsManager.getEnginePid(app);
		assertTrue(enginePid != -1);

		// Only create() is run, because the close screen stops the engine and finishes within
		// onCreate, as the next assertions show.
		CloseActivity close = Robolectric.buildActivity(CloseActivity.class, CloseActivity.getCloseIntentShutDown(app)).create().get();
		assertTrue(close.isFinishing());
		assertEquals(EngineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(enginePid));
		// Stopping EngineService, killing its process and unbinding one service connection all
		// happen before any delay.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		// Clearing the killed-process list first means the next check sees only kills made after
		// the delayed step.
		ShadowProcess.clearKilledProcesses();
		// The app's own process is killed by a delayed step, so advancing the main looper by 1000
		// ms is what makes it run.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The download service's close message, without a download screen, restarts the app from its context. */
	@Test
	public void aRestartFromTheApplicationContextOpensTheStartInANewTask() {
		// Started from the application rather than an activity, the restart must carry
		// FLAG_ACTIVITY_NEW_TASK, because Android starts an activity from a non-activity context
		// only with that flag.
		OpeningActivity.restartFromStartup(app);
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(OpeningActivity.class.getName(), start.getComponent().getClassName());
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void restartShowsItsNoticeAndFinishes() {
		RestartActivity restart = Robolectric.buildActivity(RestartActivity.class).create().get();
		// The notice is a toast, and the activity finishes right after creating it without
		// starting another screen.
		assertEquals("程式重新啟動", ShadowToast.getTextOfLatestToast());
		assertTrue(restart.isFinishing());
	}
}
