/*
 * Lets the user request a password-reset captcha for a phone number. A button click runs
 * askCaptcha, which checks that the entered number has ten characters, that the network works and
 * that a work-status check passes. It then stores the number in the inherited mPhoneNumber and
 * calls startForgetPW. That task shows a progress dialog, sends the number to the server off the
 * UI thread, then dismisses the dialog and branches on the returned error code. Code 1 opens
 * UILoginConfirmForgetPassword with the number, and other codes may show a toast.
 */
package com.tortafen.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

public class UILoginForgetPassword extends UILoginBaseActivity {

	protected EditText mEditPhoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}	

	@Override
	public int getLayoutId() {
		return R.layout.login_forget_password;
	}

	@Override
	public void findViews() {
		super.findViews();
		
		mEditPhoneNumber = (EditText)findViewById(R.id.et_phone_number);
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
	}

	public  String getPhoneNumber() {
		return (!mEditPhoneNumber.equals("")) ? mEditPhoneNumber.getText().toString() : "";
	}
	
	/**
	 * Position 0 does nothing, while position 1 and every other position show the same "Coming
	 * soon!" toast.
	 */
	protected void clickMenu(int position) {

		switch (position) {

		case 0:
			break;
		case 1:
			Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
			break;

		default:
			Toast.makeText(this, "Coming soon!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void setListener() {

	}
	
	private void askCaptcha() {
		boolean isConnecting;
		// The number must be exactly ten characters long; a nine-digit entry shows the
		// check-number toast and no request is sent.
		if (getPhoneNumber().length() != 10) {
			Toast.makeText(this,getString(R.string.ui_error_msg_please_check_phone_number),Toast.LENGTH_SHORT).show();
		} else {
			isConnecting = UtilityApi.isNetworkWorking(this);
			if (!isConnecting) {
				UtilityApi.showToast(this, R.string.network_connect_error);
			} else {
				// The number is stored before the task starts because doInBackground and
				// verifySuccess read mPhoneNumber rather than the text field.
				mPhoneNumber = getPhoneNumber();
				// The request is started only when this check returns true.
				if(Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(this)){
					startForgetPW(this);
				}			
				
			}
		}
	}
	
	public void startForgetPW(final Context ctx) {
		new BaseValueAddedWebAsyncTask<Void, Void, LoginCodeResult>(ctx){
			
			Dialog mProgressDialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, R.string.ui_dialog_title_ask_captcha, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}

			@Override
			protected LoginCodeResult doInBackground(Void... params) {
				// Only the stored phone number is sent, as the single element of the parameter
				// array.
				String[] paras = {mPhoneNumber};
				final RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 6, paras);
				return WebAgent.Register.sendForgetPasswordCaptcha(UILoginForgetPassword.this, info);
					
			}
			
			@Override
			protected void onPostExecute(LoginCodeResult result) {

				final int resultCode = result.getErrorCode();
				// The dialog is hidden after the code is read and before any toast or navigation.
				hideProgressDlg();
					
				// Code 0 shows the server message only if it is non-empty, code 1 moves on to
				// confirmation, and other codes show the server message or the default error
				// string.
				switch (resultCode) {
					case 0:
						verifyFail(result.getResultMsg());
						break;
					case 1:
						verifySuccess();
						break;
					default:
						if(Utility.checkStringNotEmpty(result.getResultMsg())){
							Utility.showToast(UILoginForgetPassword.this, result.getResultMsg());
						}else{
							Utility.showToast(UILoginForgetPassword.this, getString(R.string.default_error));
						}
						break;
				}
			}
			void verifyFail(String msg) {
				if(Utility.checkStringNotEmpty(msg)){
					Utility.showToast(UILoginForgetPassword.this, msg);
				}
			}
			
			void verifySuccess() {
				// The current time from Utility.getTimeMillis is saved in settings before the
				// toast and before the move to the confirm screen.
				String now = Utility.getTimeMillis();
				SettingsManager.Member.setSendNewletters(UILoginForgetPassword.this, now);
				Utility.showToast(UILoginForgetPassword.this, getString(R.string.register_login_error_phone_no_check));
				final Intent intent = new Intent(UILoginForgetPassword.this, UILoginConfirmForgetPassword.class);
				// The confirm screen receives the number under the "phoneNumber" key.
				intent.putExtra("phoneNumber", mPhoneNumber);
				startActivity(intent);										
			}
			
			private void hideProgressDlg(){
				// An IllegalArgumentException from isShowing or dismiss is caught and printed, so
				// it does not escape onPostExecute.
				try{
					if( mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}catch(IllegalArgumentException ex){
					ex.printStackTrace();
				}
			}	
			
		}.execute();
	}
		
	/**
	 * This is the entry point for the captcha request; the View argument is not used.
	 */
	public void Btn_OnAskVerifyCodeClick(View v) {
		askCaptcha();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
