/*
 * Holds feature switches derived from one private developer flag, plus helpers that combine those
 * switches with device or file checks. Most public final switches are computed once during class
 * initialization from bDeveloperMode and keep those values afterwards, while checkOpen and
 * usingNewKeyBoard read the field on each call. Several helpers ask DeviceHelper about the
 * installed variant and then AND or OR the answer with a switch. FakeVersion lets
 * DeviceHelper.getAppVerion return a chosen variant code instead of parsing the version name.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.StrictMode;
import android.util.Log;

import com.tortafen.FunctionManager;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.n5.VrDataDirectory;

import java.io.File;

public class DebugHelper
{
	static String TAG = "DebugHelper";	

	/**
	 * Master switch read during static initialization by the fields below, so it must stay
	 * declared above them; it is private and nothing here assigns it, so its initializer alone
	 * decides every derived switch.
	 */
	private static boolean bDeveloperMode = false;

	/**
	 * The form bDeveloperMode ? !bDeveloperMode : false gives false for both values of the field
	 * (true yields !true, false yields false), so every switch written this way is off in either
	 * mode.
	 */
	public static final boolean IS_DEMO_EDITION = bDeveloperMode?!bDeveloperMode:false; // 展示專用版
	/**
	 * The form bDeveloperMode ? bDeveloperMode : false simply takes the field's value, so switches
	 * written this way are on only in developer mode.
	 */
	public static final boolean IS_AUTH_PASS_TRUE_FOR_TEST = bDeveloperMode?bDeveloperMode:false; // 授權暫時開啟
	public static final boolean IS_USE_SERVICE_TEST = bDeveloperMode?bDeveloperMode:false; // false => External K4Cloud
	public static final boolean IS_USING_TEST_REPORT = bDeveloperMode?bDeveloperMode:false; // false => 傳至正式Server
	public static final boolean IS_USING_IMEI_CHECKER = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_PASS_N5_VOICE_PREMISSION = bDeveloperMode?bDeveloperMode:false;
	public static final boolean IS_PASS_N5_VOICE_PURCHASED = bDeveloperMode?bDeveloperMode:false;
	public static final boolean IS_OPEN_3D_VOICE_PREMISSION = false;

	//debug tools
	public static final boolean IS_A5i_NO_TIME_LIMIT_TEST = bDeveloperMode?bDeveloperMode:false;
	public static final boolean IS_A5i_NON_LICENCE_DEBUG = bDeveloperMode?bDeveloperMode:false;

	public static final boolean IS_SHOW_OLD_SEARCH_UI = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_USE_FUZZY_SEARCH = bDeveloperMode; // 模糊搜索
	public static final boolean IS_SHOW_PACKAGE_NAME = bDeveloperMode?!bDeveloperMode:false; // 將真實packagename變成字串顯示在畫面
	public static final boolean IS_TEST_SHOW_DOWNLOAD_INFO = bDeveloperMode?!bDeveloperMode:false; 
	public static final boolean IS_SHOW_TRIAL_VERSION = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_FAKE_TMC_SPEED_ADDED_IN_EACH_UPDATE = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_RELESE_DEBUG_VERSION_TO_END_USER = bDeveloperMode ?!bDeveloperMode:false;
	public static final boolean OPEN_DOWNLOAD_MAP_TEST = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_OPEN_PARKING_INFO = bDeveloperMode?!bDeveloperMode:false;
	
	/**
	 * The form !bDeveloperMode ? !bDeveloperMode : true gives true for both values (false yields
	 * !false, true yields true), so switches written this way stay on in either mode.
	 */
	public static final boolean NOT_ALLOW_AUTH_BY_MANUAL = !bDeveloperMode?!bDeveloperMode:true;
	public static final boolean NEED_REMOVE_BIKE_MODE = !bDeveloperMode?!bDeveloperMode:true;
	public static final boolean REGISTRATION_GCM = !bDeveloperMode?!bDeveloperMode:true;
	public static final boolean RECORD_FAVORITE_HISTORY = !bDeveloperMode?!bDeveloperMode:true;		// 追蹤使用者在多久後把地點加入我的最愛中
	public static final boolean IS_OPEN_DOWNLOAD_MAP_NEED_LOGIN = !bDeveloperMode?!bDeveloperMode:true; // 在線更新地圖需要key
	public static final boolean IS_USE_WATERMARK = bDeveloperMode?!bDeveloperMode:false;
	/**
	 * SettingMode 打開後可以選擇地圖db，在setting mode內有顯示已下載的地圖db，可進入點選
	 */
	public static final boolean IS_ALWAYS_SHOW_MAPDB_DOWNLOAD_LOCATION = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_ALWAYS_SHOW_KEYBOARD_HINT = bDeveloperMode?!bDeveloperMode:false;
	
	/*
	 * If before sendbroadcast to DownlaodService,
	 * needed check some permission or condition, then
	 * we no need to check those if we use DownlaodService.
	 * */
	public static final boolean IS_USE_DOWNLOAD_SERVICE = !bDeveloperMode?!bDeveloperMode:true;
	
	public static final boolean IS_RECORD_GPS_LOG = !bDeveloperMode?!bDeveloperMode:true;
	
	public static final boolean IS_SHOW_VRRESULT_TOAST = bDeveloperMode?!bDeveloperMode:false;
	
	public static final boolean IS_CLOSE_ADS_SDK_WHEN_DOWNLOAD_MAP = bDeveloperMode?!bDeveloperMode:false; 
	
	public static final boolean IS_OPEN_LOGCAT_MESSAGE = bDeveloperMode?!bDeveloperMode:false; 
	
	public static final boolean IS_LOAD_CONTACT_PHOTO = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_SHOW_SETTING_ABOUT_APIDOWNLOAD = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_SHOW_PASSCODE_ERROR = bDeveloperMode?!bDeveloperMode:false;
	public static final boolean IS_SKIP_LICENCE_CHECK = bDeveloperMode?!bDeveloperMode:false;
	
	public static final boolean NEED_BACKGROUND_FREE_NAVI = !bDeveloperMode?!bDeveloperMode:true;
	public static final boolean NEED_BACKGROUND_FREE_SIMULATE = !bDeveloperMode?!bDeveloperMode:true;
	
	public static final boolean IS_USE_N5_API_SERVICE_URL = bDeveloperMode?bDeveloperMode:false;
	
	/**
	 * Reads the field at call time, unlike the final switches; debugLog and DeviceHelper.DEBUG use
	 * it as the developer-mode gate.
	 */
	public static boolean checkOpen()
	{
		return bDeveloperMode;	
	}
	
	
	
	public static boolean usingNewKeyBoard(){
		return bDeveloperMode;
	}

	public static boolean isLoadContactPhoto()
	{
		return IS_LOAD_CONTACT_PHOTO;
	}

	public static boolean showVrResultToast(Context ctx)
	{
		// The log file must already exist in the VR destination folder and IS_SHOW_VRRESULT_TOAST
		// must be true; the existence check runs first, so the file system is touched even while
		// the switch is off.
		String filePath = VrDataDirectory.getVRDestFolderPath(ctx) + "vrlog.txt";
		File mFile = new File(filePath);
		if (mFile.exists() && IS_SHOW_VRRESULT_TOAST)
			return true;
		else
			return false;
	}

	/**
	 * Writes the message to {@link android.util.Log} only in developer mode.
	 * */
	public static void debugLog(String TAG,String message){
		// A null tag or message is dropped silently rather than passed to Log.i.
		if(TAG==null || message == null)
			return;
		if(DebugHelper.checkOpen()){
			Log.i(TAG, message);
		}
	}
	
	public static void debugLog(boolean DEBUG, String TAG, String message){
		// Two-level gate: the caller's own DEBUG flag first, then the developer-mode check inside
		// the two-argument overload.
		if (DEBUG) {
			debugLog(TAG, message);
		}
	}
	
	public static boolean isReleaseMode(Context context)
	{
		ApplicationInfo appInformation;
		int appFlags;

		appInformation = context.getApplicationInfo();
		appFlags = appInformation.flags;

		return false;
	}

	public static void startStrictMode()
	{
		// Both policies are installed only when FunctionManager enables strict mode; a thread
		// policy applies to the calling thread only, so this must run on the thread that should be
		// monitored.
		if(FunctionManager.IS_USING_STRICT_MODE)
		{
			// Network access and custom slow calls are reported with a log entry and a screen
			// flash, while disk reads and writes are explicitly permitted.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectNetwork()
			.detectCustomSlowCalls() // API level 11
			.penaltyLog()
			.penaltyFlashScreen()   // API level 11
			.permitDiskWrites()
			.permitDiskReads()
			.build());
			// The process-wide policy only logs leaked activities and unclosed closable objects.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectActivityLeaks() // API level 11
			.detectLeakedClosableObjects() // API level 11
			.penaltyLog()
			.build());
		}
	}

	private void startWaitingForDebuggerIfOpen()
	{
		Debug.waitForDebugger();
	}
	
	public static String getDebugFlagStatus(Context ctx)
	{
		boolean isServiceTestOn = IS_USE_SERVICE_TEST;
		boolean isImeiPass = IS_USING_IMEI_CHECKER;
		boolean showPackageName = IS_SHOW_PACKAGE_NAME;
		// The label always starts with "Debug On " and gains one segment per enabled switch, the
		// package name on its own line; with all three switches false, as they are outside
		// developer mode, the result is just "Debug On ".
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("Debug On ");
		
		if(isServiceTestOn)
		{
			stringBuilder.append(" | 內網");
		}
		if(isImeiPass)
		{
			stringBuilder.append(" | IMEI Pass");
		}
		if(showPackageName)
		{
			stringBuilder.append("\n");
			stringBuilder.append(UtilityApi.AppInfo.getAppPackageName(ctx));
		}
				
		return stringBuilder.toString();
	}
	
	public static boolean isNeedRemoveBikeMode(Context ctx)
	{
		// Bike mode removal applies only when the variant is neither the TRYWIN_PND_VERION nor the
		// PIG_BEAR_VERION build; since NEED_REMOVE_BIKE_MODE is true in either mode, the result
		// equals isNeed.
		boolean isNeed = ( !DeviceHelper.IsTrywinVersion(ctx) && !DeviceHelper.IsPigBearVersion(ctx) );
		
		return NEED_REMOVE_BIKE_MODE&&isNeed; 
	}
	
	public static boolean isNeedBackgroundFreeNavi(Context ctx)
	{
		// NEED_BACKGROUND_FREE_NAVI is true in either mode, so this returns true whenever it
		// returns, yet the || chain still evaluates the device checks first, and isA5i3DPlus
		// resolves the full app version on each call.
		return (DeviceHelper.isA5i3DPlus(ctx)||DeviceHelper.IsTrywinVersion(ctx))||NEED_BACKGROUND_FREE_NAVI;
	}

	public static boolean isNeedBackgroundSimulate(Context ctx)
	{
		return NEED_BACKGROUND_FREE_SIMULATE;
	}
	
	public static boolean isCustomVoiceControl(Context ctx)
	{
		return true;
	}

	public static boolean isNeedMapGoBackgroundBtn(Context ctx)
	{
		return true;
	}

	public static boolean isAlwaysShowSelectedMapDb(Context ctx)
	{
		// IS_ALWAYS_SHOW_MAPDB_DOWNLOAD_LOCATION is false in either mode, so the result equals the
		// POWERNAVI_VERSION check.
		boolean isAlwaysShow = DeviceHelper.IsPowerNaviVersion(ctx);
		
		return (IS_ALWAYS_SHOW_MAPDB_DOWNLOAD_LOCATION||isAlwaysShow);
	}
	
	/**
	 * These fields are public and non-final, so they can be reassigned at run time; whenever
	 * IS_FAKE_VERSION is true, DeviceHelper.getAppVerion returns getFakeVersion and never reads
	 * the version name.
	 */
	public static class FakeVersion {
		public static boolean IS_FAKE_VERSION = bDeveloperMode?!bDeveloperMode:false;
		
		/**
		 * Each variant flag starts equal to IS_FAKE_VERSION, so turning that on in its initializer
		 * turns all of them on, and getFakeVersion then returns GOOGLE_STD because that flag is
		 * tested first.
		 */
		public static boolean IS_GOOGLE_STD = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_OFFICIAL = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_GOOGLE_PRO = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_GOOGLE_STD = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_HAMI_PRO = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_HAMI_STD = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		public static boolean IS_N5_SAMSUNG_STD_NO_VR = IS_FAKE_VERSION?IS_FAKE_VERSION:false; 
		public static boolean IS_N5_XIAO_MI = IS_FAKE_VERSION?IS_FAKE_VERSION:false;
		
		/**
		 * The first true flag in this fixed order wins, so faking a later variant requires every
		 * earlier flag to be false.
		 */
		public static int getFakeVersion() {
			if (IS_GOOGLE_STD) {
				return DeviceHelper.GOOGLE_STD;
			}
			else if (IS_N5_OFFICIAL) {
				return DeviceHelper.N5_OFFICIAL;
			}
			else if (IS_N5_GOOGLE_PRO) {
				return DeviceHelper.N5_GOOGLEPLAY_PRO;
			}
			else if (IS_N5_GOOGLE_STD) {
				return DeviceHelper.N5_GOOGLEPLAY_STD;
			}
			else if (IS_N5_HAMI_PRO) {
				return DeviceHelper.N5_HAMIAPPS_PRO;
			}
			else if (IS_N5_HAMI_STD) {
				return DeviceHelper.N5_HAMIAPPS_STD;
			}
			else if (IS_N5_SAMSUNG_STD_NO_VR) {
				return DeviceHelper.N5_SAMSUNG_STD_NO_VR;
			}
			else if (IS_N5_XIAO_MI) {
				return DeviceHelper.N5_XIAO_MI;
			}
			else{
				// -1 equals DeviceHelper.VERSION_UNDEFINE, returned when no variant flag is set.
				return -1; 
			}
		}
	}
}
