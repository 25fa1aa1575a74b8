/*
 * Final step of the forgot-password flow. It takes the phone number and captcha handed in through
 * the bundle, lets the user type a new password twice, and sends it to the server. A tap on the
 * finish button runs the checks in checkEditTextsBeforeSend in order, and only when all pass does
 * startChangePasswordTask run an async web call behind a progress dialog. On server code 1 the
 * page opens UILoginMain with the phone number and closes itself. Any other code shows the
 * server's message and leaves the page open for another try.
 */
package com.tortafen.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterNaviKingInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

/**
 * 從忘記密碼開始
 * 
 * 設定新密碼並確認前後密碼一致
 *
 * 後續頁面:會員登入 (UILoginMain)
 *
 */
public class UILoginResetPassword extends UILoginBaseActivity {
	
	private Button mBtnFinish;
	private TextView mTextViewPhone;
	private EditText mEditTextPassword;
	private EditText mEditTextConfirmPassword;
	/**
	 * Captcha from the bundle; it is sent to the server with the phone number and new password and
	 * is never shown on screen.
	 */
	private String mCaptcha;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the number that getBundle stored in the inherited mPhoneNumber; if the bundle had
		// none the view stays empty and isInputEmpty later blocks the send.
		mTextViewPhone.setText(mPhoneNumber);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.login_reset_password;
	}

	@Override
	public void findViews() {
		super.findViews();
		mBtnFinish = (Button) findViewById(R.id.button_finish);
		mTextViewPhone = (TextView) findViewById(R.id.textview_phonenum);
		mEditTextPassword = (EditText) findViewById(R.id.edittext_password);
		mEditTextConfirmPassword = (EditText) findViewById(R.id.editText_confirm_password);
		
	}
	
	/**
	 * TYPE_NULL keeps the soft keyboard from opening on focus while the cursors stay visible; the
	 * click listeners below open it explicitly through Utility.setSoftInputVisible.
	 */
	void hideKeyboard(){
		mEditTextPassword.setInputType(InputType.TYPE_NULL);
		mEditTextPassword.setCursorVisible(true);
		mEditTextConfirmPassword.setInputType(InputType.TYPE_NULL);
		mEditTextConfirmPassword.setCursorVisible(true);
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
		// An absent or empty bundle leaves both fields as they were; a missing key makes getString
		// return null, and any exception is swallowed.
		if(bundle==null||bundle.isEmpty()){
			
		}else{
			try{
				mPhoneNumber = bundle.getString("phoneNumber");
				mCaptcha = bundle.getString("captcha");
			} catch(Exception e){
				
			}
		}
	}

	@Override
	public void setListener() {
		mBtnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkEditTextsBeforeSend();
			}
		});
		
		mEditTextPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mEditTextPassword.requestFocus();
				Utility.setSoftInputVisible(UILoginResetPassword.this,mEditTextPassword);
			}
		});
			
		mEditTextConfirmPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mEditTextConfirmPassword.requestFocus();
				Utility.setSoftInputVisible(UILoginResetPassword.this,mEditTextConfirmPassword);
			}
		});
	}
	
	private void checkEditTextsBeforeSend() {
		// Checks stop at the first failure, in this order: empty fields, password format, matching
		// confirmation, network status; e.g. "abc123" and "abc124" that pass the format check stop
		// at the mismatch dialog.
		if(isInputEmpty()) {
			Utility.setDialog(this, getString(R.string.warning_must_fillin));
		} else if(!isPasswordFormat()) {

		} else if(!isPasswordConfirm()) {
			Utility.setDialog(this, getString(R.string.warning_password_confirm));
		} else if(!Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(this)){

		} else {
			startChangePasswordTask();
		}	
	}
	
	private boolean isInputEmpty(){
		return (mTextViewPhone.getText().toString().equals("") 
				|| Utility.isEditTextEmpty(this, mEditTextPassword)
				|| Utility.isEditTextEmpty(this, mEditTextConfirmPassword));
	}
	
	private boolean isPasswordFormat() {
		return Utility.isPasswordFormat(this, mEditTextPassword);
	}
	
	private boolean isPasswordConfirm(){
		// Exact, case-sensitive comparison with no trimming, so a trailing space in one field
		// counts as a mismatch.
		return (mEditTextPassword.getText().toString().equals(mEditTextConfirmPassword.getText().toString()));
	}

	public void startChangePasswordTask() {
		new BaseValueAddedWebAsyncTask<String, Void, LoginCodeResult>(this) {
			// Kept on the task so onPostExecute can close the dialog that onPreExecute opened.
			Dialog mProgressDialog = null; 
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(UILoginResetPassword.this, R.string.ui_login_tv_change_pw, 
						R.string.ui_dialog_body_msg_wait, this);
				mProgressDialog.show();
			}
			@Override
			protected LoginCodeResult doInBackground(
					String... params) {
				// Bytes come from the platform default charset, and Base64.DEFAULT adds line
				// breaks, so "abc123" goes out as "YWJjMTIz" followed by a newline.
				String pw = Base64.encodeToString(mEditTextPassword.getText().toString().getBytes(),Base64.DEFAULT);
				// Parameters go in the order phone number, captcha, encoded password.
				String[] paras = { mPhoneNumber,
						mCaptcha, 
						pw};
				RegisterNaviKingInfo info = new RegisterNaviKingInfo("", 8, paras);
				return WebAgent.Register.changeNewPassword(UILoginResetPassword.this, info);
			}

			@Override
			protected void onPostExecute(LoginCodeResult result) {
				hideProgressDlg();
				// A null result is reported as a network error; code 1 means success, and every
				// other code shows the message the server returned.
				if(result==null){
					Utility.showToast(UILoginResetPassword.this, R.string.network_connect_error);
				}else{
					int resultCode = result.getErrorCode();
					String msg;
					switch(resultCode){
						case 1:
							// goLogin finishes this activity before the success toast is built;
							// the toast still uses this activity as its context.
							goLogin();
							msg = getString(R.string.change_success);
							Utility.showToast(UILoginResetPassword.this, msg);
							break;						
						default:
							//API error code to show error message	
							msg = result.getResultMsg();
							Utility.showToast(UILoginResetPassword.this, msg);
					}
				}
			}
			private void hideProgressDlg() {
				try {
					// dismiss can throw IllegalArgumentException when the dialog's window is no
					// longer attached, as after the activity has gone; catching it lets result
					// handling go on.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	private void goLogin() {
		Intent intent = new Intent(this, UILoginMain.class);
		intent.putExtra("phoneNumber", mPhoneNumber);
		// the page made anew goes back where the first login page came from
		intent.putExtra("loginFromWhere", SettingsManager.Register.getRegisterComeFromWhere(this));
		// CLEAR_TOP removes activities above an existing UILoginMain in the task, so back does not
		// return into this flow; finish() drops this page even when UILoginMain was not on the
		// stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
	}
}
