/*
 * Runs the trial sign-up screen. The start button checks the network first. Logged-in local
 * members then get a trial status check, and everyone else goes straight to registration.
 * Registration differs by edition: N5 registers directly, and other editions first check for an
 * existing licence. Every registration reports through the shared taskCallback, which stores the
 * result and opens the start-use screen. One ProgressDialog, created lazily, is shown by these
 * flows and closed in dismissProgressDialog. hasAccount is read once in onCreate and decides both
 * the N5 banner and whether success leads to a promotion dialog instead of the start-use screen.
 */
package com.tortafen.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tortafen.OpeningActivity;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.QpRegisterResult;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.MailHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.auther.GoogleStdQpPermission;
import com.tortafen.utility.auther.LicenseHelper;

import license.CheckListener;
import license.DeviceInfo;
import license.StartupFlags;

public class UIGoogleStdTrial extends FragmentActivity implements BaseLifeCycleImpl
{
    private TextView welcomeTitle;
    private TextView loginHintText;
    private TextView sendMailText;

    private Button startTrialButton;
    private Button loginButton;

    private ImageView bannerImage;
    private ImageView iconImage;
    
    /**
     * Created on first use and then reused, so repeated show calls never stack several dialogs.
     */
    private ProgressDialog progressDialog;

    /**
     * Set only in onCreate. It is not updated after a later login or logout, so refreshUi and
     * goToStartUse keep using the value from creation.
     */
    private boolean hasAccount = false;

    /**
     * Acts only when the activity is recreated with saved state and the retained instance is this
     * class. It then reopens the continue dialog if a licence is held.
     */
    private void checkPendingDialog(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            Object instance = getLastCustomNonConfigurationInstance();
            if (instance == null) return;

            try {
                if (!(instance instanceof UIGoogleStdTrial)) return;
            } catch (ClassCastException e) {
                e.printStackTrace();
                return;
            }
            if (LicenseHelper.isLicensed()) showContinueDialog();
        }
    }

    private void showTrialPromotionDialog()
    {
        String title = "前往免費體驗「導航王TM版」";
        DialogAgent.getTrialPromotionDialog(this, title, (di, i) -> openProductPage(di, i)).show();
    }

    /**
     * Both registration requests share this callback. Each outcome closes the progress dialog; on
     * success the registration is stored and the next screen is started before it closes.
     */
    private final GoogleStdQpPermission.QpRegisterImpl taskCallback = new GoogleStdQpPermission.QpRegisterImpl()
    {
        @Override
        public void onSuccess(QpRegisterResult result) {
            GoogleStdQpPermission.setRegisterSuccess(UIGoogleStdTrial.this, result);
            goToStartUse();
            dismissProgressDialog();
        }

        @Override
        public void onFail() {
            Toast.makeText(UIGoogleStdTrial.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }

        @Override
        public void showProgressDialog() {
            UIGoogleStdTrial.this.showProgressDialog();
        }

        @Override
        public void hideProgressDialog() {
        }
    };

    private void onStartTrialClicked(View v)
    {
        onStartTrial();
    }

    private void onLoginHintClicked(View v)
    {
        onLoginAction();
    }

    private void onLoginButtonClicked(View v)
    {
        onLoginAction();
    }

    /**
     * Despite the names, this tap composes a support email through showPrivacyPolicy.
     */
    private void onSendMailClicked(View v)
    {
        showPrivacyPolicy();
    }

    /**
     * OpeningActivity is started with CLEAR_TOP and NEW_TASK, and this screen is finished so Back
     * cannot return to it.
     */
    private void goToOpeningScreen(DialogInterface dialog, int which)
    {
        StartupFlags.setFromTrial(true);
        Intent intent = new Intent(this, OpeningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void retryTrial(DialogInterface dialog, int which)
    {
        startTrialOrRegister();
    }

    private void openOpeningWithCallback(DialogInterface dialog, int which)
    {
        OpeningActivity.restartFromStartup(this);
    }

    private void openProductPage(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://navigation.example/products-tm/index.html"));
        startActivity(intent);
    }

    /**
     * Reached only when a local member is already logged in, which is when the button is labelled
     * logout. Member data is cleared and the labels are refreshed.
     */
    private void onLoginSuccess() {
        MemberHelper.clearMemberData(this);
        refreshUi();
    }

    void updateTitle()
    {
        if (DeviceHelper.Edition.isN5(this)){
            welcomeTitle.setText(R.string.google_std_trial_title_n5);
        } else {
            welcomeTitle.setText(R.string.google_std_trial_title_3d);
        }
    }

    /**
     * Composes an email to the support address, with the app name as subject and app and device
     * info as body. No policy page is shown.
     */
    private void showPrivacyPolicy()
    {
        MailHelper.sendMail(this, new String[]{getString(R.string.ui_tv_tortafen_e_mail)},
                MailHelper.getAppNameAndReportSubject(this), MailHelper.getAppAndDeviceInfo(this));
    }

    void showRegisterDialog()
    {
        DialogAgent.getTrialRegisterDialog(this, (di, i) -> goToOpeningScreen(di, i)).show();
    }

    void showRetryDialog()
    {
        DialogAgent.getTrialRetryDialog(this, (di, i) -> retryTrial(di, i)).show();
    }

    public Object getActivity() {
        return this;
    }

    void showContinueDialog()
    {
        DialogAgent.getTrialContinueDialog(this, (di, i) -> openOpeningWithCallback(di, i)).show();
    }

    void checkLoginOnResume()
    {
        if (SettingsManager.GoogleStdQpAuth.getGoogleStdQpSuccess(this)) {
            showRegisterDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user cannot close it while a request runs.
     * BadTokenException is caught because showing fails when the activity window is no longer
     * valid.
     */
    void showProgressDialog()
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.dlg_title_register);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog_authing));
            progressDialog.setCancelable(false);
        }
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner is switched only for N5, where it depends on hasAccount. For other editions it
     * keeps the layout's visibility and only the icon changes.
     */
    void refreshUi()
    {
        updateTitle();
        updateButtonLabels();

        if (DeviceHelper.Edition.isN5(this)){
            if (hasAccount){
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
            iconImage.setImageResource(R.drawable.nk_logo);
        } else {
            iconImage.setImageResource(R.drawable.google_std_icon);
        }
    }

    void startAuthFlow()
    {
        // Only non-N5 editions reach this. A licence already held shows the continue dialog;
        // otherwise the trial registration is sent.
        showProgressDialog();
        // On success the progress dialog is closed here. On failure it stays open while
        // registration runs, and taskCallback closes it.
        LicenseHelper.hasLicensePermisson(this, new LicenseHelper.CheckResultImple() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                showContinueDialog();
            }

            @Override
            public void onFail() {
                GoogleStdQpPermission.register(UIGoogleStdTrial.this, taskCallback);
            }
        });
    }

    /**
     * N5 path: registration is sent without any licence check.
     */
    void startTrialLogin()
    {
        GoogleStdQpPermission.register(this, taskCallback);
    }

    /**
     * onResult type 8 shows the retry dialog, whose button calls startTrialOrRegister again. Any
     * other type registers at once. onNoNetwork only shows a toast and leaves the progress dialog
     * as it was.
     */
    void checkLicense() {
        DeviceInfo.checkTrialStatus(this, new CheckListener() {
            @Override
            public void onProgress() {
                showProgressDialog();
            }

            @Override
            public void onResult(int type) {
                if (type == 8) {
                    showRetryDialog();
                } else {
                    startTrialOrRegister();
                }
            }

            @Override
            public void onNone() {
                dismissProgressDialog();
            }

            @Override
            public void onNeedRegister() {
                showRegisterDialog();
            }

            @Override
            public void onNoNetwork() {
                Toast.makeText(UIGoogleStdTrial.this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offline, the method stops at the toast. Online, a logged-in local member goes through
     * checkLicense first, and everyone else registers directly.
     */
    void onStartTrial() {
        if (!UtilityApi.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        if (MemberHelper.isLoginLocalMember(this)) {
            checkLicense();
        } else {
            startTrialOrRegister();
        }
    }

    void startTrialOrRegister()
    {
        if (DeviceHelper.Edition.isN5(this)){
            startTrialLogin();
        } else {
            startAuthFlow();
        }
    }

    public void findViews() {
        welcomeTitle = findViewById(R.id.welcome_tilte);
        loginHintText = findViewById(R.id.tv_already_have_accout_go_login);
        startTrialButton = findViewById(R.id.btnStartTrial);
        loginButton = findViewById(R.id.btnLogin);
        sendMailText = findViewById(R.id.text_send_mail);
        bannerImage = findViewById(R.id.banner);
        iconImage = findViewById(com.google.firebase.R.id.icon);
    }

    /**
     * The null check covers a dialog never shown. IllegalArgumentException is caught because
     * dismissing fails when the dialog's window is no longer attached.
     */
    void dismissProgressDialog()
    {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-inflating replaces all views, so the fields are bound again, listeners attached again and
     * the UI refreshed. hasAccount is not read again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.info_google_std_trial);
        BaseActivity.hideSystemBar(this);
        findViews();
        setListener();
        refreshUi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_google_std_trial);
        // Must run before refreshUi, which reads hasAccount to show or hide the banner.
        hasAccount = MemberHelper.isLoginLocalMember(this);
        BaseActivity.hideSystemBar(this);
        findViews();
        setListener();
        refreshUi();
        // Runs last, so any dialog it opens appears over a fully prepared screen.
        checkPendingDialog(savedInstanceState);
    }

    /**
     * On every resume, including a return from the login screen, a stored registration success
     * shows the register dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkLoginOnResume();
    }

    @Override
    public void setListener() {
        startTrialButton.setOnClickListener(v -> onStartTrialClicked(v));
        loginHintText.setOnClickListener(v -> onLoginHintClicked(v));
        loginButton.setOnClickListener(v -> onLoginButtonClicked(v));
        sendMailText.setOnClickListener(v -> onSendMailClicked(v));

        // The underline is added to the existing paint flags with OR, so the view's other flags
        // are kept.
        sendMailText.setPaintFlags(sendMailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    void onLoginAction()
    {
        if (MemberHelper.isLoginLocalMember(this)) {
            onLoginSuccess();
        } else {
            goToLogin();
        }
    }

    void goToLogin()
    {
        // 16 is passed as the come-from type. setFlags leaves CLEAR_TOP as the only flag, so the
        // login screen reuses an existing instance and clears what lies above it.
        Intent intent = UILoginMain.getIntentWithComeFromType(this, 16);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * For N5 with an account captured at creation, a promotion dialog opens instead; its button
     * opens a product web page. In every other case the start-use screen opens. This activity is
     * not finished here.
     */
    void goToStartUse()
    {
        if (DeviceHelper.Edition.isN5(this)){
            if (hasAccount){
                showTrialPromotionDialog();
            } else {
                Intent intent = new Intent(this, UIGoogleStdStartUse.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, UIGoogleStdStartUse.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Starts with the login texts and switches both to the logout texts when a local member is
     * logged in.
     */
    void updateButtonLabels()
    {
        int textId = R.string.already_have_accout_go_login;
        int labelId = R.string.google_std_trial_login;

        if (MemberHelper.isLoginLocalMember(this)) {
            textId = R.string.already_have_accout_logout;
            labelId = R.string.google_std_trial_logout;
        }

        loginHintText.setText(textId);
        loginButton.setText(labelId);
    }
}
