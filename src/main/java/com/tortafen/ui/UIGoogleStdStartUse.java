/*
 * Shows how much of the trial is left and lets the user go on into the app, quit, or open the
 * store page. onCreate and onConfigurationChanged run the same steps: bind the views, attach the
 * listeners, then fill in the title and remaining days. Because of that order, remainDays is set
 * before any click reads it. remainDays picks the main button's meaning: with days left it starts
 * OpeningActivity, and at zero it exits the app. Other listeners open a device-id explanation
 * dialog and, for logged-in local members, a licence dialog that can email support.
 */
package com.tortafen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.OpeningActivity;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MailHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.widget.MyAlertDialog;

import license.DeviceInfo;
import license.StartupFlags;
import license.TrialInfo;

import market.MarketLauncher;

public class UIGoogleStdStartUse extends BaseActivity
{
    LinearLayout trailLayout;

    TextView welcomeTitle;
    TextView remainDayText;
    TextView memberStatusText;
    TextView contentText;
    TextView explanationText;

    Button startOrCloseButton;
    Button buyButton;

    /**
     * Stays -1 until updateRemainDays runs and is then never below 0. Any value of 0 or less makes
     * the main button exit the app.
     */
    int remainDays = -1;

    private void onStartOrCloseClicked(View v)
    {
        onStartUseClicked();
    }

    private void onBuyClicked(View v)
    {
        openStore();
    }

    /**
     * The body is the explanation text followed by the device id on a new line, shown in a plain
     * dialog with no action.
     */
    private void showDeviceInfoDialog(View v)
    {
        String deviceId = UtilityApi.getDeviceId(this);
        String title = getString(R.string.google_std_trial_explanation_title);
        String content = getString(R.string.google_std_trial_explanation_content) + "\n"
                + getString(R.string.customer_service_info_device_id) + deviceId;

        new MyAlertDialog(this, title, content).show();
    }

    private void sendEmailToSupport(DialogInterface dialog, int which)
    {
        MailHelper.sendMail(
                this,
                new String[]{getString(R.string.ui_tv_tortafen_e_mail)},
                MailHelper.getAppNameAndReportSubject(this),
                MailHelper.getAppAndDeviceInfo(this)
        );
    }

    /**
     * The message is formatted with the device id. The dialog's button callback composes a support
     * email.
     */
    private void showLicenseDialog(View v)
    {
        String tmp = UtilityApi.getDeviceId(this);
        String content = getResources().getString(R.string.google_std_member_license_imei, tmp);
        int type = DeviceInfo.getTrialType(this);

        // Debug details are added only when the debug check is open and the trial type is exactly
        // 6. In every other case the dialog shows just the device-id message.
        if (DebugHelper.checkOpen() && type == 6) {
            content += "\nDebugInfo\n" + DeviceInfo.getDebugInfo(this);
        }

        // The trial type number is placed into the title, so each type gives a different title.
        String title = getResources().getString(R.string.dialog_title_google_std_trial, type);

        new MyAlertDialog(
                this,
                content,
                (dialog, which) -> sendEmailToSupport(dialog, which)
        ).setTitle(title).show();
    }

    public Object getActivity() {
        return this;
    }

    @Override
    public void findViews() {
        trailLayout = findViewById(R.id.start_trail_layout);
        welcomeTitle = findViewById(R.id.welcome_title);
        remainDayText = findViewById(R.id.remain_day);
        memberStatusText = findViewById(R.id.member_result_status);
        contentText = findViewById(R.id.textview_content);
        explanationText = findViewById(R.id.textView_explanation);
        startOrCloseButton = findViewById(R.id.btn_start_use_or_close);
        buyButton = findViewById(R.id.btn_go_to_buy);
    }

    void openNaviking3dStore() {
        MarketLauncher.openStorePage(this, "com.tortafen.naviking3d");
    }

    void openNavikingStore() {
        MarketLauncher.openStorePage(this, "com.tortafen.naviking");
    }

    /**
     * The N5 edition opens one store page and every other edition opens the other. Both go through
     * MarketLauncher with a fixed package id.
     */
    void openStore() {
        if (DeviceHelper.Edition.isN5(this)) {
            openNavikingStore();
        } else {
            openNaviking3dStore();
        }
    }

    /**
     * NEW_TASK together with NO_HISTORY means the trial screen is dropped from the back stack once
     * the user leaves it.
     */
    void openTrialScreen() {
        Intent intent = new Intent();
        intent.setClass(this, UIGoogleStdTrial.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    void updateWelcomeTitle()
    {
        if (DeviceHelper.Edition.isN5(this)){
            welcomeTitle.setText(R.string.google_std_trial_title_welcome_n5);
        } else {
            welcomeTitle.setText(R.string.google_std_trial_title_welcome_3d);
        }
    }

    /**
     * With remainDays of 0 the app exits. With 3 the startup flag is set first so it is already in
     * place when OpeningActivity starts. CLEAR_TOP removes activities above an existing
     * OpeningActivity, and finish closes this screen.
     */
    void onStartUseClicked() {
        if (remainDays <= 0) {
            UtilityApi.exitApp();
        } else {
            StartupFlags.setFromTrial(true);

            Intent intent = new Intent(this, OpeningActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
        }
    }


    @Override
    protected void getBundle(Bundle extras) {
    }

    /**
     * The member status text is shown only for a logged-in local member. That text is also what
     * opens the licence dialog, so other users cannot reach it.
     */
    void updateMemberStatus() {
        if (MemberHelper.isLoginLocalMember(this)) {
            memberStatusText.setVisibility(View.VISIBLE);
        } else {
            memberStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * TrialInfo returning -2 is clamped to 0, which selects the expired texts and the close-app
     * label. Returning 5 formats the days string with 5 and picks the content text for the
     * edition. In that branch the main button keeps the label the layout gives it.
     */
    void updateRemainDays() {
        remainDays = TrialInfo.getRemainDays(this);
        if (remainDays <= 0) remainDays = 0;
        if (remainDays == 0) {
            contentText.setText(R.string.google_std_trial_content_expired);
            remainDayText.setText(R.string.google_std_trial_remain_days_over);
            startOrCloseButton.setText(R.string.google_std_trial_btn_close_app);
        } else {
            String rDayText = getString(R.string.google_std_trial_remain_days, remainDays);

            if (DeviceHelper.Edition.isN5(this)){
                contentText.setText(R.string.google_std_trial_content_n5);
            } else {
                contentText.setText(R.string.google_std_trial_content_3d);
            }
            
            remainDayText.setText(rDayText);
        }
        updateMemberStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_google_std_start_use;
    }

    /**
     * setContentView replaces the whole view tree, so the fields must be bound again and the
     * listeners attached again. Otherwise they would point at detached views. The texts are then
     * refilled because the fresh layout holds only its defaults.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.info_google_std_start_use);
        findViews();
        setListener();
        updateWelcomeTitle();
        updateRemainDays();
    }


    /**
     * Unlike onConfigurationChanged, this does not call setContentView here. The layout comes from
     * getLayoutId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(this);
        findViews();
        setListener();

        updateWelcomeTitle();
        updateRemainDays();
    }

    /**
     * Only the Up item is handled: it reopens the trial screen and closes this one. True is
     * returned for every item, even unhandled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                openTrialScreen();
                finish();
                break;
        }
        return true;
    }

    /**
     * Each click handler is a lambda that only forwards to a private method, so the real behaviour
     * lives in those methods.
     */
    @Override
    public void setListener() {
        startOrCloseButton.setOnClickListener(v -> onStartOrCloseClicked(v));
        buyButton.setOnClickListener(v -> onBuyClicked(v));
        explanationText.setOnClickListener(v -> showDeviceInfoDialog(v));
        memberStatusText.setOnClickListener(v -> showLicenseDialog(v));
    }
}
