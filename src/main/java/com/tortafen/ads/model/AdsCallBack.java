package com.tortafen.ads.model;

import android.app.Dialog;

/**
 * What the caller of an ad hears: the ad's data, its dialog, how it played and how it ended. Pass,
 * skip and fail end the ad flow; positions and durations are in milliseconds.
 */
public interface AdsCallBack {
	void onResultSkipADListener(VideoAdRealTime videoAdRealTime, int currentPosition, int duration);

	void onResultPassListener();

	void onResultFailListener(String errorMsg);

	void onResultErrorListener();

	void onResultCancelListener(VideoAdRealTime videoAdRealTime, int currentPosition, int duration);

	void onResultAdDataListener(VideoAdRealTime videoAdRealTime);

	void onResultPreparedListener();

	void onResultMuteBtnListener(boolean turn);

	void onResultDismissListener(VideoAdRealTime videoAdRealTime, int currentPosition, int duration);

	void onResultDialogListener(Dialog dialog);

	void onResultVideoFailListener(String errorMsg);
}
