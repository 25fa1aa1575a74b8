package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The ad before a high-speed map download: the ads server has none, and the download goes on to the end. */
@RunWith(RobolectricTestRunner.class)
public class UIDBDownloadActivityTest {

	/** Waits, the main looper's clock running, until done. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void noAdAndTheMapDownloadGoesOn() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
		UIDBDownloadActivity screen = Robolectric.buildActivity(UIDBDownloadActivity.class, UIDBDownloadActivity.getIntentWithFlag(app, 4, 1)).setup().get();
		// The update check offers the map data; the download button is ready.
		await(() -> Integer.valueOf(1).equals(screen.mBottomButton.getTag()));

		screen.mBottomButton.performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog type = (AlertDialog) ShadowDialog.getLatestDialog(); // normal or high speed
		type.getListView().setItemChecked(SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED, true);
		type.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> SettingsManager.DownloadMapDb.getIsDownloadingMapDB(app));
		assertEquals(true, SettingsManager.DownloadMapDb.getIsDownloadingMapDB(app));

		// ... and ends with the map data installed.
		await(() -> !SettingsManager.DownloadMapDb.getIsDownloadingMapDB(app));
		assertTrue(new File(DataDirectoryHelper.UnzipFolder.getDestMapFolderPath(app), "MAP/version.txt").isFile());
	}
}
