/*
 * Runs the startup gate that comes before the main screen. It shows an optional splash, checks
 * permissions on every onStart, reads any caller data from the launching intent, and then decides
 * on the license; that decision ends in a delayed start of the next screen. Caller data is kept in
 * the shared static MyApplication.mCallerData, and the launcher target and extra go into
 * LauncherRequiredTarget, so screens started later can read them after the hand-off. A permission
 * failure sends the user to UiPermissionActivity. A license failure leads to a scratch-card or
 * register check, and the callbacks below start the next screen themselves.
 */
package com.tortafen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortafen.api.caller.NaviKing3dCaller;
import com.tortafen.api.exception.ApiException;
import com.tortafen.api.model.XiaoMiDeviceChecker;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.QpRegisterResult;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.NullBackgroundActivity;
import com.tortafen.ui.UIDeclareActivity;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.BaseCallerHandleActivity;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.PermissionManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.GoogleStdQpPermission;
import com.tortafen.utility.auther.LicenseHelper;
import com.tortafen.utility.auther.MatsuPermission;
import com.tortafen.utility.auther.NavikingA5i3DPlusHelper;
import com.tortafen.utility.auther.SoftMobileHelper;
import com.tortafen.utility.navi.GeoSchemeDecoder;

public class OpeningActivity extends NullBackgroundActivity

{
	private static final String TAG = "OpeningActivity";
	private static final boolean DEBUG = DebugLog.OPENING_ACTIVITY;

	/**
	 * Delay before the next screen on the licensed path; the scratch-card path waits the longer
	 * 1000 ms below.
	 */
	private static final long SPLASH_DELAY_TIME_IN_MS = 300;
	/**
	 * Intent extra keys through which a launcher can pass a target page and extra info, read by
	 * getLauncherRequiredTarget and getLauncherExtraInfo.
	 */
	public static final String LAUNCHER_REQ = "LAUNCHER_REQ";
  	public static final String LAUNCHER_EXTRA = "LAUNCHER_EXT";

	private static final long SPLASH_LONGER_DELAY_TIME_IN_MS = 1000;

	/**
	 * Filled as a side effect of the two launcher getters, not in onCreate; null until one of them
	 * runs, or when the extra is absent.
	 */
	public String requiredPage;
	public String requiredExtraInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the splash is skipped no layout is set, so adjustStartupLogo, which looks up splash
		// views, runs only together with it.
		if( checkIfShowSplashScreen() ) {
			setContentView(R.layout.app_splash_screen);
			adjustStartupLogo();
		}
	}

	/**
	 * The splash shows only when none of the four checks hold. isUsedSchemeData sees only caller
	 * data stored before this instance's onStart, because parsing the intent happens later, on the
	 * permission success path.
	 */
	boolean checkIfShowSplashScreen()
	{
		return !SoftMobileHelper.isSoftMobileBundle(this)
				&& !NavikingA5i3DPlusHelper.isBundle(this)
				&& !isUsedSchemeData()
				&& !DeviceHelper.isA5i3DPlus(this);
	}

	boolean isUsedSchemeData()
	{
		return MyApplication.mCallerData != null;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		DebugHelper.debugLog(TAG, TAG + ",onStart()");

		// Runs on every onStart, so coming back to this activity, for example from
		// UiPermissionActivity, repeats the permission and license checks.
		executeCheckPermission();

	}


	void executeCheckPermission(){


		PermissionManager.checkNecessaryPermissions(this, new PermissionManager.OnCheckPermissionResult() {
			@Override
			public void onSuccess() {
				// Order matters: the scheme URL is parsed first, and the system navigation decoder
				// runs only if that left caller data null, so a scheme URL wins over a geo
				// address. Both finish before the license check can start the next screen.
				initFunction();
                getCallerDataIfExistBeforeCheck();
                getCallerAddressIfSystemNavigationCalled();
				executeCheckLicense();
			}

			@Override
			public void onFail(int requestCode) {
				// This activity is not finished here; it stays under the permission screen.
				Intent i = new Intent(OpeningActivity.this, UiPermissionActivity.class);
				startActivity(i);
			}
		});

	}

	void initFunction(){
		ClientUpdateHelper.clearVersionFlag();
	}

	public void executeCheckLicense()
	{

		// A tag call skips the device-version check below and hands off at once.
		boolean isNfcTagCall = MatsuPermission.checkMatsuLicenseIfNfcTagCalled(this, getIntent());
		// Result codes: 1 starts the next screen after the short delay; any larger value shows a
		// non-cancelable dialog whose button force-closes the task; 0 or a negative value falls
		// through to the asynchronous license check. For example, 2 gives the close dialog and -1
		// gives checkLicense.
		int isNonLicenseVersion = DeviceHelper.IsNonLicenseVersion(this);
		Log.i(TAG, "executeCheckLicense()" +
				"\n isNfcTagCall:" + isNfcTagCall);

		if( isNfcTagCall ){
				startActivity(MatsuPermission.getIntent(this));
		} else {
			if (DeviceHelper.Edition.isA5i(this)) {

			}

			if( isNonLicenseVersion > 0 ){
				if( isNonLicenseVersion == 1)
					launchStartupActivityWithTimer();
				// Exit with error msg
				else {
					AlertDialog.Builder dialog = DialogAgent._getBaseDialog(this, "裝置驗證失敗", "裝置不正確，即將關閉導航王");
					dialog.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							UtilityApi.forceCloseTask();
						}
					});
					dialog.setCancelable(false).show();
				}

			} else {
				checkLicense();
			}
		}


		// Set on every branch, right after the checks are started rather than when their
		// asynchronous results arrive.
		NaviKing.IS_LICENSE_CHECKED = true;
	}

	public void checkLicense(){
		Log.i(TAG, "checkLicense()");
		// The result comes back through this callback: success uses the 300 ms start, failure the
		// 1000 ms scratch-card path.
		LicenseHelper.hasLicensePermisson(OpeningActivity.this, new LicenseHelper.CheckResultImple() {

			@Override
			public void onSuccess()
			{
				launchStartupActivityWithTimer();
			}

			@Override
			public void onFail()
			{
				launchScratchCardActivityWithTimer();
			}
		});
	}

	void printIntent()
	{
		if(getIntent() != null)
			DebugLog.logD(DEBUG, TAG, getIntent().toString());
	}

	/**
	 * Parses only when no caller data is stored yet, so data from an earlier launch is kept and a
	 * newer intent's URL is not read. If parsing throws ApiException, the field stays null and the
	 * flow goes on without caller data.
	 */
	private void getCallerDataIfExistBeforeCheck()
	{
		try {

			if(MyApplication.mCallerData == null)
			{
				String schemeData = getIntent().getDataString();
				Log.i(TAG, "getCallerDataIfExistBeforeCheck()" +
						"\n schemeData: " + schemeData);
				if(schemeData != null )
					MyApplication.mCallerData = NaviKing3dCaller.parseSchemeUrl(schemeData);
			}
		} catch (ApiException e)
		{
			e.printStackTrace();
		}
	}

	private void getCallerAddressIfSystemNavigationCalled()
	{
		// Runs only when the decoder holds nothing and no scheme caller data exists.
		if( GeoSchemeDecoder.isEmpty() && MyApplication.mCallerData == null )
		{
			GeoSchemeDecoder.getSystemNavigationData(this, getIntent());
		}
	}

	public void startActivityForNaviKing()
	{
		Intent intent = null;
		// Read before the intent is built; it decides the flag choice further down.
		boolean hasNotShowDeclared = !SettingsManager.hasShowedDeclare(this);
		intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(OpeningActivity.this);
		boolean isNfcTagCall = MatsuPermission.checkMatsuLicenseIfNfcTagCalled(OpeningActivity.this, getIntent());
		// True only when the decoder holds a geo address and BaseCallerHandleActivity reports no
		// caller data.
		boolean isSystemNavigationAddress = !GeoSchemeDecoder.isEmpty() && BaseCallerHandleActivity.getCallerData() == null;

		// 若為A5i3DPlus機種，將家和公司資料在本機與線上設定間同步
		if (DeviceHelper.isA5i3DPlus(this))
		{
			// Once the sync flag is set: if home and office are both empty locally, they are
			// filled from the database; otherwise local values are written to the database. On the
			// first run, member settings are instead updated from the server and the flag is set.
			if (SettingsManager.A5i3DPlus.hasSyncMemberSettingData(this))
			{
				if (SettingsManager.getHomeInfo(this).isEmpty() && SettingsManager.getOfficeInfo(this).isEmpty())
				{
					SettingsManager.HomeOrOfficeHelper.syncHomeAndOfficeDBToPref(this);
				}
				else
				{
					SettingsManager.HomeOrOfficeHelper.syncHomeAndOfficePrefToDB(this);
				}
			}
			else
			{
				MemberHelper.updateServerSettingData(this);
				SettingsManager.A5i3DPlus.setSyncMemberSettingData(this, true);
			}
		}

		// 設置Caller Data
		if(MyApplication.mCallerData != null)
		{
			UIHome.setCallerData(MyApplication.mCallerData);
			MapViewActivity.setCallerData(MyApplication.mCallerData);
		}
		else
		{
			UIHome.clearCallerData();
			MapViewActivity.clearCallerData();
		}

		// setFlags replaces any flags on the returned intent. Cases in order: declaration not yet
		// shown gives NO_HISTORY|NEW_TASK; a plain launch with no tag call, caller data or geo
		// address gives SINGLE_TOP|RESET_TASK_IF_NEEDED|NO_ANIMATION; any external request gives
		// NEW_TASK|CLEAR_TOP.
		if(hasNotShowDeclared)
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		else if( !isNfcTagCall && MyApplication.mCallerData == null && !isSystemNavigationAddress )
       		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		else
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Stored before startActivity so the started screen can read them; each is null when the
		// intent lacks that extra.
		LauncherRequiredTarget.setLauncherRequired(getLauncherRequiredTarget());
		LauncherRequiredTarget.setLauncherExtraInfo(getLauncherExtraInfo());
		startActivity(intent);
	}

  	/**
  	 * Returns the LAUNCHER_REQ extra or null, and also stores it in requiredPage, which the
  	 * scratch-card path relies on.
  	 */
  	private String getLauncherRequiredTarget()
  	{
    	String result = null;
    	Bundle b = getIntent().getExtras();
    	if (b != null) {
      requiredPage = b.getString(LAUNCHER_REQ, null);
      if (requiredPage != null)
        result = requiredPage;
    	}
    	return result;
  	}


  	/**
  	 * Same pattern for LAUNCHER_EXT, also storing it in requiredExtraInfo.
  	 */
  	private String getLauncherExtraInfo()
	{
	    String result = null;
	    Bundle b = getIntent().getExtras();
	    if (b != null) {
	      requiredExtraInfo = b.getString(LAUNCHER_EXTRA, null);
	      if (requiredExtraInfo != null)
	        result = requiredExtraInfo;
	    }
	    return result;
	  }


	private static void clearCallerData()
	{
		MyApplication.mCallerData = null;
	}

	/***
	 * A little delayed to have splash screen shown for users
	 */
	void launchStartupActivityWithTimer()
	{
		// The no-argument Handler binds to the calling thread's looper, so
		// startActivityForNaviKing runs on that thread after 300 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				startActivityForNaviKing();
			}
		}, SPLASH_DELAY_TIME_IN_MS);
	}

	/**
	 * Waits 1000 ms. Then one edition checks a scratch card with requiredPage, which the getter
	 * call just before it fills in, while other editions run the register check with the two
	 * callbacks below.
	 */
	void launchScratchCardActivityWithTimer()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
                if(DeviceHelper.Edition.isA5i(OpeningActivity.this))
                {
                    LauncherRequiredTarget.setLauncherRequired(getLauncherRequiredTarget());
                    LauncherRequiredTarget.setLauncherExtraInfo(getLauncherExtraInfo());
                    LicenseHelper.checkScratchCardLicense(OpeningActivity.this, requiredPage);
                } else {
                    LicenseHelper.checkPermission(OpeningActivity.this, mGoogleStdRegisterImpl, mMatsuRegisterImpl);
                }
			}
		}, SPLASH_LONGER_DELAY_TIME_IN_MS);
	}

	/**
	 * On success it records the registration, marks the license valid and starts the
	 * declaration-or-main intent; on failure it falls back to the trial license check. The
	 * progress hooks are left empty.
	 */
	GoogleStdQpPermission.QpRegisterImpl mGoogleStdRegisterImpl = new GoogleStdQpPermission.QpRegisterImpl() {

		@Override
		public void onSuccess(QpRegisterResult result)
		{
			GoogleStdQpPermission.setRegisterSuccess(OpeningActivity.this, result);
			LicenseHelper.setLicenseState(true);
			Intent intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(OpeningActivity.this);
			startActivity(intent);
		}

		@Override
		public void onFail()
		{
            LicenseHelper.checkTrailLicense(OpeningActivity.this);
		}

		@Override
		public void showProgressDialog()
		{

		}

		@Override
		public void hideProgressDialog()
		{

		}
	};

	/**
	 * Same flow as the callback above, but with no result object, and it also sets the
	 * navigate-to-home status.
	 */
	MatsuPermission.RegisterImpl mMatsuRegisterImpl = new MatsuPermission.RegisterImpl() {

		@Override
		public void onFail()
		{
            LicenseHelper.checkTrailLicense(OpeningActivity.this);
		}

		@Override
		public void showProgressDialog()
		{

		}

		@Override
		public void hideProgressDialog()
		{

		}

		@Override
		public void onSuccess()
		{
			MatsuPermission.setRegisterSuccess(OpeningActivity.this);
			MatsuPermission.setNaviToHomeStatus(true);
			MatsuPermission.setNaviToHomeStatus(true);
			LicenseHelper.setLicenseState(true);
			Intent intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(OpeningActivity.this);
			startActivity(intent);
		}
	};

	private void adjustStartupLogo()
	{
		// The null check covers a layout that lacks this view.
		final ImageView logo = (ImageView) findViewById(R.id.openingLogo);
		if( logo != null ){

			if( DeviceHelper.isA5i3DPlus(this) ) {
				logo.setImageResource(R.drawable.startup_logo_a5i3dplus);
			}

			// A quarter of the screen height by integer division: a 1920 px screen gives a 480 px
			// tall, full-width, centered logo.
			int requiredHeight = Utility.getScreenHeight(this) / 4;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, requiredHeight);
			params.gravity = Gravity.CENTER;
			logo.setLayoutParams(params);

			if( DeviceHelper.IsTrywinVersion(this) ){
				findViewById(R.id.layout_logo_custom).setVisibility(View.VISIBLE);
				// Reuses the same params object, so the custom logo gets the same height and
				// gravity as the main logo.
				ImageView logoCustom = (ImageView) findViewById(R.id.logoCustom);
				logoCustom.setImageResource(R.drawable.startup_logo_trywin);
				params.gravity = Gravity.CENTER;
				logoCustom.setLayoutParams(params);
			}


		}
	}

	/***
	 * Restart到起始頁
	 * @param act 呼叫的Activity
	 */
	public static void restartFromStartup(Context act){
		// act may be any Context. FLAG_ACTIVITY_NEW_TASK is added on every device.
		Intent intent = new Intent(act,OpeningActivity.class);
		// CLEAR_TASK takes effect only together with NEW_TASK and empties the task, so
		// OpeningActivity starts as its root; NO_HISTORY keeps it off the back stack once the user
		// leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		if (XiaoMiDeviceChecker.IsXiaoMiDevice(act)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		act.startActivity(intent);
	}
}
