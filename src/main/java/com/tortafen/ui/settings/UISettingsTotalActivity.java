/*
 * Serves as the top-level settings menu: a list of SettingsButtonWidget rows, most of which log an
 * analytics click under one category and then open another screen. onCreate first hides or shows
 * rows according to device and build checks from DeviceHelper and VersionHelper, so findViews must
 * already have bound the buttons. onResume refreshes the update badges, swaps between the login
 * row and the member row according to the cached user name, and then uploads the setting values. A
 * database update either offers an app restart, when a download has already finished, or opens the
 * download screen when the network is up.
 */
package com.tortafen.ui.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.Session;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.n5.VersionHelper;
import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.ui.UIApkDownloadActivity;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.ui.info.UiInfoPoiSearch;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.assets.LocalDataHelper;
import com.tortafen.widget.SettingsButtonWidget;

import java.io.File;

public class UISettingsTotalActivity extends BasePreferenceActivity {

    /**
     * Analytics category read from resources in onCreate. Every click handler that logs passes it,
     * and clicks arrive only after onCreate, so it is set by then.
     */
    private String GA_EVENT_CATEGORY_NAME;
    SettingsButtonWidget mButtonUIPerfSettingMain;
    SettingsButtonWidget mButtonLogout;
    SettingsButtonWidget mButtonUIPrefSettingKeyboard;
    SettingsButtonWidget mButtonUIPrefSettingForN5Vr;
    SettingsButtonWidget mButtonUIAboutNaviKingVersionInfo;
    SettingsButtonWidget mButtonDownloadScreen;
    SettingsButtonWidget mButtonUIApkDownloadActivity;
    SettingsButtonWidget mButtonLauchNavikingFacebook;
    SettingsButtonWidget mButtonUIContactCustomerService;
    SettingsButtonWidget mButtonUIAboutNaviKing;
    SettingsButtonWidget mButtonUITaipeiNotice;
    SettingsButtonWidget mButtonUILoginMain;
    SettingsButtonWidget mButtonUIUserManual;
    /**
     * A plain Button rather than a SettingsButtonWidget; it opens the reset-to-defaults
     * confirmation.
     */
    Button mButtonRecoveryValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        GA_EVENT_CATEGORY_NAME = getString(R.string.ga_category_setting);

        // Every step below only hides views except showUserManual, which only makes the user
        // manual row visible. No two steps set the same view to different states, so their order
        // does not change the result.
        hideApkDownload();
        hideKeyboard();
        hideUpdateFunctionIfSoftMobileApp();
        showUserManual();
        hideMemberIfA5i3DPlus();
        customHideFunctions();
    }

    private void hideMemberIfA5i3DPlus() {
        // Hides the whole member section layout on A5i3DPlus devices, not just the individual
        // login and member buttons.
        if (DeviceHelper.isA5i3DPlus(this)) {
            findViewById(R.id.linearlayout_member).setVisibility(View.GONE);
        }
    }

    private void customHideFunctions() {
        // JoinLink builds lose database download, app download and the Facebook fan page. Paxcomn
        // and FLYAUDIO builds keep database download but lose the other two.
        if (DeviceHelper.IsJoinLinkVersion(this)) {
            mButtonDownloadScreen.setVisibility(View.GONE);
            mButtonUIApkDownloadActivity.setVisibility(View.GONE);
            mButtonLauchNavikingFacebook.setVisibility(View.GONE);
        } else if (DeviceHelper.IsPaxcomnVersion(this) || DeviceHelper.IsFLYAUDIOVersion(this)) {
            mButtonUIApkDownloadActivity.setVisibility(View.GONE);
            mButtonLauchNavikingFacebook.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_total;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar home button closes the settings menu.
            case android.R.id.home:
                finish();
                return true;
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void findViews() {
        mButtonUIPerfSettingMain = (SettingsButtonWidget) findViewById(R.id.btn_setting_main);
        mButtonLogout = (SettingsButtonWidget) findViewById(R.id.btn_logout);
        mButtonUIPrefSettingKeyboard = (SettingsButtonWidget) findViewById(R.id.btn_setting_for_keyboard);
        mButtonUIPrefSettingForN5Vr = (SettingsButtonWidget) findViewById(R.id.btn_setting_for_n5_vr);
        mButtonUIAboutNaviKingVersionInfo = (SettingsButtonWidget) findViewById(R.id.btn_about_naviking_version_info);
        mButtonDownloadScreen = (SettingsButtonWidget) findViewById(R.id.btn_download_screen);
        mButtonUIApkDownloadActivity = (SettingsButtonWidget) findViewById(R.id.btn_apk_download);
        mButtonLauchNavikingFacebook = (SettingsButtonWidget) findViewById(R.id.btn_naviking_fb_fans);
        mButtonUIContactCustomerService = (SettingsButtonWidget) findViewById(R.id.btn_contact_us);
        mButtonUIAboutNaviKing = (SettingsButtonWidget) findViewById(R.id.btn_about_naviking);
        mButtonUITaipeiNotice = (SettingsButtonWidget) findViewById(R.id.btn_taipei_notice);
        mButtonUILoginMain = (SettingsButtonWidget) findViewById(R.id.btn_login_main);
        mButtonUIUserManual = (SettingsButtonWidget) findViewById(R.id.btn_user_manual);
        mButtonRecoveryValue = (Button) findViewById(R.id.button_recovery_value);
    }

    @Override
    public void setListener() {
        mButtonUIPerfSettingMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga71_action_setting_click_navi_setting);
                startActivity(new Intent(UISettingsTotalActivity.this, UIPrefSettingMain.class));
            }
        });

        mButtonUIPrefSettingKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard settings screen opens only when the installed map database passes
                // UiInfoPoiSearch's version check. Otherwise a toast asks for a map update and
                // nothing opens.
                if (UiInfoPoiSearch.checkDbVersionForSupportZhunInInput(UISettingsTotalActivity.this)) {
                    gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga79_action_setting_click_keyboard_setting);
                    Intent intent = new Intent(UISettingsTotalActivity.this, UIPrefSettingKeyboard.class);
                    startActivity(intent);
                } else {
                    Utility.showToast(UISettingsTotalActivity.this, R.string.search_poi_need_to_update_map_version2);
                }
            }
        });

        mButtonUIPrefSettingForN5Vr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UISettingsTotalActivity.this, UIPrefSettingVoiceSetting.class);
                startActivity(intent);
            }
        });

        mButtonUIAboutNaviKingVersionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga72_action_setting_click_version_info);
                startActivity(new Intent(UISettingsTotalActivity.this, UIAboutNaviKingVersionInfo.class));
            }
        });

        mButtonDownloadScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga73_action_setting_click_db_update);
                onButtonDbDownload();
            }
        });

        mButtonUIApkDownloadActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga74_action_setting_click_main_update);

                // Without a working network the download screen is not opened, and a
                // connection-failure toast is shown instead.
                boolean isConnected = Utility.isNetworkWorking(UISettingsTotalActivity.this);
                if (isConnected) {
                    Intent intent = UIApkDownloadActivity.getIntentWithFlag(UISettingsTotalActivity.this, 1, 2);
                    startActivity(intent);
                } else {
                    UtilityApi.showToast(UISettingsTotalActivity.this, R.string.ui_download_connect_fail);
                }
            }
        });

        mButtonUIContactCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga76_action_setting_click_customer_service);
                startActivity(new Intent(UISettingsTotalActivity.this, UIContactCustomerService.class));
            }
        });

        mButtonLauchNavikingFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before leaving for the Facebook app, as it is also called before the PDF
                // chooser below.
                stopAppendCallingActivity();
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga75_action_setting_click_fans_group);
                Utility.lauchFacebookApp(UISettingsTotalActivity.this);
            }
        });

        mButtonUIAboutNaviKing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga77_action_setting_check_about_naviking);
                startActivity(new Intent(UISettingsTotalActivity.this, UIAboutNaviKing.class));
            }
        });

        mButtonUILoginMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga70_action_setting_click_enter);
                startActivity(new Intent(UISettingsTotalActivity.this, UILoginMain.class));
            }
        });

        mButtonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UISettingsTotalActivity.this, UIMemberInfo.class));
            }
        });

        mButtonUIUserManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PigBear builds show the manual in an in-app screen and PowerNavi builds open a
                // bundled PDF. On any other build the click does nothing; showUserManual makes the
                // row visible for these two builds.
                if (DeviceHelper.IsPigBearVersion(getBaseContext())) {
                    startActivity(new Intent(UISettingsTotalActivity.this, UIUserManual.class));
                } else if (DeviceHelper.IsPowerNaviVersion(getBaseContext())) {
                    // The file name is appended directly to the user data folder path, with no
                    // separator added here.
                    String filepath = DataDirectoryHelper.getUserDataFolderPath(getBaseContext()) + "A5i3D_UserManual.pdf";
                    // Because file.exists() is checked first, the asset copy runs only when the
                    // PDF is not already in the folder. A failed copy leads to the toast below.
                    File file = new File(filepath);

                    // Copy the manual out of the assets on first use, then open it in a PDF viewer
                    if (file.exists() || LocalDataHelper.copyAssetsFile(v.getContext(), "A5i3D_UserManual.pdf", filepath)) {
                        Intent target = new Intent("android.intent.action.VIEW");
                        target.setDataAndType(Uri.fromFile(file), "application/pdf");
                        // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the
                        // user leaves it.
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        // The chooser lets the user pick among installed PDF viewers. If none can
                        // be started, the exception is caught and the click has no visible effect.
                        Intent intent = Intent.createChooser(target, "Open PDF File");
                        try {
                            stopAppendCallingActivity();
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Copy A5i3D_UserManual.pdf failed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mButtonUITaipeiNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga78_action_setting_check_taipei_city_government_notice);
                startActivity(new Intent(UISettingsTotalActivity.this, UITaipeiNotice.class));
            }
        });
        mButtonRecoveryValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog can be dismissed with back or a touch outside it. Only the positive
                // button logs the event and resets settings to their defaults through
                // SettingEngine; the negative button and cancel do nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(UISettingsTotalActivity.this);
                builder.setCancelable(true);

                builder.setMessage(R.string.dlg_recovery_value_msg);
                builder.setTitle(R.string.dlg_recovery_check_reset_value);
                builder.setPositiveButton(R.string.dlg_recovery_btn_recovery,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gaClickEvent(GA_EVENT_CATEGORY_NAME, R.string.ga87_action_about_navi_setting_click_reset_init_settings);
                                SettingEngine.resetSettingDefaultValue(UISettingsTotalActivity.this);
                            }
                        });
                builder.setNegativeButton(R.string.dlg_recovery_btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(
                            DialogInterface dialog) {

                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Both DBUpdate checks run first, and their return values are not read here. If
     * DownloadServiceMessenger reports a finished download, a restart dialog is shown with
     * onRestart as its action. Otherwise the database download screen opens when the network
     * works, or a connection-failure toast appears.
     */
    protected void onButtonDbDownload() {
        SettingsManager.DBUpdate.hasNewMapData(this);
        SettingsManager.DBUpdate.hasNewVRData(this);

        if (DownloadServiceMessenger.getInstance().isAlreadyFinishDownload()) {
            DialogAgent.getRestartDialog(this, null, onRestart).show();
        } else {
            boolean isConnected = Utility.isNetworkWorking(this);
            if (isConnected) {
                Intent intent = UIDBDownloadActivity.getIntentWithFlag(this, 4, 2);
                startActivity(intent);
            } else {
                UtilityApi.showToast(this, R.string.ui_download_connect_fail);
            }
        }
    }

    /**
     * Restart action for the dialog: asks the download service, through the messenger, to restart
     * the app, then closes this screen.
     */
    DialogInterface.OnClickListener onRestart = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DownloadServiceMessenger.getInstance().sendRestartAppToServer();
            finish();
        }
    };

    public void hideApkDownload() {
        // Hides app download unless the build is one of the six listed official or Hami variants.
        // The A5i test below then applies on its own: an A5i build that is N3 official but not
        // Trywin passes the first test, yet the second hides the row.
        if (!VersionHelper.isN3Official(this) && !VersionHelper.is3DOfficial(this) && !VersionHelper.isN3HamiPro(this) && !VersionHelper.isN3HamiOneYear(this) && !VersionHelper.is3DHamiPro(this) && !VersionHelper.is3DHamiOneYear(this)) {
            mButtonUIApkDownloadActivity.setVisibility(View.GONE);
        }

        if (DeviceHelper.Edition.isA5i(this) && !DeviceHelper.IsTrywinVersion(this)) {
            mButtonUIApkDownloadActivity.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {

        // A5i editions never show the keyboard settings row.
        if (DeviceHelper.Edition.isA5i(this)) {
            mButtonUIPrefSettingKeyboard.setVisibility(View.GONE);
        }
    }

    public void hideUpdateFunctionIfSoftMobileApp() {
        // When checkAppVersionMatch returns true for 1014, both the database update row and the
        // app update row are hidden.
        if (DeviceHelper.checkAppVersionMatch(this, 1014)) {
            mButtonDownloadScreen.setVisibility(View.GONE);
            mButtonUIApkDownloadActivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Runs on each resume, so returning from a download screen redraws the badges. Each row shows
     * a fixed-size badge when ClientUpdateHelper reports a newer database or app version, and the
     * plain arrow otherwise.
     */
    private void updateNewStatusIcon() {
        if ((mButtonDownloadScreen != null) && (ClientUpdateHelper.hasNewDatabaseVersion())) {
            mButtonDownloadScreen.setRightFixedSizeIcon(R.drawable.badge_n_1);
        } else {
            mButtonDownloadScreen.setRightIcon(R.drawable.icon_arrow);
        }

        if ((mButtonUIApkDownloadActivity != null) && (ClientUpdateHelper.hasNewAppVersion())) {
            mButtonUIApkDownloadActivity.setRightFixedSizeIcon(R.drawable.badge_n_1);
        } else {
            mButtonUIApkDownloadActivity.setRightIcon(R.drawable.icon_arrow);
        }
    }

    /**
     * Hides both member rows first, then shows exactly one of them. The member row is shown,
     * titled with the cached user name, when that name is non-empty; otherwise the login row is
     * shown.
     */
    private void refreashMemberStatus() {
        String userName = MemberHelper.getCacheUserName(this);
        boolean hasData = Utility.checkStringNotEmpty(userName);
        mButtonLogout.setVisibility(View.GONE);
        mButtonUILoginMain.setVisibility(View.GONE);

        if (hasData) {
            mButtonLogout.setTitle(userName);
            mButtonLogout.setVisibility(View.VISIBLE);
        } else {
            mButtonUILoginMain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNewStatusIcon();
        refreashMemberStatus();
        // Runs on every resume, including returns from sub-screens where settings may have
        // changed.
        MemberHelper.uploadSettingsValues(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the active Facebook session so that its login flow can
        // finish.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the system bar again after a configuration change such as rotation.
        BaseActivity.hideSystemBar(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void updatePrefs() {
    }

    public void showUserManual() {
        if (DeviceHelper.IsPigBearVersion(this) || DeviceHelper.IsPowerNaviVersion(this)) {
            mButtonUIUserManual.setVisibility(View.VISIBLE);

        }
    }
}
