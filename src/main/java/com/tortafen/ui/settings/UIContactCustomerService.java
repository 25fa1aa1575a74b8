/*
 * Offers phone and email contact actions on a customer service page. The paid-call and email
 * handlers do nothing when DeviceHelper.IsFLYAUDIOVersion is true, while the free-call handler
 * always dials. Email goes through a GPS log picker when log files exist; otherwise a mail is
 * composed directly with app and device info.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MailHelper;
import com.tortafen.utility.Utility;

import java.io.File;

public class UIContactCustomerService extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
		stopAppendCallingActivity();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_contact_customer_service;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_pref_contact_customer_service);
	}

	@Override
	protected void getBundle(Bundle bundle) {

	}

	@Override
	public void setListener() {

	}

	public void onClickPayCall(View v) {
		if (!DeviceHelper.IsFLYAUDIOVersion(this))
			Utility.dailPhoneNumber(this, getString(R.string.ui_customer_service_phone_number));
	}

	public void onClickfreeCall(View v) {
		Utility.dailPhoneNumber(this, getString(R.string.ui_free_customer_service_phone_number));
	}

	public void onClickContactByEmail(View v) {
		if (!DeviceHelper.IsFLYAUDIOVersion(this)) {

			// hasLocalGpsFile treats a null or empty file array as no logs, so in that case the
			// mail is composed at once without the picker.
			if (hasLocalGpsFile()) {
				startActivity(new Intent(this, UISelectGpsFiles.class));
			} else {
				MailHelper.sendMail(this, new String[] { getString(R.string.ui_tv_tortafen_e_mail) },
						MailHelper.getAppNameAndReportSubject(this), MailHelper.getAppAndDeviceInfo(this));
			}
		}
	}

	private boolean hasLocalGpsFile() {
		File[] files = DataDirectoryHelper.getGpsLogPath(this);
		return files != null && files.length > 0;
	}
}
