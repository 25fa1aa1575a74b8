/*
 * Renews the scratch card for an already registered device, in the mode given by the "bundle_mode"
 * extra. The screen shows the device's hardware id. The action item 4096 then runs one of two
 * checks. Mode 1 sends that id, the typed renewal serial and the software version to the server
 * and turns a failure reply into a toast. Mode 2 checks the stored serial against a typed code on
 * the device. Both paths end in startToCheck, which also needs the database limit-date check on
 * the map version to pass. Then the success dialog saves the stored serial with the new active
 * code and restarts into the declare-or-main screen.
 */
package com.tortafen.n5.ui.scratchcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.api.web.WebAgentCallback;
import com.tortafen.api.web.WebCallback;
import com.tortafen.api.web.WebValueAddedAsyncTask;
import com.tortafen.model.CarNaviActiveCodeResult;
import com.tortafen.n5.utility.ScratchCardHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.UIDeclareActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.LicenseHelper;
import com.tortafen.web.WebAgent;
import com.tortafen.web.WebService;

public class UiScratchCardRenewActivity extends BaseActivity {

	/**
	 * 1 selects server renewal with the active-code row hidden, and 2 selects manual entry with
	 * that row shown. It is 0 when the extra is missing, in which case setupModeView changes
	 * nothing and the action item does nothing.
	 */
	int mBundleMode;
	
	TextView mTextDeviceId;
	
	ImageView mImageViewBarcode;
	
	EditText mEditTextSerialNumber;
	
	EditText mEditTextActiveCode;     //to be limite date
	
	/**
	 * Only bundleMode values 1 and 2 lead to any behaviour in this activity.
	 */
	public static Intent getIntent(Context context, int bundleMode) {
		Intent intent = new Intent(context, UiScratchCardRenewActivity.class);
		intent.putExtra("bundle_mode", bundleMode);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 4096 is the same item id that onOptionsItemSelected dispatches on.
		setActionMenuMode(4096);
		
		showHardwareId();
		setupModeView();
		
		bCheckEngineIfNeedRebind = false;
	}
	
	void showHardwareId() {
		// A5i editions show the shorter hardware id with a checksum, and others show the shorter
		// IMEI with a checksum. The text is selectable so it can be copied, and the barcode image
		// is hidden. A NullPointerException here is caught and printed, leaving the id field unset
		// instead of ending the activity.
		try {
			String hardwareIdWithHash;
			if (DeviceHelper.Edition.isA5i(this)) {    //A5i
				hardwareIdWithHash = ScratchCardHelper.getShorterHardwareIdThenAddCheckSum(this);
			} else {
				hardwareIdWithHash = ScratchCardHelper.getImeiShorterAddCheckSum(this);
			}
			mTextDeviceId.setText(hardwareIdWithHash);
			mTextDeviceId.setTextIsSelectable(true);
			mImageViewBarcode.setVisibility(View.GONE); 
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	void setupModeView() {
		TextView title_step_1 = (TextView) findViewById(R.id.scratch_card_input_title_1);
        		
    	// The whole parent row of the active-code field is hidden or shown, not just the field.
    	// Mode 1 also shows the step-0 title, and mode 2 the step-1 title.
    	if (mBundleMode == 1) {
    		((View) mEditTextActiveCode.getParent()).setVisibility(View.GONE);
    		title_step_1.setText(getString(R.string.scratch_card_title_step0));
		} else if (mBundleMode == 2) {
			((View) mEditTextActiveCode.getParent()).setVisibility(View.VISIBLE);
			title_step_1.setText(getString(R.string.scratch_card_title_step1));
		}
	}
	
	@Override
	public void findViews() {
		super.findViews();
		
		mTextDeviceId = (TextView) findViewById(R.id.textDeviceId);
		
		mImageViewBarcode = (ImageView) findViewById(R.id.imageBarcode);
		
		mEditTextSerialNumber = (EditText) findViewById(R.id.editTextSerialNumber);
		
		mEditTextActiveCode = (EditText) findViewById(R.id.editTextActiveCode);
	}

	@Override
	public void setListener() {
		((View) mEditTextSerialNumber.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row around the field moves focus to it and asks the
				// input method to show the soft keyboard.
				mEditTextSerialNumber.requestFocus();
				InputMethodManager keyboard =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(mEditTextSerialNumber, 0);
			}
		});
		
		((View) mEditTextActiveCode.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextActiveCode.requestFocus();
				InputMethodManager keyboard =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(mEditTextActiveCode, 0);
			}
		});
	}	

	@Override
	protected void getBundle(Bundle bundle) {
		if (getIntent() != null) {
			// mBundleMode, which setupModeView and onOptionsItemSelected branch on, is filled
			// here.
			mBundleMode = getIntent().getIntExtra("bundle_mode", 0);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_scratch_card_renew;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class handles the item first. Returning true then marks every item as consumed,
		// including ones this switch ignores.
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case 4096:
			if (mBundleMode == 1) {
				startToCheckAuto(this);
			} else if (mBundleMode == 2) { 
				startToCheckManual();
			}
			break;
			
		}
		return true;
	}

	/**
	 * The serial saved with verifyNumber comes from the stored settings, not from the renewal
	 * field. So a renewal keeps the registered serial and replaces only the active code.
	 */
	public void startActivityForDone(final String verifyNumber) {
		
		final String serialNumber = getSerialNumber();
		
		AlertDialog.Builder dialog = DialogAgent.getScratchCardRegisterSucess(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				LicenseHelper.setLicenseSuccess();
				
				SettingsManager.RegisterN5.setSoftMobileAppScratchCard(UiScratchCardRenewActivity.this, serialNumber, verifyNumber);
				
				Intent intent;
				boolean hasNotShowDeclard = false;
				
				intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(UiScratchCardRenewActivity.this);
				hasNotShowDeclard = !SettingsManager.hasShowedDeclare(UiScratchCardRenewActivity.this);
				
				if(hasNotShowDeclard) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				
				startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}
	
	String getSerialNumber() {
		return SettingsManager.RegisterN5.getSoftMobileAppScratchCardSeriesNumber(UiScratchCardRenewActivity.this);
	}
	
	String getRenewSerialNumber() {
		// Both typed values are upper-cased before use, so lower-case input is sent and checked as
		// upper case.
		return mEditTextSerialNumber.getEditableText().toString().toUpperCase();
	}

	String getLimitDate() {
		return mEditTextActiveCode.getEditableText().toString().toUpperCase();
	}
	
	private void startToCheckAuto(final Activity activity) {
    	// The id is read back from the displayed text, so it is the same value showHardwareId
    	// chose for this edition.
    	final String hardwareId = mTextDeviceId.getText().toString();
    	final String renewSN = getRenewSerialNumber();
    				
		new WebValueAddedAsyncTask<CarNaviActiveCodeResult>(activity, new WebAgentCallback<CarNaviActiveCodeResult>() {

			@Override
			public CarNaviActiveCodeResult getWebAgentResult() {				
				return WebAgent.changeCarNaviLimitDate(activity, hardwareId, renewSN, ScratchCardHelper.getSoftVer(UiScratchCardRenewActivity.this), "-1");
			}
		})
		.setWebCallback(new WebCallback<CarNaviActiveCodeResult>() {
			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onResultSucceed(CarNaviActiveCodeResult result) {
				if(result.getResultCode()==1){
					String strActive = result.getActiveCode();
					// The first argument is always true here, so only the database limit-date
					// check can still reject the code.
					startToCheck(true, strActive);
				} else {
					// The raw post text is matched against fixed server message fragments in
					// order, and the first match picks the toast. A literal "null" reply has its
					// own toast, and any other text gets the generic serial-or-code error.
					String postResult = WebService.getPostResult();
					if (postResult.contains("SN格式錯誤")) {
						Utility.showToast(activity, R.string.scratch_card_sn_error);
					} else if (postResult.contains("SN已使用")) {
						Utility.showToast(activity, R.string.scratch_card_sn_taken);
					} else if (postResult.contains("SD卡號格式錯誤")) {
						Utility.showToast(activity, R.string.scratch_card_sd_error);
					} else if (postResult.equals("null")) {
						Utility.showToast(activity, R.string.scratch_card_null_result);
					} else {
						Utility.showToast(activity, R.string.scratch_card_sn_or_code_error);
					}
				}
			}

			@Override
			public void onResultFail() {
				Utility.showToast(activity, R.string.not_connect_internet);
			}

			@Override
			public void onResultFinal() {
				
			}
		}).execute();
	}
	
	void startToCheckManual() {
		final String strServerSN = getSerialNumber();
		final String strActive = getLimitDate();
		// Manual mode checks the stored serial, not a typed one, against the typed code.
		boolean bCheckSerialSuccess = ScratchCardHelper.checkCarNaviSerial(this, strServerSN, strActive);
		startToCheck(bCheckSerialSuccess, strActive);
	}
	
	/**
	 * Unlike the entry screen, a failure here only shows a toast and keeps the user on this screen
	 * to try again.
	 */
	void startToCheck(boolean bCheckSerialSuccess, String strActive) {
		if(bCheckSerialSuccess){
		
			String strCarNaviSDCardMapVersion = ClientUpdateHelper.getMapVersion(this);
			boolean bCheckDataBaseSuccess = ScratchCardHelper.checkDataBaseLimitDate(this, strCarNaviSDCardMapVersion);
			if(bCheckDataBaseSuccess){
				startActivityForDone(strActive);
			}else {
				Utility.showToast(UiScratchCardRenewActivity.this, R.string.scratch_card_sn_or_code_error);
			}
			
		} else {
			Utility.showToast(UiScratchCardRenewActivity.this, R.string.scratch_card_sn_or_code_error);
		}
	}


}
