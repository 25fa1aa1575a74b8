/*
 * Shows the splash layout while running the necessary-permission check until it passes or the user
 * is led to close the app. A failed request code first gets a reminder dialog that starts the
 * matching request, and a second failure of the same code in a row gets a close dialog. Results
 * return through onRequestPermissionsResult for runtime request 100 and through onActivityResult
 * for settings screens 200 and 201. Codes 100 and 201 re-run the check, while 200 goes straight
 * back to OpeningActivity. On success, PermissionManager.restartAfterGetPermission takes over.
 */
package com.tortafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.NullBackgroundActivity;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.PermissionManager;
import com.tortafen.utility.SettingsManager;

public class UiPermissionActivity extends NullBackgroundActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    public static final String TAG = "UiPermissionActivity";
    public static final int DEFAULT_VALUE = 0;

    /**
     * Last request code that got a reminder; a failure with the same code means the user declined
     * after being reminded.
     */
    int mCurRequestCode;
    int mPreviousRequestCode ;
    int mSaveSystemKill;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onCreate");
        setContentView(R.layout.app_splash_screen);
        getBundle(getIntent().getExtras());
        initValue();
        executeCheckPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onRestart");
    }


    public void getBundle(Bundle bundle){

    }

    /**
     * Called from onCreate, so a recreated activity forgets earlier reminders and shows a reminder
     * again before any close dialog.
     */
    void initValue(){
        mCurRequestCode = DEFAULT_VALUE;
        mPreviousRequestCode = DEFAULT_VALUE;
    }

    private void startOpeningActivty()
    {
        // MAIN/LAUNCHER with CLEAR_TOP: if an OpeningActivity is already in this task, the
        // activities above it, this one included, are removed and it is started again with this
        // intent.
        Intent i = new Intent(this, OpeningActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void stopServiceAndCloseApp()
    {
        startActivity( CloseActivity.getCloseIntentShutDown(this) );
    }

    void executeCheckPermission(){
        DebugLog.logD(DebugLog.PERMISSION, TAG, "executeCheckPermission");

        PermissionManager.checkNecessaryPermissions(this, new PermissionManager.OnCheckPermissionResult() {
            @Override
            public void onSuccess() {
                PermissionManager.restartAfterGetPermission(UiPermissionActivity.this);
            }

            @Override
            public void onFail(int requestCode) {
                // Example: request 100 fails and 100 is recorded, so the reminder is shown and the
                // current code becomes 100. When 100 fails again, the close dialog appears. If 201
                // fails after that, the reminder shows once more and the current code becomes
                // 201.
                if (mPreviousRequestCode == DEFAULT_VALUE) {
                    mPreviousRequestCode = requestCode ;
                }

                if (mCurRequestCode ==  requestCode ) {
                    showCloseDialog();
                } else {
                    mCurRequestCode = requestCode;
                    showRemindPermissionDialog(requestCode);
                }
            }
        });

    }


    void showCloseDialog(){

        AlertDialog.Builder closeDialog = DialogAgent.getPointPermissionDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.logD(DebugLog.PERMISSION, TAG, "close app");
                dialog.dismiss();
                // finish() follows so this screen does not stay under the close activity.
                stopServiceAndCloseApp();
                finish();
            }
        });

        closeDialog.show();
    }

    void showRemindPermissionDialog(final int requestCode){

		AlertDialog.Builder mCheckPermissionsDialog = DialogAgent.getPermissionDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request starts before dismiss; its result comes back to the handlers below,
				// which re-run the check.
				startRequestPermission(requestCode);
				dialog.dismiss();
			}
		});

		mCheckPermissionsDialog.show();
	}


    void startRequestPermission(final int requestCode){

        DebugLog.logD(DebugLog.PERMISSION, TAG,"startRequestPermission requestCode:"+requestCode );

        // Overlay and write-settings are granted on system settings screens rather than by runtime
        // prompt. So 200 and 201 open those screens for this package with startActivityForResult,
        // and every other code is passed to PermissionManager as a runtime request.
        if( requestCode == 200) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 200);

        } else if( requestCode == 201) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 201);
        } else {
            PermissionManager.requestPermission(this, requestCode);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100 re-runs the check; results for any other code are ignored here, and this
        // screen keeps waiting.
        switch (requestCode)
        {
            case 100:

                DebugLog.logD(DebugLog.PERMISSION, TAG, "onRequestPermissionsResult");

                executeCheckPermission();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logD(DebugLog.PERMISSION, TAG,"onActivityResult\nrequestCode:"+requestCode+"\nresultCode:"+resultCode );
        // The result code is not read. 201 re-checks, which shows the close dialog if the same
        // permission still fails. 200 clears the overlay reminder flag and returns to
        // OpeningActivity whether or not overlay was granted.
        switch (requestCode)
        {
            case 201:

                executeCheckPermission();
            break;

            case 200:

                SettingsManager.AndroidPermission.setNeedRemindSettingOverlay(this, false);
                startOpeningActivty();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        DebugLog.logD(DebugLog.PERMISSION, TAG, "onSaveInstanceState()");
    }
}
