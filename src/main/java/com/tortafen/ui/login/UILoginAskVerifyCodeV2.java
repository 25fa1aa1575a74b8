/*
 * Phone-number screen that registers the number with the server. askCaptcha checks, in order, a
 * 10-character length, network availability and the work status check. Only when all three pass
 * does it set mPhoneNumber and start the base class's registration request, which picks the next
 * screen from the server's code. The action-bar send item and the button handler both lead to
 * askCaptcha.
 */
package com.tortafen.ui.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;

public class UILoginAskVerifyCodeV2 extends UILoginBaseActivity {
	
	protected EditText mEditPhoneNumber;
	private final int PHONE_NUMBER_LENGTH = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.login_ask_verify_code_v2;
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
	public void setListener() {
	}

	@Override
	public void getBundle(Bundle bundle) {
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, whether this screen acts on it or not.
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
	 * Position 0 does nothing; any other position shows the placeholder toast.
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
		if(getPhoneNumber().length()!=PHONE_NUMBER_LENGTH){
			 Toast.makeText(UILoginAskVerifyCodeV2.this, getString(R.string.ui_error_msg_please_check_phone_number), Toast.LENGTH_SHORT).show();
		} else {

			boolean isConnect = UtilityApi.isNetworkWorking(this);
			if (!isConnect) {
				UtilityApi.showToast(this, R.string.network_connect_error);
			} else {
				// The phone is saved to settings before the work status check, so it stays saved
				// even when that check stops the request.
				SettingsManager.Member.setUserPhone(this, mEditPhoneNumber.getText().toString());

				// A false result ends here without sending any request.
				if (Utility.checkWorkStatusThenShowAlertDialogIfUnavailable(this)) {
					// Set last because startRegisterPhoneNumber's background step reads
					// mPhoneNumber.
					mPhoneNumber = getPhoneNumber();
					startRegisterPhoneNumber();
				}
			}
		}
	}

	public void Btn_OnAskVerifyCodeClick(View view){
		askCaptcha();		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


}
