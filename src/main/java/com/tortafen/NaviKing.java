/*
 * Splash activity that starts the app: it shows the startup screen, checks the map data, gets the
 * engine service ready and then opens the first screen. onCreate ends by calling
 * LoseFileChecker.checkDataBase with this activity as the listener, and its callbacks choose the
 * path. On success the engine is bound, or reused if its binder is still alive, and
 * onEngineReadyCallback runs the startup work and launches the target activity. On failure the
 * user is sent to a download dialog or activity, with a one-time check for older N3 data on N5
 * builds.
 */
package com.tortafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.service.EngineService;
import com.tortafen.ui.NullBackgroundActivity;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.UIInfoAroundAutoKing;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoRealTimeOil;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import com.tortafen.ui.login.UIInfoRegisterMemberRemind;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.ContactHelper;
import com.tortafen.utility.CustomHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.LoseFileChecker;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.N3FileChecker;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.TripManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.download.MapDatabaseHelper;

public class NaviKing extends NullBackgroundActivity implements LoseFileChecker.DbCheckCorrectInterface {
	public static final String TAG = "NaviKing";
	
	public static boolean IS_LICENSE_CHECKED = false;
	
	public static String IS_TRIAL_TIME_MODE = "TrailTimeMode";
	public static boolean isTrialTimeMode = false;
	
	public static boolean isTrialThenRegist = false;
	/**
	 * Holds the most recently created splash activity and is returned by getInstance; it is
	 * overwritten on each onCreate.
	 */
	private static Activity instance = null;
	
	/**
	 * Handler given to EngineService when binding; any message it receives is treated as "engine
	 * ready".
	 */
	Handler mHandler;
	private boolean needBindEngine;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.app_splash_screen);
		setBackgroundImage();
		// Sends a broadcast with a fixed event code before any checks run.
		CustomHelper.JoinLink.sendEventBroadcast(this, 38163);
		
		// Starts as true and is recomputed in onEngineDirCheckSuccess from whether the engine
		// binder is still alive.
		needBindEngine = true;
		initEngineHandler();
		adjustStartupLogo();
		setIsTrialTimeMode();
		// The database update runs before the existence check so that the check sees the updated
		// data.
		MapDatabaseHelper.runUpdateNewDBData(this);
		checkDataBaseExist();
	}

	private void initEngineHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onEngineReadyCallback();
			}
		};
	}
	
	void setBackgroundImage(){
		ImageView bgImageView = (ImageView)findViewById(R.id.backgroundimage); 
		if(bgImageView != null){
			if (DeviceHelper.isA5i3DPlus(this)) 
				bgImageView.setImageResource(R.drawable.startup_bg_3dplus);			
		}
	}
	
	private void adjustStartupLogo() {
		ImageView logo = (ImageView) findViewById(R.id.openingLogo);
		
		if(logo != null) {
			if (DeviceHelper.isA5i3DPlus(this)) {
				logo.setVisibility(View.GONE);
				
				ProgressBar progressBarLoading = (ProgressBar) findViewById(com.kingwyatek.api.R.id.progressBar);
				progressBarLoading.setVisibility(View.VISIBLE);
			} else {
				// Logo height is a quarter of the screen, so a 1920-pixel-tall screen gives a
				// 480-pixel band centred in the frame.
				int requiredHeight = Utility.getScreenHeight(this) / 4;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, requiredHeight);
				params.gravity = Gravity.CENTER;
				logo.setLayoutParams(params);

				if (DeviceHelper.IsTrywinVersion(this)) {
					View layoutCustom = findViewById(R.id.layout_logo_custom);
					layoutCustom.setVisibility(View.VISIBLE);

					ImageView logoCustom = (ImageView) findViewById(R.id.logoCustom);
					logoCustom.setImageResource(R.drawable.startup_logo_trywin);
					// The custom logo reuses the same params object as the main logo, so both get
					// the same size and gravity.
					params.gravity = Gravity.CENTER;
					logoCustom.setLayoutParams(params);
				}
			}
		}
	}

	void checkDataBaseExist() {
		// The cached database path is cleared so that the checker resolves it again instead of
		// using a stale value.
		DataDirectoryHelper.clearDbPath();
		LoseFileChecker.checkDataBase(this, this);
	}
	
	@Override
	public void onEngineDirCheckSuccess() {
		// The unbind flag is set to true before the bind decision, whichever branch runs next.
		SettingsManager.setEngineIsUnbind(this, true);
		needBindEngine = !EngineService.isEngineBinderAlive();
		Log.i (TAG, "needBindEngine:" + needBindEngine);
		
		// Replaces the handler from initEngineHandler before bindEngineService passes mHandler on,
		// so the bind uses this new instance.
		initEngineHandleCallback();
		Utility.caculateTimeStart();
		
		if (needBindEngine) {
			bindEngineService();
		} else {
			// If the engine binder is already alive, no bind is needed and the ready path runs at
			// once.
			onEngineReadyCallback();
		}
	}
	
	void initEngineHandleCallback() {
		mHandler = new Handler () {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onEngineReadyCallback();
			}
		};
	}
	
	public void bindEngineService() {
		MyApplication application = (MyApplication)getApplication();
		// The service reports readiness by messaging mHandler, which then calls
		// onEngineReadyCallback.
		EngineService.bindEngineSerivce(application, this, mHandler);
	}
	
	@Override
	public void onEngineDirCheckFail() {
		checkN3DataBaseIfVersionIsN5();
	}

	@Override
	public void onCheckMissingFileFail() {
		DialogAgent.getMissingFileDialog(this).show();
	}
	
	void checkN3DataBaseIfVersionIsN5() {
		
		// Only N5 builds look for N3 data; other builds go straight to downloading.
		if(DeviceHelper.N5.isNaviKingN5(this)) {
			checkN3DataBaseIfHaventChecked();
		}
		else {
			// If a download is already running, its activity is opened in a new task rather than
			// offering to start a second download.
			if(DownloadServiceMessenger.getInstance().isServiceDownloading()) {
				Intent intent = DialogAgent.getDownloadActivityWithNewTask(this);
				startActivity(intent);
			}
			else {
				DialogAgent.getStartDownloadDialog(this).show();
			}
		}
	}
	
	void checkN3DataBaseIfHaventChecked() {
		
		// The N3 check runs only once: after the flag is stored, later failures go straight to the
		// download path.
		if(SettingsManager.hasShowedN3DatabaseCheck(this) == true) {
			if(DownloadServiceMessenger.getInstance().isServiceDownloading()) {
				Intent intent = DialogAgent.getDownloadActivityWithNewTask(this);
				startActivity(intent);
			}
			else {
				DialogAgent.getStartDownloadDialog(this).show();
			}
		}
		else {
			checkN3DataBaseExist();
			// The flag is stored right after the asynchronous check is started, not after its
			// result arrives.
			SettingsManager.setHasShowedN3DatabaseCheck(this, true);
		}
	}
		
	void checkN3DataBaseExist() {
		
		N3FileChecker.checkN3DataBase(this, new N3FileChecker.DbCheckExistInterface() {
				
			@Override
			public void onDbExist() {
				// When old N3 data exists, a delete dialog is shown, and the download activity
				// opens only after the delete finishes.
				onDataBaseExist();
			}
			
			@Override
			public void onDbNotExist() {
				if(DownloadServiceMessenger.getInstance().isServiceDownloading()) {
					Intent intent = DialogAgent.getDownloadActivityWithNewTask(NaviKing.this);
					NaviKing.this.startActivity(intent);
				}
				else {
					DialogAgent.getStartDownloadDialog(NaviKing.this).show();
				}
			}
		});
	}
	
	void onDataBaseExist() {
		
		N3FileChecker.getDialogOfDelete(this, new N3FileChecker.DbDeleteInterface() {

			@Override
			public void onDeleteDone() {
				getDownloadActivityWithNewTask();
			}
			
			void getDownloadActivityWithNewTask() {
				Intent intent = DialogAgent.getDownloadActivityWithNewTask(NaviKing.this);
				NaviKing.this.startActivity(intent);
			}
		}).show();
	}
	
	void onCheckDbSuccess() {
		// Runs after the data check and the engine are ready: contacts are loaded, member and trip
		// data are synced and one-time startup flags are set before the first screen starts.
		ContactHelper.initContactToDb(getApplicationContext());
		updateMemberDataFromServer();
		updateTripDataFromServer();
		SettingsManager.setShowRegisterMemberWhenStartAppEveryTime(getApplicationContext(), true);
		Utility.deleteLastUpdateTempFileOfDownloadApkIfExist(getApplicationContext());
		setCheckGoogleProLicense();
	}
	
	void launchStartupActivity() {

		Intent intent;

		// A non-null value means another launcher asked for a specific feature; it selects the
		// screen in the switch below instead of the normal startup flow.
		String launcherRequired = LauncherRequiredTarget.getLauncherRequired();

		if (launcherRequired == null) {
			Class<? extends Activity> target = getStartupActivity();

			intent = new Intent(this, target);
			if (target == UIInfoRegisterMemberRemind.class) {
				// With NO_HISTORY the member reminder screen is not kept on the back stack once
				// the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			}
		} else {
			// Records that this launch came from a launcher request.
			LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER = true;
			switch (launcherRequired) {
			case "AroundTransit":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "大眾運輸", -1, -1);
				break;
				
			case "AroundPark":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "停車場", -1, -1);
				break;
				
			case "AroundFuel":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "加油站", -1, -1);
				break;
				
			case "AroundFood":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "餐飲美食", -1, -1);
				break;
				
			case "AroundQuick":
				intent = new Intent(this, UIInfoAroundAutoKing.class);
				break;
				
			case "Favorite":
				intent = new Intent(this, UIInfoFav.class);
				intent.putExtra("backupOrUploadAfterLogin", -1);					
				new FavoriteHelper(this);				
				break;
			
			case "History":
				intent = new Intent(this, UIInfoHistory.class);
				break;
			
			case "Toilet":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "洗手間", -1, -1);			
				break;
				
			case "CarWash":
				intent = 
				UIInfoSearchKindResult.IntentAgent.getIntentByKindInfo(this, Utility.getTransportationNdbKindInfo("汽機車美容"), "汽機車美容", -1, -1);
				break;
			
			case "Maintance":
				// The extra info, if present, names a category to search; spaces are removed from
				// it and the fixed maintenance title is passed in as set_title_name.
				String kind1NameMaintance = LauncherRequiredTarget.getLauncherExtraInfo();
				
				if(kind1NameMaintance.isEmpty()) {
					intent = UIInfoSearchKindResult.IntentAgent.getIntentByKindInfo(this, Utility.getTransportationNdbKindInfo("汽車維修保養廠"), "汽車維修保養廠", -1, -1);
				}
				else {
					kind1NameMaintance = kind1NameMaintance.replace(" ", "");
					intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, kind1NameMaintance, -1, -1);
					intent.putExtra("set_title_name", "汽車維修保養廠");
				}				
				
				break;
			
			case "TowingField":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKindInfo(this, Utility.getTransportationNdbKindInfo("拖吊場"), "拖吊場", -1, -1);
				break;
				
			case "CarDealers":
				intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(this, "樂客車聯網", -1, -1);
				break;
				
			case "OilPrice":
				intent = new Intent(this, UIInfoRealTimeOil.class);				
				break;
			
			default:
				// An unknown request falls back to the normal startup screen, but without the
				// NO_HISTORY flag added in the null branch.
				intent = new Intent(this, getStartupActivity());
				break;	
			}
		}
		
		startActivity(intent);
		
		// In trial mode the ten-minute timer starts after the first screen, and isTrialThenRegist
		// records that a trial run took place.
		if(isTrialTimeMode == true){
			MyApplication.startTenMinsTrialTimer();
			isTrialThenRegist = true;
		}
	}

	/*
	 * The main flow which deciding and get the first activity to startup. 
	 */
	Class<? extends Activity> getStartupActivity() {
		// Order of checks: a PND build always opens the map; next, the register reminder is shown
		// unless the device is an A5i 3D Plus; A5i editions then open the map once the license has
		// been checked, and OpeningActivity before that; other editions let UIHome choose based on
		// version-update status.
		Class<? extends Activity> startupActivityClass;

		if (FunctionManager.IS_PND_VERSION) 
			return MapViewActivity.class;
            
		boolean isShowRegisterMemberTip 
			= SettingsManager.isShowRegisterMemberWhenFirstTimeUse(this);
		
		if (isShowRegisterMemberTip && !DeviceHelper.isA5i3DPlus(this)) 
			startupActivityClass = UIInfoRegisterMemberRemind.class;
		else {
			if(DeviceHelper.Edition.isA5i(this)) {
				
				if(IS_LICENSE_CHECKED) {
					startupActivityClass = MapViewActivity.class;					
				}
				else {
					startupActivityClass = OpeningActivity.class;
				}
			}
			else {
				startupActivityClass = UIHome.getIntentClassAfterCheckVersionUpdateStatus(this);
			}			
		}

		return startupActivityClass;
	}
	
	private void updateMemberDataFromServer() {
		// Favorites are synced with the server only when a local member is logged in.
		if (MemberHelper.isLoginLocalMember(getApplicationContext())) {
			MemberHelper.updateServerFavDataStatus(getApplicationContext());
		}
	}
	
	private void updateTripDataFromServer() {
		
		// The trip sync flag is reset on every launch; suggested trips are fetched only when the
		// network is working.
		SettingsManager.Trip.setSyncMemberTripOnce(getApplicationContext(), false);
		if (Utility.isNetworkWorking(getApplicationContext())) {
			TripManager.ServerAgent.getSuggestTrip(getApplicationContext(), null, false);
		}
	}
	
	void setCheckGoogleProLicense() {
		boolean isGoogleProN5 = false;
		boolean isMultiVehicle = false;
		
		// Only app version values 1006 and 60 set the flag, so for example 60 sets it and 1005
		// leaves it as it was, since it is never cleared here.
		if (DeviceHelper.getAppVerion(this) == 1006)
			isGoogleProN5 = true;
		
		if (DeviceHelper.getAppVerion(this) == 60)
			isMultiVehicle = true;
		
		if (isGoogleProN5 || isMultiVehicle)
			SettingsManager.GoogleProCheck.setCheckGoogleProLicenseOnceWhileStartApp(this, true);
	}
	
	private void setIsTrialTimeMode (){
		
		Bundle bundle = getIntent().getExtras();
		
		// With no extras the static flag keeps whatever value an earlier launch left, because it
		// is not reset to false.
		if (bundle != null) {
			isTrialTimeMode = bundle.getBoolean(IS_TRIAL_TIME_MODE, false);
		}
		
		return;
	}
	
	
	public void onEngineReadyCallback() {
		Handler handler = new Handler ();
		
		// A zero delay still queues the work for a later turn of the looper, so the bind or
		// dir-check callback returns before the next activity is started. isEngineReady is set
		// only after startActivity has been called; from then on GPS fixes reach the engine.
		handler.postDelayed(new Runnable () {
			@Override
			public void run() {
				onCheckDbSuccess();
				launchStartupActivity();				
				EngineApi.isEngineReady = true;
				MyLocationManager.startLocationUpdate();
			}
		}, 0);
	}
	
	/**
	 * May return a splash activity that has already finished, since the reference is never
	 * cleared.
	 */
	public static Activity getInstance(){
		return instance;
	}
	
}
