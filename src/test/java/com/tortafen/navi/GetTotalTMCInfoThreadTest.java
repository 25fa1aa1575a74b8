package com.tortafen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tortafen.model.tmc.CMS;
import com.tortafen.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route screen's traffic refresh: the TMC data of the path's roads from the server. */
@RunWith(RobolectricTestRunner.class)
public class GetTotalTMCInfoThreadTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void onlyTheAskedRoadsComeBackByKind() throws Exception {
		StubServer.startIfNotRunning();

		CMS tmc = GetTotalTMCInfoThread.getTmcFromWeb(context, new int[] { 1 });

		assertEquals(80, tmc.getRoadSpeed().get(1).getSpeed());
		assertEquals(1, tmc.getRoadSpeed().size());
		assertEquals("CAM-0001", tmc.getCCTVByRoadId().get(0).getCameraId());
		assertTrue(tmc.getCityEvent().isEmpty());
	}
}
