/*
 * Fills a read-only about screen with version and device details. onCreate runs super.onCreate,
 * then updateUi, then updateSpecialVersion. Both update methods write straight into view fields
 * without null checks, so findViews must have assigned those fields first. updateUi takes each
 * value from a helper (app, engine, map and market versions, data path, screen and hardware ID
 * text) and sets it on its TextView, then shows or hides the VR row. The update button, when
 * present, opens the database download screen after a network check.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.FunctionManager;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.n5.VRUtils;
import com.tortafen.n5.utility.ScratchCardHelper;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.UIDBDownloadActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.AuthManager;
import com.tortafen.utility.auther.SoftMobileHelper;

public class UIAboutNaviKingVersionInfo extends BaseActivity {

	LinearLayout mVrLinearlayout;
	LinearLayout mSpecialSoftMobileVersionLayout;

	TextView tvProcessVersion, tvEngineVersion, tvMarketVersion, tvMapVersion, tvMapDataPath, tvVrEngineVersion,
			tvScreenInfo, tvHardwareIDInfo;
	Button btnUpdateVersion;
	TextView mTvSpecialVersionSoftMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionMenuMode(0);
		updateUi();
		updateSpecialVersion();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_about_naviking_version_info;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_page_view_pref_about_version);
	}

	@Override
	protected void getBundle(Bundle bundle) {
		// no bundle to be handled
	}

	@Override
	public void findViews() {
		mVrLinearlayout = (LinearLayout) findViewById(R.id.vr_linear_layout);
		tvProcessVersion = (TextView) findViewById(R.id.tv_apk_version);
		tvMapVersion = (TextView) findViewById(R.id.tv_map_version);
		tvMapDataPath = (TextView) findViewById(R.id.tv_map_data_path);
		tvEngineVersion = (TextView) findViewById(R.id.engine_version);
		tvMarketVersion = (TextView) findViewById(R.id.market_version);
		tvVrEngineVersion = (TextView) findViewById(R.id.vr_engine_version);
		btnUpdateVersion = (Button) findViewById(R.id.btn_update);
		mSpecialSoftMobileVersionLayout = (LinearLayout) findViewById(R.id.group_special_version);
		mTvSpecialVersionSoftMobile = (TextView) findViewById(R.id.soft_mobile_version);
		tvScreenInfo = (TextView) findViewById(R.id.tv_device_screen_info);
		tvHardwareIDInfo = (TextView) findViewById(R.id.tv_device_hardwareid_info);

	}

	@Override
	public void setListener() {
		// findViewById returns null when the layout has no btn_update; in that case no listener is
		// set and the rest of the screen still fills in.
		if (btnUpdateVersion != null) {
			btnUpdateVersion.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startDBDownloadActivity();
				}
			});
		}
	}

	/**
	 * 啟動資料庫更新頁
	 */

	private void startDBDownloadActivity() {

		// do internet check before actually downloading
		boolean isConnected = Utility.isNetworkWorking(this);
		// Checking connectivity first means an offline tap shows the connection-failure toast
		// instead of opening the download screen.
		if (isConnected) {
			Intent intent = new Intent(this, UIDBDownloadActivity.class);
			startActivity(intent);
		} else {
			UtilityApi.showToast(this, R.string.ui_download_connect_fail);
		}

	}

	private void updateUi() {
		tvProcessVersion.setText(getCurrentAPKVersion());
		tvMapVersion.setText(getCurrentMapVersion());
		tvMapDataPath.setText(getCurrentSdCardPath());
		tvEngineVersion.setText(getEngineVersion());
		tvMarketVersion.setText(getMarketVersion());
		tvScreenInfo.setText(getDeviceScreenInfo());
		tvHardwareIDInfo.setText(getDeviceHardwareIDInfo());
		updateVrEngineVersion();
	}

	private void updateSpecialVersion() {

		// The row stays hidden unless SoftMobileHelper identifies a soft-mobile build. Only then
		// is the version read from metadata and shown.
		if (!SoftMobileHelper.isSoftMobileVersion(this)) {
			mSpecialSoftMobileVersionLayout.setVisibility(View.GONE);
		} else {
			String softMobileVersion = SoftMobileHelper.getSoftMobileVersionFromMetaData(this);
			mSpecialSoftMobileVersionLayout.setVisibility(View.VISIBLE);
			mTvSpecialVersionSoftMobile.setText(softMobileVersion);
		}
	}

	private void updateVrEngineVersion() {
		boolean isN5Verison = DeviceHelper.N5.isNaviKingN5(this);
		boolean isPurchased = VRHelper.checkVRPurchased(this);
		boolean isVrFileExist = VRHelper.checkVREngineDataExist(this);
		// All three checks run up front, so each helper is called even when an earlier one returns
		// false. The VR row shows only when the device is N5, VR is purchased and the engine data
		// exists; for example, a purchase without the data files still hides it.
		if (isPurchased && isN5Verison && isVrFileExist) {
			mVrLinearlayout.setVisibility(View.VISIBLE);
			tvVrEngineVersion.setText(getVrEngineVersion());
		} else {
			mVrLinearlayout.setVisibility(View.GONE);
		}
	}

	private String getVrEngineVersion() {
		String vrEngineVer = VRUtils.GetAllVrEngineDataVersion(this, 1);
		return vrEngineVer;
	}

	private String getMarketVersion() {
		String swVer = AuthManager.getPlatformName(this);

		// The NFC suffix is added before the edition prefix, so with platform name P and tag id T
		// on an A5i 3D device the result is 3DP(NFC:T). TextUtils.isEmpty treats a null or empty
		// tag id as absent, and then nothing is added. The 3D check runs first, so it wins over
		// the 2D prefix.
		if (!TextUtils.isEmpty(SettingsManager.GoogleStdMatsuAuth.getNfcTagId(this))) {
			swVer += String.format("(NFC:%s)", SettingsManager.GoogleStdMatsuAuth.getNfcTagId(this));
		}

		if (DeviceHelper.Edition.isA5i3D(this)) {
			swVer = "3D" + swVer;
		} else if (DeviceHelper.Edition.isA5i2D(this)) {
			swVer = "A5i" + swVer;
		}

		return swVer;
	}

	private String getDeviceScreenInfo() {
		StringBuilder sb = new StringBuilder();
		// Produces text such as "1280 * 720,  5.5 inches, " followed by the get_dp_value_string
		// resource; the two spaces after the first comma come from the literal.
		sb.append(Utility.getScreenWidth(this)).append(" * ").append(Utility.getScreenHeight(this)).append(",  ")
				.append(Utility.getScreenInches(this)).append(" inches")
				.append(", " + getString(R.string.get_dp_value_string));
		return sb.toString();
	}

	private String getEngineVersion() {
		String swVer = SettingEngine.getEngineVersion();
		return swVer;
	}

	private String getCurrentAPKVersion() {
		return UtilityApi.AppInfo.getAppVersionName(this);
	}

	private String getCurrentSdCardPath() {
		String mapPtah = DataDirectoryHelper.getEngineDBPath(this);
		return mapPtah;
	}

	private String getCurrentMapVersion() {
		String ver = ClientUpdateHelper.getMapVersion(this);
		// A null map version falls back to the load-failure string, while an empty string is shown
		// as it is.
		if (ver == null)
			ver = getString(R.string.ui_tv_load_version_fail);
		return ver;
	}

	private String getDeviceHardwareIDInfo() {
		String hID = "";
		// Non-A5i editions return the empty string, which leaves the hardware ID line blank. A5i
		// editions get the shortened ID with a checksum, and the register block is appended only
		// when FunctionManager.isOpenRegisterInfo is true.
		if (DeviceHelper.Edition.isA5i(this)) {
			hID = ScratchCardHelper.getShorterHardwareIdThenAddCheckSum(this);
			// special edition show more infos for debug

			if (FunctionManager.isOpenRegisterInfo()) {

				String fullwifimac = SettingsManager.getHardwareId_fullwifiMac(this);

				// The stored shorter Wi-Fi value passes through getShorterId before it is shown,
				// and the hashed value is computed from that shortened form, not from the stored
				// one.
				String shorterwifimac = ScratchCardHelper.getShorterId(SettingsManager
						.getHardwareId_shorterwifiMac(this));
				String hashedshorterwifimac = ScratchCardHelper.getAddCheckSumId(this, shorterwifimac);
				String internalSD = SettingsManager.getHardwareId_internalSd(this);

				String imei = SettingsManager.getHardwareId_imei(this);
				String serial = SettingsManager.getHardwareId_serial(this);

				String activecode = SettingsManager.RegisterN5.getSoftMobileAppScratchCardActiveCode(this);
				String SN = SettingsManager.RegisterN5.getSoftMobileAppScratchCardSeriesNumber(this);

				// String concatenation turns any null value into the text null, so a missing
				// preference shows as null in the block instead of throwing.
				hID += "\nRegister info in preferences :" + "\nSN : " + SN + "\nactivecode : " + activecode
						+ "\nFullwifi mac : " + fullwifimac + "\nShorterwifi mac : " + shorterwifimac
						+ "\nhashedshorterwifi mac : " + hashedshorterwifimac + "\ninternalSD : " + internalSD
						+ "\nimei : " + imei + "\nserial : " + serial;

			}

		}

		return hID;
	}

}
