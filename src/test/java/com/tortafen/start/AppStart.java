package com.tortafen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.provider.Settings;

import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.service.EngineService;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.StoragePathHelper;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.struct.IPOINT;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Prepares the Robolectric device the way a phone would have it when the app starts: the
 * permissions the manifest asks for granted, GPS on, sound files playing for their length, the
 * services the manifest declares ready to bind, the placeholder map data of stubs/mapdata in the
 * app's external files folder.
 */
public final class AppStart {

	private AppStart() {
	}

	/** The launcher activity of the manifest, as Android's home screen starts it. */
	public static Intent launcherIntent(Application app) {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		return launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/**
	 * The device as the app finds it at its start: permissions granted, GPS on, a media player that
	 * knows each sound file's length, services bindable, and,
	 * since a test is a new device in the same JVM, the app's process-lifetime caches of the
	 * storage folders, its engine connection, its engine service's state, its download service
	 * connection, its favourites helper, WorkManager and the engine's car position empty, as in a
	 * new process.
	 */
	public static void device(Application app) throws Exception {
		grantPermissions(app);
		// a phone that gives GPS fixes has GPS on among its location providers (the app reads the
		// setting through Settings.System, where Android finds it moved to Settings.Secure)
		Settings.System.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
		ShadowMediaPlayer.setMediaInfoProvider(AppStart::soundFileInfo);
		// the engine service's binders and engine set-up are process-lifetime too
		for (String binder : new String[] {"MainEngineBinder", "NavikingA5i3DPlusEngineBinder"}) {
			clear(Class.forName("com.tortafen.service." + binder), "mBinderSingleton", null);
		}
		clear(EngineService.class, "bInit", false);
		registerServices(app);
		clear(StoragePathHelper.class, "mSdCardData", null);
		clear(StoragePathHelper.class, "mCompatExtDirs", null);
		DataDirectoryHelper.clearDbPath();
		EngineApi.clearEngine();
		clear(DownloadServiceMessenger.class, "mInstance", null);
		// WorkManager starts anew with the new application
		clear(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDefaultInstance", null);
		clear(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDelegatedInstance", null);
		clear(SettingEngine.class, "mPrefs", null); // the engine settings' preferences
		clear(FavoriteHelper.class, "sInstance", null);
		clear(evvovo_api.class, "mCarPos", new IPOINT());
		clear(evvovo_api.class, "mSpeedKmh", 0.0);
		// no location tracker yet, no fix taken by the engine service
		clear(MyLocationManager.class, "mMyLocationMgr", null);
		clear(MyLocationManager.class, "mLocMgr", null);
		clear(MyLocationManager.class, "IsLocationUpdatePending", true);
		clear(EngineService.class, "mLastGpsUpdateTime", 0L);
		MyLocationManager.hasNotSetFirstGpsWhileCallback = true;
	}

	/** Sets a process-lifetime static field to what a new process starts with. */
	static void clear(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * What a phone's media player reads from a sound file: its length, here a wave file's data
	 * bytes over its byte rate (header fields at 40 and 28); null (a file it cannot play) for any
	 * other source.
	 */
	static ShadowMediaPlayer.MediaInfo soundFileInfo(DataSource source) {
		try {
			Field path = DataSource.class.getDeclaredField("dataSource");
			path.setAccessible(true);
			ByteBuffer wave = ByteBuffer.wrap(Files.readAllBytes(Paths.get((String) path.get(source)))).order(ByteOrder.LITTLE_ENDIAN);
			return new ShadowMediaPlayer.MediaInfo((int) (wave.getInt(40) * 1000L / wave.getInt(28)), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** Grants every permission that the manifest asks for, drawing over other apps included. */
	static void grantPermissions(Application app) throws PackageManager.NameNotFoundException {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		ShadowSettings.setCanDrawOverlays(true);
	}

	/**
	 * Creates each service of the manifest that is in the build and hands its binder to whoever
	 * binds it by its component, as Android does on bindService.
	 */
	static void registerServices(Application app) throws PackageManager.NameNotFoundException {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
		if (info.services == null) {
			return;
		}
		for (ServiceInfo service : info.services) {
			Class<? extends Service> type;
			try {
				type = Class.forName(service.name).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				continue;
			}
			ComponentName component = new ComponentName(app, type);
			Intent intent = new Intent().setComponent(component);
			IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
		}
	}

	/**
	 * Copies the placeholder map data (stubs/mapdata/map) into the folder where the app looks for
	 * its map: the first external files folder, under the map folder name the app's strings give.
	 */
	public static File installMapData(Application app, String mapFolderName) throws IOException {
		Path source = new File("stubs/mapdata/map").toPath();
		Path target = new File(app.getExternalFilesDirs("")[0], mapFolderName).toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path copy = target.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return target.toFile();
	}

	/**
	 * The next activity that the app asks Android to start within about five seconds, the main
	 * looper and its clock running meanwhile, so that background work (the licence check, a web
	 * request) and delayed starts answer; null when none was asked for.
	 */
	public static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
		Intent next = nextStartedActivity(activity);
		for (int i = 0; i < 250 && next == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			next = nextStartedActivity(activity);
		}
		return next;
	}

	/** The next activity that the app asked Android to start, skipping intents for other apps. */
	public static Intent nextStartedActivity(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() == null) {
			System.out.println("START intent without a screen of the app: " + next);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}
}
