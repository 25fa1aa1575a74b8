package com.tortafen.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.navi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The map's guide views show the engine's camera ahead, the road speed and the next target's sign board. */
@RunWith(RobolectricTestRunner.class)
public class LargeSpeedAlertViewTest {

	private long mFixTime = System.currentTimeMillis();

	/** A fix of the car on the route's first leg at 72 km/h a second after the last, then the map's next guide step. */
	private void drive(double lat, double lon) {
		Location fix = new Location("gps");
		fix.setTime(mFixTime += 1000);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setSpeed(20);
		EngineApi.GPS_Android_SetInfo(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void cameraAheadShowsItsLimitThenTheRoadSpeedOnceItIsPassed() throws Exception {
		StubServer.startIfNotRunning();
		Application app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		AppStart.installMapData(app, app.getString(R.string.EVVOVO_FOLDER_MAP));
		Point car = EvvovoApi.convertWgs84LonLatToMap(121.517, 25.0478);
		EngineApi.SYS_SetCarPos(car.x, car.y);
		NaviEngine.getNaviTargetManger().setMid1Position(new TargetPoint(new KwPosition(25.0411, 121.565), "市政府捷運站"));
		NaviEngine.getNaviTargetManger().setDestPosition(new TargetPoint(new KwPosition(25.0365, 121.566), "信義百貨"));
		NaviEngine.doRoutePlanByAddRouting(0, new Vehicle(0), 0, false, null);
		SettingEngine.setUsingRoadSign(true);

		ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
		// 250 m before the mid point, the 40 km/h camera of cameras.tsv 100 m before it
		drive(25.041442, 121.562547);
		SpeedAlertView camera = map.get().findViewById(R.id.map_view_speed_alert);
		LargeSpeedAlertView overSpeed = map.get().findViewById(R.id.map_view_large_speed_alert);
		FixedSpeedAlertView roadSpeed = map.get().findViewById(R.id.map_view_fixed_speed_alert);
		assertEquals(View.VISIBLE, camera.getVisibility());
		assertEquals("40", camera.mSpeed);
		assertEquals("151m", camera.mDistance);
		assertNotEquals(View.GONE, overSpeed.getVisibility());
		assertEquals("40", overSpeed.mLimitSpeed);
		assertTrue(shadowOf(overSpeed).wasInvalidated());
		assertEquals(View.GONE, roadSpeed.getVisibility());
		// the route turns right there: the right board names the next target
		assertEquals(View.VISIBLE, map.get().findViewById(R.id.map_view_sign_board).getVisibility());
		assertEquals("信義百貨", ((TextView) map.get().findViewById(R.id.signboard_right_text)).getText().toString());

		// past the camera, the road's speed (the route's average speed) shows instead
		drive(25.041168, 121.564509);
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(View.VISIBLE, roadSpeed.getVisibility());
		assertEquals("50", roadSpeed.mSpeed);
		map.pause().stop().destroy();
	}
}
