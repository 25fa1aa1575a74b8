package com.tortafen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.tortafen.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the manifest's launcher activity under Robolectric with the
 * application class that the manifest names and the stand-in server up (the base-URL setting
 * pointing at it), follows each activity that a screen opens, prints
 * its name and saves a PNG of each screen in target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	/** How many screens it follows at the most. */
	private static final int MAX_SCREENS = 12;

	@Test
	public void start() throws Exception {
		System.out.println("START stand-in server: " + StubServer.startIfNotRunning().getUrl());
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("START activity " + n + ": " + type.getName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
			ShadowLooper.idleMainLooper();
			Activity activity = controller.get();
			saveScreen(activity, new File(screens, n + "-" + type.getSimpleName() + ".png"));
			next = shadowOf(activity).getNextStartedActivity();
			while (next != null && next.getComponent() == null) {
				System.out.println("START intent without a screen of the app: " + next);
				next = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void saveScreen(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START screen saved: " + png.getPath());
	}
}
