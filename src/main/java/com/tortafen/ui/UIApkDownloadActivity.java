package com.tortafen.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tortafen.n5.download.DBListViewWidget;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.download.DownloadManager;
import com.tortafen.utility.download.Downloader;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's own update (the settings hub's program-update row): lists the app version newer than
 * this one that the update check finds, downloads it into the temporary APK file, which the next
 * start deletes, and hands that file to Android's package installer.
 */
public class UIApkDownloadActivity extends BaseDownloadActivity {

	/**
	 * The APK download screen's intent.
	 * @param downloadType the update check's download type
	 * @param fromWhere 1 from the start, 2 from a screen to go back to
	 */
	public static Intent getIntentWithFlag(Context context, int downloadType, int fromWhere) {
		return BaseDownloadActivity.getIntentWithFlag(context, downloadType, fromWhere).setClass(context, UIApkDownloadActivity.class);
	}

	@Override
	public void startToCheckVersion() {
		DownloadManager.initDownloadManager(this, null, null, getTempFolderPath(), null, null);
		mDownloadManager = DownloadManager.getDownloadManager();
		checkVersion();
	}

	@Override
	public void checkVersion() {

		mDownloadManager.checkVersion(mDownloadType, new DownloadManager.DownloadMangerInterface() {

			@Override
			public void noNewAppVersion() {
				((TextView) mViewFlipper.getChildAt(2)).setText(R.string.download_app_now_is_new_version);
				mViewFlipper.setDisplayedChild(2);
			}

			@Override
			public void checkAppVersionResult(ArrayList<DBVersionResult> resultList) {
				mResultLists = new ArrayList<ArrayList<DBVersionResult>>();
				mResultLists.add(resultList);
				mViewFlipper.setDisplayedChild(1);
				mBottomButton.setEnabled(true);
				mListView.init(mResultLists, new DBListViewWidget.initCallBack() {

					@Override
					public void onfinish() {
						hideWifiHintIfApkDownload();
						setActiveGroup(1);
					}
				});
			}

			/* map and VR data are the map download screen's */
			@Override
			public void checkDataVersionResult(ArrayList<ArrayList<DBVersionResult>> resultList) {
			}

			@Override
			public void noNewDataVersion() {
			}

			@Override
			public void startNextDownload() {
			}

			@Override
			public void timeout() {
				mViewFlipper.setDisplayedChild(3);
			}

			@Override
			public void onNoResponse() {
				mViewFlipper.setDisplayedChild(3);
			}
		});
	}

	@Override
	public void setListener() {

		mBottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch ((Integer) mBottomButton.getTag()) {
				case 1:
					startToDownload(mResultLists.get(0).get(0));
					break;
				case 2:
					showCancelDialog();
					break;
				case 10:
					mViewFlipper.setDisplayedChild(0);
					checkVersion();
					break;
				case 11:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void startToDownload(DBVersionResult currentResult) {

		modifyDownloadInfo(currentResult);
		mDownloadManager.download(this, null, null, getTempFolderPath(), new Downloader.DownloadCallBack() {

			@Override
			public void onPreExecute() {
				setActiveGroup(2);
				mListView.showProgressBarAndText(0);
				mListView.setProgressValueText(R.string.ui_download_ready_to);
			}

			@Override
			public void onProgressUpate(Float values) {
				mListView.updateDownloadProgress("\u4e0b\u8f09", values);
			}

			@Override
			public void onDownloadDone(String fileNamePath, boolean bSuccess) {
				mDownloadManager.setIsDownloading(false);
				if (bSuccess) {
					File apk = new File(getTempFolderPath(), DataDirectoryHelper.APK_FILE_TEMP);
					new File(fileNamePath).renameTo(apk);
					SettingsManager.setDownloadApkPath(UIApkDownloadActivity.this, apk);
					mListView.updateDownloadProgress("\u4e0b\u8f09\u5b8c\u6210", 100);
					setActiveGroup(11);
					installApk(apk);
				} else {
					mListView.setProgressValueText(R.string.ui_download_connect_fail);
					setActiveGroup(10);
				}
			}
		}, null, currentResult);
	}

	/** Android's package installer, another app, installs the downloaded file. */
	void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		stopAppendCallingActivity();
		startActivity(intent);
	}

	@Override
	public void cancleDownloadOrUnzip() {
		mDownloadManager.deleteZipFile();
	}

	/** The app's file is small: stopping drops it at once, with no dialog, and it can start again. */
	@Override
	public void showCancelDialog() {
		cancleDownloadOrUnzip();
		setActiveGroup(1);
	}
}
