package com.tortafen.n5.ui.vr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortafen.n5.VRUtils;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.velvalia.asr.AsrResult;
import com.velvalia.asr.HciCloudAsrSdk;

/**
 * The voice assistant's main screen: it says its prompt, listens through the cloud recogniser and
 * acts on what it heard: navigation home or to the office, the help page, or closing. Anything
 * else gets the no-result hint.
 */
public class Ui3DVoiceMain extends BaseVoiceActivity {

	/** Set when the close sentence plays; its end leaves voice control. */
	boolean mClosing = false;

	public static Intent getIntentWithCurrentPage(Activity activity, int entryPage) {
		return new Intent(activity, Ui3DVoiceMain.class).putExtra(BUNDLE_VOICE_ENTRY_PAGE, entryPage);
	}

	@Override
	public int getLayoutId() {
		return R.layout.vr_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVr();
		initSdk();
	}

	@Override
	public void initSdk() {
		mVrHandler = new VrSDKHandler();
		HciCloudAsrSdk sdk = new HciCloudAsrSdk(this, mVrHandler);
		sdk.createPlay();
		sdk.createAsrRecognizer(mVrHandler, HciCloudAsrSdk.cloudCapKey);
		mBaseVoiceSdk = sdk;
	}

	/**
	 * The prompt is said once, when the screen first comes to the front; listening follows it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!mIsRunOnce) {
			setHasRunOnce();
			VRHelper.setVoiceRecognizing(this, true);
			setActiveGroup(SwitchGroup.SW_GROUP_VR_PLAYING);
			play(true, getString(R.string.vr_main_prompt), "", true,
					 SettingsManager.Vr.getBeepSoundType(this) == SettingsManager.Vr.BEEP_SOUND);
		}
	}

	@Override
	public void onPlayTtsDone(Message msg) {
		if (mFollow == 304) {
			((HciCloudAsrSdk) mBaseVoiceSdk).startRecog(HciCloudAsrSdk.shortDelayTime, HciCloudAsrSdk.longDelayTime);
		} else if (mClosing) {
			backToEntryPage();
		}
	}

	/**
	 * arg1 7 is a lost connection; a null result has already had its no-result message (3).
	 */
	@Override
	public void onRecognitionEnd(Message msg) {
		if (msg.arg1 == 7) {
			showConnectTimeOutHint();
			return;
		}
		AsrResult result = (AsrResult) msg.obj;
		if (result == null)
			return;
		String words = result.getResult()[0];
		mTextHintMessage.setText(words);
		if (words.contains(getString(R.string.vr_cmd_home))) {
			prepareToHomePoi();
		} else if (words.contains(getString(R.string.vr_cmd_office))) {
			prepareToOfficePoi();
		} else if (words.contains(getString(R.string.vr_cmd_help))) {
			startActivityHelp();
		} else if (words.contains(getString(R.string.vr_btn_msg_close2))) {
			mClosing = true;
			playCloseVr();
		} else {
			showNoResultHint();
		}
	}

	@Override
	protected void naviToHomePoi() {
		playNaviToHome();
		super.naviToHomePoi();
	}

	@Override
	protected void naviToOfficePoi() {
		playNaviToOffice();
		super.naviToOfficePoi();
	}

	@Override
	public int getPlayingStringRes() {
		return R.string.vr_title_playing;
	}

	@Override
	public int getRecordingStringRes() {
		return R.string.vr_title_recording;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBaseVoiceSdk.stopRecog();
		mBaseVoiceSdk.ReleasePlay();
	}
}
