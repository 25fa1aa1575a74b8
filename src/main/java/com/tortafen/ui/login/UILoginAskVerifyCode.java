/*
 * Phone-number screen that requests a verification code, with Facebook login as an alternative.
 * The action-bar send item and the button handler both call askCaptcha. It accepts only a
 * 10-character number, stores it in mPhoneNumber and starts the base class's code request with the
 * confirm page enabled. Facebook login runs through an FBHelper whose data callback opens the
 * settings screen, and onActivityResult forwards results to the Facebook Session so that callback
 * can fire.
 */
package com.tortafen.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Session;
import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.FacebookData;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.settings.UISettingsTotalActivity;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.FBInterface;

public class UILoginAskVerifyCode extends UILoginBaseActivity {
	
	protected EditText mEditPhoneNumber;
	private final int PHONE_NUMBER_LENGTH = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ACTION_SEND_CAPTCHA is also the menu item id handled in onOptionsItemSelected.
		setActionMenuMode(ActionBarMenu.ACTION_SEND_CAPTCHA);
		init_fb();
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_ask_verify_code;
	}


	@Override
	public void findViews() {
		super.findViews();
		mEditPhoneNumber = (EditText)findViewById(R.id.et_phone_number);
	}
	
	private void init_fb() {
		mFbHelper = new FBHelper(UILoginAskVerifyCode.this, new FBInterface() {
			@Override
			public void onGetDataDone(FacebookData facebookInfo) {
				startActivity(new Intent(UILoginAskVerifyCode.this, UISettingsTotalActivity.class));
			}
			@Override
			public void OnLogOut() {}
			@Override
			public void OnLogIn() {}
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
	public void setListener() {
	}

	@Override
	public void getBundle(Bundle bundle) {
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true after the switch marks every item as handled, including ones this screen
		// does not act on.
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case ActionBarMenu.ACTION_SEND_CAPTCHA:
			askCaptcha();
			break;
		}
		return true;
	}
	
	public String getPhoneNumber(){
		return (!mEditPhoneNumber.equals("") ? mEditPhoneNumber.getText().toString():"");
	}
	
	/**
	 * Position 0 does nothing; every other position shows the same placeholder toast.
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
	
	private void askCaptcha() {
		// The length must be exactly 10: "0123456789" passes, while a 9- or 11-character entry
		// only shows the error toast.
		if(getPhoneNumber().length()!=PHONE_NUMBER_LENGTH){
			 Toast.makeText(UILoginAskVerifyCode.this, getString(R.string.ui_error_msg_please_check_phone_number), Toast.LENGTH_SHORT).show();
		} else {
			// Set before the task starts because the base task's background step reads
			// mPhoneNumber rather than its executed argument.
			mPhoneNumber = getPhoneNumber();
			startAskVerifyCodeTask(this, mPhoneNumber, true, TYPE_REGISTER_NEW);
		}
	}
	
	
	/**
	 * public void(View) is the signature an android:onClick attribute in a layout requires.
	 */
	public void Btn_OnAskVerifyCodeClick(View view){
		askCaptcha();		
	}
	
	public void Btn_OnUseFacebookLogin(View view){
		// A Facebook id already loaded skips login and goes straight to the account info screen.
		// Otherwise login starts, and onGetDataDone opens settings once the data arrives.
		if(mFbHelper != null && mFbHelper.getFbData().getId() != null){
			startActivity(new Intent(UILoginAskVerifyCode.this, UILoginFBAccountInfo.class));
		} else {
			mFbHelper.login();
		}
		
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
           // Hands the result to the Facebook SDK so a login started by mFbHelper.login() can
           // complete.
           Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
