package com.tortafen.n5.ui.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortafen.naviking3d.R;
import com.velvalia.asr.HciCloudAsrSdk;

/**
 * A voice control hint: shows and says the hint of its type (array vr_hint, by type; type 3 and
 * 21 fill in their two texts), then goes back to the voice main screen to listen again, or, for
 * the leave and close hints, back to where voice control was entered.
 */
public class UI3DVoiceHint extends BaseVoiceActivity {

	static final String BUNDLE_HINT_TYPE = "BUNDLE_HINT_TYPE";
	static final String BUNDLE_ADD_COUNT = "BUNDLE_ADD_COUNT";
	/** The hint of a screen opened without a type: the cloud could not be reached. */
	static final int TYPE_CONNECT_TIMEOUT = 22;

	int mType;
	String mHint;

	public static Intent getIntent(Context context, int type, String city, String keyword, boolean bAddCount) {
		return new Intent(context, UI3DVoiceHint.class).putExtra(BUNDLE_HINT_TYPE, type)
				.putExtra(BUNDLE_NAME, city).putExtra(BUNDLE_ADDRESS, keyword).putExtra(BUNDLE_ADD_COUNT, bAddCount);
	}

	@Override
	public int getLayoutId() {
		return R.layout.vr_main;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		super.getBundle(bundle);
		mType = bundle != null ? bundle.getInt(BUNDLE_HINT_TYPE, TYPE_CONNECT_TIMEOUT) : TYPE_CONNECT_TIMEOUT;
		String first = bundle != null ? bundle.getString(BUNDLE_NAME, "") : "";
		String second = bundle != null ? bundle.getString(BUNDLE_ADDRESS, "") : "";
		mHint = String.format(getResources().getStringArray(R.array.vr_hint)[mType], first, second);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVr();
		initSdk();
		mTextHintMessage.setText(mHint);
		setActiveGroup(SwitchGroup.SW_GROUP_VR_PLAYING);
		play(false, mHint, "");
	}

	@Override
	public void initSdk() {
		mVrHandler = new VrSDKHandler();
		HciCloudAsrSdk sdk = new HciCloudAsrSdk(this, mVrHandler);
		sdk.createPlay();
		mBaseVoiceSdk = sdk;
	}

	@Override
	public void onPlayTtsDone(Message msg) {
		if (mType == 2 || mType == 20) {
			backToEntryPage();
		} else {
			backToVoiceMainActivity(this);
			finish();
		}
	}

	@Override
	public void onRecognitionEnd(Message msg) {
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
		mBaseVoiceSdk.ReleasePlay();
	}
}
