/*
 * Sets up process-wide behaviour for the app's Application subclass. onCreate registers a
 * MyLifecycleHandler, calls the subclass's registerGcm hook, installs a crash handler and resets
 * the static phone-call flag. A crash runs the subclass's onAppCrash hook, may then save a stack
 * log, and finally passes on to the handler that was installed before. One ServiceConnection to
 * the engine service is built lazily and cached. It forwards connect and disconnect to abstract
 * hooks and is dropped on unbind, so the next createServiceConnection builds a new one.
 */
package com.tortafen;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tortafen.service.EngineSoundHelper;
import com.tortafen.utility.ApplicationHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.UncauchtCrashHelper;
import com.tortafen.utility.auther.SoftMobileHelper;

public abstract class BaseApplication extends Application {

    protected static final String TAG = "BaseApplication";
    ServiceConnection mServiceConnection;
    Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    /**
     * Static so isPhoneIn needs no instance. The call-state listener sets it true on off-hook and
     * false on idle, ringing leaves it unchanged, and initPhoneStatus resets it on app creation.
     */
    private static boolean mIsPhoneIn;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new MyLifecycleHandler(this));
        registerGcm();
        setThreadUncaughtException();

        initPhoneStatus();
    }

    public abstract void registerGcm();

    public abstract  void onAppCrash();

    void setThreadUncaughtException() {
        // Must run only once: a second call would store uncachtExceptionHandler as the previous
        // handler, and it would then call itself.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncachtExceptionHandler);
    }

    Thread.UncaughtExceptionHandler uncachtExceptionHandler = new Thread.UncaughtExceptionHandler(){
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The subclass hook runs first (MyApplication opens CloseActivity in shutdown mode),
            // then the log, and the previous handler last.
            onAppCrash();
            saveLogIfSpecialVersion(thread, throwable);
            mDefaultUncaughtExceptionHandler.uncaughtException(thread,throwable);
        }
    };

    void saveLogIfSpecialVersion(Thread thread, Throwable throwable) {
        // Writes to the user data folder only for the soft-mobile version reported by
        // SoftMobileHelper, and only when the stack text is non-empty.
        if (SoftMobileHelper.isSoftMobileVersion(getApplicationContext())) {
            String logMessage = UncauchtCrashHelper.getUncaughtExceptionStack(thread, throwable);
            if (logMessage != null && !logMessage.isEmpty()) {
                String userDataFolderPath =
                        DataDirectoryHelper.getUserDataFolderPath(BaseApplication.this);
                UncauchtCrashHelper.saveLog(userDataFolderPath, logMessage);
            }
        }
    }

    void setPhoneCallListener(Context context) {
        // Each call registers another listener, and every one of them writes the same static flag.
        TelephonyManager mTelMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mTelMgr.listen(getPhoneStateListener(context), PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void setNavigationSoundIdle(Context context) {
        AudioManager am = ApplicationHelper.getAudioManager(context);
        // Unmutes the stream that EngineSoundHelper reports as the current voice channel;
        // setNavigationSoundMute mutes that same stream.
        am.setStreamMute(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(context), false);
    }

    public void setNavigationSoundMute(Context context) {
        AudioManager am = ApplicationHelper.getAudioManager(context);
        am.setStreamMute(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(context), true);
    }

    PhoneStateListener getPhoneStateListener(Context context) {
        PhoneStateListener listener = new PhoneStateListener() {

            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    mIsPhoneIn = false;
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    mIsPhoneIn = true;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        return listener;
    }

    public ServiceConnection createServiceConnection(final Activity activity,
                                                     final Context context, final Handler handler){
         // A cached connection is returned and the new arguments are ignored, so the activity,
         // context and handler from the first call serve every connect and disconnect until
         // onUnbindEngineConnectionService clears the cache.
         if(mServiceConnection != null) return mServiceConnection;
        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onEngineServiceDisconnection(context);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    onEngineServiceConnected(activity, context, name, service, handler);
                } catch (RemoteException e) {
                    // The exception is only printed, and the connection stays cached.
                    e.printStackTrace();
                }
            }
        };
        return mServiceConnection;
    }

    public abstract void onEngineServiceDisconnection(Context context);

    public abstract void onEngineServiceConnected(Activity activity, Context context,
                                                  ComponentName name, IBinder service, Handler handler) throws RemoteException;

    public void onUnbindEngineConnectionService(){
        try{
            // unbindService 在未綁定時會拋出 IllegalArgumentException
            unbindService(mServiceConnection);
        } catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        // Cleared even when unbinding throws, so the next createServiceConnection builds a fresh
        // connection with its new arguments.
        mServiceConnection = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate, so
        // classes in secondary dex files can load.
        MultiDex.install(this);
    }

    public static void initPhoneStatus(){
        mIsPhoneIn = false;
    }

    public static boolean isPhoneIn(){
        return mIsPhoneIn;
    }
}
