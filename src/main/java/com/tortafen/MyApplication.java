/*
 * Concrete application that wires up the app's services and the navigation engine. After the base
 * setup, onCreate starts Crashlytics, sets the account package by version and runs the
 * Cht4GPassAgent check. It then loads data paths, starts the app and download services and finally
 * stores the application context statically. The engine connection hooks wrap the service binder
 * for EngineApi and initialise the engine once per connection. That setup creates the NaviHandler
 * that receives routing callbacks, and a disconnect clears the engine, its stored pid and the
 * handler. A static ten-minute trial timer and a GPS-time cutoff check also live here.
 */
package com.tortafen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.tortafen.account.utility.Sqlite.SettingsManagerSharePreferences;
import com.tortafen.api.ad.GcmManager;
import com.tortafen.api.model.CallerData;
import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.n5.VersionHelper;
import com.tortafen.n5.ui.scratchcard.UiScratchCardTrialTimesUpActivity;
import com.tortafen.navi.NaviHandler;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.AppService;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.service.EngineAidl;
import com.tortafen.service.EngineCommnadCallback;
import com.tortafen.service.EngineRoutingHandlerCallBack;
import com.tortafen.utility.ApplicationHelper;
import com.tortafen.utility.Cht4GPassAgent;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.LogDebugFile;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.navi.CalculateDriveDistanceManager;

import androidx.work.Configuration;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends BaseApplication implements Configuration.Provider {

    protected static final String TAG = "MyApplication";
    public static CallerData mCallerData;
    private static AudioManager mAudioManager;
    private static FavoriteHelper mFavoriteHelper;
    private static FavoriteDBAdapter mFavoriteAdapter;
    private static MyLocationManager mMyLocationMgr;
    /**
     * Set at the end of onCreate. Until then the trial timer's task opens nothing, and
     * isTrailTimeOutDated passes null to getGpsLocationTime.
     */
    private static Context mContext;
    private static TimerTask mTimerTaskTrial;
    CalculateDriveDistanceManager mCalculateDriveDistanceManager;
    private static TelephonyManager mTelMgr;
    /**
     * Null means the engine is not yet set up for the current connection. Connect initialises only
     * while it is null, and disconnect resets it.
     */
    NaviHandler mNaviHandler = null;


    /**
     * WorkManager (the licence web check) starts on its first use, with its default configuration;
     * the app's default process is the one named after its package.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    @Override
	public void onCreate() {
		// Runs first so the base crash handler and lifecycle callbacks are in place before the
		// rest of the setup.
		super.onCreate();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        initializeSettingsManager();

        checkCustomVersionPermission();

		DataDirectoryHelper.initDataDirectoryPathFromXml(this);

		CalculateDriveDistanceManager.setApplicationContext(getApplicationContext());

		AppService.startAppService(getApplicationContext());
        startDownloadServiceMessenger();

		// logDebugToFile reads mContext, so it must follow this assignment.
		mContext = getApplicationContext();
		logDebugToFile();
	}

    private void initializeSettingsManager() {
	    boolean isOBUVersion = VersionHelper.isOBUPhoneVersion(this);
        SettingsManagerSharePreferences.setAccountSystemPackagenameByVersion(isOBUVersion);
    }

    private void logDebugToFile() {
        LogDebugFile mDebugLog = new LogDebugFile(mContext);
        mDebugLog.outputErrorLogToFile();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void startDownloadServiceMessenger() {
        DownloadServiceMessenger.getInstance().bindService(this);
    }

    /**
     * Called from the base crash handler on the crashing thread. It opens CloseActivity in
     * shutdown mode, which kills the engine process unless the soft-mobile engine is in use.
     */
    public void onAppCrash() {
        Context context = getApplicationContext();
        context.startActivity(CloseActivity.getCloseIntentShutDown(context));
    }

    void checkCustomVersionPermission() {
        Cht4GPassAgent.checkCht4gPassIfGooglePlayLite(this);
    }

    @Override
    public void registerGcm() {
        GcmManager.register(this);                       // 註冊Google Cloud Messaging資訊。
    }

	@Override
	public void onEngineServiceDisconnection(Context context) {
		// Clears the engine and its stored pid so that CloseActivity finds no pid to kill. Nulling
		// mNaviHandler lets the next connection initialise again.
		EngineApi.clearEngine();
		SettingsManager.clearEnginePid(context);
		mNaviHandler = null;
	}

	@Override
	public void onEngineServiceConnected(Activity activity, Context context,
								   ComponentName name, IBinder service, Handler handler) throws RemoteException {
		// The binder is wrapped as an EngineAidl proxy and stored in EngineApi before anything
		// reads it.
		EngineApi.setEngine(EngineAidl.Stub.asInterface(service));
		// Setup runs only when the wrap gave an engine and no NaviHandler exists yet, so a
		// repeated connect call does not initialise twice.
		if (EngineApi.getEngine() != null && mNaviHandler == null)  {
			ApplicationHelper.initEngine(EngineApi.getEngine(), activity,
                    mEngineCmdCallback);
			setInitFollowIfEngineFirstCreate(activity);
			if (handler != null){
				// Message 0 reaches the caller's handler only after setup has finished.
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Relays each engine routing code to NaviHandler as an empty message; codes are dropped while
	 * NaviHandler is null.
	 */
	EngineRoutingHandlerCallBack.Stub mEngineRoutingHandlerCallback = new EngineRoutingHandlerCallBack.Stub() {

		@Override
		public void callbackFunction(int what) throws RemoteException {
			if (mNaviHandler != null) mNaviHandler.sendEmptyMessage(what);
		}
	};
    /**
     * Lets the engine close the app: CloseActivity opens in finish-only mode, so the engine
     * process is left running.
     */
    EngineCommnadCallback.Stub mEngineCmdCallback = new EngineCommnadCallback.Stub() {

        @Override
        public void stopApp() throws RemoteException {
           startActivity(CloseActivity.getCloseIntentOnlyFinishApp(MyApplication.this));
        }
    };
	/**
	 * Stores the engine pid that CloseActivity later kills, marks the engine bound, starts engine
	 * setup and registers the routing callback. The phone listener, the member re-sync and the
	 * NaviHandler are created only while mNaviHandler is null, which always holds when
	 * onEngineServiceConnected calls this.
	 */
	void setInitFollowIfEngineFirstCreate(Context context) {
		MyLocationManager.setLocationManager(context);
		SettingsManager.setEngineIsUnbind(context, false);
			SettingsManager.setEnginePid(context, EngineApi.getPid());
			SettingEngine.startSetUpEvvovoEngine(context, true);
			EngineApi.setEngineHandlerCallback(mEngineRoutingHandlerCallback);
			if(mNaviHandler == null){
                setPhoneCallListener(context);
                MemberHelper.syncAgainIfPreviousFail(context);

				mNaviHandler = new NaviHandler();

			}
	}

	/**
	 * Toggles the timer. A call with no pending task schedules a single run after 600,000 ms on a
	 * new daemon Timer, which opens the times-up screen in a cleared new task. The next call
	 * cancels that task and resets it, so calls must alternate between start and stop.
	 */
	public static void startTenMinsTrialTimer() {
		if(mTimerTaskTrial == null) {
			mTimerTaskTrial = new TimerTask(){
				@Override
				public void run() {
					if(MyApplication.mContext != null) {
						Intent intent = new Intent(MyApplication.mContext, UiScratchCardTrialTimesUpActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TASK);
						MyApplication.mContext.startActivity(intent);
					}
				}
			};
			new Timer(true).schedule(mTimerTaskTrial, 600 * 1000); //600sec = 10min
		} else {
			mTimerTaskTrial.cancel();
			mTimerTaskTrial = null;
		}
	}

	/**
	 * Checks whether the GPS location time is past a cutoff parsed in the device time zone. Both
	 * values start as defaults: the device time and a fixed fallback. A NullPointerException from
	 * the GPS lookup keeps both defaults, while a ParseException keeps the GPS time against the
	 * fallback.
	 */
	public static boolean isTrailTimeOutDated() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
		Date currentTime = new Date();
		Date trailTime = new Date(1546291999000l); //舊的時間
		try {
			long gpsTime = MyLocationManager.getGpsLocationTime(mContext);
			currentTime = new Date(gpsTime);
			trailTime = sdf.parse("2018-12-31 23:59:59");
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime.after(trailTime);
	}

}
