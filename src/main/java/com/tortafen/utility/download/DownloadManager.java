package com.tortafen.utility.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.model.ClientUpdateResult;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.utility.DBFileUtils;
import com.tortafen.utility.unzip.UnZipUtils;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download screen's own download machinery (the download service has its own): the update
 * check through {@link WebAgent#checkClientUpdate}, one download at a time into the temporary
 * folder, its unzip, and the install of the unzipped category into the map folder.
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	private static DownloadManager sManager;
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	Context mContext;
	String mTempFolderPath;
	String mDestFolderPath;
	String mUnzipDBFolderPath;
	Downloader.DownloadCallBack mDownloadCallBack;
	DBFileUtils.DBFileUtilsCallBack mDBFileUtilsCallBack;
	DownloadMangerInterface mInterface;
	Downloader mDownloader;
	DBVersionResult mCurrentResult;
	boolean mIsDownloading;

	/** What the update check and the download loop tell the screen. */
	public interface DownloadMangerInterface {

		void noNewAppVersion();

		void checkAppVersionResult(ArrayList<DBVersionResult> resultList);

		/** One list for each category with newer data: map, then VR data when VR was bought. */
		void checkDataVersionResult(ArrayList<ArrayList<DBVersionResult>> resultList);

		void noNewDataVersion();

		/** A file is installed; the screen starts the next one of its queue. */
		void startNextDownload();

		void timeout();

		/** No reply from the server. */
		void onNoResponse();
	}

	private DownloadManager() {
	}

	public static void initDownloadManager(Context context, String sdcardNaviFolderPath, String unzipFolderPath,
			String tempFolderPath, Downloader.DownloadCallBack downloadCallBack, DBFileUtils.DBFileUtilsCallBack dbFileUtilsCallBack) {
		if (sManager == null)
			sManager = new DownloadManager();
		sManager.mContext = context.getApplicationContext();
		sManager.mTempFolderPath = tempFolderPath;
		sManager.mDownloadCallBack = downloadCallBack;
		sManager.mDBFileUtilsCallBack = dbFileUtilsCallBack;
	}

	public static DownloadManager getDownloadManager() {
		return sManager;
	}

	/**
	 * Asks the server for newer versions and tells the screen, on the main thread.
	 */
	@SuppressLint("StaticFieldLeak")
	public void checkVersion(final int downloadType, final DownloadMangerInterface callBack) {
		mInterface = callBack;
		new AsyncTask<Void, Void, ClientUpdateResult>() {

			@Override
			protected ClientUpdateResult doInBackground(Void... params) {
				return WebAgent.checkClientUpdate(mContext, downloadType, true);
			}

			@Override
			protected void onPostExecute(ClientUpdateResult result) {
				if (result == null || !result.isSuccess()) {
					Log.i(TAG, "update check failed: " + (result == null ? null : result.getResultMsg()));
					callBack.onNoResponse();
					return;
				}
				if (result.getAppUpdateResult().size() > 0)
					callBack.checkAppVersionResult(result.getAppUpdateResult());
				else
					callBack.noNewAppVersion();

				ArrayList<ArrayList<DBVersionResult>> dataList = new ArrayList<ArrayList<DBVersionResult>>();
				if (result.getMapUpdateResult().size() > 0)
					dataList.add(result.getMapUpdateResult());
				if (result.getVRUpdateResult().size() > 0 && VRHelper.checkVRPurchased(mContext))
					dataList.add(result.getVRUpdateResult());
				if (dataList.size() > 0)
					callBack.checkDataVersionResult(dataList);
				else
					callBack.noNewDataVersion();
			}
		}.executeOnExecutor(sExecutor);
	}

	/**
	 * Downloads one item into the temporary folder; its category is later installed from the
	 * unzip folder into the destination folder.
	 */
	public void download(Context context, String destFolderPath, String unzipFolderPath, String tempFolderPath,
			Downloader.DownloadCallBack downloadCallBack, DBFileUtils.DBFileUtilsCallBack dbFileUtilsCallBack, DBVersionResult result) {
		mDestFolderPath = destFolderPath;
		mUnzipDBFolderPath = unzipFolderPath;
		mTempFolderPath = tempFolderPath;
		mDownloadCallBack = downloadCallBack;
		mDBFileUtilsCallBack = dbFileUtilsCallBack;
		mCurrentResult = result;
		mIsDownloading = true;
		mDownloader = new Downloader(context, tempFolderPath, downloadCallBack);
		mDownloader.setResumeDownloadMode(true);
		mDownloader.executeOnExecutor(sExecutor, result.getWebsite());
	}

	public void setIsDownloading(boolean isDownloading) {
		mIsDownloading = isDownloading;
	}

	public boolean isDownloadingVRFile() {
		return mCurrentResult != null && mCurrentResult.getCategory() == 7;
	}

	public void unzip(String zipFile, String unzipFolder, UnZipUtils.UnZipCallBack callBack) {
		new UnZipUtils(zipFile, unzipFolder, callBack).executeOnExecutor(sExecutor);
	}

	/**
	 * Drops the partly or wholly downloaded files, so the next download starts from nothing.
	 */
	public void deleteZipFile() {
		if (mDownloader != null)
			mDownloader.cancel(true);
		mIsDownloading = false;
		FileApi.deleteDir(mTempFolderPath);
	}

	public void startNextDownload() {
		if (mInterface != null)
			mInterface.startNextDownload();
	}

	/**
	 * Every file of the category is unzipped: installs the unzip folder into the destination.
	 */
	public void startToSetupUnZipFolder() {
		new DBFileUtils(mContext, mDestFolderPath, mUnzipDBFolderPath, mTempFolderPath, mDBFileUtilsCallBack)
				.executeOnExecutor(sExecutor);
	}
}
