/*
 * Reminder screen offering to register a member or skip. Creating it clears the first-time-use
 * register setting, hides the action bar, and hides the register button for a user already logged
 * in as a local member. Skip goes to the map screen on A5i editions and otherwise to the activity
 * UIHome picks; register opens phone login. Both buttons finish this screen, so Back does not
 * return to it.
 */
package com.tortafen.ui.login;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIHome;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;

public class UIInfoRegisterMemberRemind extends BaseNaviActivity {

	Button mBtnSkip;
	Button mBtnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The setting is cleared on creation, so it stays false even if the user leaves without
		// pressing either button.
		remindUserFinish();
		hideActionBar();
		updateUI();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_register_member_remind;
	}

	void updateUI() {
		boolean isLoginLocalMember = MemberHelper.isLoginLocalMember(this);
		// A local member has nothing to register, so only skip remains.
		if (isLoginLocalMember) {
			mBtnRegister.setVisibility(View.GONE);
		}
	}

	void hideActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public void findViews() {

		mBtnSkip = (Button) findViewById(R.id.skip);
		mBtnRegister = (Button) findViewById(R.id.register);
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	@Override
	protected void addFavorite() {

	}

	@Override
	protected void updateIcon() {

	}

	private void remindUserFinish() {
		SettingsManager.setShowRegisterMemberWhenFirstTimeUse(this, false);
	}

	@Override
	public void setListener() {

		mBtnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isLoginLocalMember = MemberHelper.isLoginLocalMember(UIInfoRegisterMemberRemind.this);
				// Only a logged-in local member gets the server favorite data status updated
				// before leaving.
				if (isLoginLocalMember) {
					MemberHelper.updateServerFavDataStatus(UIInfoRegisterMemberRemind.this);
				}

				Class nextActivity = DeviceHelper.Edition.isA5i(UIInfoRegisterMemberRemind.this) ?
						MapViewActivity.class :
						UIHome.getIntentClassAfterCheckVersionUpdateStatus(UIInfoRegisterMemberRemind.this);
				Intent intent = new Intent(UIInfoRegisterMemberRemind.this, nextActivity);
				startActivity(intent);
				finish();
			}
		});

		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LOGIN_PHONE is passed as the come-from type, so UILoginMain opens for phone
				// login.
				Intent intent = UILoginMain.getIntentWithComeFromType(UIInfoRegisterMemberRemind.this, UILoginBaseActivity.LOGIN_PHONE);
				startActivity(intent);
				finish();
			}
		});
	}


}
