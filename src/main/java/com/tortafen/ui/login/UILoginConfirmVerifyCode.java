/*
 * Verification-code screen used from both registration and login. It reads a phone number and an
 * entry type from the bundle, picks the action-bar title by that type, and checks the code with
 * WebAgent.Register.checkRegisterCaptcha in a BaseValueAddedWebAsyncTask. On success it opens
 * UILoginResetPassword. mLoginEntryType drives both updateUI and goToNextPage, so getBundle must
 * have filled it before either runs. The check starts from the menu's next item or
 * Btn_OnNextClick, and Btn_OnAskVerifyCodeAgain asks the base activity to send a new code.
 */
package com.tortafen.ui.login;

import android.app.ProgressDialog;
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
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

public class UILoginConfirmVerifyCode extends UILoginBaseActivity {

    /**
     * Exact length confirmCaptcha requires before starting the server check.
     */
    private final int CAPTCHA_LENGTH = 4;

    private EditText mETCaptcha ;
    private Button   mNextConfirm;
    private Button   mBtnResend;
    private int      mErrorCount = 0;
    private int      mLoginEntryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_confirm_verify_code;
    }

    @Override
    public void findViews() {
        super.findViews();

        mETCaptcha      = (EditText) findViewById(R.id.edittext_captcha) ;
        mNextConfirm    = (Button) findViewById(R.id.btn_next_confirm);
        mBtnResend      = (Button) findViewById(R.id.button_resend) ;
    }

    /**
     * No listeners are attached here, so mBtnResend and mNextConfirm get no click handler from
     * this class.
     */
    @Override
    public void setListener() {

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
            // mLoginEntryType is reset to 0 first, and Bundle.getInt returns 0 when "entryType" is
            // absent, so only an explicit 1 selects the login path. A null or empty bundle leaves
            // the field at its default of 0.
            if (bundle != null && (!bundle.isEmpty())) {
                mLoginEntryType=0;
                try {
                    mPhoneNumber = bundle.getString("phoneNumber");
                    mLoginEntryType=bundle.getInt("entryType");
                } catch (Exception ex) {

                }
            }
        }

    }

    /*
     * ------------------------- 	  通信	更新UI相关   -------------------------
     */
    private void updateUI(){
        // Entry type 1 gets the login title and verify label. Any other value gets the new-member
        // title and keeps the button text from the layout.
        if (mLoginEntryType == 1) { // 從登入進入
            getActionBar().setTitle(R.string.ui_login_btn_login) ;
            mNextConfirm.setText(R.string.ui_login_btn_verify);
        } else {
            getActionBar().setTitle(R.string.ui_name_login_regist_new_member) ;
        }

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

        // Returning true marks every selected item as handled.
        return true ;
    }

    protected void clickMenu(int position) {
        // Position 0 does nothing, and any other position only shows a placeholder toast.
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

    public void startConfirmCaptchaTask(final String PHONENUMBER , final String CODE){
        new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(UILoginConfirmVerifyCode.this) {

            ProgressDialog mProgressDialog = null ;

            //开启 progress dialog
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(UILoginConfirmVerifyCode.this , R.string.ui_dialog_title_confirm_captcha , R.string.ui_dialog_body_msg_wait , this ) ;
                mProgressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... params) {

                // Phone number and code, in that order, are the request's parameters.
                String [] paras = {PHONENUMBER , CODE};
                RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 3, paras);
                return WebAgent.Register.checkRegisterCaptcha(UILoginConfirmVerifyCode.this, info) ;
            }


            @Override
            protected void onPostExecute(LoginCodeResult result) {

                hideProgressDlg();

                // A null result only closes the dialog, and nothing is shown to the user.
                if (result == null)
                {
                   return;
                }
                String msg;
                // Code 1 advances and -4 shows the server message. -4008 and -4009 show the local
                // invalid-captcha string. Any other code increments mErrorCount: the server
                // message is shown while the count is at most 3, and the over-three-times string
                // once it exceeds 3.
                switch (result.getErrorCode()){
                    case 1: // 跳下一頁
                        goToNextPage() ;
                        break;
                    case -4:
                        msg = result.getResultMsg();
                        Utility.showToast(UILoginConfirmVerifyCode.this, msg);
                        break;
                    case -4008:
                    case -4009:
                        String msgVaild = getString(R.string.captcha_invaild);
                        Utility.showToast(UILoginConfirmVerifyCode.this, msgVaild);
                        break;

                    default:
                        mErrorCount ++ ;
                        if (mErrorCount<=3) {
                            Utility.showToast(UILoginConfirmVerifyCode.this, result.getResultMsg());
                        } else {
                            Utility.showToast(UILoginConfirmVerifyCode.this, getString(R.string.register_verification_error_over_three_times));
                        }
                        break;
                }
                // Separately from the switch above, getResultCode is read for every non-null
                // result. Whenever DebugHelper.checkOpen() returns true, the message is toasted
                // and goToNextPage runs as well.
                int resultCode =result.getResultCode();
                msg = result.getResultMsg() ;
                    switch ( resultCode ) {
                    default:
                        if(DebugHelper.checkOpen()){
                            Toast.makeText(UILoginConfirmVerifyCode.this, msg, Toast.LENGTH_SHORT).show();
                            goToNextPage() ;
                        }
                        break;
                }
            }

            // dismiss can throw IllegalArgumentException once the dialog's window is detached. The
            // exception is caught and logged so onPostExecute finishes.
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
        }.execute(PHONENUMBER, CODE) ;

    }


    public void Btn_OnNextClick(View view) {
        confirmCaptcha() ;
    }

    private void goToNextPage(){
        // Entry type 0 takes the register branch, and any other value takes the reset-password
        // branch. Both start UILoginResetPassword carrying only the phone number.
        if (mLoginEntryType == 0) { // 從註冊進入
            goToRegisterPage();
        } else {
            goToResetPasswordPage();
        }
    }

    private void goToRegisterPage(){
        Intent i = new Intent(this, UILoginResetPassword.class);
        i.putExtra("phoneNumber", mPhoneNumber);
        startActivity(i);
    }

    private void goToResetPasswordPage(){
        Intent i = new Intent(this, UILoginResetPassword.class);
        i.putExtra("phoneNumber", mPhoneNumber);
        startActivity(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void confirmCaptcha(){
        // Concatenating with "" yields the text as a String. Spaces are not trimmed and count
        // toward the length.
        String captcha = mETCaptcha.getText() + "";
        if (captcha.length() !=  CAPTCHA_LENGTH) { // 驗證碼長度錯誤
            Toast.makeText(this, getString(R.string.ui_login_tv_input_hint), Toast.LENGTH_SHORT).show();

        }else {
            // mErrorCount is set to 0 before each check, so the failure branch counts from that
            // point.
            mErrorCount = 0 ;
            startConfirmCaptchaTask(mPhoneNumber , mETCaptcha.getText().toString());
        }
    }
    //重复发送验证码
    public void Btn_OnAskVerifyCodeAgain(View view) {
        // The base activity's resend task runs only when a phone number arrived in the bundle.
        if(mPhoneNumber != null){
            startAskVerifyCodeTask(this,mPhoneNumber,false,0);
        }
    }


}
