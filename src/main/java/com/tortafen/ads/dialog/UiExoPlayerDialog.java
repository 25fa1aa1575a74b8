package com.tortafen.ads.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tortafen.ads.model.AdsCallBack;
import com.tortafen.ads.model.VideoAdRealTime;

/**
 * The ExoPlayer variant of the ad dialog. ExoPlayer is not among the served libraries, so it plays
 * through the same VideoView dialog as {@link UiVideoDialog}.
 */
public class UiExoPlayerDialog {

	public static Dialog createDialog(Context context, VideoAdRealTime ad, AdsCallBack callBack) {
		return UiVideoDialog.createDialog(context, ad, callBack);
	}
}
