/*
 * Login entry page offering Facebook login, phone-number login (UILoginFromPhoneNumber) or new
 * registration (UILoginAskVerifyCode). Facebook login runs through the inherited mFbHelper, with
 * the login screen's result passed back via onActivityResult.
 */
package com.tortafen.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.tortafen.model.FacebookData;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.FBInterface;

/**
 * 會員登入
 * 
 * 選擇FB或手機號碼進行登入
 *
 */
public class UILoginWithoutRegister extends UILoginBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init_fb();
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_without_register;
	}
	
	@Override
	public void findViews() {
		super.findViews();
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

	private void init_fb(){
		mFbHelper = new FBHelper(this, new FBInterface() {
			@Override
			public void OnLogOut() {
				
			}

			@Override
			public void OnLogIn() {

			}

			@Override
			public void onGetDataDone(FacebookData facebookInfo) {
				// Unlike the register page, this opens UILoginFBAccountInfo directly, with no
				// network check and no server lookup.
				startActivity(new Intent(UILoginWithoutRegister.this, UILoginFBAccountInfo.class));
			}
		});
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
	
	/**
	 * No network check is made before the Facebook login starts.
	 */
	public void Btn_OnFBClick(View v) {
		mFbHelper.login();
	}
	
	public void Btn_OnPhoneClick(View v) {
		startActivity(new Intent(this, UILoginFromPhoneNumber.class));
	}
	
	public void Btn_OnRegisterMemberClick(View v) {
		startActivity(new Intent(this, UILoginAskVerifyCode.class));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the Facebook login screen's result to the active Session so the login can finish.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
