/*
 * Checks a four-character captcha for a phone number. getBundle reads the number from the
 * "phoneNumber" extra into the inherited mPhoneNumber. The Next button calls confirmCaptcha, which
 * checks the length and then runs startConfirmCaptchaTask. That task shows a progress dialog,
 * sends the number and code to the server in the background, and on completion dismisses the
 * dialog before acting on the result code. Two other buttons open UILoginPhoneNumberAccountInfo,
 * or UILoginForgetPassword carrying the same number.
 */
package com.tortafen.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

/**
 * Screen where the user enters a captcha for mPhoneNumber. A result code of 1 opens
 * UILoginResetPassword with the same number.
 */
public class UILoginFromPhoneNumber extends UILoginBaseActivity {

	private EditText mETCaptcha ;
	/**
	 * This is the exact length confirmCaptcha requires of the entered code.
	 */
	private final int CAPTCHA_LENGTH = 4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.login_from_phone_number;
	}	

	@Override
	public void findViews() {
		super.findViews();
		mETCaptcha = (EditText)findViewById(R.id.edittext_captcha);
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
		// A null or empty bundle leaves mPhoneNumber unchanged, and any exception while reading
		// the string is swallowed, also leaving it as it was.
		if(bundle != null && !bundle.isEmpty()){
			try{
				mPhoneNumber = bundle.getString("phoneNumber");	
			}catch(Exception e){		
			}				
		}
	}	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled by returning true, since the switch has no cases.
		super.onOptionsItemSelected(item);

		final int id = item.getItemId();
		switch (id) {
		}
		return true;
	}	
	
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
	
	public void startConfirmCaptchaTask(String PHONENUMBER, String CODE) {
		// The two strings are passed to execute, but doInBackground reads the captured PHONENUMBER
		// and CODE instead of params.
		new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(this){		
			
			Dialog mProgressDialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(UILoginFromPhoneNumber.this, R.string.ui_dialog_title_confirm_captcha, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();					
			}	

			@Override
			protected LoginCodeResult doInBackground(String... params) {
				
				// The array holds the number first and the code second.
				String[] paras = {PHONENUMBER,CODE};
				
				final RegisterNaviKingInfo info = new RegisterNaviKingInfo("",3,paras);
				return WebAgent.Register.checkRegisterCaptcha(UILoginFromPhoneNumber.this,info);
			}
				
			@Override
			protected void onPostExecute(LoginCodeResult result) {
				
				hideProgressDlg();
				// msg starts empty and is replaced by the server message, or by a fixed text when
				// result is null, for use in the debug toast.
				String msg = "";
				if(result == null){
					msg = "result is null!";
				}else{
					final int resultCode = result.getResultCode();
					msg = result.getResultMsg();
					switch (resultCode) {
					case 1:		
						goToRegisterPage();
						break;
					default:
						break;
					}
				}	
				// Debug builds show the server message and proceed regardless of the result
				if(DebugHelper.checkOpen()){
					Toast.makeText(UILoginFromPhoneNumber.this,msg , Toast.LENGTH_SHORT).show();
					// This guard stops debug builds from opening the reset screen a second time
					// when code 1 has already opened it.
					if(result == null || result.getResultCode() != 1){
						goToRegisterPage();
					}
				}			
			}
			
			private void hideProgressDlg(){
				try{
					// The null check covers the case where the dialog was never built.
					if( mProgressDialog != null && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}catch(IllegalArgumentException ex){
					ex.printStackTrace();
				}
			}
			
		}.execute(PHONENUMBER, CODE);
	}
	
	public void Btn_OnNextClick(View v) {
		confirmCaptcha();
	}
	
	private void goToRegisterPage(){
		// The reset screen gets the number under the same "phoneNumber" key that getBundle reads.
		final Intent i = new Intent(this, UILoginResetPassword.class);
		i.putExtra("phoneNumber", mPhoneNumber);
		startActivity(i);
	}
	
	private void confirmCaptcha() {
		// The length is compared without trimming, so a three-character entry shows the input-hint
		// toast and sends nothing.
		if (mETCaptcha.getText().length() != CAPTCHA_LENGTH) {
			Toast.makeText(this, getString(R.string.ui_login_tv_input_hint),
					Toast.LENGTH_SHORT).show();
		} else {
			startConfirmCaptchaTask(mPhoneNumber, mETCaptcha.getText().toString());
		}
	}
	
	public void Btn_OnLoginClick(View v) {
		// This opens the account-info screen without passing the phone number.
		final Intent i = new Intent(this, UILoginPhoneNumberAccountInfo.class);
		startActivity(i);
	}
	
	public void Btn_OnForgetPWClick(View v) {
		final Intent i = new Intent(this, UILoginForgetPassword.class);
		i.putExtra("phoneNumber", mPhoneNumber);
		startActivity(i);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}  

}
