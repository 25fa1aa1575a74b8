/*
 * Lets a user activate the navigation license with a scratch card serial number, either by asking
 * a web service for the activation code (mode 1) or by typing the code in by hand (mode 2).
 * onCreate shows a shortened, checksummed device ID and shapes the form for the mode, and the
 * action-menu item then routes to startToCheckAuto or startToCheckManual. Both paths end in
 * startToCheck, which also requires the map database limit-date check to pass before
 * startActivityForDone shows the success dialog. Confirming that dialog records the license,
 * serial and code, then opens the intent from UIDeclareActivity in a fresh task. The back key and
 * home both return to the scratch card main screen or the trial-times-up screen, depending on the
 * entry flag.
 */
package com.tortafen.n5.ui.scratchcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.WebAgentCallback;
import com.tortafen.api.web.WebAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.model.CarNaviActiveCodeResult;
import com.tortafen.n5.utility.ScratchCardHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.UIDeclareActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.LicenseHelper;
import com.tortafen.web.WebAgent;
import com.tortafen.web.WebService;

import java.util.ArrayList;

public class UiScratchCardInputActivity extends BaseActivity {

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_event_scratch_card_input_page);
    }

    /**
     * Form mode from the "bundle_mode" extra: 1 fetches the activation code online and 2 takes it
     * from the second field. 0, the default when the extra is missing, matches neither branch, so
     * the form keeps its layout and the menu action does nothing.
     */
    int mBundleMode;

    TextView mTextDeviceId;
    ImageView mImageViewBarcode;
    EditText mEditTextSerialNumber;
    EditText mEditTextActiveCode;
    private ArrayList<String> hashedHardwareIdList;

    /**
     * The mode stored here is read back by getBundle; the intro screen passes 1 for the online
     * path and 2 for manual entry.
     */
    public static Intent getIntent(Context context, int mode) {
        Intent intent = new Intent(context, UiScratchCardInputActivity.class);
        intent.putExtra("bundle_mode", mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value is matched as a menu item id in onOptionsItemSelected to start the check.
        setActionMenuMode(4096);
        // These come after super.onCreate because they read the view fields and mBundleMode, which
        // findViews and getBundle fill.
        setupHardwareId();
        setupModeView();
        setGACategoryName(R.string.ga_category_scratch_card_input);
        bCheckEngineIfNeedRebind = false;
    }

    void setupHardwareId() {
        try {
            String hardwareIdWithHash;

            // A5i edition devices derive the ID from a shortened hardware ID and other editions
            // from a shortened IMEI; in both cases a checksum is appended.
            if (DeviceHelper.Edition.isA5i(this)) {
                hardwareIdWithHash = ScratchCardHelper.getShorterHardwareIdThenAddCheckSum(this);
            }
            else {
                hardwareIdWithHash = ScratchCardHelper.getImeiShorterAddCheckSum(this);
            }

            // A non-empty ID is made selectable so the user can copy it; an empty one is replaced
            // by a retry message.
            if (UtilityApi.checkStringNotEmpty(hardwareIdWithHash)) {
                mTextDeviceId.setText(hardwareIdWithHash);
                mTextDeviceId.setTextIsSelectable(true);
            } else {
                mTextDeviceId.setText(R.string.scratch_card_sd_error_retry);
            }
            // The barcode image is hidden on every path, and the hashed IDs are saved whether or
            // not an ID was shown.
            mImageViewBarcode.setVisibility(View.GONE);
            ScratchCardHelper.saveAllHashedId(this);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    void setupModeView() {
        TextView title_step_1 = (TextView)findViewById(R.id.scratch_card_input_title_1);

        // Mode 1 hides the whole row holding the active code field, because the code comes from
        // the server; mode 2 shows that row for manual entry. Each mode also gets its own step
        // title.
        if (mBundleMode == 1) {
            ((View)mEditTextActiveCode.getParent()).setVisibility(View.GONE);
            title_step_1.setText(getString(R.string.scratch_card_title_step0));
        }
        else if (mBundleMode == 2) {
            ((View)mEditTextActiveCode.getParent()).setVisibility(View.VISIBLE);
            title_step_1.setText(getString(R.string.scratch_card_title_step1));
        }
    }

    @Override
    public void findViews() {
        super.findViews();

        mTextDeviceId = (TextView) findViewById(R.id.textDeviceId);
        mImageViewBarcode = (ImageView) findViewById(R.id.imageBarcode);
        mEditTextSerialNumber = (EditText) findViewById(R.id.editTextSerialNumber);
        mEditTextActiveCode = (EditText) findViewById(R.id.editTextActiveCode);
    }

    @Override
    public void setListener() {

        ((View)mEditTextSerialNumber.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the field's container row moves focus into the field and opens
                // the soft keyboard.
                mEditTextSerialNumber.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mEditTextSerialNumber, 0);
            }
        });

        ((View)mEditTextActiveCode.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextActiveCode.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mEditTextActiveCode, 0);
            }
        });
    }

    /**
     * Static, so the value is shared by every instance of this activity and holds until getBundle
     * runs again.
     */
    private static boolean isComeFromMain;

    @Override
    protected void getBundle(Bundle bundle) {
        if (getIntent() != null) {
            mBundleMode = getIntent().getIntExtra("bundle_mode", 0);
        }
        // A missing "ScratchCardEntry" key defaults to true, so backToPrevious then returns to the
        // scratch card main screen.
        isComeFromMain = bundle.getBoolean("ScratchCardEntry", true);
    }

    @Override
    public int getLayoutId() {

        return R.layout.ui_scratch_card_input;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, including items that neither case
        // matches.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 4096:
                // Mode 1 sends the device ID text as currently displayed; mode 2 checks locally
                // without a network call.
                if (this.mBundleMode == 1) {
                    gaClickEvent(GA_EVENT_CATEGORY, R.string.ga006_action_scratch_card_input);
                    String hardwareIdWithHash = mTextDeviceId.getText().toString();
                    startToCheckAuto(this, hardwareIdWithHash);
                }
                else if (this.mBundleMode == 2) {
                    startToCheckManual();
                }
                break;
            case android.R.id.home:
                backToPrevious();
                break;
        }

        return true;
    }

    public void startActivityForDone(final String seriesNumber, final String verifyNumber) {

        // Nothing is stored until the user confirms the dialog. Only then is the license marked
        // successful and the serial and code persisted, and this happens before the next screen
        // starts.
        AlertDialog.Builder dialog = DialogAgent.getScratchCardRegisterSucess(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LicenseHelper.setLicenseSuccess();
                SettingsManager.RegisterN5.setSoftMobileAppScratchCard(UiScratchCardInputActivity.this, seriesNumber, verifyNumber);
                Intent intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(UiScratchCardInputActivity.this);
                final boolean hasNotShowDeclared = !SettingsManager.hasShowedDeclare(UiScratchCardInputActivity.this);
                // Both branches start a new task that clears the existing one; when the
                // declaration has already been shown, CLEAR_TOP is added as well.
                if (hasNotShowDeclared) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                UiScratchCardInputActivity.this.startActivity(intent);
                UiScratchCardInputActivity.this.finish();
            }
        });
        dialog.show();
    }

    String getSerialNumber() {
        // Upper-casing makes the typed serial case-insensitive, so "ab12" is checked as "AB12".
        return mEditTextSerialNumber.getEditableText().toString().toUpperCase();
    }

    String getLimitDate() {
        // Returns the active code field's text in upper case. In manual mode it goes to the serial
        // check and, on success, is stored alongside the serial.
        return mEditTextActiveCode.getEditableText().toString().toUpperCase();
    }

    private void startToCheckAuto(final Activity activity, final String hardwareIdWithHash) {
        final String strServerSN = getSerialNumber();
        // An empty serial shows a prompt and sends no request.
        if (strServerSN.isEmpty()) {
            Utility.showToast(activity, R.string.scratch_card_enter_sn);
            return;
        }

        new WebAsyncTask<>(activity, new WebAgentCallback<CarNaviActiveCodeResult>() {
            @Override
            public CarNaviActiveCodeResult getWebAgentResult() {
                // Called by WebAsyncTask to get the result: the device ID, serial and software
                // version go to the activation-code service.
                return WebAgent.checkCarNaviActiveCode(activity, hardwareIdWithHash, strServerSN, ScratchCardHelper.getSoftVer(activity), "0");
            }
        }).setWebCallback(new WebCallback<CarNaviActiveCodeResult>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResultSucceed(CarNaviActiveCodeResult result) {
                // Result code 1 carries the server-issued activation code, and the serial is then
                // treated as verified, so only the database limit-date check remains.
                if (result.getResultCode() == 1) {
                    String strActive = result.getActiveCode();
                    UiScratchCardInputActivity.this.startToCheck(true, strServerSN, strActive);
                }
                else {
                    // For any other code the raw reply text decides the toast. Each recognised
                    // error phrase picks its own message, the literal reply "null" picks another,
                    // and anything else falls back to the generic serial-or-code error.
                    String postResult = WebService.getPostResult();
                    if (postResult.contains("SN格式錯誤")) {
                        Utility.showToast(activity, R.string.scratch_card_sn_error);
                    }
                    else if (postResult.contains("SN已使用")) {
                        Utility.showToast(activity, R.string.scratch_card_sn_taken);
                    }
                    else if (postResult.contains("SD卡號格式錯誤")) {
                        Utility.showToast(activity, R.string.scratch_card_sd_error);
                    }
                    else if (postResult.equals("null")) {
                        Utility.showToast(activity, R.string.scratch_card_null_result);
                    }
                    else {
                        Utility.showToast(activity, R.string.scratch_card_sn_or_code_error);
                    }

                    reSendRequestCount = 0;
                }
            }

            @Override
            public void onResultFail() {
                // Reached when no result came back, and reported as a missing internet connection.
                Utility.showToast(activity, R.string.not_connect_internet);
            }

            @Override
            public void onResultFinal() {

            }
        }).execute();
    }

    void startToCheckManual() {
        String strServerSN = getSerialNumber();
        String strActive = getLimitDate();
        boolean bCheckSerialSuccess = ScratchCardHelper.checkCarNaviSerial(this, strServerSN, strActive);
        startToCheck(bCheckSerialSuccess, strServerSN, strActive);
    }

    /**
     * Both checks must pass. A failed serial check and a failed limit-date check show the same
     * toast.
     */
    void startToCheck(boolean bCheckSerialSuccess, String strServerSN, String strActive) {
        if (bCheckSerialSuccess) {
            // The limit date is checked against the installed map version.
            String mapVersion = ClientUpdateHelper.getMapVersion(this);
            boolean bCheckDataBaseSuccess = ScratchCardHelper.checkDataBaseLimitDate(this, mapVersion);
            if (bCheckDataBaseSuccess) {
                startActivityForDone(strServerSN, strActive);
            } else {
                Utility.showToast(this, R.string.scratch_card_sn_or_code_error);
            }

        } else {
            Utility.showToast(this, R.string.scratch_card_sn_or_code_error);
        }
    }

    private int reSendRequestCount = 0;

    // Back to the previous page when the back key is pressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean isPressBack = (keyCode == KeyEvent.KEYCODE_BACK);
        boolean consumed;
        if (isPressBack) {
            backToPrevious();
            consumed = true;
        }
        else {
            // Keys other than back return false without calling super.onKeyDown.
            consumed = false;
        }
        return consumed;
    }

    private void backToPrevious() {
        Intent intent;
        if (isComeFromMain) {
            intent = new Intent(this, UiScratchCardMainActivity.class);
        } else {
            intent = new Intent(this, UiScratchCardTrialTimesUpActivity.class);
        }
        // CLEAR_TOP reuses the target instance if it is already in the stack, and NO_HISTORY drops
        // the target from history once the user leaves it. This activity finishes so it is not
        // returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        this.finish();
    }

}
