/*
 * Shows the about screen: it inflates the about layout, swaps in a different logo on one device
 * edition, and sends two taps to other screens. A logo tap opens the demo activity only when
 * DeviceHelper reports an internal device. The declaration button opens a developer-mode demo
 * intent when DebugHelper.checkOpen is true, and the declaration page otherwise.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.demo.UIDemoActivity;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;

public class UIAboutNaviKing extends BaseActivity {
	ImageView mLogoView;
	Button mUseDeclareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_about_naviking_detail;
	}

	@Override
	public void findViews() {
		super.findViews();
		mLogoView = (ImageView) findViewById(R.id.naviking_logo);
		mUseDeclareView = (Button)findViewById(R.id.useDeclare);
		// The layout's own logo stays unless isA5i3DPlus is true. findViews must run before
		// setListener, which attaches to mLogoView without a null check.
		if (DeviceHelper.isA5i3DPlus(this))
			mLogoView.setImageResource(R.drawable.about_logo_autoking);
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public void setListener() {

		mLogoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// just for internal
				boolean isInternalUser = DeviceHelper.isInternalDevices(UIAboutNaviKing.this);
				if (isInternalUser) {
					startActivityForNonDeveloperDemo();
				}
			}
		});
	}

	public void startActivityForNonDeveloperDemo() {
		startActivity(new Intent(this, UIDemoActivity.class));
	}
	
	public void btnOnClickDeclare(View view) {
		if (DebugHelper.checkOpen()) {
			Intent intent = UIDemoActivity.getIntentByDeveloperMode(this);
			startActivity(intent);
		} else {
			startActivity(new Intent(this, UIAboutNaviKingDeclare.class));
		}
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_about_naviking);
	}
}
