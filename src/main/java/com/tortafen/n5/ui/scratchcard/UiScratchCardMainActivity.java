/*
 * Shows the scratch-card entry screen, which offers three choices: register, try the app, or
 * leave. Register picks a hashed hardware id and asks the server, through startToCheckAuto, for
 * the serial and active code registered to it. A returned pair that passes checkCarNaviSerial and
 * then checkDataBaseLimitDate leads to startActivityForDone, which shows the success dialog. Every
 * other outcome opens UiScratchCardInputActivity so the code can be entered by hand. When the
 * server's result code is not 1, the id list from ScratchCardHelper is walked one request at a
 * time, with reSendRequestCount as the shared cursor. Trial starts the declare-or-main screen,
 * flagged for trial time unless a debug flag is set.
 */
package com.tortafen.n5.ui.scratchcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortafen.NaviKing;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.api.web.WebAgentCallback;
import com.tortafen.api.web.WebAsyncTask;
import com.tortafen.api.web.WebCallback;
import com.tortafen.model.CarNaviRegisterInfoResult;
import com.tortafen.n5.utility.ScratchCardHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.UIDeclareActivity;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.LicenseHelper;
import com.tortafen.utility.widget.DrawableNaviGotoButton;
import com.tortafen.web.WebAgent;

public class UiScratchCardMainActivity extends BaseActivity {
	
	DrawableNaviGotoButton mButtonRegister;
	/**
	 * Index into getHashHardwareIDList of the id last sent. Each result code other than 1 moves it
	 * forward by one, and it goes back to 0 once the list is used up. With 3 ids, the first click
	 * sends index 0, and failing results then send indices 1 and 2. The third failure raises the
	 * count to 3, which is not below 3, so the input screen opens and the count resets to 0.
	 */
	private int reSendRequestCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hideActionBarHome();
		
		setupButtonRegister();
		
		setGACategoryName(R.string.ga_category_scratch_card_main);
		
		bCheckEngineIfNeedRebind = false;
	}
	
	@Override
	public String getPageViewName() {
		return getString(R.string.ga_event_scratch_card_main_page);
	}
	
	private void setupButtonRegister() {
		mButtonRegister.setType(99);
	}
	
	@Override
	public boolean checkEngineCrash() {
		return true;
	}
	
	@Override
	public void findViews() {
		super.findViews();
		
		// setupButtonRegister in onCreate calls into this field after super.onCreate, so it relies
		// on findViews having run by then.
		mButtonRegister = (DrawableNaviGotoButton) findViewById(R.id.button_register);
	}

	@Override
	public void setListener() {
		mButtonRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga001_action_scratch_card_main_auth);
				
				String hardwareIdWithHash;
				// The list is filled through saveAllHashedId before it is read, so get(0) below
				// and the retry branch both work on the saved list.
				if(ScratchCardHelper.getHashHardwareIDList()==null)
					ScratchCardHelper.saveAllHashedId(UiScratchCardMainActivity.this);
				// On this version the shorter id with a checksum is sent instead of the first
				// hashed id. A failed lookup on this path goes straight to the input screen rather
				// than walking the list.
				if(DeviceHelper.IsJHYTSVersion(UiScratchCardMainActivity.this))
					hardwareIdWithHash = ScratchCardHelper.getShorterHardwareIdThenAddCheckSum(UiScratchCardMainActivity.this);
				else
					hardwareIdWithHash = ScratchCardHelper.getHashHardwareIDList().get(0);
				startToCheckAuto(UiScratchCardMainActivity.this, hardwareIdWithHash);
			}
			
		});
		
		findViewById(R.id.button_trial).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga002_action_scratch_card_main_trial);
				
				boolean hasNotShowDeclared = false;
				
				Intent intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(UiScratchCardMainActivity.this);
				
				// setFlags replaces any flags the helper put on the intent. If the declare screen
				// has not been shown, NO_HISTORY keeps it off the back stack. Otherwise CLEAR_TASK
				// wipes the existing task before the main screen starts.
				hasNotShowDeclared = !SettingsManager.hasShowedDeclare(UiScratchCardMainActivity.this);
				
				if(hasNotShowDeclared) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				

				// In the no-time-limit debug mode the IS_TRIAL_TIME_MODE extra is left off, so the
				// started screen gets no trial flag.
				if(DebugHelper.IS_A5i_NO_TIME_LIMIT_TEST) {
					Utility.showToast(UiScratchCardMainActivity.this, "No Time Limit Debug Mode.");
				} else {
					intent.putExtra(NaviKing.IS_TRIAL_TIME_MODE, true);
				}
				
				startActivity(intent);
			}
		});
		
		findViewById(R.id.button_leave).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gaClickEvent(GA_EVENT_CATEGORY, R.string.ga003_action_scratch_card_main_exit);
				
				Utility.finishDelay();
			}
		});
	}

	@Override
	protected void getBundle(Bundle bundle) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_scratch_card_main;
	}
	
	/**
	 * Offline, only a toast is shown and no request is made. Online, getWebAgentResult runs the
	 * lookup inside WebAsyncTask, and the WebCallback methods handle its result. Each retry calls
	 * this method again, so the network is checked anew and a new task is started for every id.
	 */
	private void startToCheckAuto(final Activity activity, final String hardwareIdWithHash) {
		
		boolean isConnecting = UtilityApi.isNetworkWorking(this);
		
		if(!isConnecting) {
			UtilityApi.showToast(this, R.string.network_connect_error);
		} else {
			
			new WebAsyncTask<CarNaviRegisterInfoResult>(activity, new WebAgentCallback<CarNaviRegisterInfoResult>() {
				@Override
				public CarNaviRegisterInfoResult getWebAgentResult() {
					return WebAgent.checkCarNaviRegisterInfoCode(activity, hardwareIdWithHash);
				}
			})
			.setWebCallback(new WebCallback<CarNaviRegisterInfoResult>() {
				@Override
				public void onPreExecute() {
					
				}

				@Override
				public void onResultSucceed(CarNaviRegisterInfoResult result) {
					String strActive = "";
					String strSN = "";
					// Only result code 1 carries a serial and an active code. These are still
					// checked locally before they are accepted.
					if(result.getResultCode()==1){
						strActive = result.getActiveCode();
						strSN = result.getSN();
						boolean bCheckSerialSuccess = ScratchCardHelper.checkCarNaviSerial(UiScratchCardMainActivity.this, strSN, strActive);
						if(bCheckSerialSuccess){
							// The first argument is always true here, so startToCheck decides only
							// by the database limit-date check.
							startToCheck(true, strSN, strActive);
						} else {
							GoToScratchCardInputActivity();
						}
					} else {
						if(DeviceHelper.IsJHYTSVersion(UiScratchCardMainActivity.this)){
							GoToScratchCardInputActivity();
						} else {
							// Retry with the next hashed hardware id until the list is exhausted
							reSendRequestCount++;
							if (reSendRequestCount < ScratchCardHelper.getHashHardwareIDList().size()) {
								final String str = ScratchCardHelper.getHashHardwareIDList().get(reSendRequestCount);
								// The next id comes from the same list the click handler read,
								// indexed by the already incremented counter.
								startToCheckAuto(UiScratchCardMainActivity.this, str);
							} else {
								GoToScratchCardInputActivity();
								reSendRequestCount = 0;
							}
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
	}
	
	/**
	 * Two gates in order: the serial check, then the map version from ClientUpdateHelper checked
	 * against the database limit date. Only when both pass does the success dialog appear; any
	 * failure opens the manual input screen.
	 */
	private void startToCheck(boolean bCheckSerialSuccess, String strServerSN, String strActive) {
		if(bCheckSerialSuccess){
		
			String strCarNaviSDCardMapVersion = ClientUpdateHelper.getMapVersion(this);
			boolean bCheckDataBaseSuccess = ScratchCardHelper.checkDataBaseLimitDate(this, strCarNaviSDCardMapVersion);
			if(bCheckDataBaseSuccess){
				startActivityForDone(strServerSN, strActive);
			}else {
				GoToScratchCardInputActivity();
			}
			
		} else {
			GoToScratchCardInputActivity();
		}
	}
	
	private void startActivityForDone(final String seriesNumber, final String verifyNumber) {
		// The license is marked and the serial and code are stored only when the dialog button is
		// pressed. Merely showing the dialog changes no settings.
		AlertDialog.Builder dialog = DialogAgent.getScratchCardRegisterSucess(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				LicenseHelper.setLicenseSuccess();
				
				SettingsManager.RegisterN5.setSoftMobileAppScratchCard(UiScratchCardMainActivity.this, seriesNumber, verifyNumber);
	
				Intent intent;
				boolean hasNotShowDeclared = false;
				
				intent = UIDeclareActivity.getDeclareOrNaviKingIntentByCheckHasShowedDeclareFlag(UiScratchCardMainActivity.this);
				hasNotShowDeclared = !SettingsManager.hasShowedDeclare(UiScratchCardMainActivity.this);
				
				// Both branches clear the task, so after finish() nothing of the scratch-card flow
				// is left to go back to.
				if(hasNotShowDeclared) {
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
	
	private void GoToScratchCardInputActivity() {
		Intent intent = UiScratchCardInputActivity.getIntent(this, 1);
		intent.putExtra("ScratchCardEntry", true);   //判斷是否從序號或直接驗證畫面進入驗證
		startActivity(intent);
	}
}
