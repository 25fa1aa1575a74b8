/*
 * Drives the member sign-in and registration pages under Robolectric against StubServer, which is
 * started once and reused by every test. Each helper builds a page from an intent, fills its
 * fields and presses its button. It then polls with await for the next started activity or the
 * latest toast, because the pages answer later rather than at once. askCaptcha, register and
 * setPassword chain the pages in the order they must run: sign-in, ask for a captcha, confirm it,
 * set the password, back to sign-in. The captcha is read out of the server's private map by
 * reflection, so no real SMS is needed.
 */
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

/**
 * Member sign-in: a phone number registered through the app's pages signs in; a wrong password, an
 * unknown phone and an empty field are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UILoginMainTest {

	@Before
	public void device() throws Exception {
		// Reuses a running server rather than starting another, so every test talks to the same
		// instance.
		StubServer.startIfNotRunning();
		AppStart.device(RuntimeEnvironment.getApplication());
	}

	/**
	 * Tries the supplier once, then up to 250 more times 20 ms apart, about 5 s in all. Between
	 * tries it runs pending main-looper tasks so posted callbacks can deliver. It returns the last
	 * value, which is null if nothing arrived in time.
	 */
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
		// setup() takes the activity through create, start and resume, so its views exist before
		// the field is filled; nothing is pressed here.
		A activity = Robolectric.buildActivity(page, intent).setup().get();
		((EditText) activity.findViewById(field)).setText(text);
		return activity;
	}

	static Intent next(Activity from) throws InterruptedException {
		// Gives null if the activity started nothing within await's timeout.
		return await(() -> AppStart.nextStartedActivity(from));
	}

	/** Fills in the sign-in page and waits for the toast that answers it. */
	static String signIn(String phone, String password) throws InterruptedException {
		// A null intent opens a fresh sign-in page.
		UILoginMain login = open(UILoginMain.class, null, R.id.et_phone_number, phone);
		((EditText) login.findViewById(R.id.edit_pw)).setText(password);
		// Clears earlier toasts so the text returned belongs to this attempt and not to one before
		// it.
		ShadowToast.reset();
		login.Btn_OnPhoneClick(null);
		return await(ShadowToast::getTextOfLatestToast);
	}

	/** The captcha that the stand-in server last sent to the phone by SMS. */
	@SuppressWarnings("unchecked")
	static String smsTo(String phone) throws Exception {
		// mCaptchas is private and keyed by phone, so reflection reads the captcha last stored for
		// that phone, or null if there is none.
		Field captchas = StubServer.class.getDeclaredField("mCaptchas");
		captchas.setAccessible(true);
		// startIfNotRunning returns the running instance, so this reads the same server the pages
		// sent their request to.
		return ((Map<String, String>) captchas.get(StubServer.startIfNotRunning())).get(phone);
	}

	public static String newPhone() {
		// Gives ten characters: 09 followed by a random value from 0 to 99999999 padded to eight
		// digits. For example, 1234 gives 0900001234. A fresh number makes a clash with an earlier
		// registration unlikely.
		return String.format("09%08d", new Random().nextInt(100000000));
	}

	/** Sets the password on the reset page that a captcha page opened, and finishes it. */
	static Intent setPassword(Activity from, String newPassword) throws InterruptedException {
		// The captcha page's started intent opens the reset page. Both password fields get the
		// same text, and the intent the reset page starts after finishing is returned.
		UILoginResetPassword password = open(UILoginResetPassword.class, next(from), R.id.edittext_password, newPassword);
		((EditText) password.findViewById(R.id.editText_confirm_password)).setText(newPassword);
		password.findViewById(R.id.button_finish).performClick();
		return next(password);
	}

	/** The captcha page of a new phone, reached from the register button of the sign-in page that loginPage opens. */
	static UILoginConfirmVerifyCode askCaptcha(Intent loginPage, String phone) throws Exception {
		// loginPage may be null, which opens a plain sign-in page.
		UILoginMain login = Robolectric.buildActivity(UILoginMain.class, loginPage).setup().get();
		login.Btn_OnRegisterMemberClick(null);
		UILoginAskVerifyCodeV2 ask = open(UILoginAskVerifyCodeV2.class, next(login), R.id.et_phone_number, phone);
		ask.Btn_OnAskVerifyCodeClick(null);
		// smsTo runs only after next(ask) has waited for the confirm page, by which time the
		// server has stored a captcha for this phone.
		return open(UILoginConfirmVerifyCode.class, next(ask), R.id.edittext_captcha, smsTo(phone));
	}

	/** Registers the phone through the register pages with the password; gives where they end. */
	public static Intent register(Intent loginPage, String phone, String newPassword) throws Exception {
		// Confirms with the captcha the server stored, then sets the password, returning whatever
		// the reset page opens at the end.
		UILoginConfirmVerifyCode confirm = askCaptcha(loginPage, phone);
		confirm.Btn_OnNextClick(null);
		return setPassword(confirm, newPassword);
	}

	@Test
	public void aPhoneRegisteredThroughThePagesSignsInAndAWrongCaptchaIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String phone = newPhone();
		// Stops on the captcha page so wrong codes can be tried before the right one.
		UILoginConfirmVerifyCode confirm = askCaptcha(null, phone);
		EditText captcha = confirm.findViewById(R.id.edittext_captcha);
		String sent = captcha.getText().toString();
		// Dropping the first character makes the code too short. The page answers with the input
		// hint at once, so no await is needed.
		captcha.setText(sent.substring(1));
		ShadowToast.reset();
		confirm.Btn_OnNextClick(null);
		assertEquals(app.getString(R.string.ui_login_tv_input_hint), ShadowToast.getTextOfLatestToast());
		// A full-length code that is never the sent one: 0000, or 0001 when the sent code is
		// itself 0000.
		captcha.setText(sent.equals("0000") ? "0001" : "0000");
		confirm.Btn_OnNextClick(null);
		String invalid = app.getString(R.string.captcha_invaild);
		// This refusal arrives later, so the supplier returns null until the latest toast matches.
		// The assertion then fails only on timeout.
		assertEquals(invalid, await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()) ? invalid : null));
		captcha.setText(sent);
		confirm.Btn_OnNextClick(null);
		// After the right code the reset page must lead back to the sign-in page.
		assertEquals(UILoginMain.class.getName(), setPassword(confirm, "road2024").getComponent().getClassName());

		assertEquals(app.getString(R.string.phone_logined), signIn(phone, "road2024"));
		// A successful sign-in leaves a non-empty value behind getGetPass.
		assertEquals(true, SettingsManager.Member.getGetPass(app).length() > 0);
	}

	@Test
	public void aWrongPasswordAnUnknownPhoneOrAnEmptyFieldIsRefusedAndNoNetworkSendsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String phone = newPhone();
		register(null, phone, "road2024");
		// Wrong password for a registered phone; the message is compared as literal text.
		assertEquals("手機號碼或密碼錯誤", signIn(phone, "road2025"));
		assertEquals("手機號碼或密碼錯誤", signIn("0987654321", "road2024"));
		// Refused sign-ins leave the stored value empty.
		assertEquals("", SettingsManager.Member.getGetPass(app));
		// Empty phone and empty password are each refused with their own resource message.
		assertEquals(app.getString(R.string.ui_error_msg_please_check_phone_number), signIn("", "road2024"));
		assertEquals(app.getString(R.string.warning_password_format), signIn(phone, ""));

		// With no active network the page reports a connection error.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.network_connect_error), signIn("0987654321", "road2024"));
	}
}
