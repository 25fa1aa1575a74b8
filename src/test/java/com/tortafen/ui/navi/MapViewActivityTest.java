/*
 * Tests the map screen's traffic upload thread and its GPS handling under Robolectric. Before each
 * test, map data is installed and a route is planned from the car through a mid-point to a
 * destination. The guide info is then fetched so the road parts have lengths. openMap waits until
 * the screen's upload thread is blocked waiting for records, which come either from a direct
 * insertRoadSpeed call or from simulated GPS fixes. closeMap destroys the screen and joins that
 * thread, after which the test reads the kept cache files or StubServer's list of uploads.
 */
package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.tortafen.NaviKing;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.PathManager;
import com.tortafen.navi.TmcCacheFileAgent;
import com.tortafen.navi.UploadTMCThread;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.MyLocationManager;

import kr.co.evvovo.engine.struct.IPOINT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The map's traffic speed upload: road speeds of the drive go to the server, kept while offline;
 * the device's GPS fixes drive the car.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	private Application app;
	private ConnectivityManager mConnectivity;
	private File mLineCache;

	@Before
	public void routeThroughTheMidPoint() throws Exception {
		StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		mConnectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The folder where line-speed records are written while they cannot be sent.
		mLineCache = new File(DataDirectoryHelper.TmcCachePath.getTmcCacheFolderByType(app,
				TmcCacheFileAgent.TmcType.LineTmcRoadArray));

		Point car = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos(car.x, car.y);
		NaviEngine.getNaviTargetManger().setMid1Position(new TargetPoint(new KwPosition(25.0411, 121.565), "市政府捷運站"));
		NaviEngine.getNaviTargetManger().setDestPosition(new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"));
		NaviEngine.doRoutePlanByAddRouting(0, new Vehicle(0), 0, false, null);
		PathManager.fetchRawGuideInfo(app);
	}

	/** Opens the map and waits until its upload thread takes records. */
	private ActivityController<MapViewActivity> openMap() throws InterruptedException {
		ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
		Thread upload = map.get().mUploadTMCThread;
		// Busy-waits with no time limit until the thread blocks in a wait, its sign that it is
		// ready for records.
		while (upload.getState() != Thread.State.WAITING && upload.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(20);
		return map;
	}

	/** Closing the map ends its upload thread, which sends (or keeps) what it holds first. */
	private static void closeMap(ActivityController<MapViewActivity> map) throws InterruptedException {
		Thread upload = map.get().mUploadTMCThread;
		// The screen is destroyed first; join then waits at most 10 s and returns quietly if the
		// thread is still alive.
		map.pause().stop().destroy();
		upload.join(10000);
	}

	@Test
	public void roadSpeedsKeptOfflineAreSentOnceTheNetworkIsBack() throws Exception {
		// With no active network the thread must keep the records in files.
		shadowOf(mConnectivity).setActiveNetworkInfo(null);
		ActivityController<MapViewActivity> map = openMap();
		// the second leg (part 0) driven in a minute
		UploadTMCThread.NowRoadInfo road = new UploadTMCThread.NowRoadInfo();
		road.Part = 0;
		// Entered and left 60000 ticks apart, so the drive took 60 s.
		road.EnterGPSTime = 1700000000000L;
		road.EnterTick = 1000;
		road.LeaveTick = 61000;
		map.get().mUploadTMCThread.insertRoadSpeed(road, PathManager.getRouteSequenceNumber(), true, true);
		closeMap(map);

		File[] kept = mLineCache.listFiles();
		assertEquals(1, kept.length);
		// The expected speed is part 1's length times 3600 divided by 60000, rounded. For example,
		// a length of 1000 gives 60.
		int length = (int) EngineApi.RG_GetPartLength(1);
		int speed = (int) Math.round(length * 3600.0 / 60000);
		// The kept line holds that speed, the entry time, 60 for the seconds between entering and
		// leaving, and the length.
		assertEquals("0,0," + speed + ",0,1700000000000,60," + length + ",0",
				new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8).trim());

		// Restores a connected Wi-Fi network.
		shadowOf(mConnectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A new map thread finds the kept file and sends it; the loop waits up to 10 s for the
		// folder to empty.
		closeMap(openMap());
		for (int i = 0; i < 200 && mLineCache.listFiles().length > 0; i++)
			Thread.sleep(50);
		assertEquals(0, mLineCache.listFiles().length);
	}

	/** Waits until the map's upload thread has taken what is due. */
	private static void awaitUpload(ActivityController<MapViewActivity> map) throws InterruptedException {
		Thread upload = map.get().mUploadTMCThread;
		// Sleeps at least once, then until the thread is no longer RUNNABLE, with no time limit.
		do
			Thread.sleep(2);
		while (upload.getState() == Thread.State.RUNNABLE);
	}

	/** The device's GPS gives a fix second after second of a drive at 10 m/s along the first leg. */
	private static Location drive(LocationManager locations, long start, int second) throws InterruptedException {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The fraction along the leg is second*10/4900, so second 49 gives 0.1. Both coordinates
		// are interpolated linearly by it.
		double part = second * 10 / 4900.0;
		fix.setLatitude(25.0478 + (25.0411 - 25.0478) * part);
		fix.setLongitude(121.517 + (121.565 - 121.517) * part);
		fix.setSpeed(10);
		fix.setAccuracy(5);
		fix.setTime(start + second * 1000L);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
		// Waits up to about 0.5 s for MyLocationManager to report this fix's time, so each fix is
		// taken before the next one is sent.
		for (int i = 0; i < 100 && (MyLocationManager.getLastLocation() == null
				|| MyLocationManager.getLastLocation().getTime() != fix.getTime()); i++)
			Thread.sleep(5);
		return fix;
	}

	@Test
	public void theDevicesFixesMoveTheCarTurnThePinOnAndTheirSpeedsGoToTheServer() throws Exception {
		Robolectric.buildActivity(NaviKing.class, new Intent(app, NaviKing.class)).setup();
		ShadowLooper.idleMainLooper(); // the engine is ready
		ActivityController<MapViewActivity> map = openMap();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		StubServer server = StubServer.startIfNotRunning();
		// Counts earlier uploads so only this test's batch is read.
		int uploads = server.mTmcUploads.size();
		// a drive that ended before now, so that later fixes are newer
		long start = System.currentTimeMillis() - 600 * 1000L;

		Location fix = drive(locations, start, 10);
		Point car = EvvovoApi.convertWgs84LonLatToMap(fix.getLongitude(), fix.getLatitude());
		IPOINT engineCar = EngineApi.SYS_GetCarPos();
		// Compared as one string so a failure shows both axes at once.
		assertEquals(car.x + "," + car.y, engineCar.x + "," + engineCar.y);
		assertTrue(EngineApi.getIsActive() > 0);
		map.get().findViewById(R.id.map_view_menu).performClick();
		UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class, AppStart.nextStartedActivity(map.get())).setup().get();
		// With a GPS position, the menu's add-favourite button is clickable.
		assertTrue(menu.findViewById(R.id.button_add_fav).isClickable());

		// the speeds of two minutes' fixes go up as one batch
		for (int second = 11; second < 600 && server.mTmcUploads.size() == uploads; second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			awaitUpload(map);
			drive(locations, start, second);
		}
		// a record a second: the fix's time, position and speed (km/h), road and route method
		String[] dots = server.mTmcUploads.get(uploads).get("Data").getAsString().split(";");
		assertEquals(120, dots.length);
		// A fix speed of 10 m/s appears as 36 (10 × 3.6) in the first record, followed by three
		// zeros.
		assertTrue(dots[0], dots[0].matches("\\d+,121\\.5\\d+,25\\.04\\d+,36,0,0,0"));
		// Closing ends the upload thread so it does not carry into later tests.
		closeMap(map);
	}
}
