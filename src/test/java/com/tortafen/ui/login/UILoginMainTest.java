package com.tortafen.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.utility.SettingsManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Member sign-in: a phone number registered through the app's pages signs in, an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UILoginMainTest {

	private StubServer server;

	@Before
	public void device() throws Exception {
		server = StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	static <T> T await(Supplier<T> value) throws InterruptedException {
		T got = value.get();
		for (int i = 0; i < 250 && got == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			got = value.get();
		}
		return got;
	}

	static <A extends Activity> A open(Class<A> page, Intent intent, int field, String text) {
		A activity = Robolectric.buildActivity(page, intent).setup().get();
		((EditText) activity.findViewById(field)).setText(text);
		return activity;
	}

	static Intent next(Activity from) throws InterruptedException {
		return await(() -> AppStart.nextStartedActivity(from));
	}

	/** Fills in the sign-in page and waits for the toast that answers it. */
	static String signIn(String phone, String password) throws InterruptedException {
		UILoginMain login = open(UILoginMain.class, null, R.id.et_phone_number, phone);
		((EditText) login.findViewById(R.id.edit_pw)).setText(password);
		ShadowToast.reset();
		login.Btn_OnPhoneClick(null);
		return await(ShadowToast::getTextOfLatestToast);
	}

	@SuppressWarnings("unchecked")
	private String smsTo(String phone) throws Exception {
		Field captchas = StubServer.class.getDeclaredField("mCaptchas");
		captchas.setAccessible(true);
		return ((Map<String, String>) captchas.get(server)).get(phone);
	}

	@Test
	public void aPhoneRegisteredThroughThePagesSignsIn() throws Exception {
		String phone = String.format("09%08d", new Random().nextInt(100000000));
		UILoginAskVerifyCodeV2 ask = open(UILoginAskVerifyCodeV2.class, null, R.id.et_phone_number, phone);
		ask.Btn_OnAskVerifyCodeClick(null);
		UILoginConfirmVerifyCode confirm = open(UILoginConfirmVerifyCode.class, next(ask), R.id.edittext_captcha, smsTo(phone));
		confirm.Btn_OnNextClick(null);
		UILoginResetPassword password = open(UILoginResetPassword.class, next(confirm), R.id.edittext_password, "road2024");
		((EditText) password.findViewById(R.id.editText_confirm_password)).setText("road2024");
		password.findViewById(R.id.button_finish).performClick();
		assertEquals(UILoginMain.class.getName(), next(password).getComponent().getClassName());

		assertEquals(password.getString(R.string.phone_logined), signIn(phone, "road2024"));
		assertEquals(true, SettingsManager.Member.getGetPass(password).length() > 0);
	}

	@Test
	public void anUnknownPhoneIsRefusedAndNoNetworkSendsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("wrong phone number or password", signIn("0987654321", "road2024"));
		assertEquals("", SettingsManager.Member.getGetPass(app));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.network_connect_error), signIn("0987654321", "road2024"));
	}
}
