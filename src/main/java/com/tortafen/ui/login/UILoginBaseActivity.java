/*
 * Shared base for the login screens; it holds the entered phone number and the Facebook helper and
 * runs the two server requests behind phone registration. startRegisterPhoneNumber registers
 * mPhoneNumber and picks the next screen from the result code: the confirm-code page, login, reset
 * password or a toast. startAskVerifyCodeTask sends a verification code and can then open the
 * confirm page. Both tasks read mPhoneNumber in the background, so subclasses set it before
 * starting them. Both also show a progress dialog that is dismissed when the result arrives.
 */
package com.tortafen.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.FBHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

public abstract class UILoginBaseActivity extends BaseActivity {

	/**
	 * TYPE_ values go to the confirm page as the "entryType" extra; LOGIN_FB and LOGIN_PHONE are a
	 * separate set of come-from values whose numbers overlap with these.
	 */
	public static final int TYPE_REGISTER_NEW = 0;
	public static final int TYPE_FORGET_PW = 1;
	public static final int LOGIN_FB = 1;
	public static final int LOGIN_PHONE = 2;
	
	public static final int DIALOG_BIRTHDAY = 0;
	public static final int DIALOG_SEX = 1;
	public static final int PHONE_NUMBER_LENGTH = 10;
	
	public static final String	BUNDLE_REGISTER_PHONENUM = "phoneNumber";
	public static final String	BUNDLE_CAPTCHA	= "captcha";
	
	/**
	 * Phone number that both request tasks send; it must be set before either is started.
	 */
	protected String mPhoneNumber;
	protected String mAccoutID;
	
	protected FBHelper mFbHelper;
	
	public void startRegisterPhoneNumber() {
		new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(UILoginBaseActivity.this) {
			
			ProgressDialog mProgressDialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(UILoginBaseActivity.this,
						R.string.ui_dialog_title_ask_captcha, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			
			@Override
			protected LoginCodeResult doInBackground(String... params) {
				String[] paras = {mPhoneNumber};
				RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 1, paras);
				LoginCodeResult result = WebAgent.Register.registerPhoneNumber(UILoginBaseActivity.this, info);
				return result;
			}
			
			@Override
			protected void onPostExecute(LoginCodeResult result) {
				
				hideProgressDlg();
				
				// A null result only dismisses the dialog and shows the user no message.
				if(result != null){
					switch (result.getResultCode()) {
						
						case 1: // 成功
							String succeed = UILoginBaseActivity.this.getString(R.string.ui_dialog_body_msg_success);
							// Success opens the confirm page as a new registration.
							goToConfirmCaptChaPage(TYPE_REGISTER_NEW);
							
							break;
						
						case -4003: 	// 全部都做完了，可以直接登入了
							loginErrorPhoneAllDone();
							break;
						
						// Code -4001 is split by comparing the server message with localized
						// strings, so the branch taken depends on the text matching those
						// resources exactly.
						case -4001:
							if (result.getResultMsg().equals(getString(R.string.phone_login_msg_no_check))) {
								loginErrorPhoneNoCheck();
							} else if (result.getResultMsg().equals(getString(R.string.phone_login_msg_no_reg))) {
								loginErrorPhoneNoRegister();
							} else {
								loginErrorPhoneNoCheck();	// 傻一點的作法, 如果出現不認識的訊息, 直接要打Captcha
							}
							
							break;


						default:
							// Any other code shows the server message, or a generic error when
							// that message is empty.
							if (Utility.checkStringNotEmpty(result.getResultMsg())) {
								Utility.showToast(UILoginBaseActivity.this, result.getResultMsg());
							} else {
								Utility.showToast(UILoginBaseActivity.this, getString(R.string.default_error));
							}

					}
				}
				
			}

			private void hideProgressDlg() {
				// dismiss can throw IllegalArgumentException when the dialog's window is already
				// detached, for example after the activity has gone; the exception is logged and
				// ignored.
				try{
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			
			void loginErrorPhoneNoCheck() {

				Utility.showToast(UILoginBaseActivity.this, getString(R.string.register_login_error_phone_no_check));

				Intent intent = new Intent(UILoginBaseActivity.this, UILoginConfirmVerifyCode.class);
				intent.putExtra(BUNDLE_REGISTER_PHONENUM, mPhoneNumber);
				startActivity(intent);
			}

			void loginErrorPhoneNoRegister() {

				Utility.showToast(UILoginBaseActivity.this, getString(R.string.register_login_error_phone_no_register));

				Intent intent = new Intent(UILoginBaseActivity.this, UILoginResetPassword.class);
				intent.putExtra(BUNDLE_REGISTER_PHONENUM, mPhoneNumber);
				startActivity(intent);
			}

			void loginErrorPhoneAllDone() {
				// 全部都做完了，可以直接登入了

				Utility.showToast(UILoginBaseActivity.this, getString(R.string.register_login_error_phone_all_done));

				Intent intent = new Intent(UILoginBaseActivity.this, UILoginMain.class);
				intent.putExtra(BUNDLE_REGISTER_PHONENUM, mPhoneNumber);
				intent.putExtra("loginFromWhere",
						SettingsManager.Register.getRegisterComeFromWhere(UILoginBaseActivity.this));
				// CLEAR_TOP closes the activities above an existing UILoginMain in the task
				// instead of stacking another copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		}.execute();

	}

	/**
	 * ctx is used for the dialog, the web call and the toasts, and it is cast to Activity, so it
	 * must be an Activity. phoneNumber is passed to execute, but the background step reads
	 * mPhoneNumber instead.
	 */
	public void startAskVerifyCodeTask(final Context ctx, String phoneNumber, final boolean bShowConfirmPage, final int type){
		new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(ctx) {
			
			ProgressDialog mProgressDialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx,
						R.string.ui_dialog_title_ask_captcha, R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			
			@Override
			protected LoginCodeResult doInBackground(String... params) {
				String[] paras = {mPhoneNumber};
				RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 2, paras);
				LoginCodeResult result = WebAgent.Register.sendRegisterCaptcha(ctx, info);
				return result;
			}
			
			private void hideProgressDlg() {
				try{
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(LoginCodeResult result) {
				
				if (result == null) {
					hideProgressDlg();
					return;
				}
				
				String msg;
				// This task switches on getErrorCode, while startRegisterPhoneNumber switches on
				// getResultCode.
				int resultCode = result.getErrorCode();
				
				hideProgressDlg();
				
				switch (resultCode) {
				
					case 1: // 成功
						msg = getString(R.string.send_captcha_finish);
						Utility.showToast((Activity)ctx, msg);

						// With bShowConfirmPage false, only the toast is shown and the user stays
						// on the current screen.
						if(bShowConfirmPage){
							goToConfirmCaptChaPage(type);
						}
						
						break;
					default:
						// Any code other than 1 toasts the server message as it is.
						msg = result.getResultMsg();
						Utility.showToast((Activity)ctx, msg);
						break;
				}
				
			}

		}.execute(phoneNumber);
		
	}
	
	@Override
	public void findViews() {
	}
	
	// Go to Verify code Confirm page
	private void goToConfirmCaptChaPage(int type) {
		Intent i = new Intent(UILoginBaseActivity.this, UILoginConfirmVerifyCode.class);
		i.putExtra(BUNDLE_REGISTER_PHONENUM, mPhoneNumber);
		i.putExtra("entryType", type);
		// CLEAR_TOP returns to an existing confirm page instead of opening a second one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}


}
