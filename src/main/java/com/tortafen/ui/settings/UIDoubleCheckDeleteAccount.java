/*
 * Final confirmation of account deletion. It takes the email from the "email" extra set by
 * UIDeleteAccount. The send button needs a network connection and all three consent boxes checked.
 * It then calls WebAgent.Register.deleteAccount on a background thread while a progress dialog
 * shows. The result code decides the outcome: success shows a dialog whose confirm button goes
 * back to UISettingsTotalActivity, two known failure codes show their own dialogs, and any other
 * code shows a generic error toast.
 */
package com.tortafen.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.ApiResult;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DialogAgent;
import com.tortafen.web.WebAgent;

import common.AppUtil;

public class UIDoubleCheckDeleteAccount extends BaseActivity {

    private Button sendButton;
    private CheckBox agreeCheck1;
    private CheckBox agreeCheck2;
    private CheckBox agreeCheck3;

    /**
     * Stays null when getBundle gets no extras, and that null is passed to the deletion request.
     */
    private String email;

    @Override
    protected void getBundle(Bundle bundle) {

        // Without extras there is no email to read.
        if (bundle == null) return;

        // The email comes from UIDeleteAccount's extras under "email". It defaults to an empty
        // string when the key is absent.
        email = bundle.getString("email", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_double_check_delete_account;
    }

    @Override
    public void findViews() {
        super.findViews();

        sendButton = findViewById(R.id.button_send);
        agreeCheck1 = findViewById(R.id.checkBox_1);
        agreeCheck2 = findViewById(R.id.checkBox_2);
        agreeCheck3 = findViewById(R.id.checkBox_3);
    }

    private void onSendClick(View v) {

        checkConsentAndDelete();
    }

    private void checkConsentAndDelete() {

        if (!UtilityApi.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.not_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        // All three consent boxes must be checked. Any unchecked box shows one shared toast and
        // sends nothing.
        if (agreeCheck1.isChecked()
                && agreeCheck2.isChecked()
                && agreeCheck3.isChecked()) {

            deleteAccount(this, email);
        }
        else {
            Toast.makeText(this, getString(R.string.please_confirm_all_consent_items), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so only
     * the network call is off the main thread. ctx must be an Activity, because the default branch
     * casts it to one.
     */
    public void deleteAccount(Context ctx, String email) {

        new AsyncTask<Void, Void, ApiResult>() {

            private ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {

                progressDialog = AppUtil.createProgressDialog(
                        ctx,
                        R.string.dialog_processing_plz_wait,
                        R.string.ui_dialog_body_msg_wait,
                        this
                );

                progressDialog.show();
            }

            @Override
            protected ApiResult doInBackground(Void... voids) {

                ApiResult result = WebAgent.Register.deleteAccount(ctx, email);
                return result;
            }

            @Override
            protected void onPostExecute(ApiResult result) {

                // result must be non-null here, or getResultCode throws before the progress dialog
                // is dismissed.
                int resultCode = result.getResultCode();

                // The progress dialog is dismissed before any outcome dialog or toast, so the two
                // never overlap.
                if (progressDialog.isShowing()) progressDialog.dismiss();

                switch (resultCode) {

                    // Only code 1 leads on to restartApp. Codes -4600 and -4610 show their own
                    // messages and only close the dialog, leaving the user on this screen.
                    case 1:
                        DialogAgent._getBaseDialog(ctx, null, getString(R.string.dialog_body_account_deleted))
                                .setPositiveButton(R.string.dilog_btn_confirm, (dialog, which) -> restartApp(dialog, which))
                                .show();
                        break;

                    case -4600:
                        DialogAgent._getBaseDialog(ctx, null, getString(R.string.dialog_body_account_deleted_application_being))
                                .setPositiveButton(R.string.dilog_btn_confirm, (dialog, which) -> dialog.dismiss())
                                .show();
                        break;

                    case -4610:
                        DialogAgent._getBaseDialog(ctx, null, getString(R.string.dialog_body_account_deleted_unable))
                                .setPositiveButton(R.string.dilog_btn_confirm, (dialog, which) -> dialog.dismiss())
                                .show();
                        break;

                    // Every other code, including any unexpected value, ends in the same generic
                    // error toast.
                    default:
                        Toast.makeText((Activity) ctx, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }.execute();
    }

    /**
     * Logs the confirm click under this page's name. It then clears the task back to the settings
     * screen and closes this one, so the deletion screens are not left on the back stack.
     */
    private void restartApp(DialogInterface dialog, int which) {

        gaClickEvent(getPageViewName(), R.string.dilog_btn_confirm);
        Intent intent = new Intent(this, UISettingsTotalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(this, UIMemberInfo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(0);
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_delete_account);
    }

    @Override
    public void setListener() {

        sendButton.setOnClickListener(v -> onSendClick(v));
    }
}
