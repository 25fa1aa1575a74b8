/*
 * Lets a new user register either by phone number, which opens UILoginAskVerifyCodeV2, or through
 * Facebook. The Facebook path checks the network, starts the login on the inherited mFbHelper, and
 * gets the login screen's result back through onActivityResult. When the helper reports the user's
 * data, startRegisterAccount asks the server for a pass code by Facebook id. Server code 1 leads
 * to an already-member dialog; any other code leads to a not-member dialog that saves the pass
 * code and opens UILoginFBAccountInfo.
 */
package com.tortafen.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.FacebookData;
import com.tortafen.model.PassCodeResult;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.FBInterface;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

/**
 * 會員登入_註冊模式選擇頁
 * 選擇帳號類型註冊 
 *
 * 後續頁面:會員登入_輸入驗證碼頁 (UILoginAskVerifyCodeV2)
 *
 */
public class UILoginSelectRegisterType extends UILoginBaseActivity {

	/**
	 * Set when Facebook data arrives; the web task itself reads the id from mFbHelper's data, not
	 * from this field.
	 */
	private FacebookData mFacebookInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run here, before any button tap, since the Facebook button and the web task both
		// use mFbHelper.
		init_fb();
		
	}
	@Override
	public int getLayoutId() {
		return R.layout.login_select_register_type;
	}
	
	@Override
	public void findViews() {
		super.findViews();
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
				// The network is checked again because the data arrives after the asynchronous
				// login; on failure nothing is stored or sent.
				if(Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(UILoginSelectRegisterType.this)){
					mFacebookInfo = facebookInfo;
					startRegisterAccount(UILoginSelectRegisterType.this);
				}
				else {
					// alert dialog already done at checkWorkStatusThenShowAlertDialogIfUnavailable(...)
				}
			}
		});
	}

	public void startRegisterAccount(final Context ctx) {
		new BaseValueAddedWebAsyncTask<Void, Void, PassCodeResult>(ctx) {
			Dialog mProgressDialog = null; 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, R.string.ui_dialog_title_start_login, 
						R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			@Override
			protected PassCodeResult doInBackground(
					Void... params) {
				// The server looks up the account by the Facebook id held in mFbHelper.
				return WebAgent.PassCode.getPassFromFB(ctx, mFbHelper.getFbData().getId());
			}

			@Override
			protected void onPostExecute(PassCodeResult result) {
				hideProgressDlg();
				// A null result only closes the progress dialog; no message is shown.
				if(result!=null){
					int resultCode = result.getErrorCode();
					switch(resultCode){
						case 1:	
							// already a member
							finishSelf();
							break;						
						default:
							// Falls back to "" when the server returns no pass code, so a null is
							// never saved.
							String passCode="";
							if(result!=null){
								if (result.getPassCode()!= null) {
									passCode = result.getPassCode();
								}																					
							}
							//go to UIRegisterFbProfile
							goFbRegisterToLocalKingUser(passCode);
							break;
					}
				}
			}
			private void hideProgressDlg() {
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			
		}.execute();
	}	

	private void finishSelf(){
		// Confirm opens UILoginMain and closes this page; cancel clears the stored member data and
		// leaves the user here to pick another way.
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("");
		editDialog.setMessage(getResources().getString(R.string.warning_facebook_already_member));
		editDialog.setPositiveButton(getResources().getString(R.string.dilog_btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(UILoginSelectRegisterType.this, UILoginMain.class));
				finish();
			}
		});		
		editDialog.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MemberHelper.clearMemberData(UILoginSelectRegisterType.this);
			}
		});
		editDialog.show();
	}
	private void goFbRegisterToLocalKingUser(final String passCode) {
		// Confirm saves the pass code in settings before opening UILoginFBAccountInfo, and this
		// page stays in the back stack; cancel clears the stored member data.
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("");
		editDialog.setMessage(getResources().getString(R.string.warning_facebook_not_member));
		editDialog.setPositiveButton(getResources().getString(R.string.dilog_btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingsManager.Member.setGetPass(UILoginSelectRegisterType.this, passCode);
				startActivity(new Intent(UILoginSelectRegisterType.this, UILoginFBAccountInfo.class));
			}
		});		
		editDialog.setNegativeButton(getResources().getString(R.string.dilog_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MemberHelper.clearMemberData(UILoginSelectRegisterType.this);
			}
		});
		editDialog.show();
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
	
	@Override
	public void setListener() {

	}

	
	/**
	 * Public with a single View parameter, the form that android:onClick handlers take.
	 */
	public void Btn_OnUsePhoneNumberRegister(View v) {
		Intent intent = new Intent(this,  UILoginAskVerifyCodeV2.class);
		// If UILoginAskVerifyCodeV2 is already in the task, activities above it are cleared
		// instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void Btn_OnUseFacebookRegister(View v) {
		// With no network the utility shows its alert and the Facebook login is not started.
		if(!Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(this)){
		}
		else {
			mFbHelper.login();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook's login screen returns here, and the result is handed to the active Facebook
		// Session so its login can complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
	}
}
