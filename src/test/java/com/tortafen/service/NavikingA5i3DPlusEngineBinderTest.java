/*
 * Tests play a car unit's client of the engine service through NaviKingA5i3DPlusEngineAidl. Each
 * test binds the service with the A5i 3D Plus action and wraps the returned binder so that calls
 * go through the AIDL proxy. It also stops any route left running. fix() builds GPS fixes at one
 * point, and the tests feed them through GPS_Android_SetInfo with times past
 * EngineService.mLastGpsUpdateTime so that the service takes them. The tests cover speed and
 * resolution queries, route planning answered by a callback, guide and search lists, the car wash
 * page launch, distance following the car, and the 800 ms fix filter.
 */
package com.tortafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import com.tortafen.utility.auther.NavikingA5i3DPlusHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.evvovo.engine.struct.NDB_RESULT;
import kr.co.evvovo.engine.struct.ROUTE_ITEM;
import kr.co.evvovo.engine.wrap.WrapString;

/** A car unit's client of the engine service, through the A5i 3D Plus AIDL interface. */
@RunWith(RobolectricTestRunner.class)
public class NavikingA5i3DPlusEngineBinderTest {

	Application app;
	/**
	 * A proxy, not the service's binder, so every argument and result is parcelled.
	 */
	NaviKingA5i3DPlusEngineAidl engine;

	@Before
	public void carUnitBindsTheEngine() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		// setPackage keeps the intent within the app; the action selects the A5i 3D Plus binder.
		Intent bind = new Intent(NavikingA5i3DPlusHelper.ACTION_A5I3DPLUS_ENGINE).setPackage(app.getPackageName());
		final IBinder service = Robolectric.buildService(EngineService.class, bind).create().get().onBind(bind);
		// from the car unit's process every call is parcelled through a proxy
		engine = NaviKingA5i3DPlusEngineAidl.Stub.asInterface(new Binder() {
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// The transaction code and both parcels pass unchanged to the service's binder.
				return service.transact(code, data, reply, flags);
			}
		});
		NaviEngine.stopRouting();
	}

	/**
	 * Speed is in m/s; time is what the service's 800 ms filter compares.
	 */
	Location fix(long time, float speed) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.0478);
		fix.setLongitude(121.517);
		fix.setSpeed(speed);
		fix.setTime(time);
		return fix;
	}

	@Test
	public void clientSendsAFixPlansARouteAndReadsGuideAndSearchLists() throws Exception {
		// A 1080 by 1920 screen has 2073600 pixels, which the service answers with 2.
		assertEquals(2, engine.getResolution(1080 * 1920));
		// the service drops fixes less than 800 ms after the last one it took
		long time = EngineService.mLastGpsUpdateTime + 1000;
		engine.GPS_Android_SetInfo(fix(time, 10));
		assertTrue(engine.hasGpsSignal());
		// 10 m/s times 3.6 gives 36 km/h.
		assertEquals(36, engine.getCurrentCarSpeed());

		// The plan's result arrives through the callback; the latch lets the test wait up to five
		// seconds for success.
		final CountDownLatch planned = new CountDownLatch(1);
		assertTrue(engine.naviToByCar("信義百貨", 25.0365f, 121.566f, engine.getRouteMethodOptionBestPath(), false,
				new WrapString(), new RoutePlanCallBack.Stub() {
					public void onRoutePlanResultSuccess() {
						planned.countDown();
					}

					public void onRoutePlanResultFail(int errorCode) {
					}
				}));
		assertTrue(planned.await(5, TimeUnit.SECONDS));
		assertTrue(engine.isRouteGuideGroupRunning());
		// Guidance runs once planning has finished, so routing is already false.
		assertFalse(engine.isRouting());
		assertEquals("5.1km", engine.getRemainingDistance());
		// at 50 km/h
		assertEquals("剩餘 00:07", engine.getRemainingTime());
		ROUTE_ITEM next = engine.getRouteGuideFirstItem();
		assertEquals("信義百貨", next.getRoadName());
		// The first guide item's distance matches the engine's total within 1.
		assertEquals(EngineApi.RG_GetTotalDist(-1), next.getDistance(), 1);

		ArrayList<String> names = new ArrayList<String>();
		for (NDB_RESULT result : engine.getNdbResultList("{\"action\": \"poi\", \"result\": [\"導航去星光咖啡館\"]}").getArrayList())
			names.add(result.name1);
		// Sorted, because the search returns results in no fixed order.
		Collections.sort(names);
		assertEquals("[星光咖啡館前站店, 星光咖啡館大安店]", names.toString());

		// with the app's screens running, the car wash page opens on its kind from the engine
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, "com.tortafen.NaviKing");
		// With the app's launcher screen as a running task's top activity, the service opens the
		// page in the app.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		engine.openCarWashPage("com.client", "com.client.Main");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(UIInfoSearchKindResult.class.getName(), page.getComponent().getClassName());
		BD_NDB_KIND_INFO kind = (BD_NDB_KIND_INFO) page.getParcelableArrayExtra(UIInfoSearchKindResult.BUNDLE_PARCELABLE_ARRAY_KIND_INFO)[0];
		assertEquals("汽機車美容", kind.kind2_name);

		engine.stopGuideMode();
		assertFalse(engine.isRouteGuideGroupRunning());
	}

	@Test
	public void theNextTargetsDistanceFollowsTheCar() throws Exception {
		long time = EngineService.mLastGpsUpdateTime + 1000;
		engine.GPS_Android_SetInfo(fix(time, 10));
		final CountDownLatch planned = new CountDownLatch(1);
		engine.naviToByCar("信義百貨", 25.0365f, 121.566f, engine.getRouteMethodOptionBestPath(), false,
				new WrapString(), new RoutePlanCallBack.Stub() {
					public void onRoutePlanResultSuccess() {
						planned.countDown();
					}

					public void onRoutePlanResultFail(int errorCode) {
					}
				});
		assertTrue(planned.await(5, TimeUnit.SECONDS));
		int atStart = engine.getRouteGuideFirstItem().getDistance();
		// the car drives half way along the route to the same target
		Location half = fix(time + 1000, 10);
		half.setLatitude((25.0478 + 25.0365) / 2);
		half.setLongitude((121.517 + 121.566) / 2);
		engine.GPS_Android_SetInfo(half);
		// Tolerance is atStart/20, 5 %: 5100 m at the start expects 2550 ± 255 at the midpoint.
		assertEquals(atStart / 2, engine.getRouteGuideFirstItem().getDistance(), atStart / 20);
		engine.stopGuideMode();
	}

	@Test
	public void fixesCloserThan800msToTheLastTakenOneAreDropped() throws Exception {
		long time = EngineService.mLastGpsUpdateTime + 1000;
		engine.GPS_Android_SetInfo(fix(time, 10));
		// Only 799 ms after the last taken fix, so it is dropped and the speed stays at 36.
		engine.GPS_Android_SetInfo(fix(time + 799, 20));
		assertEquals(36, engine.getCurrentCarSpeed());
		engine.GPS_Android_SetInfo(fix(time + 800, 20));
		// A gap of exactly 800 ms is taken: 20 m/s gives 72 km/h.
		assertEquals(72, engine.getCurrentCarSpeed());
	}
}
