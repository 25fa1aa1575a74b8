package com.tortafen.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the manifest's launcher activity under Robolectric with the
 * application class that the manifest names and the stand-in server up (the base-URL setting
 * pointing at it), follows each activity that a screen opens (waiting a few seconds for one that
 * background work such as the licence check opens), prints its name and saves a PNG of each
 * screen, and of a dialog that a screen shows, in target/screens. With -Dstart.mapdata=false
 * the placeholder map data is not installed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	/** How many screens it follows at the most. */
	private static final int MAX_SCREENS = 12;

	@Test
	public void start() throws Exception {
		System.out.println("START stand-in server: " + StubServer.startIfNotRunning().getUrl());
		Application app = RuntimeEnvironment.getApplication();
		if (!"false".equals(System.getProperty("start.mapdata"))) {
			System.out.println("START map data: " + AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP)));
		}
		AppStart.device(app);
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent next = AppStart.launcherIntent(app);
		for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("START activity " + n + ": " + type.getName());
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			ShadowLooper.idleMainLooper();
			save(activity.getWindow().getDecorView().getRootView(), new File(screens, n + "-" + type.getSimpleName() + ".png"));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("START dialog on " + type.getSimpleName());
				save(dialog.getWindow().getDecorView().getRootView(), new File(screens, n + "-" + type.getSimpleName() + "-dialog.png"));
			}
			next = AppStart.awaitStartedActivity(activity);
		}
	}

	private static void save(View root, File png) throws Exception {
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START screen saved: " + png.getPath());
	}
}
