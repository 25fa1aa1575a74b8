/*
 * Exercises member flows past sign-in against the stub server, built on UILoginMainTest's helpers
 * register, signIn, open, next, smsTo, setPassword and await. answerDialog, toastAfter and
 * nextScreen wrap the common waits. member registers a fresh phone and signs it in for the tests
 * that need a logged-in member. Each screen is built from the intent taken off the screen before,
 * so it sees the extras that screen set. The cases cover a password reset by captcha, the member
 * page and logout, Facebook sign-in through its login activity, the sex picker, the register
 * reminder, and two-step account deletion.
 */
package com.tortafen.ui.login;

import static com.tortafen.ui.login.UILoginMainTest.await;
import static com.tortafen.ui.login.UILoginMainTest.newPhone;
import static com.tortafen.ui.login.UILoginMainTest.next;
import static com.tortafen.ui.login.UILoginMainTest.open;
import static com.tortafen.ui.login.UILoginMainTest.register;
import static com.tortafen.ui.login.UILoginMainTest.setPassword;
import static com.tortafen.ui.login.UILoginMainTest.signIn;
import static com.tortafen.ui.login.UILoginMainTest.smsTo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.start.AppStart;
import com.tortafen.stub.server.StubServer;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.settings.UIDeleteAccount;
import com.tortafen.ui.settings.UIDoubleCheckDeleteAccount;
import com.tortafen.ui.settings.UIMemberInfo;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Member jobs past sign-in: forgotten password, member page and logout, register reminder, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {

	/**
	 * The one application that the set-up and every test of this instance use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() throws Exception {
		StubServer.startIfNotRunning();
		AppStart.device(app);
	}

	/** The dialog shown last once no progress dialog is in front. */
	static AlertDialog answerDialog() throws InterruptedException {
		// A ProgressDialog is itself an AlertDialog, so it is excluded explicitly. Returning null
		// tells await that no answer dialog is up yet.
		return await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
					? (AlertDialog) dialog : null;
		});
	}

	static String toastAfter(View button) throws InterruptedException {
		// Toasts are reset first, so a toast from an earlier step cannot be read as this click's.
		ShadowToast.reset();
		button.performClick();
		return await(ShadowToast::getTextOfLatestToast);
	}

	static String nextScreen(Activity from) throws InterruptedException {
		// The class name of the screen that the given activity started.
		return next(from).getComponent().getClassName();
	}

	/** A new phone registered and signed in, once the sign-in has opened the page after it. */
	String member() throws Exception {
		String phone = newPhone();
		register(null, phone, "road2024");
		signIn(phone, "road2024");
		// Waits until sign-in has started its next screen; Robolectric hands out each started
		// intent once, so it is consumed here.
		await(() -> shadowOf(app).getNextStartedActivity());
		return phone;
	}

	@Test
	public void aForgottenPasswordIsResetByCaptchaAndAnUnknownPhoneGetsNone() throws Exception {
		String phone = newPhone();
		register(null, phone, "road2024");
		UILoginForgetPassword forget = open(UILoginForgetPassword.class, null, R.id.et_phone_number, phone);
		// Asking for a code sends an SMS to the phone. The confirm screen is built from the
		// started intent, with the text smsTo returns typed in as the captcha.
		forget.Btn_OnAskVerifyCodeClick(null);
		UILoginConfirmForgetPassword confirm = open(UILoginConfirmForgetPassword.class, next(forget), R.id.edittext_captcha, smsTo(phone));
		confirm.Btn_OnNextClick(null);
		// Setting the new password leads back to the login screen; after that the new password
		// signs in and the old one is refused.
		assertEquals(UILoginMain.class.getName(), setPassword(confirm, "lane2025").getComponent().getClassName());
		assertEquals(app.getString(R.string.phone_logined), signIn(phone, "lane2025"));
		assertEquals("手機號碼或密碼錯誤", signIn(phone, "road2024"));

		UILoginForgetPassword unknown = open(UILoginForgetPassword.class, null, R.id.et_phone_number, newPhone());
		ShadowToast.reset();
		// An unregistered phone gets a toast instead of a code.
		unknown.Btn_OnAskVerifyCodeClick(null);
		assertEquals("此手機號碼尚未註冊", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void theMemberPageShowsTheSignedInMemberAndLogoutClearsIt() throws Exception {
		String phone = member();
		UISettingsTotalActivity settings = Robolectric.buildActivity(UISettingsTotalActivity.class).setup().get();
		// While a member is signed in, the logout row in settings opens the member page.
		settings.findViewById(R.id.btn_logout).findViewById(R.id.linearLayout_parent).performClick();
		assertEquals(UIMemberInfo.class.getName(), nextScreen(settings));

		UIMemberInfo member = Robolectric.buildActivity(UIMemberInfo.class).setup().get();
		// Waits until the stored user info holds the phone before reading the shown name.
		await(() -> SettingsManager.Member.getUserInfo(app).contains(phone) ? phone : null);
		assertEquals(phone, ((TextView) member.findViewById(R.id.member_name)).getText().toString());
		member.findViewById(R.id.logout).performClick();
		// Confirming logout returns to settings, clears the local sign-in and leaves the stored
		// pass empty.
		answerDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(UISettingsTotalActivity.class.getName(), nextScreen(member));
		assertEquals(false, MemberHelper.isLoginLocalMember(app));
		assertEquals("", SettingsManager.Member.getGetPass(app));
	}

	@Test
	public void aFacebookSignInOffersToRegisterAndItsAccountPageShowsTheProfileTillLogout() throws Exception {
		UILoginMain login = Robolectric.buildActivity(UILoginMain.class).setup().get();
		// The Facebook button starts Facebook's LoginActivity for a result. Building that activity
		// and feeding its result back to the login screen plays the round trip inside the test.
		login.Btn_OnFBClick(null);
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity facebook = Robolectric.buildActivity(LoginActivity.class, asked).create().get();
		shadowOf(login).receiveResult(asked, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		AlertDialog offer = answerDialog();
		assertEquals(app.getString(R.string.warning_facebook_not_member), shadowOf(offer).getMessage().toString());
		// A Facebook account with no member record is offered registration, and accepting opens
		// the account page filled from the profile.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		UILoginFBAccountInfo info = Robolectric.buildActivity(UILoginFBAccountInfo.class, next(login)).setup().get();
		assertEquals("100000000000001", ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
		assertEquals("Stand-in User", ((EditText) info.findViewById(R.id.edit_name)).getText().toString());
		assertEquals("01/31/1990", ((EditText) info.findViewById(R.id.edit_birthday)).getText().toString());
		// Facebook logout leaves no local member and returns to settings.
		info.Btn_OnFBlogout(null);
		assertEquals(UISettingsTotalActivity.class.getName(), nextScreen(info));
		assertEquals(false, MemberHelper.isLoginLocalMember(app));
	}

	/** The user closes the loading dialog with back while Facebook answers: the sign-in still goes on. */
	@Test
	public void aFacebookSignInGoesOnWhenItsLoadingDialogIsClosed() throws Exception {
		UILoginMain login = Robolectric.buildActivity(UILoginMain.class).setup().get();
		login.Btn_OnFBClick(null);
		// The loading dialog is cancelled before the result arrives, and the result must still
		// lead to the registration offer.
		login.mFBLoginProgressDialog.cancel();
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity facebook = Robolectric.buildActivity(LoginActivity.class, asked).create().get();
		shadowOf(login).receiveResult(asked, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		assertEquals(app.getString(R.string.warning_facebook_not_member), shadowOf(answerDialog()).getMessage().toString());
	}

	@Test
	public void thePhoneAccountInfoPageTakesTheSexPicked() throws Exception {
		UILoginFromPhoneNumber from = Robolectric.buildActivity(UILoginFromPhoneNumber.class).setup().get();
		from.Btn_OnLoginClick(null);
		UILoginPhoneNumberAccountInfo info = Robolectric.buildActivity(UILoginPhoneNumberAccountInfo.class, next(from)).setup().get();
		// The sex field opens a choice dialog, and item 1 fills in the value asserted below.
		info.findViewById(R.id.edit_sex).performClick();
		AlertDialog sex = answerDialog();
		shadowOf(sex).clickOnItem(1);
		assertEquals("女", ((EditText) info.findViewById(R.id.edit_sex)).getText().toString());
	}

	@Test
	public void theRegisterReminderSkipsToHomeOrOpensTheLoginAndOffersNoRegisterToAMember() throws Exception {
		UIInfoRegisterMemberRemind remind = Robolectric.buildActivity(UIInfoRegisterMemberRemind.class).setup().get();
		// Once the reminder has opened, the first-use flag reads false.
		assertEquals(false, SettingsManager.isShowRegisterMemberWhenFirstTimeUse(app));
		remind.findViewById(R.id.skip).performClick();
		// Skip goes home; a fresh reminder's register button opens the login screen.
		assertEquals(UIHome.class.getName(), nextScreen(remind));
		remind = Robolectric.buildActivity(UIInfoRegisterMemberRemind.class).setup().get();
		remind.findViewById(R.id.register).performClick();
		assertEquals(UILoginMain.class.getName(), nextScreen(remind));

		member();
		remind = Robolectric.buildActivity(UIInfoRegisterMemberRemind.class).setup().get();
		// For a signed-in member the register button is hidden.
		assertEquals(View.GONE, remind.findViewById(R.id.register).getVisibility());
	}

	@Test
	public void aMemberDeletesTheAccountInTwoStepsAfterAValidEmailAndAllConsents() throws Exception {
		String phone = member();
		UIDeleteAccount delete = open(UIDeleteAccount.class, null, R.id.edittext_email, "");
		View send = delete.findViewById(R.id.button_send);
		// An empty email and the malformed one each get their own toast. The well-formed email
		// moves on and carries the address to the confirm step.
		assertEquals(app.getString(R.string.please_enter_email_), toastAfter(send));
		((EditText) delete.findViewById(R.id.edittext_email)).setText("member@mail");
		assertEquals(app.getString(R.string.email_format_wrong), toastAfter(send));
		((EditText) delete.findViewById(R.id.edittext_email)).setText("member@example.com");
		send.performClick();
		Intent confirm = next(delete);
		assertEquals("member@example.com", confirm.getStringExtra("email"));

		UIDoubleCheckDeleteAccount check = Robolectric.buildActivity(UIDoubleCheckDeleteAccount.class, confirm).setup().get();
		((CheckBox) check.findViewById(R.id.checkBox_1)).setChecked(true);
		((CheckBox) check.findViewById(R.id.checkBox_2)).setChecked(true);
		// Two checked boxes out of three are refused, because all three consents are required.
		assertEquals(app.getString(R.string.please_confirm_all_consent_items), toastAfter(check.findViewById(R.id.button_send)));
		((CheckBox) check.findViewById(R.id.checkBox_3)).setChecked(true);
		check.findViewById(R.id.button_send).performClick();
		AlertDialog done = answerDialog();
		assertEquals(app.getString(R.string.dialog_body_account_deleted), shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(UISettingsTotalActivity.class.getName(), nextScreen(check));
		// Once the account is deleted, its password no longer signs in.
		assertEquals("手機號碼或密碼錯誤", signIn(phone, "road2024"));

		// the same pass code asks again: the account is gone already
		check = Robolectric.buildActivity(UIDoubleCheckDeleteAccount.class, confirm).setup().get();
		for (int box : new int[] {R.id.checkBox_1, R.id.checkBox_2, R.id.checkBox_3})
			((CheckBox) check.findViewById(box)).setChecked(true);
		check.findViewById(R.id.button_send).performClick();
		// The repeated request ends in the unable-to-delete message, not the deleted one.
		assertEquals(app.getString(R.string.dialog_body_account_deleted_unable), shadowOf(answerDialog()).getMessage().toString());
	}
}
