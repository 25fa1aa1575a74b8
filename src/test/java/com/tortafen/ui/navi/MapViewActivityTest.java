package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The map's traffic speed upload: road speeds of the drive go to the server, kept while offline. */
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
		while (upload.getState() != Thread.State.WAITING && upload.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(20);
		return map;
	}

	/** Closing the map ends its upload thread, which sends (or keeps) what it holds first. */
	private static void closeMap(ActivityController<MapViewActivity> map) throws InterruptedException {
		Thread upload = map.get().mUploadTMCThread;
		map.pause().stop().destroy();
		upload.join(10000);
	}

	@Test
	public void roadSpeedsKeptOfflineAreSentOnceTheNetworkIsBack() throws Exception {
		shadowOf(mConnectivity).setActiveNetworkInfo(null);
		ActivityController<MapViewActivity> map = openMap();
		// the second leg (part 0) driven in a minute
		UploadTMCThread.NowRoadInfo road = new UploadTMCThread.NowRoadInfo();
		road.Part = 0;
		road.EnterGPSTime = 1700000000000L;
		road.EnterTick = 1000;
		road.LeaveTick = 61000;
		map.get().mUploadTMCThread.insertRoadSpeed(road, PathManager.getRouteSequenceNumber(), true, true);
		closeMap(map);

		File[] kept = mLineCache.listFiles();
		assertEquals(1, kept.length);
		int length = (int) EngineApi.RG_GetPartLength(1);
		int speed = (int) Math.round(length * 3600.0 / 60000);
		assertEquals("0,0," + speed + ",0,1700000000000,60," + length + ",0",
				new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8).trim());

		shadowOf(mConnectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		closeMap(openMap());
		for (int i = 0; i < 200 && mLineCache.listFiles().length > 0; i++)
			Thread.sleep(50);
		assertEquals(0, mLineCache.listFiles().length);
	}
}
