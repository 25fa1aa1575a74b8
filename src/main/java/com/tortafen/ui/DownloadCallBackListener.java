/*
 * Forwards DownloadManager events for one file to UIDBDownloadActivity, driving its list view,
 * unzip step and retry timer through that activity's package-visible fields.
 */
package com.tortafen.ui;

import com.tortafen.n5.VrDataDirectory;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.download.Downloader;

class DownloadCallBackListener implements Downloader.DownloadCallBack {

	final UIDBDownloadActivity activity;
	
	DownloadCallBackListener(final UIDBDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {

		activity.setActiveGroup(2);
		activity.mListView.setProgressValueText(R.string.ui_download_ready_to);
		// The queue head's category labels the row, so mDownloadQueue must hold at least one item
		// when a download starts.
		activity.mListView.setDownloadingIndex(activity.mDownloadQueue.get(0).getCategory(), activity.mDownloadQueue.size());
		activity.mListView.setProgressTextToDefault();

	}

	@Override
	public void onProgressUpate(Float values) {
		float progress = values;
		activity.mListView.updateDownloadProgress("\u4e0b\u8f09", progress);
	}

	@Override
	public void onDownloadDone(String fileNamePath, boolean bSuccess) {

		activity.mDownloadManager.setIsDownloading(false);
		
		if (bSuccess) {

			activity.mListView.setProgressValueText(R.string.ui_download_success_then_start_to_unzip);

			// VR downloads unzip into a per-file path from VrDataDirectory; every other download
			// uses the activity's unzip folder.
			String unzipFolder = activity.mDownloadManager.isDownloadingVRFile() ? VrDataDirectory
					.getVRUnzipPath(activity, fileNamePath) : activity.getUnzipFolderPath();
			activity.mDownloadManager.unzip(fileNamePath, unzipFolder,activity.mUnZipCallback);
			SettingsManager.DownloadMapDb.setSelectedDownloadType(activity,
					SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED);

		} else {
			
			// The timer advances mCurrentTimeIntervalSec before the hint reads it, so successive
			// failures show 30, then 60, then 120 seconds.
			activity.startTimerForRetryDownload();
			activity.updateListViewRetryHint(activity.mCurrentTimeIntervalSec);
		}

	}
}
