package com.tortafen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.tortafen.model.KwPosition;
import com.tortafen.model.RouteItem;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;
import kr.co.evvovo.engine.struct.RG_REMAIN_INFO;

/** Route plans to targets and the guidance the engine then gives for them. */
@RunWith(RobolectricTestRunner.class)
public class NaviEngineRouteTest {

	static final KwPosition STATION = new KwPosition(25.0478, 121.517);
	static final KwPosition MALL = new KwPosition(25.0365, 121.566);

	RoutingPlanCode mFailCode;
	boolean mSucceeded;

	final NaviRouteResultCallback mCallback = new NaviRouteResultCallback() {
		public void onRoutePlanResultSuccess() {
			mSucceeded = true;
		}

		public void onRoutePlanResultFail(RoutingPlanCode planCode) {
			mFailCode = planCode;
		}
	};

	@Before
	public void carAtTheStation() throws Exception {
		NaviEngine.stopRouting();
		NaviEngine.getNaviTargetManger().clearAllPosition();
		Point car = EvvovoApi.convertWgs84LonLatToMap(STATION);
		EngineApi.SYS_SetCarPos(car.x, car.y);
	}

	@Test
	public void naviToPlansTheRouteWithItsDistanceTimeAndGuide() throws Exception {
		TargetPoint mall = new TargetPoint((float) MALL.mLat, (float) MALL.mLon, "");
		NaviEngine.RemoteCaller.naviTo(RuntimeEnvironment.getApplication(), mall, "信義百貨", 0, 0, false, mCallback);

		assertTrue(mSucceeded);
		assertTrue(NaviEngine.isRouteGuideEnable());
		int dist = EngineApi.RG_GetTotalDist(-1);
		assertEquals(EvvovoApi.calcDistanceByWGS84(STATION, MALL), dist, dist / 100);
		// at 50 km/h
		assertEquals((int) Math.ceil(dist / (50000.0 / 60)), EngineApi.RG_GetTotalTime());

		RG_GUIDE_INFO guide = new RG_GUIDE_INFO();
		assertTrue(EngineApi.RG_GetGuideInfo(EngineApi.RG_GetCurrentPart(), guide, true, true));
		assertEquals(8, guide.snd_info_code);
		assertEquals("信義百貨", guide.rname);
		assertEquals(mall.getEvvovoX(), guide.targX);

		RG_REMAIN_INFO remain = new RG_REMAIN_INFO();
		EngineApi.RG_GetRemainInfo(remain);
		assertEquals(dist, remain.dist, 1);

		// arriving ends the route
		EngineApi.SYS_SetCarPos(guide.targX, guide.targY);
		assertFalse(NaviEngine.isRouteGuideEnable());
	}

	@Test
	public void midPointSplitsTheRouteIntoPartsAndTheRouteList() {
		TargetManager targets = NaviEngine.getNaviTargetManger();
		targets.setMid1Position(new TargetPoint(new KwPosition(25.0411, 121.565), "市政府捷運站"));
		targets.setDestPosition(new TargetPoint(MALL, "信義百貨"));
		NaviEngine.doRoutePlanByAddRouting(0, new com.tortafen.navi.model.Vehicle(0), 0, false, mCallback);

		assertEquals(2, EngineApi.RG_GetPartNum(-1));
		// part 1 is the first leg: what follows its target is the second leg
		int secondLeg = EvvovoApi.calcDistanceByWGS84(new KwPosition(25.0411, 121.565), MALL);
		assertEquals(secondLeg, EngineApi.RG_GetPartLength(1), 10);
		assertEquals(0, EngineApi.RG_GetPartLength(0), 0);
		RG_GUIDE_INFO guide = new RG_GUIDE_INFO();
		EngineApi.RG_GetGuideInfo(1, guide, true, true);
		assertEquals(7, guide.snd_info_code);

		// the route list: each target with its name and its distance from the car
		PathManager.fetchRawGuideInfo(RuntimeEnvironment.getApplication());
		ArrayList<RouteItem> items = PathManager.getStorageRouteList();
		assertEquals(2, items.size());
		assertEquals("市政府捷運站", items.get(0).getRoadName().toString());
		assertEquals(R.drawable.arrow_waypoint, items.get(0).getTurnResId());
		assertEquals(EvvovoApi.calcDistanceByWGS84(STATION, new KwPosition(25.0411, 121.565)), items.get(0).getDistance(), 10);
		assertEquals("信義百貨", items.get(1).getRoadName().toString());
		assertEquals(EngineApi.RG_GetTotalDist(-1), items.get(1).getDistance(), 1);
	}

	@Test
	public void planWithoutDestinationFails() {
		NaviEngine.doRoutePlanByAddRouting(0, new com.tortafen.navi.model.Vehicle(0), 0, false, mCallback);
		assertEquals(RoutingPlanCode.ERROR_NO_DESTINATION, mFailCode.getErrorCode());
		assertEquals("No destination is set.", mFailCode.getErrorText(RuntimeEnvironment.getApplication()));
		assertFalse(NaviEngine.isRouteGuideEnable());
	}
}
