/*
 * Hands MyFirebaseMessagingService a new token and a push message directly, as Android would, and
 * checks what reaches the stub server and the notification manager. The service reports to the
 * server in the background. Each test therefore polls the server's token map or receipt list for
 * up to 250 tries, 20 ms apart (about five seconds), before asserting.
 */
package com.tortafen.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.tortafen.OpeningActivity;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as Android hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	Application app;
	StubServer server;
	MyFirebaseMessagingService service;

	@Before
	public void device() throws Exception {
		server = StubServer.startIfNotRunning();
		app = RuntimeEnvironment.getApplication();
		AppStart.device(app);
		service = Robolectric.setupService(MyFirebaseMessagingService.class);
	}

	@Test
	public void aNewTokenIsRegistered() throws Exception {
		service.onNewToken("token-1");
		// The server files tokens under this device's id, so the test looks the token up by the
		// same id.
		String device = UtilityApi.getDeviceId(app);
		for (int i = 0; i < 250 && !"token-1".equals(server.mPushTokens.get(device)); i++)
			Thread.sleep(20);
		assertEquals("token-1", server.mPushTokens.get(device));
	}

	@Test
	public void aPushShowsItsNotificationOpeningTheAppAtItsLicenceCheckAndItsReceiptIsReported() throws Exception {
		// The receipt list is shared with earlier tests, so counting it first lets the test wait
		// for, and read, only the receipt this push adds at index receipts.
		int receipts = server.mPushReceipts.size();
		service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setMessageId("m1")
				.addData("push_id", "77").addData("title", "新圖資").addData("body", "2025 圖資已可更新").build());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hashCode of the push_id string, so a later push with the same
		// push_id would replace this notification rather than add another.
		Notification shown = shadowOf(manager).getNotification("77".hashCode());
		assertNotNull(shown);
		assertEquals("新圖資", shadowOf(shown).getContentTitle().toString());
		assertEquals("2025 圖資已可更新", shadowOf(shown).getContentText().toString());
		// a tap opens the app as the launcher does, at the start that checks the licence
		Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
		// The tap starts OpeningActivity with ACTION_MAIN, as the launcher does, and the push_id
		// extra is carried through to the start.
		assertEquals(OpeningActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, tapped.getAction());
		assertEquals("77", tapped.getStringExtra("push_id"));

		for (int i = 0; i < 250 && server.mPushReceipts.size() == receipts; i++)
			Thread.sleep(20);
		JsonObject receipt = server.mPushReceipts.get(receipts);
		assertEquals("77", receipt.get("PushId").getAsString());
		// Lat is reported as the string 0.0 from the test device.
		assertEquals("0.0", receipt.get("Lat").getAsString());
	}
}
