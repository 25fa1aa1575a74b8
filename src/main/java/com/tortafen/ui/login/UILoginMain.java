/*
 * Lets the user sign in with either a phone number and password or a Facebook account, then
 * fetches and stores the member profile. Both paths end in startGetLoginPass, whose background
 * request returns a pass code. On error code 1 that pass code is saved in SettingsManager, and
 * startToGetUserInfo reads it back from there to request the user data, so the two tasks must run
 * in that order. Any other error code on a Facebook login opens a dialog that either continues to
 * the Facebook account info page or clears member data. The page code in mLoginFromWhere decides
 * where back navigation goes and is saved for the registration flow, and openPreviousPage maps the
 * same codes to a destination activity.
 */
package com.tortafen.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.FacebookData;
import com.tortafen.model.LKUserDataResult;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.ui.UIGoogleStdTrial;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoFavManager;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.ui.settings.UIPrefSettingMain;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.ui.trip.UITripMap;
import com.tortafen.ui.trip.UiTripMain;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.FBInterface;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

import java.util.concurrent.Executors;

public class UILoginMain extends UILoginBaseActivity {

	/**
	 * Shown by startGetLoginPass while the pass code is requested, and dismissed through
	 * hideProgressDialog, which both background tasks call.
	 */
	ProgressDialog mProgressDialog = null;

	protected EditText mEditPhoneNumber;
	protected EditText mEditPassWord;
	protected TextView mTvForgetPassword;

	/**
	 * Shown when the Facebook button starts a login, and dismissed either in onActivityResult when
	 * the Facebook screen returns or after the pass-code request finishes.
	 */
	ProgressDialog mFBLoginProgressDialog;

	/**
	 * Page code of the screen that opened this one. It picks the back-navigation target and is the
	 * sync mode passed to MemberHelper.
	 */
	private int mLoginFromWhere = 1;
	/**
	 * Read from the extra backupOrUploadAfterLogin and forwarded to the favourites page by
	 * backToFav.
	 */
	private int mActionAfterLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Facebook helper is created before any button can use it. saveComeFromWhere runs last
		// and stores whatever mLoginFromWhere holds at that point, which is 1 unless getBundle has
		// changed it.
		initialFacebook();
		refreshUI();
		saveComeFromWhere();
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_main;

	}

	@Override
	public String getPageViewName() {

		return getString(R.string.ga_event_member_page);

	}

	@Override
	public void findViews() {
		super.findViews();

		mEditPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		mEditPassWord = (EditText) findViewById(R.id.edit_pw);
		mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_pw);

	}

	void refreshUI() {

		// Prefills the phone field with the number cached by Btn_OnPhoneClick on an earlier
		// attempt; an empty cached value leaves the field as it is.
		String cachePhoneNumber = SettingsManager.Member.getUserPhone(this);
		if (Utility.checkStringNotEmpty(cachePhoneNumber)) {
			mEditPhoneNumber.setText(cachePhoneNumber);
		}

	}

	@Override
	public void getBundle(Bundle bundle) {

		if (bundle != null) {
			// With a null bundle both fields keep their defaults (mActionAfterLogin 0,
			// mLoginFromWhere 1); with a bundle that lacks the keys they become -1 and 1.
			mActionAfterLogin = bundle.getInt(
					"backupOrUploadAfterLogin", -1);
			mLoginFromWhere = bundle.getInt("loginFromWhere",
					1);
		}

	}

	private String getPhoneNumberInput() {

		return mEditPhoneNumber.getText().toString();

	}

	private String getPassWordInput() {

		return mEditPassWord.getText().toString();

	}

	private void initialFacebook() {

		// The callback fires once Facebook user data is available. It then requests the pass code
		// with login type 1, which makes doInBackground send the Facebook id rather than the phone
		// credentials; the logout and login callbacks do nothing here.
		mFbHelper = new FBHelper(this, new FBInterface() {

			@Override
			public void onGetDataDone(FacebookData fbData) {

				boolean isConnecting = UtilityApi.isNetworkWorking(UILoginMain.this);
				if (isConnecting) {
					// 1: login by Facebook
					startGetLoginPass(1);
				} else {
					DialogAgent.getNetworkUnavaliableDialog(UILoginMain.this).show();
				}

			}

			@Override
			public void OnLogOut() {
			}

			@Override
			public void OnLogIn() {
			}

		});

	}

	@Override
	public void setListener() {
		mTvForgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchForgetPasswordActivity();

			}
		});
	}

	private void launchForgetPasswordActivity() {

		Intent intent = new Intent(this, UILoginForgetPassword.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 加上新的activity會把現有的activity清除
		startActivity(intent);

	}

	public void Btn_OnForgetPWClick(View view) {
		launchForgetPasswordActivity();

	}

	/**
	 * The number is checked first and the password only if the number passes, so at most one toast
	 * appears and it names the first failing field. Returns true only when both inputs pass
	 * CheckInputRule.
	 */
	public boolean isMatchPhoneLoginRule() {

		boolean isMatch = false;
		if (mEditPhoneNumber != null
				&& CheckInputRule.isMatchPhoneNumber(getPhoneNumberInput())) {

			if (mEditPassWord != null
					&& CheckInputRule.isMatchPassWord(getPassWordInput())) {

				isMatch = true;
			} else {

				Toast.makeText(this,
						getString(R.string.warning_password_format),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this,
					getString(R.string.ui_error_msg_please_check_phone_number),
					Toast.LENGTH_SHORT).show();
		}
		return isMatch;
	}

	public void Btn_OnFBClick(View view) {
		// The progress dialog and the Facebook login start only when the work-status check passes;
		// the debug hash-key call below runs regardless of that check.
		if (Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(this)) {
			mFBLoginProgressDialog = new ProgressDialog(this);
			mFBLoginProgressDialog.setTitle("讀取中...");
			mFBLoginProgressDialog.setMessage("請稍候");
			mFBLoginProgressDialog.show();
			mFbHelper.login();
		}

		if (DebugHelper.checkOpen()) {
			Utility.getFbHashKey(this);
		}
	}

	public void Btn_OnPhoneClick(View view) {
		if (isMatchPhoneLoginRule()) {
			// The number is cached before the network check, so it is prefilled next time even if
			// no request is sent.
			SettingsManager.Member.setUserPhone(this, getPhoneNumberInput());
			boolean isConnecting = UtilityApi.isNetworkWorking(this);
			if (isConnecting) {
				// 2: login by phone number
				startGetLoginPass(2);
			} else {
				UtilityApi.showToast(this, R.string.network_connect_error);
			}
		}
	}

	public void Btn_OnRegisterMemberClick(View view) {

		Intent intent = new Intent(this, UILoginAskVerifyCodeV2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 加上新的activity會把現有的activity清除
		startActivity(intent);

	}

	private void saveComeFromWhere() {
		// Stores the page code so the registration flow can read where login was entered from.
		SettingsManager.Register.setRegisterComeFromWhere(this,
				mLoginFromWhere);
	}

	// 檢視目前登入這個頁面是從哪裏來的
	public static Intent getIntentWithComeFromType(Activity activity,
			int comeFromWhat) {

		// Callers build the launch intent here so the page code arrives under the same key that
		// getBundle reads.
		Intent intent = new Intent(activity, UILoginMain.class);
		intent.putExtra("loginFromWhere", comeFromWhat);
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook dialog is dismissed first, and the result is then passed to the active
		// Facebook session, if there is one, so it can finish the login.
		if (mFBLoginProgressDialog != null && mFBLoginProgressDialog.isShowing()) {
			mFBLoginProgressDialog.dismiss();
		}
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	void hideProgressDialog() {
		// Skips dismissal once the activity is finishing or destroyed; the catch absorbs the
		// IllegalArgumentException that dismiss throws when the dialog's window is no longer
		// attached.
		if (!isDestroyed() && !isFinishing()) {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {

					mProgressDialog.dismiss();

				}
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			}
		}
	}

	void hideFBLoginProgressDialog() {
		try {
			if (mFBLoginProgressDialog != null && mFBLoginProgressDialog.isShowing()) {

				mFBLoginProgressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void startGetLoginPass(final int loginType) {

		// Each call gets a new cached thread pool, so this request does not queue behind other
		// tasks on the default serial executor.
		new BaseValueAddedWebAsyncTask<Void, Void, PassCodeResult>(this) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility
						.buildProgressDialogAndSetCancelIfDismiss(
								UILoginMain.this,
								R.string.ui_dialog_title_start_login,
								R.string.ui_dialog_body_msg_wait, this);

				mProgressDialog.show();
			}

			@Override
			protected PassCodeResult doInBackground(Void... params) {

				// Type 2 sends the typed phone number and password. Any other value sends the
				// Facebook id from mFbHelper, so type 1 depends on onGetDataDone having supplied
				// the data.
				return (loginType == 2) ? WebAgent.PassCode
						.getPassFromPhone(UILoginMain.this,
								getPhoneNumberInput(), getPassWordInput())
						: WebAgent.PassCode.getPassFromFB(UILoginMain.this,
								mFbHelper.getFbData().getId());

			}

			@Override
			protected void onPostExecute(PassCodeResult result) {
				// Both dialogs are hidden whichever button started the request.
				hideProgressDialog();
				hideFBLoginProgressDialog();
				boolean isPhoneLogin;
				if (result != null) {
					int resultCode = result.getErrorCode();
					isPhoneLogin = (loginType == 2) ? true
							: false;

					// 先判斷登入是否成功進入下一頁，不成功在提醒
					String msg;
					switch (resultCode) {
					// Error code 1 means success. A phone login also stores the number and
					// password, both paths store the pass code, and setGetPass must come before
					// startToGetUserInfo because that task reads the pass code back from
					// SettingsManager.
					case 1:
						if (isPhoneLogin) {

							String phoneNumber = getPhoneNumberInput();
							String password = getPassWordInput();

							SettingsManager.Member.setLocalkingUserData(
									UILoginMain.this, phoneNumber, password);
							msg = getString(R.string.phone_logined);

						} else {

							msg = getString(R.string.facebook_logined);

						}

						SettingsManager.Member.setGetPass(UILoginMain.this,
								result.getPassCode());

						startToGetUserInfo();

						Utility.showToast(UILoginMain.this, msg);
						break;
					default:
						// On failure a phone login only shows the server message. A Facebook login
						// instead offers registration, passing the returned pass code, or an empty
						// string when none came back.
						msg = result.getMsg();
						if (isPhoneLogin) {
							Utility.showToast(UILoginMain.this, msg);
						} else {
							
							String passCode = "";
							if(result != null && result.getPassCode() != null){
								passCode = result.getPassCode();
							}
							goFbRegisterToLocalKingUser(passCode);
						}

						break;
					}

				} else {
					// A null result is only logged; the user sees no message.
					DebugHelper.debugLog(TAG, "Facebook login result is null.");
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Confirm stores the pass code and the current time as the user-info update time, then opens
	 * the Facebook account info page. Cancel clears member data, and setCancelable(false) means
	 * the dialog can only be closed by choosing one of the two buttons.
	 */
	private void goFbRegisterToLocalKingUser(final String passCode) {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("");
		editDialog.setMessage(R.string.warning_facebook_not_member);
		editDialog.setPositiveButton(getResources().getString(
				R.string.dilog_btn_confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingsManager.Member.setGetPass(UILoginMain.this, passCode);
				SettingsManager.Member.setUserInfoLastUpdata(UILoginMain.this, Utility.getTimeMillis());
				startActivity(new Intent(UILoginMain.this, UILoginFBAccountInfo.class));
			}
		});
		editDialog.setNegativeButton(getResources().getString(
				R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MemberHelper.clearMemberData(UILoginMain.this);

			}
		});
		editDialog.setCancelable(false);
		editDialog.show();

	}

	public void startToGetUserInfo() {

		new BaseValueAddedWebAsyncTask<Void, Void, LKUserDataResult>(this) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected LKUserDataResult doInBackground(Void... params) {
				// Request type 9 with no extra parameters, identified by the pass code that
				// startGetLoginPass stored.
				String[] paras = {};
				// 9: get user info
				RegisterNaviKingInfo info = new RegisterNaviKingInfo(
						SettingsManager.Member
								.getGetPass(UILoginMain.this),
						9, paras);

				return WebAgent.Register.getLKUserData(
						UILoginMain.this, info);

			}

			@Override
			protected void onPostExecute(LKUserDataResult result) {

				// 先判斷登入是否成功進入下一頁，不成功在提醒
				int resultCode = result.getErrorCode();

				hideProgressDialog();

				switch (resultCode) {
				// Code 1 saves the member profile and then has MemberHelper sync user options for
				// mLoginFromWhere; any other code shows a toast only in debug mode.
				case 1:

					MemberHelper.saveMemberInfo(UILoginMain.this, result);

					syncAgent();
					break;
				default:
					if (DebugHelper.checkOpen()) {
						Utility.showToast(UILoginMain.this, "無法取得會員資料");
					}

					break;

				}
			}

			void backToFav() {
				Intent intent = new Intent(UILoginMain.this,
						UIInfoFav.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 加上新的activity會把現有的activity清除
				intent.putExtra(
						"backupOrUploadAfterLogin",
						mActionAfterLogin);
				startActivity(intent);
				finish();
			}

			void openSettingTotal() {
				Intent intent = new Intent(UILoginMain.this,
						UISettingsTotalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 加上新的activity會把現有的activity清除
				startActivity(intent);
				finish();
			}

			void syncAgent() {
				MemberHelper.syncUserOptionsData(UILoginMain.this, mLoginFromWhere);
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	private boolean isFromFirstStartUpApp() {

		// True only when the base class recorded UIInfoRegisterMemberRemind as the calling
		// activity.
		return (mCallingActivity != null && mCallingActivity
				.equals(UIInfoRegisterMemberRemind.class));
	}

	
	private void backToMapViewActivity() {

		Intent intent = MapViewActivity.getIntent(this);
		startActivity(intent);
		finish();
	}

	private void backToSettingTotal() {
		finish();

	}

	/**
	 * Back and the home button both come here. Code 6 just closes this page; otherwise a caller
	 * from the first start-up goes to the map screen and any other caller simply closes this page.
	 */
	private void backToPrevious() {

		if (mLoginFromWhere == 6) {
			finish();
		} else {

			if (isFromFirstStartUpApp()) {

				backToMapViewActivity();

			} else {
				backToSettingTotal();

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed so the default back handling never runs; other keys return
		// false and fall through.
		boolean isHandled = true;

		boolean isPressBack = keyCode == KeyEvent.KEYCODE_BACK;

		if (isPressBack) {
			backToPrevious();
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case android.R.id.home:
			backToPrevious();
			break;
		}

		// Returns true for every item, including items this switch ignores.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Maps a page code to the activity to return to, defaulting to UISettingsTotalActivity; for
	 * example, code 12 gives UINaviMenuA5i, code 13 gives UISettingsTotalActivity, and code 99
	 * gives the default plus a debug toast.
	 */
	public static Intent openPreviousPage(Context context, int comeFromWhat) {
		Class<?> target = UISettingsTotalActivity.class;

		// comeFromWhat: the page code that opened the login page
		switch (comeFromWhat) {

		case 1:
		case 13:
			target = UISettingsTotalActivity.class;
			break;

		case 2:
			target = MapViewActivity.class;
			break;

		case 3:
			target = UiTripMain.class;
			break;

		case 4:
			target = UIInfoFavManager.class;
			break;

		case 5:
			target = UIInfoPOIInfo.class;
			break;

		case 6:
			target = MapViewActivity.class;
			break;

		case 7:
			target = UIInfoFav.class;
			break;
		case 8:
			target = UIInfoFav.class;
			break;
		case 9:
			target = UIPrefSettingMain.class;
			break;

		case 10:
		case 11:
		case 12:
			target = UINaviMenuA5i.class;
			break;
		case 14:
			target = UITripMap.class;
			break;
		case 15:
			target = UIDBDownloadActivity.class;
			break;
		case 16:
			target = UIGoogleStdTrial.class;
			break;

		default:
			if (DebugHelper.checkOpen()) {
				Toast.makeText(context, "undefine case, comeFromWhere:" + comeFromWhat, Toast.LENGTH_SHORT)
						.show();
			}
		}
		Intent intent = new Intent(context, target);

		// The navigation menu and trip main are opened in a cleared task, so each becomes the only
		// activity in it.
		if (target == UINaviMenuA5i.class	|| target == UiTripMain.class) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空在目前task中的這個activity以上的所有activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空目前task中的所有activity
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 已在最上層時不重新建立此activity
		} else if (target == UITripMap.class) {
			// With no saved preview plan id, the intent is replaced by one for UiTripMain without
			// extras; otherwise the plan id and preview status 1 go to UITripMap. The flags are
			// added after this choice, so they apply to whichever intent was picked.
			String planid = SettingsManager.Trip.getTripPreviewCurrentPlanId(context);
			if (planid.isEmpty()) {
				intent = new Intent(context, UiTripMain.class);
			} else {
				intent.putExtra("trip_plan_id", planid);
				intent.putExtra("trip_preview_status", 1);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空在目前task中的這個activity以上的所有activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空目前task中的所有activity
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 已在最上層時不重新建立此activity
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空在目前task中的這個activity以上的所有activity
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 已在最上層時不重新建立此activity
		}

		return intent;

	};
}
