package com.tortafen.utility.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tortafen.stub.server.StubServer;
import com.tortafen.utility.DBFileUtils;
import com.tortafen.utility.unzip.UnZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/** Map data from the server: download, unzip and install into the map folder, as the download service chains them. */
@RunWith(RobolectricTestRunner.class)
public class MapDataDownloadTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String[] zip = new String[1];
	private final boolean[] done = new boolean[3];

	@Test
	public void downloadUnzipAndInstallMapData() throws Exception {
		StubServer.startIfNotRunning();
		File root = context.getExternalFilesDir(null);
		final File temp = new File(root, "Temp"), dest = new File(root, "Map");
		new File(dest, "old").mkdirs();

		new Downloader(context, temp.getPath(), new Downloader.DownloadCallBack() {
			public void onPreExecute() {}
			public void onProgressUpate(Float values) {}
			public void onDownloadDone(String fileNamePath, boolean bSuccess) {
				zip[0] = bSuccess ? fileNamePath : null;
				done[0] = true;
			}
		}).executeOnExecutor(Executors.newSingleThreadExecutor(), "https://cdn.example/mapdata/Map.zip");
		await(0);
		assertTrue(new File(zip[0]).isFile());

		new UnZipUtils(zip[0], new File(temp, "Unzip").getPath(), new UnZipUtils.UnZipCallBack() {
			public void onUnZipFailed(String zipFile) { done[1] = true; }
			public void onStorageSizeNotEnought() { done[1] = true; }
			public void onProgressUpdate(Integer values) {}
			public void onPreExecute() {}
			public void onPostExecute(String zipSourcePath) { zip[0] = "unzipped"; done[1] = true; }
		}).executeOnExecutor(Executors.newSingleThreadExecutor());
		await(1);
		assertEquals("unzipped", zip[0]);

		new DBFileUtils(context, dest.getPath(), new File(temp, "Unzip/Map").getPath(), temp.getPath(), new DBFileUtils.DBFileUtilsCallBack() {
			public void deletingDBFolder() {}
			public void deletingTempFolder() {}
			public void movingUnzipDBFiles() {}
			public void allDone(boolean result) { done[2] = result; }
			public int getDownloadCategory() { return 0; }
		}).executeOnExecutor(Executors.newSingleThreadExecutor());
		await(2);

		// The map category replaces the old map folder; the temporary files are gone.
		assertEquals("20250101", new String(Files.readAllBytes(new File(dest, "MAP/version.txt").toPath())).trim());
		assertFalse(new File(dest, "old").exists());
		assertFalse(temp.exists());
	}

	private void await(int step) throws InterruptedException {
		for (int i = 0; i < 500 && !done[step]; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("step " + step, done[step]);
	}
}
