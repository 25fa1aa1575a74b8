/*
 * Calls finish() inside onCreate, so the platform destroys the activity without ever resuming it;
 * the splash and toast are its only visible effects.
 */
package com.tortafen;

import android.os.Bundle;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.NullBackgroundActivity;
import com.tortafen.utility.DebugLog;

/***
 * Shows the splash screen and a restart notice, then finishes
 */

public class RestartActivity extends NullBackgroundActivity

{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_splash_screen);

        // NoSuchMethodError is caught for platforms without getActionBar; the trace is printed and
        // startup goes on.
        try{
            if (getActionBar() != null)
                getActionBar().hide();
        } catch (NoSuchMethodError e){
            e.printStackTrace();
        }

        DebugLog.toast(this, true, "程式重新啟動");

        finish();
    }

}
