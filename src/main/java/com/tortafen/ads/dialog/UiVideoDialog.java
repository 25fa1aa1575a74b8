package com.tortafen.ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.tortafen.ads.model.AdsCallBack;
import com.tortafen.ads.model.VideoAdRealTime;

/**
 * Plays an ad's video in a dialog (a VideoView): played to the end it passes, a playing error is
 * reported and passes, closing it early cancels; its dismissal is reported with the position.
 */
public class UiVideoDialog {

	public static Dialog createDialog(Context context, final VideoAdRealTime ad, final AdsCallBack callBack) {
		final Dialog dialog = new Dialog(context);
		final VideoView video = new VideoView(context);
		dialog.setContentView(video);
		video.setVideoURI(Uri.parse(ad.getVideoUrl()));
		video.setOnPreparedListener(player -> {
			callBack.onResultPreparedListener();
			video.start();
		});
		video.setOnCompletionListener(player -> {
			dialog.dismiss();
			callBack.onResultPassListener();
		});
		video.setOnErrorListener((player, what, extra) -> {
			callBack.onResultVideoFailListener("video error " + what + "/" + extra);
			dialog.dismiss();
			callBack.onResultPassListener();
			return true;
		});
		dialog.setOnCancelListener(d -> callBack.onResultCancelListener(ad, video.getCurrentPosition(), video.getDuration()));
		dialog.setOnDismissListener(d -> callBack.onResultDismissListener(ad, video.getCurrentPosition(), video.getDuration()));
		return dialog;
	}
}
