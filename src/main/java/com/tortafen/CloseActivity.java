/*
 * Closes the app from a fresh task. It finishes at once, schedules Utility's delayed finish and
 * unbinds the engine connection. In shutdown mode it also stops EngineService, kills the engine
 * process and sends two close broadcasts through CustomHelper. The mode is a boolean extra set by
 * the two static intent factories.
 */
package com.tortafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;
import com.tortafen.utility.CustomHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;

public class CloseActivity extends Activity{

    final static String BUNDLE_SHUT_DOWN_ENGINE = "shutDownEngine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only marks the activity to close, so the rest of onCreate still runs.
        finish();

        killEngineProcessIfExist();
        Utility.finishDelay();
        ((MyApplication)getApplication()).onUnbindEngineConnectionService();

        if (isKillEngine()){
            CustomHelper.JoinLink.sendEventBroadcast(this, 38162);
            CustomHelper.ALPINE.sendEventBroadcast(this, "com.tortafen.action.BROADCAST_NAVIKING_CLOSED");
        }
    }

    private void killEngineProcessIfExist() {
        if (isKillEngine()) {
            int enginePid = SettingsManager.getEnginePid(this);
            // A stored pid of -1 means there is no engine process to kill.
            if (enginePid != -1) {
                boolean isSoftMobileFreeVersion = EngineApi.hasSoftMobileEngine();
                // With the soft-mobile engine, the service and the process are left running.
                if (!isSoftMobileFreeVersion) {
                    this.stopService(new Intent(this, EngineService.class));
                    android.os.Process.killProcess(enginePid);
                }
            }
        }
    }

    boolean isKillEngine(){
        Intent intent = getIntent();
        // A missing intent or a missing extra means finish-only mode.
        return (intent != null) ? intent.getBooleanExtra(BUNDLE_SHUT_DOWN_ENGINE, false) : false;
    }

    public static Intent getCloseIntentOnlyFinishApp(Context mContext) {
        return getCloseIntent(mContext, false);
    }

    public static Intent getCloseIntentShutDown(Context context){
        return getCloseIntent(context, true);
    }

    private static Intent getCloseIntent(Context context, boolean isToShutdown) {
        Intent i = new Intent(context, CloseActivity.class);
        // These flags clear any existing task, so CloseActivity starts at the root of a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(BUNDLE_SHUT_DOWN_ENGINE, isToShutdown);
        return i;
    }
}
