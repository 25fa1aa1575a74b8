package com.tortafen.utility;

import android.os.Bundle;

/**
 * What the download screen hears from the download service through DownloadServiceMessenger. The
 * bundle is the service's status (see DownloadService.getCurrentData) or the message's data.
 */
public interface DownloadServiceCallBack
{
	/** A status update while downloading or unzipping. */
	void onUpdateUI(int resultCode, Bundle resultData);

	/** The download was stopped. */
	void onStopDownload(int resultCode, Bundle resultData);

	/** The service asks the app to restart so the new data is used. */
	void onRestartApp(int resultCode, Bundle resultData);

	/** Every item has been downloaded and installed. */
	void onFinish(int resultCode, Bundle resultData);
}
