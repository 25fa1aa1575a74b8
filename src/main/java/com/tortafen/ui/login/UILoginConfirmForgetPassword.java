/*
 * The second step of password recovery. The user types the four-character code sent to the phone
 * number from the bundle, can ask for the code to be sent again, and moves on to
 * UILoginResetPassword when the check succeeds. Both the resend and the check are
 * BaseValueAddedWebAsyncTask subclasses: each shows a progress dialog in onPreExecute, calls
 * WebAgent.Register in doInBackground, then hides the dialog and branches on the result's error
 * code. mPhoneNumber is the shared state: getBundle fills it, and both requests and the next
 * screen read it. updateUI and setListener touch the buttons, so findViews must have run first.
 */
package com.tortafen.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

public class UILoginConfirmForgetPassword extends UILoginBaseActivity {

    /**
     * Exact length confirmCaptcha demands before any request is sent. "1234" starts the check,
     * while "123" or "12345" only shows the input hint.
     */
    private final int CAPTCHA_LENGTH = 4;

    private EditText           mETCaptcha ;
    private Button             mNextConfirm;
    private Button             mButtonResend;
    private int                mErrorCount = 0;
    private int                mLoginEntryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs findViews to have already assigned mNextConfirm during super.onCreate, since
        // updateUI sets that button's text.
        updateUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_confirm_verify_code;
    }

    @Override
    public void findViews() {
        super.findViews();

        mButtonResend = (Button) findViewById( R.id.button_resend );
        mETCaptcha = (EditText) findViewById(R.id.edittext_captcha) ;
        mNextConfirm = (Button) findViewById(R.id.btn_next_confirm);
    }

    @Override
    public void setListener() {
        mButtonResend.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend only starts when
                // Utility.checkWorkStatusThenShowAlertDialogIfUnavailable returns true. Otherwise
                // nothing further happens in this listener.
                if (Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(UILoginConfirmForgetPassword.this)) {
                    startResentForgetPW(UILoginConfirmForgetPassword.this);//发起验证码请求
                }
            }
        } );

        mNextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(UILoginConfirmForgetPassword.this)) {
                    // The verifying toast is shown before confirmCaptcha checks the length, so it
                    // also appears when the input is then rejected.
                    Utility.showToast(UILoginConfirmForgetPassword.this, getString(R.string.register_verifing));
                    confirmCaptcha() ;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void getBundle(Bundle bundle) {
        {
            // A null or empty bundle leaves mPhoneNumber as it was, and any exception while
            // reading it is swallowed.
            if (bundle != null && (!bundle.isEmpty())) {
                try {
                    mPhoneNumber = bundle.getString("phoneNumber");
                } catch (Exception ex) {

                }
            }
        }

    }

    /*
     * ------------------------- 	  通信	更新UI相关   -------------------------
     */
    private void updateUI(){
        // The login title and verify label are used on every entry to this screen, with no branch
        // on how it was reached.
        getActionBar().setTitle(R.string.ui_login_btn_login) ;
        mNextConfirm.setText(R.string.ui_login_btn_verify);
    }


    /*
     * ------------------------- 		menu相关   -------------------------
     */
    /** Option Menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch ( item.getItemId() ) {
            case ActionBarMenu.ACTION_NEXT: //下一步
                confirmCaptcha() ;
                break;
            default:
                break;
        }

        // Returning true marks every item as handled, including those that fall to the default
        // branch.
        return true ;
    }

    protected void clickMenu(int position) {
        // Position 0 does nothing, and every other position only shows a placeholder toast.
        switch ( position ) {
            case 0:
                break;
            case 1:
                Toast.makeText( this, "Coming soon!", Toast.LENGTH_SHORT ).show();
                break;
            default:    //其他
                Toast.makeText( this, "Coming soon!", Toast.LENGTH_SHORT ).show();
                break;
        }
    }

    /**
     * 发起 验证码 请求
     */
    public void startResentForgetPW(Context ctx) {

        // Sends a new code to mPhoneNumber. The dialog builder receives the task itself along with
        // the title and message, and hideProgressDlg closes the dialog once a result arrives.
        new BaseValueAddedWebAsyncTask<Void, Void, LoginCodeResult>(ctx) {

            ProgressDialog mProgressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, R.string.ui_dialog_title_start_login, R.string.ui_dialog_body_msg_wait, this);
                mProgressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(Void... params) {

                // The phone number is the request's only parameter. If getBundle never supplied
                // one, the array holds null.
                String [] paras = {mPhoneNumber};
                RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 6, paras);
                return WebAgent.Register.sendForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, info);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result) {
                // The dialog is hidden before any branching, so it also closes for a null result,
                // which then shows nothing else.
                hideProgressDlg();
                //发送
                if (result != null) {
                    int resultCode = result.getErrorCode();
                    // Code 1 means the code was sent. Code 0 shows the server message only when it
                    // is non-empty. Any other code shows the server message, or the default error
                    // string when that message is empty.
                    switch (resultCode) {
                        case 0:
                            verifyFail(result.getResultMsg());
                            break;
                        case 1:
                            verifySuccess();
                            break;
                        default:
                            if (Utility.checkStringNotEmpty(result.getResultMsg())) {
                                Utility.showToast(UILoginConfirmForgetPassword.this, result.getResultMsg());
                            } else {
                                String errorMsg = getString(R.string.default_error);
                                Utility.showToast(UILoginConfirmForgetPassword.this, errorMsg);
                            }
                            break;
                    }
                }
            }

            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity has gone. The exception is caught and
            // logged so onPostExecute can carry on.
            private void hideProgressDlg() {
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            void verifyFail(String msg) {
                if (Utility.checkStringNotEmpty(msg)) {
                    Utility.showToast(UILoginConfirmForgetPassword.this, msg);
                }

            }

            //发送成功
            void verifySuccess() {
                String msg = getString(R.string.register_resend_verify_code);
                Utility.showToast(UILoginConfirmForgetPassword.this, msg);
                // On a successful send, the current time in milliseconds is stored through
                // SettingsManager.Member.
                SettingsManager.Member.setSendNewletters(UILoginConfirmForgetPassword.this, Utility.getTimeMillis());

            }

        }.execute();
    }

    /**
     * PHONENUMBER and CODE are captured as finals and read in doInBackground. The values given to
     * execute are not what the request uses.
     */
    public void startConfirmCaptchaTask(final String PHONENUMBER , final String CODE){
        new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(UILoginConfirmForgetPassword.this) {

            ProgressDialog mProgressDialog = null ;

            //开启 progress dialog
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(UILoginConfirmForgetPassword.this , R.string.ui_dialog_title_confirm_captcha , R.string.ui_dialog_body_msg_wait , this ) ;
                mProgressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... params) {
                String [] paras = {PHONENUMBER , CODE};
                RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 7, paras);
                return WebAgent.Register.checkForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, info) ;
            }

            @Override
            protected void onPostExecute(LoginCodeResult result) {
                hideProgressDlg();
                // A null result shows the default error and skips the code switch.
                if (result == null) {
                    Utility.showToast(UILoginConfirmForgetPassword.this, getString(R.string.default_error));
                    return;
                }
                // Only code 1 continues to the reset page. Every other code shows the server
                // message, or the default error when that message is empty.
                switch (result.getErrorCode()){
                    case 1: // 跳下一頁
                        goToNextPage() ;
                        break;

                    default:
                        if (Utility.checkStringNotEmpty(result.getResultMsg())) {
                            String msg = result.getResultMsg() ;
                            Utility.showToast(UILoginConfirmForgetPassword.this, msg);
                        }else {
                            Utility.showToast(UILoginConfirmForgetPassword.this, getString(R.string.default_error));
                        }
                        break;
                }
            }

            private void hideProgressDlg() {
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.execute(PHONENUMBER , CODE) ;
    }


    public void Btn_OnNextClick(View view) {
        confirmCaptcha() ;
    }

    private void goToNextPage(){

            goToResetPasswordPage();

    }


    private void goToResetPasswordPage(){
        Intent i = new Intent(this, UILoginResetPassword.class);
        i.putExtra("phoneNumber", mPhoneNumber);
        // The captcha is read from the field again here, so it is whatever the field holds when
        // the check succeeds.
        i.putExtra("captcha", mETCaptcha.getText().toString());
        startActivity(i);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void confirmCaptcha(){
        // Concatenating with "" turns the Editable into a String. Nothing is trimmed, so spaces
        // count toward the length.
        String captcha = mETCaptcha.getText() + "";
        if (captcha.length() !=  CAPTCHA_LENGTH) { // 驗證碼長度錯誤
            Toast.makeText(this, getString(R.string.ui_login_tv_input_hint), Toast.LENGTH_SHORT).show();

        }else {
            // mErrorCount is set back to 0 before every check that passes the length test.
            mErrorCount = 0 ;
            startConfirmCaptchaTask(mPhoneNumber , mETCaptcha.getText().toString());
        }
    }
    //重复发送验证码
    public void Btn_OnAskVerifyCodeAgain(View view) {
        // No request is made when the bundle gave no phone number. Otherwise the number, false and
        // 0 go to the base activity's startAskVerifyCodeTask.
        if(mPhoneNumber != null){
            startAskVerifyCodeTask(this,mPhoneNumber,false,0);
        }
    }


}
