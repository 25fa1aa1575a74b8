package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortafen.naviking3d.R;

/**
 * One address (or crossroad) found by a search: its name and full address, and a button that
 * navigates there.
 */
public class UIInfoAddressInfo extends BaseNaviActivity {
	private static final String TAG = "UIInfoAddressInfo";

	@Override
	public int getLayoutId() {
		return R.layout.info_address_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitleName());
		((TextView) findViewById(R.id.address_info_name)).setText(getTitleName());
		((TextView) findViewById(R.id.address_info_address)).setText(getCityAdminOrAddress());
	}

	@Override
	public void setListener() {
		findViewById(R.id.address_info_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGotoBtnClick();
			}
		});
	}
}
