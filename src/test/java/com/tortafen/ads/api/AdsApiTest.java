package com.tortafen.ads.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.tortafen.ads.model.AdsCallBack;
import com.tortafen.stub.server.StubServer;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad before a map download: the ads server has none, so the caller hears "no ad" and goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsApiTest {

	@Test
	public void noAdEndsTheAdFlowWithoutADialog() throws Exception {
		StubServer.startIfNotRunning();
		Context context = RuntimeEnvironment.getApplication();
		StringBuilder calls = new StringBuilder();
		AdsCallBack callBack = (AdsCallBack) Proxy.newProxyInstance(AdsCallBack.class.getClassLoader(), new Class<?>[] { AdsCallBack.class },
				(proxy, method, args) -> calls.append(method.getName()).append(args == null ? "" : Arrays.toString(args)));

		AdsApi.playAdVideoDialog(context, "0912345678", "secret", "", "naviking", callBack);
		for (int i = 0; i < 200 && calls.length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertEquals("onResultFailListener[no ad]", calls.toString());
	}
}
