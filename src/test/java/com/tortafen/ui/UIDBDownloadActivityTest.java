package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortafen.NaviKing;
import com.tortafen.naviking3d.R;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.login.UIInfoRegisterMemberRemind;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.ui.settings.UIAboutNaviKingVersionInfo;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The map data download screen: the server's map data in its list, the download in the download
 * service (after the ad, played to its end) to the installed map, a failed download retried, a
 * cancelled one stopped; the update check that marks new map data and a new app in the settings hub;
 * the app's own update from the hub's program-update row to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UIDBDownloadActivityTest {

	private Application app;

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
		// the storage outlives a test: no map data, no download left from another one
		for (String folder : new String[] {DataDirectoryHelper.UnzipFolder.getDestMapFolderPath(app), DataDirectoryHelper.UnzipFolder.getTempFolderPath(app)})
			delete(new File(folder));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/** Waits, the main looper's clock running a step each time, until done. */
	static void await(BooleanSupplier done, long stepMillis) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		await(done, 100);
	}

	/** The settings hub's map data entry opens the download screen; it offers the server's map data. */
	private UIDBDownloadActivity openFromSettings() throws InterruptedException {
		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		settings.findViewById(R.id.btn_download_screen).findViewById(R.id.linearLayout_parent).performClick();
		Intent open = AppStart.nextStartedActivity(settings);
		assertEquals(UIDBDownloadActivity.class.getName(), open.getComponent().getClassName());
		UIDBDownloadActivity screen = Robolectric.buildActivity(UIDBDownloadActivity.class, open).setup().get();
		await(() -> screen.mViewFlipper.getDisplayedChild() != 0 && screen.mListView.getChildCount() > 0);
		return screen;
	}

	/** Chooses a high-speed download of the checked rows: the ad dialog's player. */
	private static ShadowVideoView chooseHighSpeed(UIDBDownloadActivity screen) throws InterruptedException {
		screen.mBottomButton.performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog type = (AlertDialog) ShadowDialog.getLatestDialog(); // normal or high speed
		type.getListView().setItemChecked(SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED, true);
		type.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> screen.mDialog != null && screen.mDialog.isShowing());
		return shadowOf((VideoView) ((ViewGroup) screen.mDialog.findViewById(android.R.id.content)).getChildAt(0));
	}

	/** Downloads the checked rows at high speed, the ad played to its end before. */
	private static void download(UIDBDownloadActivity screen) throws InterruptedException {
		playToTheEnd(chooseHighSpeed(screen));
	}

	/** The player readies the ad and plays it to its end (Robolectric's video view plays nothing). */
	private static void playToTheEnd(ShadowVideoView ad) {
		ad.getOnPreparedListener().onPrepared(null);
		ad.getOnCompletionListener().onCompletion(null);
		ShadowLooper.idleMainLooper();
	}

	private File installedMap() {
		return new File(DataDirectoryHelper.UnzipFolder.getDestMapFolderPath(app), "MAP/version.txt");
	}

	@Test
	public void theListShowsTheServersMapDataWithItsVersionAndSize() throws Exception {
		UIDBDownloadActivity screen = openFromSettings();
		assertEquals(1, screen.mViewFlipper.getDisplayedChild());
		assertEquals(Integer.valueOf(1), screen.mBottomButton.getTag());
		assertEquals("20250101", ((TextView) screen.mListView.getChildAt(0).findViewById(R.id.textViewVersion)).getText().toString());
		assertEquals(Utility.convertByteToGbOrMbString(1024), ((TextView) screen.mListView.getChildAt(0).findViewById(R.id.textViewSize)).getText().toString());
	}

	@Test
	public void theAdPlaysThenTheMapDownloadGoesOnToTheInstalledMapThatTheAppStartsWith() throws Exception {
		UIDBDownloadActivity screen = openFromSettings();
		ShadowVideoView ad = chooseHighSpeed(screen);
		// once ready, the ad plays; the download waits for its end, which closes the ad
		ad.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, ad.getCurrentVideoState());
		assertFalse(DownloadServiceMessenger.getInstance().getIsSendStartDownloadFlagEnable());
		ad.getOnCompletionListener().onCompletion(null);
		ShadowLooper.idleMainLooper();
		assertFalse(screen.mDialog.isShowing());

		// The download ends with the map data installed, which the next start finds.
		await(() -> installedMap().isFile() && !SettingsManager.DownloadMapDb.getIsDownloadingMapDB(app));
		assertTrue(installedMap().isFile());
		// its notification (the download service's) shows the progress, at its end 100 %
		StatusBarNotification shown = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0];
		assertEquals(255, shown.getId());
		assertEquals(100, shown.getNotification().extras.getInt(Notification.EXTRA_PROGRESS));
		NaviKing naviKing = Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(UIInfoRegisterMemberRemind.class.getName(), AppStart.nextStartedActivity(naviKing).getComponent().getClassName());
	}

	@Test
	public void anInstalledMapOfTheServersVersionIsNotOfferedAgain() throws Exception {
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		settings.findViewById(R.id.btn_download_screen).findViewById(R.id.linearLayout_parent).performClick();
		UIDBDownloadActivity screen = Robolectric.buildActivity(UIDBDownloadActivity.class, AppStart.nextStartedActivity(settings)).setup().get();
		await(() -> screen.mViewFlipper.getDisplayedChild() != 0);
		assertEquals(2, screen.mViewFlipper.getDisplayedChild()); // the data is up to date
	}

	@Test
	public void aFailedDownloadIsRetriedAfterThirtySeconds() throws Exception {
		File temp = new File(DataDirectoryHelper.UnzipFolder.getTempFolderPath(app));
		temp.getParentFile().mkdirs();
		assertTrue(temp.createNewFile()); // no folder for the download: it fails
		UIDBDownloadActivity screen = openFromSettings();
		download(screen);
		await(() -> false, 40); // ten seconds: the download has failed and waits
		assertFalse(installedMap().exists());

		temp.delete();
		await(() -> installedMap().isFile(), 1000);
		assertTrue(installedMap().isFile());
	}

	@Test
	public void aCancelledDownloadStopsAndKeepsNoFiles() throws Exception {
		File temp = new File(DataDirectoryHelper.UnzipFolder.getTempFolderPath(app));
		temp.getParentFile().mkdirs();
		assertTrue(temp.createNewFile()); // the download fails and waits to be retried
		UIDBDownloadActivity screen = openFromSettings();
		download(screen);
		await(() -> Integer.valueOf(2).equals(screen.mBottomButton.getTag()));

		screen.mBottomButton.performClick(); // cancel
		ShadowLooper.idleMainLooper();
		AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
		cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // delete the files
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // no retry comes
		assertFalse(SettingsManager.DownloadMapDb.getIsDownloadingMapDB(app));
		assertTrue(screen.isFinishing());
		assertFalse(temp.exists());
		assertFalse(installedMap().exists());
	}

	@Test
	public void theUpdateCheckMarksNewMapDataAndTheUpdateButtonOpensTheDownloadScreen() throws Exception {
		ClientUpdateHelper.clearVersionFlag();
		Robolectric.buildActivity(UINaviMenuA5i.class).setup();
		await(ClientUpdateHelper::hasNewDatabaseVersion);
		assertTrue(ClientUpdateHelper.hasNewDatabaseVersion());

		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		for (int row : new int[] {R.id.btn_download_screen, R.id.btn_apk_download}) {
			ImageView mark = settings.findViewById(row).findViewById(R.id.imageView_right_icon);
			assertEquals(R.drawable.badge_n_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
		}

		UIAboutNaviKingVersionInfo version = Robolectric.buildActivity(UIAboutNaviKingVersionInfo.class).setup().get();
		version.findViewById(R.id.btn_update).performClick();
		assertEquals(UIDBDownloadActivity.class.getName(), AppStart.nextStartedActivity(version).getComponent().getClassName());
	}

	@Test
	public void theProgramUpdateRowListsTheNewerAppAndItsDownloadGoesToThePackageInstaller() throws Exception {
		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		settings.findViewById(R.id.btn_apk_download).findViewById(R.id.linearLayout_parent).performClick();
		UIApkDownloadActivity screen = Robolectric.buildActivity(UIApkDownloadActivity.class, AppStart.nextStartedActivity(settings)).setup().get();
		await(() -> Integer.valueOf(1).equals(screen.mBottomButton.getTag()));
		assertEquals("6.1.0", ((TextView) screen.mListView.getChildAt(0).findViewById(R.id.textViewVersion)).getText().toString());

		screen.mBottomButton.performClick();
		await(() -> Integer.valueOf(11).equals(screen.mBottomButton.getTag()));
		File apk = new File(SettingsManager.getDownloadApkPath(app));
		assertEquals(DataDirectoryHelper.APK_FILE_TEMP, apk.getName());
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/com/tortafen/stub/server/data/apk/NaviKing_6.1.0.apk")), Files.readAllBytes(apk.toPath())));
		Intent install = shadowOf(screen).getNextStartedActivity(); // for another app: Android's package installer
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// the next start deletes the file
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup();
		ShadowLooper.idleMainLooper();
		assertFalse(apk.exists());
	}
}
