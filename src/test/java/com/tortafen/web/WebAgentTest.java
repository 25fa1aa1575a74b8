package com.tortafen.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tortafen.api.web.WebValueAddedAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.lib.telematics.web.ServerAddress;
import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's requests through the web layer to the local server and back to their callers. */
@RunWith(RobolectricTestRunner.class)
public class WebAgentTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		StubServer.startIfNotRunning();
	}

	@Test
	public void parkingLotsOfTheAskedUkCodesComeBackParsed() {
		GasStationsUKArrayInfo info = new GasStationsUKArrayInfo("", new ArrayList<>(Arrays.asList("P0001", "P0003")));

		ParkingByUKsResult result = WebAgent.getParkingByUKs(context, info);

		assertEquals(1, result.getResultCode());
		assertEquals(2, result.getParkingDataMap().size());
		assertEquals("Free 12 / 50", result.getParkingDataMap().get("P0001").getStallInfo(context));
		assertEquals("No real-time data", result.getParkingDataMap().get("P0003").getStallInfo(context));
	}

	@Test
	public void noServerOrNoNetworkReachesTheCallersErrorPaths() throws Exception {
		ArrayList<String> ukCodes = new ArrayList<>(Arrays.asList("P0001"));
		String server = ServerAddress.getServer();
		System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1");
		try {
			ParkingByUKsResult result = WebAgent.getParkingByUKs(context, new GasStationsUKArrayInfo("", ukCodes));
			assertEquals(0, result.getResultCode());
			assertEquals(0, result.getParkingDataMap().size());
			assertEquals("null", WebService.getPostResult());
		} finally {
			System.setProperty(ServerAddress.SETTING, server);
		}

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final StringBuilder calls = new StringBuilder();
		new WebValueAddedAsyncTask<ParkingByUKsResult>(context, () -> WebAgent.getParkingByUKs(context, new GasStationsUKArrayInfo("", ukCodes)))
				.setWebCallback(new WebCallback<ParkingByUKsResult>() {
					public void onPreExecute() { calls.append("pre "); }
					public void onResultSucceed(ParkingByUKsResult result) { calls.append("succeed "); }
					public void onResultFail() { calls.append("fail "); }
					public void onResultFinal() { calls.append("final"); }
				}).execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pre fail final", calls.toString());
	}
}
