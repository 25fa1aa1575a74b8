/*
 * Non-cancelable dialog warning that the Facebook account is not a member. Construction shows the
 * dialog and swaps in the custom layout. It then looks up the views, attaches listeners and sets
 * the message in that order, since the listeners and the text need the views found first. The
 * negative button signs the user out of Facebook and blanks the stored member data before closing.
 */
package com.tortafen.utility.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Session;
import com.tortafen.model.FacebookData;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;

public class MyRegisterDialog extends AlertDialog {

	private Activity mActivity;
	
	private TextView mTextViewTitle;
	private Button mButtonNegative;
	private Button mButtonPositive;

	private FacebookData mFacebookData;
	
	public MyRegisterDialog(Activity _activity, FacebookData _facebookData) {
		super(_activity);
		// show() runs before setContentView because an AlertDialog builds its own layout when
		// first shown, which would otherwise replace the custom one.
		show();
		setContentView(R.layout.dialog_register_message);
		// Back presses and outside touches do not close it; the negative button closes it through
		// dismiss.
		setCancelable(false);

		// Clearing this flag lets views in the dialog take keyboard input.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		mActivity = _activity;
		mFacebookData = _facebookData;
		
		initialize();
	}

	private void initialize() {
		findViews();
		setListener();
		setTitleContent();
	}
	
	private void setTitleContent() {
		
		String msg = mActivity.getString(R.string.warning_facebook_not_member);
		
		mTextViewTitle.setText(msg);
	}

	private void findViews() {
		mTextViewTitle = (TextView) findViewById(R.id.textView_title);
		mButtonNegative = (Button) findViewById(R.id.button_negative);
		mButtonPositive = (Button) findViewById(R.id.button_positive);
	}

	private void setListener() {
		mButtonNegative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeAllLoginData();
			}
			
			private void removeAllLoginData() {
				Session session = Session.getActiveSession();
				// A missing or already closed session is skipped; an open one is closed and its
				// cached token cleared.
				if (session != null && !session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
				// Empty strings overwrite the stored Facebook fields, the cached user name and the
				// Localking member fields, so no logged-in data remains.
				SettingsManager.Member.setFbUserData( 
						mActivity,
						"", 
						"", 
						"", 
						"", 
						"", 
						"");
				SettingsManager.Member.setCacheUserName(mActivity, "");
				SettingsManager.Member.setLocalkingUserData(
						mActivity, 
						"", 
						"", 
						"", 
						"", 
						"", 
						"" );
				
				dismiss();
			}
		});
		
		mButtonPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToFacebookProfile();
			}
			
			private void goToFacebookProfile() {
				
			}
		});
	}
	
}
