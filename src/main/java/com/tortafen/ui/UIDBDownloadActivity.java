/*
 * Runs the map and VR data update screen: it finds which data sets need updating, lets the user
 * check groups, storage card and download speed, then hands the groups to a background download
 * service and mirrors the service's progress in the list. startToCheckVersion prepares the shared
 * DownloadServiceMessenger, then either reattaches to a busy service or starts it and asks
 * DownloadManager for versions. The start path runs from the bottom button through the storage
 * check, the card and speed dialogs and a video ad for map data to useDownloadService.
 * mResultLists, mDownloadCategoryHashMap and mDownloadQueue are shared along it, and a Timer
 * reruns it after failed downloads.
 */
package com.tortafen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.tortafen.FunctionManager;
import com.tortafen.OpeningActivity;
import com.tortafen.ads.api.AdsApi;
import com.tortafen.ads.model.AdsCallBack;
import com.tortafen.ads.model.VideoAdRealTime;
import com.tortafen.api.utility.FileApi;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.FacebookData;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.n5.VRUtils;
import com.tortafen.n5.download.DBListViewWidget;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.service.DownloadService;
import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DBFileUtils;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.DownloadServiceCallBack;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.NavikingTracking;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.WebImageLoader;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.download.DownloadManager;
import com.tortafen.utility.unzip.UnZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list view, bottom button, view flipper, result lists and download type used here are not
 * declared in this class and come from BaseDownloadActivity's chain.
 */
public class UIDBDownloadActivity extends BaseDownloadActivity {

	/**
	 * Shared messenger from DownloadServiceMessenger.getInstance(); initDownloadServiceMessenger
	 * sets it, and it must exist before updateDataFromServer, useDownloadService or the bottom
	 * button use it.
	 */
	DownloadServiceMessenger mDownloadServiceMessenger;
	DownloadServiceCallBack mDownloadServiceCallBack;
	Handler mDownloadHandler;
	final int DOWNLOAD_SERVICE_UPDATE_STATUS_TIME = 100;
	/**
	 * Counts attempts in updateListView to read the service's result list; startToCheckVersion
	 * resets it to 0, and it is compared with the max count below, with the waiting time in
	 * milliseconds between attempts.
	 */
	int getServiceListCount;
	final int GET_DATA_FROM_DOWNLOAD_SERVICE_MAX_COUNT = 5;
	final int GET_DATA_FROM_DOWNLOAD_SERVICE_WAITTING_TIME = 1000;
	
	String GA_EVENT_STATUS;
	String GA_EVENT_CATEGORY = "圖資更新";
	
	/**
	 * Ad dialog handed over by onResultDialogListener, kept so onDestroy can dismiss it.
	 */
	Dialog mDialog;
	
	/**
	 * Retry delays are in milliseconds despite the Sec suffix on mCurrentTimeIntervalSec;
	 * getNextTimerIntervalSecond steps from NONE to 30000, then 60000, then 120000 and stays
	 * there. When DebugHelper.checkOpen() is true at class load, the 60 s and 2 min values both
	 * equal 30000, so every retry waits 30 s.
	 */
	static final int RETRY_INTERVAL_NONE = -1;
	static final int RETRY_INTERVAL_30S = 30000;
	static final int RETRY_INTERVAL_60S = DebugHelper.checkOpen() ? RETRY_INTERVAL_30S : 60000;
	static final int RETRY_INTERVAL_2MIN = DebugHelper.checkOpen() ? RETRY_INTERVAL_30S : 120000;
	
	/**
	 * Current retry delay in ms; RETRY_INTERVAL_NONE (-1) means no retry has been scheduled yet.
	 */
	int mCurrentTimeIntervalSec = RETRY_INTERVAL_NONE;
	
	/**
	 * hasSetPreviousItemFinish is set by setPreviousItemFinish; hasAddFootview stops
	 * addListViewFooter from adding a second footer. startToCheckVersion clears both.
	 */
	boolean hasSetPreviousItemFinish;
	boolean hasAddFootview;

	/**
	 * Pending retry timer; startTimerForRetryDownload cancels the previous one before scheduling,
	 * so this field holds one queued retry at a time.
	 */
	Timer mTimer;

	@Override
	public void startToCheckVersion() {

		// Order matters: the flags and counter are reset for a fresh check, and
		// initDownloadServiceMessenger must run before updateDataFromServer because the latter
		// calls straight into mDownloadServiceMessenger.
		hasAddFootview = false;
		logInAndGetPass();
		getServiceListCount = 0;
		hasSetPreviousItemFinish = false;
		initDownloadServiceMessenger();
		updateDataFromServer();
	}

	/**
	 * Builds the callback through which the download service reports status and registers it on
	 * the shared messenger. It is called from the list's init callbacks, after mResultLists is
	 * filled, because onUpdateUI indexes into that list.
	 */
	void initDownloadServiceCallBack() {

		mDownloadServiceCallBack = new DownloadServiceCallBack() {

			@Override
			public void onUpdateUI(int resultCode, Bundle resultData) {

				// This local shadows the field of the same name, so the delay shown for status 13
				// comes from the service's bundle, not from this activity's own timer.
				int mCurrentTimeIntervalSec = resultData.getInt("mCurrentTimeIntervalSec");
				int index = resultData.getInt("mDownloadingItemIndex");
				int getServerUnzipIndex = resultData.getInt("mUnzipIndex");
				int getServerDownloadingCategoryIndex = resultData.getInt("mCategoryIndex");
				int status = resultData.getInt("mStatus");
				float mProgressValue = resultData.getFloat("progressValue");
				boolean mIsServiceDownloading = resultData.getBoolean("isDownloading");

				// Reports change nothing unless the service says it is downloading and a result
				// list exists; index picks the group and mCategoryIndex picks the file within it.
				if (mIsServiceDownloading) {

					if (mResultLists.size() != 0) {

						if (mResultLists.get(index).size() != 0) {

							// Remaining counts are the group size minus the service's position: a
							// group of 3 files with mCategoryIndex 1 gives remindDownloadSize 2.
							// Status 4 shows the unzip count, computed the same way from
							// mUnzipIndex.
							int remindDownloadSize = mResultLists.get(index).size() - getServerDownloadingCategoryIndex;
							int remindUnzipSize = mResultLists.get(index).size() - getServerUnzipIndex;
							
							modifyDownloadInfo(mResultLists.get(index).get(getServerDownloadingCategoryIndex));
							mListView.setCurrentItem(index);
							mListView.setTotalSize(mResultLists.get(index).size());
							mListView.setProgressTextToDefault();

							// Each status sets a progress text and the bottom button's visibility:
							// 0 and 1 show download progress with the button visible, 3, 4, 5, 8,
							// 9, 10 and 11 hide it, and 6, 7 and 13 show it. Status 2, 12 and any
							// other value fall to default and change nothing.
							switch (status) {
							case 0:
							case 1:

								setActiveGroup(2);
								mListView.setProgressValueText(R.string.ui_download_ready_to);
								mListView.setDownloadingIndex(mResultLists.get(index).get(0).getCategory(), remindDownloadSize);
								mListView.updateDownloadProgress("\u4e0b\u8f09", mProgressValue);
								mBottomButton.setVisibility(View.VISIBLE);
								
								break;

							case 3:
								
								mListView.updateDownloadProgress("\u958b\u59cb\u89e3\u58d3\u7e2e:", 0);
								mBottomButton.setVisibility(View.INVISIBLE);
								
								break;
								
							case 4:
								
								mListView.setDownloadingIndex(mResultLists.get(index).get(0).getCategory(), remindUnzipSize);
								mListView.updateDownloadProgress("\u89e3\u58d3\u7e2e\u4e2d", mProgressValue);
								mBottomButton.setVisibility(View.INVISIBLE);

								break;
							case 5:
								
								mListView.updateDownloadProgress("\u89e3\u58d3\u7e2e\u5b8c\u6210", 100);
								mBottomButton.setVisibility(View.INVISIBLE);
								
								break;
							case 6:
								
								mListView.updateDownloadProgress("\u5132\u5b58\u7a7a\u9593\u4e0d\u8db3", 100);
								mBottomButton.setVisibility(View.VISIBLE);

								break;
								
							// On status 7 the map unzip and temp folders are deleted before the
							// service is asked to restart, so the restart begins with those
							// folders empty; the bottom group is then set to 11.
							case 7:
								
								mListView.updateDownloadProgress("\u89e3\u58d3\u7e2e\u5931\u6557", 100);
								mBottomButton.setVisibility(View.VISIBLE);
								forceDeleteDownloadAndUnzipFile();
								mDownloadServiceMessenger.sendRestartDownload();
								setActiveGroup(11);
								
								break;

							case 8:
								
								mListView.updateDownloadProgress("\u522a\u9664\u76ee\u524d\u5716\u8cc7\u8cc7\u6599\u593e\u4e2d...", 100);
								mBottomButton.setVisibility(View.INVISIBLE);
								
								break;
							
							case 9:

								mListView.updateDownloadProgress("\u79fb\u52d5\u4e0b\u8f09\u5716\u8cc7\u5230\u8a18\u61b6\u5361\u4e2d...", 100);
								mBottomButton.setVisibility(View.INVISIBLE);
								
								break;
								
							case 10:

								mListView.updateDownloadProgress("\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210", 100);
								mBottomButton.setVisibility(View.INVISIBLE);
								// restartVR opens the VR entry screen only when mDownloadType is
								// 3; other types just show the finished text.
								restartVR();

								break;
								
							case 11:
								
								mListView.updateDownloadProgress("\u5168\u90e8\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210", 100);
								mBottomButton.setVisibility(View.INVISIBLE);
								mViewFlipper.setDisplayedChild(2);
								
								break;
								
							case 13:

								// The bundle's delay is shown in whole seconds, e.g. 60000 ms
								// appears as 60, matching updateListViewRetryHint.
								String displaySecText = getResources().getString(R.string.ui_download_fail_server_busy_hint, String.valueOf(mCurrentTimeIntervalSec / 1000));
								mListView.setProgressValueText(displaySecText);
								mListView.setProgressTextToWarningColor();
								mBottomButton.setVisibility(View.VISIBLE);

								break;

							default:
								break;

							}

						}
					}


				}

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onStopDownload(int resultCode, Bundle resultData) {

				// A stop reported by the service brings the bottom button back and offers the
				// delete-or-keep choice through showCancelDialog.
				mBottomButton.setVisibility(View.VISIBLE);
				showCancelDialog();

			}

			@Override
			public void onRestartApp(int resultCode, Bundle resultData) {

				finish();
				OpeningActivity.restartFromStartup(UIDBDownloadActivity.this);

			}

			@Override
			public void onFinish(int resultCode, Bundle resultData) {

				mViewFlipper.setDisplayedChild(2);

			}
		};

		// If the messenger is still null it is fetched here, so registration has a messenger even
		// when initDownloadServiceMessenger has not run.
		if (mDownloadServiceMessenger == null) {
			mDownloadServiceMessenger = DownloadServiceMessenger.getInstance();
		}
		
		mDownloadServiceMessenger.setDownloadCallBack(mDownloadServiceCallBack);
		
	}

	void restartVR() {
		
		if (mDownloadType == 3) {
			Intent intent = VRHelper.getVrEntrance(UIDBDownloadActivity.this,
					VRUtils.EntryPage.getId());
			startActivity(intent);
		}

	}
	
	/**
	 * True when any group's first item is category 7, the category isDownloadingVR tests; once
	 * true, the loop keeps running but the result stays true. Each group must hold at least one
	 * item, because get(0) is read for every group.
	 */
	boolean isVrDBinDownloadList() {

		boolean hasVRDb = false;
		if (mResultLists != null) {

			for (int i = 0; i < mResultLists.size(); i++) {
				if (!hasVRDb) {
					hasVRDb = isDownloadingVR(mResultLists.get(i).get(0));
				}
			}
		}

		return hasVRDb;
	}

	/**
	 * Same scan as isVrDBinDownloadList, but for category 0, the category isDownloadingMapDb
	 * tests.
	 */
	boolean isMapDBinDownloadList() {

		boolean hasMapDb = false;
		if (mResultLists != null) {

			for (int i = 0; i < mResultLists.size(); i++) {
				if (!hasMapDb) {
					hasMapDb = isDownloadingMapDb(mResultLists.get(i).get(0));
				}
			}
		}

		return hasMapDb;
	}

	/**
	 * Appends a one-item group that carries only a category, 11 when mDownloadType is 3 and 10
	 * otherwise, so the list shows an extra row. Rows of category 10 or 11 get no progress widgets
	 * and are not sent to the service by useDownloadService.
	 */
	void addFakeFootDB() {

		if (mResultLists != null) {

			boolean needAddFakeItem = true;
			boolean hasMapDb = false;
			boolean hasVRDb = false;

			for (int i = 0; i < mResultLists.size(); i++) {

				// A group that already starts with category 10 or 11 blocks the append, so
				// repeated calls from checkVersion or updateListView do not add a second row.
				if (mResultLists.get(i)!=null &&
						mResultLists.get(i).size() >0 &&
						(mResultLists.get(i).get(0).getCategory()==10 ||
						mResultLists.get(i).get(0).getCategory()==11)) {
					
					needAddFakeItem = false;

				} else if (mResultLists.get(i) == null && mResultLists.get(i).size() == 0) {
					
						needAddFakeItem = false;
				}

				if (!hasMapDb) {
					hasMapDb = isDownloadingMapDb(mResultLists.get(i).get(0));
				}

				if (!hasVRDb) {
					hasVRDb = isDownloadingVR(mResultLists.get(i).get(0));
				}

			}

			// The row is added only when mListView exists and the list holds map or VR data; a
			// list with neither gets no extra row.
			if (mListView != null && (hasMapDb || hasVRDb) && needAddFakeItem) {

				ArrayList<DBVersionResult> foot = new ArrayList<DBVersionResult>();
				DBVersionResult fakeDBVersionResult = new DBVersionResult();

				if (mDownloadType == 3) {
					fakeDBVersionResult.mCatogory = 11;
				} else {
					fakeDBVersionResult.mCatogory = 10;
				}
				foot.add(fakeDBVersionResult);
				mResultLists.add(foot);
			}
		}
	}

	/* Add listview footer, explain what is vr engine data */
	@SuppressWarnings("unchecked")
	public void addListViewFooter() {

		// hasAddFootview keeps a footer from being added twice. The map footer is used when
		// hasMapDb ends true; otherwise the VR footer is added only for download type 3, and no
		// footer is added in any other case.
		if (mListView != null && !hasAddFootview) {

			boolean hasMapDb = false;

			for (int i = 0; i < mListView.getAdapter().getCount(); i++) {
				ArrayList<DBVersionResult> obj = (ArrayList<DBVersionResult>) mListView
						.getAdapter().getItem(i);
				hasMapDb = isDownloadingMapDb(obj.get(0));
			}

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerViewVr = inflater.inflate(
					R.layout.listview_footer_db_download_vr, null, false);
			View footerViewMap = inflater.inflate(
					R.layout.listview_footer_db_download_map, null, false);

			if (hasMapDb) {
				mListView.addFooterView(footerViewMap);
				hasAddFootview = true;
			} else if (mDownloadType == 3) {
				mListView.addFooterView(footerViewVr);
				hasAddFootview = true;
			}
		}
	}

	/**
	 * Deletes the map unzip folder and the temp folder from DataDirectoryHelper.UnzipFolder; the
	 * VR folders that onDownloadServiceDialogDeleteFile also clears are not touched.
	 */
	void forceDeleteDownloadAndUnzipFile() {

		/*
		 * the old files of all the unzip data to be deleted, this includes the
		 * temporary directory and the directory at temp
		 */
		String unzipPath = DataDirectoryHelper.UnzipFolder.getUnzipFolderPath(this);
		String downloadPath = DataDirectoryHelper.UnzipFolder.getTempFolderPath(this);
		FileApi.deleteDir(new File(unzipPath));
		FileApi.deleteDir(new File(downloadPath));

	}

	/**
	 * Restores the list when reattaching to a running service: checkboxes are hidden, rows other
	 * than category 10 and 11 rows get progress widgets, and the service's current group becomes
	 * the active row. When that group is not row 0, row 0 is first drawn as finished at 100 and
	 * then the current row is selected.
	 */
	void setListViewStatus() {

		mListView.invisibleAllCheckBox();
		int index = mDownloadServiceMessenger.getDownloadingItemIndex();

		for (int i = 0; i < mListView.getChildCount(); i++) {

			if (mResultLists.get(i) == null || mResultLists.get(i).size() <= 0 || 
					(mResultLists.get(i).get(0).getCategory()!= 10 && 
					mResultLists.get(i).get(0).getCategory()!= 11)) {
				mListView.showProgressBarAndText(i);
			}
		}

		if (index != 0) {
			mListView.setCurrentItem(0);
			mListView.updateDownloadProgress("\u4e0b\u8f09\u5b8c\u6210", 100);
		}

		mListView.setCurrentItem(index);
		mListView.setTotalSize(mResultLists.get(index).size());
	}

	/**
	 * Pulls the result list from the service; a list whose first group is missing or empty counts
	 * as not ready. On success it sets up the screen as checkVersion does, but hooks the service
	 * callback only if the service is still downloading.
	 */
	void updateListView() {
		
		ArrayList<ArrayList<DBVersionResult>> resultList = mDownloadServiceMessenger.getResultList();
		
		if (resultList != null && resultList.size() > 0 && resultList.get(0) != null
				&& resultList.get(0).size() > 0) {
			
			mResultLists = resultList;
			
			mViewFlipper.setDisplayedChild(1);
			mBottomButton.setEnabled(true);
			addFakeFootDB();
			
			mListView.init(mResultLists, new DBListViewWidget.initCallBack() {

				@Override
				public void onfinish() {

					hideWifiHintIfApkDownload();
					if (mDownloadServiceMessenger.isServiceDownloading()) {

						setListViewStatus();
						initDownloadServiceCallBack();

					}
				}
			});
		} else {

			// Polls at most GET_DATA_FROM_DOWNLOAD_SERVICE_MAX_COUNT times: failures 1 to 4
			// re-request the list and retry after 1000 ms, and the fifth failure shows flipper
			// page 3, so the wait is about 4 s.
			getServiceListCount++;
			
			if (getServiceListCount < GET_DATA_FROM_DOWNLOAD_SERVICE_MAX_COUNT) {

				mDownloadServiceMessenger.getServiceResultList();
				mDownloadHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateListView();
					}

				}, GET_DATA_FROM_DOWNLOAD_SERVICE_WAITTING_TIME);

			} else {
				Log.i("DBDownload", "con not get data from download-service");
				mViewFlipper.setDisplayedChild(3);
			}
		}

	}

	void updateDataFromServer() {

		// Reattaches when the service is bound and busy; otherwise it starts and binds the service
		// but still checks versions through DownloadManager, whose result fills the list and
		// registers the service callback.
		if (mDownloadServiceMessenger.isBindSuccess()&& mDownloadServiceMessenger.isServiceDownloading()) {

			setActiveGroup(2);
			updateListView();

		} else {

			/* start the download service */

			mDownloadServiceMessenger.startService(this);
			/*
			 * bind to the download service
			 */
			mDownloadServiceMessenger.bindService(this);
			/*
			 * Traditional download method, using download manager
			 */
			initManager();
			checkVersion();
		}

	}

	/**
	 * A new Handler is made for updateListView's delayed retries. The messenger's send-start flag
	 * is cleared only when the service is idle; startDownloadWhileAdsPlayFinish does not start
	 * while that flag is set, so a busy service keeps its flag and receives no second start.
	 */
	void initDownloadServiceMessenger() {
		mDownloadHandler = new Handler();

		mDownloadServiceMessenger = DownloadServiceMessenger.getInstance();
		if (mDownloadServiceMessenger != null && !mDownloadServiceMessenger.isServiceDownloading()) {
			mDownloadServiceMessenger.clearSendStartDownloadFlag();
		}

	}

	@Override
	public void onDestroy() {
		Log.i("DBDownload", "onDestroy() executed");

		// Clearing the callback stops the shared messenger from driving views of a destroyed
		// activity; any exception from dismissing the ad dialog is printed and ignored so
		// super.onDestroy() still runs.
		if (mDownloadServiceMessenger != null)
			mDownloadServiceMessenger.setDownloadCallBack(null);
		
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	
	/**
	 * Draws the given row as finished at 100, records that in hasSetPreviousItemFinish and leaves
	 * previousIndex as the selected row.
	 */
	void setPreviousItemFinish(int previousIndex) {
		hasSetPreviousItemFinish = true;
		mListView.setCurrentItem(previousIndex);
		mListView.updateDownloadProgress("\u4e0b\u8f09\u5b8c\u6210", 100);
	}

	/**
	 * Banner height is one third of the screen height, e.g. a 1920 px tall screen gives 640 px;
	 * onConfigurationChanged calls this again so a rotation recomputes it.
	 */
	void setBannerSize() {

		Point screenSize = Utility.getScreenSize(this);
		int height = screenSize.y / 3;
		mBanner.getLayoutParams().height = height;
	}

	@Override
	public String getPageViewName() {
		return getString(R.string.ga_category_db_map_page_status);
	}

	/**
	 * videoAdRealTime must be non-null, because its image URL is read after the click handler is
	 * set; onResultAdDataListener calls this only when the ad and its image URL are present.
	 */
	void addBanner(final VideoAdRealTime videoAdRealTime) {

		setBannerSize();

		mBanner.setVisibility(View.VISIBLE);
		mBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (videoAdRealTime != null && videoAdRealTime.getTarget() != null) {

					videoAdRealTime.uploadAdClickTask(UIDBDownloadActivity.this);

					int bannerType = videoAdRealTime.getType();
					// Each click is reported with uploadAdClickTask first. Type 2 opens the target
					// through Utility.openCpid and type 3 opens another app by package name, both
					// after stopAppendCallingActivity; every other type opens the target as a web
					// page.
					switch (bannerType) {
					case 2: 
						stopAppendCallingActivity();
						Utility.openCpid(UIDBDownloadActivity.this,
								videoAdRealTime.getTarget());
						break;
					case 3: 
						// open other app.
						stopAppendCallingActivity();
						Utility.openPackageName(UIDBDownloadActivity.this,
								videoAdRealTime.getTarget());
						break;
					default:
						// direct open webpage
						Utility.openWeb(UIDBDownloadActivity.this,
								videoAdRealTime.getTarget());
						break;
					}
				} else {
					Log.e("DBDownload", "videoAdRealTime is null ");
				}

			}
		});

		WebImageLoader webImageLoaderTask = new WebImageLoader(this, mBanner,
				videoAdRealTime.getImgUrl());
		webImageLoaderTask.execute();

	}

	/**
	 * Collects the member id and password and the social-login id, leaving empty strings when
	 * absent, saves the chosen type, then plays a video ad. Only the skip and pass callbacks go on
	 * to start the download; fail and error show a toast and cancel only logs, so the user has to
	 * start again.
	 */
	void showAd(final int downloadDbType) {

		String phonenumber = "";
		String password = "";
		String opid = "";
		String appid = getString(R.string.app_id);

		LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(this);
		FacebookData fbData = SettingsManager.Member.getFbUserData(this);

		if (Utility.checkStringNotEmpty(lkData.getId())) {
			phonenumber = lkData.getId();
			password = lkData.getPassword();
		}
		if (Utility.checkStringNotEmpty(fbData.getId())) {
			opid = fbData.getId();
		}

		// The type is saved before the ad runs; startDownload saves the same value again when the
		// ad ends.
		SettingsManager.DownloadMapDb.setSelectedDownloadType(this, downloadDbType);

		AdsApi.playAdVideoDialog(this, phonenumber, password, opid, appid, new AdsCallBack() {

			@Override
			public void onResultSkipADListener(VideoAdRealTime videoAdRealTime,
					int currentPosition, int duration) {
				
				DebugHelper.debugLog("DBDownload", "onResultSkipAD");
				DebugHelper.debugLog("DBDownload",
						" intcurrentPosition:" + currentPosition);
				DebugHelper.debugLog("DBDownload",
						"long currentPosition:" + (long) (currentPosition / 1000.0));
				
				DebugLog.toast(UIDBDownloadActivity.this, true, "廣告播放超過30秒,按下略過");
				
				// currentPosition is in ms; the skip event is logged only past 29000, with the
				// seconds truncated, e.g. 30500 ms logs 30.
				if(currentPosition > 29*1000 && videoAdRealTime != null){
					gaClickEvent(R.string.ga_category_ads_db_map,
						 R.string.ga_event_skip_ads,
						 videoAdRealTime.getAdId(), 
						 (long) (currentPosition / 1000.0));
					
				}
				// The download starts after a skip whether or not the event was logged.
				startDownloadWhileAdsPlayFinish(downloadDbType);
			}

			@Override
			public void onResultPassListener() {
				DebugLog.toast(UIDBDownloadActivity.this, true, "廣告播放完畢");
				DebugHelper.debugLog("DBDownload", "onResultPass");
				startDownloadWhileAdsPlayFinish(downloadDbType);
				
			}

			@Override
			public void onResultFailListener(String errorMsg) {
				DebugHelper.debugLog("DBDownload", "onResultFail");
				Toast.makeText(UIDBDownloadActivity.this,
						getString(R.string.not_connect_internet), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onResultErrorListener() {
				DebugHelper.debugLog("DBDownload", "onResultError");
				Toast.makeText(UIDBDownloadActivity.this,
						getString(R.string.not_connect_internet), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onResultCancelListener(VideoAdRealTime videoAdRealTime,
					int currentPosition, int duration) {
				DebugHelper.debugLog("DBDownload", "onResultCancel");
				DebugHelper.debugLog("DBDownload",
						" intcurrentPosition:" + currentPosition);
				DebugHelper.debugLog("DBDownload",
						"long currentPosition:" + (long) (currentPosition / 1000.0));
				
				// The close event is logged only below 31000 ms, the counterpart of the 29 s
				// threshold for the skip event.
				if(currentPosition <31*1000 && videoAdRealTime != null){
					gaClickEvent(R.string.ga_category_ads_db_map,
							 R.string.ga_event_close_ads,
							 videoAdRealTime.getAdId(), 
							 (long) (currentPosition / 1000.0));
				}
			}

			@Override
			public void onResultAdDataListener(
					VideoAdRealTime videoAdRealTime) {
				DebugHelper.debugLog("DBDownload", "onResultAdData");
				if (videoAdRealTime != null && UtilityApi.checkStringNotEmpty(videoAdRealTime.getImgUrl())) {
					addBanner(videoAdRealTime);
				} else {
					mBanner.setVisibility(View.GONE);
					DebugHelper.debugLog("DBDownload", "onResultAdData videoAdRealTime ==null");
				}
			}

			@Override
			public void onResultPreparedListener() {
				
				// Unless rotating ad dialogs are in use, the screen is held in sensor landscape
				// while the ad is prepared and returned to unspecified in onResultDismissListener.
				if (!FunctionManager.IS_USING_ROTATION_DIALOG_AD) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				
				DebugHelper.debugLog("DBDownload", "onResultShow");
			}

			@Override
			public void onResultMuteBtnListener(boolean turn) {
				if (turn) {
					gaClickEvent(R.string.ga_category_ads_db_map,
							 R.string.ga_event_mute_ads_while_play);
				}
				
			}

			@Override
			public void onResultDismissListener(VideoAdRealTime videoAdRealTime,
					int currentPosition, int duration) {
			
				if (!FunctionManager.IS_USING_ROTATION_DIALOG_AD) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				
			}

			@Override
			public void onResultDialogListener(Dialog dialog) {
				UIDBDownloadActivity.this.mDialog = dialog;
			}

			@Override
			public void onResultVideoFailListener(String errorMsg) {
				if (UtilityApi.checkStringNotEmpty(errorMsg)) {
					gaClickEvent(R.string.ga_category_ads_db_map,
							 R.string.ga_event_video_error, errorMsg);
				}
			}
		});

	}

	/* stop to play Ads, after is to start to download */
	void startDownloadWhileAdsPlayFinish(int downloadDbType) {
		
		// canStart is true only when the messenger's send-start flag is not set. The map links are
		// switched to their high speed URLs before startDownload, reversing
		// replaceMapDbLinkToLowSpeed from checkSpaceEnoughThenStartToDownload.
		boolean canStart = false;
		if (!mDownloadServiceMessenger.getIsSendStartDownloadFlagEnable()) {
			canStart = true;
		}
		
		DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, DownloadService.TAG, "startDownloadWhileAdsPlayFinish()" +canStart);
		if (canStart) {
			replaceMapDbLinkToHighSpeed();
			startDownload(downloadDbType);
		}

	}

	@Override
	public void setListener() {

		mBottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A user with an installed map version who is not logged in as a local member gets
				// the login dialog instead, when old VR engine data exists or a map group is
				// checked; in every other case the button's tag selects the action.
				String mapVer = ClientUpdateHelper.getMapVersion(UIDBDownloadActivity.this);
				boolean hasOldMap = false;
				if (mapVer != null && mapVer.length() > 0) {
					hasOldMap = true;
				}
				
				boolean hasSelectedMapDb = isSelectedMapDb();
				boolean hasOldVRData = VRHelper.checkVREngineDataExist(UIDBDownloadActivity.this);
				/* a user with old data must be logged in before updating */
				boolean notLogin = false;
				if(!MemberHelper.isLoginLocalMember(UIDBDownloadActivity.this)){
					notLogin = true;
				}
				
				if (!MemberHelper.isLoginLocalMember(UIDBDownloadActivity.this)) {
					// not to do something....
				}
				
				if (hasOldMap && notLogin && (hasOldVRData || hasSelectedMapDb)) {
					showLocalKingLoginDialog(UIDBDownloadActivity.this);
				}else{
					
				// The tag is unboxed by the switch, so the button must carry an Integer tag before
				// it is clicked.
				Integer status = (Integer) mBottomButton.getTag();

				switch (status) {
				case 1:
					
					// Tag 1 starts the storage check, going through the external card permission
					// dialog first when showExternalSdCardnoPremissionDialog is set; that dialog's
					// positive button continues to the same check.
					if (DataDirectoryHelper.UnzipFolder.showExternalSdCardnoPremissionDialog) {
						NavikingTracking.ServerAgent.externalSdCardCanNotUseWhenDownloadMap(UIDBDownloadActivity.this);
						showExternalSdCardWriteErrorDialog();
					} else {
						checkSdCardRemainSpace();
					}
					
					break;
				// Tags 2 and 5 stop the service and then offer to delete or keep the files; tag 10
				// goes back to flipper page 0 and checks versions again.
				case 2:
				case 5:
					mDownloadServiceMessenger.stopDownloadService();
					showCancelDialog();
					break;
				case 10:
					mViewFlipper.setDisplayedChild(0);
					checkVersion();
					break;
				// Tag 11 leaves according to mFromWhere; values other than 1 or 2 do nothing.
				case 11:
					if (mFromWhere == 1) {
						UtilityApi.forceCloseTask();
					} else if (mFromWhere == 2) {
						pressBackOrCloseApp();
					}
					break;
				default:
					break;
				}
				}
			
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				checkBox.toggle();
				
				// A click anywhere on a row toggles its checkbox, and the bottom button is enabled
				// only while at least one row stays checked.
				if (mListView.isAllItemUnChecked()) {
					mBottomButton.setEnabled(false);
				} else {
					mBottomButton.setEnabled(true);
				}

			}
		});
	}
	
	private void showLocalKingLoginDialog(final Activity activity) {

		// Devices matching DeviceHelper.isA5i3DPlus get a dialog that opens the privacy and terms
		// screen; others get one that opens UILoginMain with come-from type 15.
		if (DeviceHelper.isA5i3DPlus(activity)) {
			showLocalKingLoginDialogA5i3DPlus(activity);
		} else {

			AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
			mDialog.setTitle(activity.getResources()
					.getString(R.string.mapupdate_noLogin_dialog_title));
			mDialog.setMessage(activity.getResources().getString(
					R.string.mapupdate_noLogin_dialog_msg));
			mDialog.setPositiveButton(activity.getResources().getString(
					R.string.mapupdate_noLogin_dialog_positive),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = UILoginMain.getIntentWithComeFromType(
									activity, 15);
							startActivity(intent);
						}
					});
			mDialog.show();

		}

	}

	private void showLocalKingLoginDialogA5i3DPlus(final Activity activity) {

		AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
		mDialog.setTitle(activity.getResources()
				.getString(R.string.naviking_a5i_3d_plus_login_dialog_title));
		mDialog.setMessage(activity.getResources().getString(
				R.string.naviking_a5i_3d_plus_mapupdate_noLogin_dialog_msg));
		mDialog.setPositiveButton(activity.getResources().getString(
				R.string.naviking_a5i_3d_plus_btn_downaload_favoirte),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utility.openAutoKingPrivacyAndTermsActivity(activity);
					}
				});
		mDialog.setNegativeButton(getResources()
				.getString(R.string.dilog_btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();

	}

	private void showExternalSdCardWriteErrorDialog() {
		
		AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
		mDialog.setTitle(getResources().getString(R.string.externalsdcard_nopremission_dialog_title));
		mDialog.setMessage(getResources().getString(R.string.externalsdcard_nopremission_dialog_msg));
		// The positive button continues to checkSdCardRemainSpace despite the permission warning;
		// the negative button only closes.
		mDialog.setPositiveButton(getResources().getString(R.string.externalsdcard_nopremission_dialog_positive), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				checkSdCardRemainSpace();

			}
		});
		mDialog.setNegativeButton(getResources().getString(R.string.externalsdcard_nopremission_dialog_negative), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mDialog.show();

	}

	void showSelectDownloadDialog() {

		DialogAgent.showSelectDownloadResDialog(this,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The checked row position is saved directly as the download type, so the
						// dialog's row order must match the DOWOLOAD_TYPE constants. An earlier
						// type that differs from the new one goes through
						// showConflictChoiseDBDidlog; otherwise high speed plays the ad and any
						// other choice leads to showForceUseHighSpeedDownloadDidlog.
						ListView lw = ((AlertDialog) dialog).getListView();
						int currentSelected = lw.getCheckedItemPosition();

						int previousType = SettingsManager.DownloadMapDb.getSelectedDownloadType(UIDBDownloadActivity.this);

						if(previousType != SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED && previousType != currentSelected){

							showConflictChoiseDBDidlog(currentSelected);

						}else{

							SettingsManager.DownloadMapDb.setSelectedDownloadType(UIDBDownloadActivity.this,
									currentSelected);	

							if (currentSelected == SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED) {

								showAd(currentSelected);
								gaClickEvent(R.string.ga_category_update_db_map,
										 R.string.ga_event_db_map_high_pseed_download);
								
							} else { 
								
								showForceUseHighSpeedDownloadDidlog();
								gaClickEvent(R.string.ga_category_update_db_map,
										 R.string.ga_event_db_map_normal_download);
								
							}

						}
						dialog.dismiss();
					}

				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * The listener passed here always continues with high speed: the ad plays when no type or high
	 * speed was chosen before, and the conflict dialog handles any other earlier choice.
	 */
	void showForceUseHighSpeedDownloadDidlog() {
		DialogAgent.showForceUseHighSpeedDownloadDidlog(this,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int previousType = SettingsManager.DownloadMapDb.getSelectedDownloadType(UIDBDownloadActivity.this);	

				if(previousType != SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED &&
						previousType != SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED){

					showConflictChoiseDBDidlog(SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED);

				}else{


					SettingsManager.DownloadMapDb.setSelectedDownloadType(UIDBDownloadActivity.this,
							SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED);

					showAd(SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED);
					gaClickEvent(R.string.ga_category_update_db_map,
							 R.string.ga_event_db_map_high_pseed_download);
				}

				dialog.dismiss();
			}

		});

	}

	void showSelectDownloadSDCardDialog() {

		DialogAgent.showSelectDownloadSDCardDialog(this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ListView lw = ((AlertDialog) dialog).getListView();
						int currentSelected = lw.getCheckedItemPosition();

						// The checked row position is saved as the storage card choice, which
						// checkSpaceEnough and showSpaceNotEnoughDialog compare with
						// DOWOLOAD_SDCARD_INTERNAL and DOWOLOAD_SDCARD_EXTERNAL.
						SettingsManager.DownloadMapDb.setSelectedDownloadSdcard(
								UIDBDownloadActivity.this, currentSelected);
						checkSpaceEnoughThenStartToDownload();
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	void showConflictChoiseDBDidlog(final int downloadDbType){

		DialogAgent.showConflictChoiseDBDidlog(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// After cancelling and deleting the zip from the earlier choice, high speed plays
				// the ad and any other type is routed to the high speed prompt.
				cancleDownloadOrUnzip();
				mDownloadManager.deleteZipFile();

				if(downloadDbType == SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_HIGH_SPEED){

					showAd(downloadDbType);

				}else{

					showForceUseHighSpeedDownloadDidlog();

				}
				dialog.dismiss();
			}
		});
	}

	void startDownload(int downloadDbType) {

		SettingsManager.DownloadMapDb.setSelectedDownloadType(this, downloadDbType);
		useDownloadService();

	}

	/**
	 * Turns mDownloadCategoryHashMap into the service's job list and rebuilds mResultLists from
	 * the same groups in the same order; onUpdateUI later reads mResultLists at the indexes the
	 * service reports. Category 10 and 11 items stay in mResultLists as rows but are not sent, and
	 * a group left empty by that is left out of mDownloadArry.
	 */
	void useDownloadService() {

		ArrayList<ArrayList<DownloadFileInfo>> mDownloadArry = new ArrayList<ArrayList<DownloadFileInfo>>();
		Set<Integer> keys = mDownloadCategoryHashMap.keySet();

		mResultLists = new ArrayList<ArrayList<DBVersionResult>>();
		mListView.init(mResultLists, new DBListViewWidget.initCallBack() {

			@Override
			public void onfinish() {
				
				hideWifiHintIfApkDownload();
				
				mListView.invisibleAllCheckBox();

				for (int i = 0; i < mListView.getChildCount(); i++) {

					if (mResultLists.get(i).get(0).getCategory()!= 10 && 
							mResultLists.get(i).get(0).getCategory()!= 11) {
						mListView.showProgressBarAndText(i);
					}
				}
			}
		});

		updateViews(mListView.getCheckedItemPositions());

		mListView.invisibleAllCheckBox();
		setActiveGroup(2);

		// keys is a live view of the map, so removing each key drains the map and ends the loop;
		// the LinkedHashMap yields groups in ascending row order.
		while (!keys.isEmpty()) {

			ArrayList<DownloadFileInfo> newCateGory = new ArrayList<DownloadFileInfo>();

			Integer key = keys.iterator().next();
			mListView.stopProgressIndeterminate();
			// mDownloadQueue is reassigned for each group, so after the loop it refers to the last
			// group handled.
			mDownloadQueue = mDownloadCategoryHashMap.get(key);
			mDownloadCategoryHashMap.remove(key);
			mResultLists.add(mDownloadQueue);

			for (DBVersionResult cacheDownloadQueue : mDownloadQueue) {

				// Category 7 items use the VR destination, unzip and temp folders; every other
				// category uses the map folders.
				String destFolderPath = isDownloadingVR(cacheDownloadQueue) ? getDestFolderPath(cacheDownloadQueue) : getDestMapFolderPath();
				String unzipFolderPath = isDownloadingVR(cacheDownloadQueue) ? getUnzipVRFolderPath() : getUnzipMapFolderPath();
				String tempFolderPath = isDownloadingVR(cacheDownloadQueue) ? getTempVRFolderPath() : getTempFolderPath();

				DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, DownloadService.TAG,
						"\nCategory: " + cacheDownloadQueue.getCategory()
						+ "\ndestFolderPath: " + destFolderPath
						+ "\nunzipFolderPath: " + unzipFolderPath
						+ "\ntempFolderPath: " + tempFolderPath);

				String mUrl = cacheDownloadQueue.getWebsite();
				String mTempPath = tempFolderPath;
				String mDestFolderPath = destFolderPath;
				String mUnzipDBFolderPath = unzipFolderPath;
				int mCategory = cacheDownloadQueue.getCategory();

				String version = cacheDownloadQueue.mVersion;
				long size = cacheDownloadQueue.mSize;
				String intro = cacheDownloadQueue.mIntro;
				String highSpeedUrl = cacheDownloadQueue.mHighSpeedUrl;
				String lowSpeedUrl = cacheDownloadQueue.mlowSpeedUrl;

                int urlDownloadType = SettingsManager.DownloadMapDb.getSelectedDownloadType(this);
                
                // For category 0 the URL comes from the saved type: unselected or normal use the
                // low speed URL and any other type the high speed URL, so the saved type decides
                // regardless of what getWebsite() held.
                if (mCategory == 0) {
                	if (urlDownloadType == SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED ||
                			urlDownloadType == SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_NORMAL) {
                		mUrl = cacheDownloadQueue.mlowSpeedUrl;
                	} else {
                		mUrl = cacheDownloadQueue.mHighSpeedUrl;
                	}
                }

				DownloadFileInfo tempItem 
				= new DownloadFileInfo(
						mUrl, 
						mTempPath, 
						mDestFolderPath, 
						mUnzipDBFolderPath,
						mCategory,
						version,
						size,
						intro,
						highSpeedUrl,
						lowSpeedUrl);

				if (mCategory!=10 && mCategory!=11) {
					newCateGory.add(tempItem);
				}
			}

			if (newCateGory.size() > 0) {
				mDownloadArry.add(newCateGory);
			}

		}

		/*
		 * start the unzip or download category
		 */
		mDownloadServiceMessenger.startDownload(this, mDownloadArry);

		/*
		 * inform download message to service
		 */
		if (isMapDBinDownloadList()) {
			// The downloading-map flag is set only when a map group is present; nothing here
			// clears it when none is.
			SettingsManager.DownloadMapDb.setIsDownloadingMapDB(this, true);
		}
	}

	/**
	 * Stops at the first checked row whose first item is category 0; unchecked rows and checked
	 * rows of other categories leave the result false.
	 */
	boolean isSelectedMapDb() {
		boolean isSelectedMapDb = false;
		SparseBooleanArray checked = mListView.getCheckedItemPositions();
		for (int i = 0; i < mListView.getAdapter().getCount(); i++) {

			@SuppressWarnings("unchecked")
			ArrayList<DBVersionResult> obj = (ArrayList<DBVersionResult>) mListView.getAdapter().getItem(i);

			if(checked.get(i)){
				isSelectedMapDb = isDownloadingMapDb(obj.get(0));
			}
			
			if (isSelectedMapDb) {
				break;
			}
		}
		
		return isSelectedMapDb;
	}
	
	/**
	 * Start of the download path, also rerun by the retry timer: it rebuilds the queue from the
	 * checked rows, refreshes the map location type, computes the needed size from the queued
	 * files and shows the storage card dialog when DataDirectoryHelper asks for it or a debug
	 * setting forces it.
	 */
	private void checkSdCardRemainSpace() {

		initializeDownloadQueue(mListView.getCheckedItemPositions());
		DataDirectoryHelper.updateCurrentMapLocationType(this);
		long dbNeedSize = DBFileUtils.getDBNeedSize(getTotalFilesSize(mDownloadCategoryHashMap));
		boolean isSelectedMapDb = isSelectedMapDb();
		boolean isShowSelectSDDailog = false;
		
		if (DataDirectoryHelper.needShowDownloadSdDialog(this, isSelectedMapDb, dbNeedSize) || 
				DebugHelper.isAlwaysShowSelectedMapDb(this)) {
			isShowSelectSDDailog = true;
		}

		// With DebugHelper.OPEN_DOWNLOAD_MAP_TEST set, a storage detail dialog comes first and its
		// second button continues the same way.
		if (DebugHelper.OPEN_DOWNLOAD_MAP_TEST) {
			showDebugDownloadInfo(isShowSelectSDDailog);
		} else {
			startNormanlCheckProcess(isShowSelectSDDailog);
		}
	}

	private void showDebugDownloadInfo(final boolean isShowSelectSDDailog) {

		DialogAgent.showSdCardDetailInfoDialog(this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startNormanlCheckProcess(isShowSelectSDDailog);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

				);
	}

	private void startNormanlCheckProcess(final boolean isShowSelectSDDailog) {
		if (isShowSelectSDDailog) {
			showSelectDownloadSDCardDialog();
		} else {
			checkSpaceEnoughThenStartToDownload();
		}
	}

	private void checkSpaceEnoughThenStartToDownload() {

		// Without a network only a toast is shown. Map downloads switch to low speed links and ask
		// for a speed; other downloads start at once with the unselected type.
		if (!Utility.isNetworkWorking(this)) {
			Toast.makeText(this,
					getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
		} else {

			initializeDownloadQueue(mListView.getCheckedItemPositions());

			if (checkSpaceEnough()) {
				if (isSelectedMapDb()) {

					replaceMapDbLinkToLowSpeed();
					showSelectDownloadDialog();

				}  else {

					updateViews(mListView.getCheckedItemPositions());
					mListView.invisibleAllCheckBox();
					startDownload(SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED);
				}
			} else {
				// When space is short, the dialog reports the remaining and needed sizes and the
				// bottom group returns to 1.
				showSpaceNotEnoughDialog();
				setActiveGroup(1);
			}
		}
	}

	/**
	 * Each checked position maps to a shallow copy of its group, so removing items from
	 * mDownloadQueue in startNextDownload leaves mResultLists intact; the map keeps ascending row
	 * order.
	 */
	private void initializeDownloadQueue(SparseBooleanArray checkedItemBooleanArray) {

		mDownloadCategoryHashMap = new LinkedHashMap<Integer, ArrayList<DBVersionResult>>();

		for (int i = 0; i < checkedItemBooleanArray.size(); i++) {

			if (checkedItemBooleanArray.get(i)) {
				mDownloadCategoryHashMap.put(i,(ArrayList<DBVersionResult>) mResultLists.get(i).clone());
			}
		}

	}
	
	private void updateViews(SparseBooleanArray checkedItemBooleanArray) {
		for (int i = 0; i < checkedItemBooleanArray.size(); i++) {
			if (checkedItemBooleanArray.get(i)) {
				mListView.showProgressBarAndText(i);
			}
		}
	}

	/**
	 * Called from DBFileUtilsCallBack.allDone, so the DownloadManager path ends by handing any
	 * groups still in mDownloadCategoryHashMap to the service.
	 */
	private void startToDownloadNextCategory() {
		useDownloadService();
	}

	/**
	 * Does nothing when no queue exists. It uses getTempFolderPath for every category and the
	 * generic unzip folder for VR items, then starts one file through DownloadManager with this
	 * activity's callbacks.
	 */
	@Override
	public void startToDownload(DBVersionResult currentResult) {
		
		if (mDownloadQueue != null) {
			String destFolderPath = getDestFolderPath(currentResult);
			String unzipFolderPath = isDownloadingVR(currentResult) ? getUnzipFolderPath()
					: getUnzipMapFolderPath();
			String tempFolderPath = getTempFolderPath();
			modifyDownloadInfo(currentResult);
			mDownloadManager.download(this, destFolderPath, unzipFolderPath, tempFolderPath,
					mDownloadCallBack, mDBFileUtilsCallBack, currentResult);
			DebugLog.logD(true, "DBDownload", "download url:" + currentResult.getWebsite());
		}
	}

	/**
	 * Category 7 marks VR data throughout this class and category 0 marks map data.
	 */
	private boolean isDownloadingVR(DBVersionResult currentResult) {
		return currentResult.getCategory() == 7;
	}

	private boolean isDownloadingMapDb(DBVersionResult currentResult) {
		return currentResult.getCategory() == 0;
	}

	@Override
	public void cancleDownloadOrUnzip() {

		Integer status = (Integer) mBottomButton.getTag();
	}

	/**
	 * The download and unzip callbacks are created once and reused, while mDBFileUtilsCallBack is
	 * rebuilt on every call. mDownloadCallBack and mDBFileUtilsCallBack must exist before
	 * initializeDownloadManager passes them on, and mUnZipCallback is used by
	 * DownloadCallBackListener after a successful download.
	 */
	public void initManager() {

		if (mDownloadCallBack == null) {
			mDownloadCallBack = new DownloadCallBackListener(this);
		}
		if (mUnZipCallback == null) {
			mUnZipCallback = new UnZipUtils.UnZipCallBack() {

				@Override
				public void onUnZipFailed(String zipFile) {
					// A failed unzip deletes the zip file, shows the failure in warning colour and
					// sets bottom group 10.
					FileApi.deleteFile(zipFile);
					mListView.setProgressValueText("\u89e3\u58d3\u7e2e\u5931\u6557");
					mListView.setProgressTextToWarningColor();
					setBottomButtonActiveGroup(10);
				}

				@Override
				public void onStorageSizeNotEnought() {
					mListView.setProgressValueText("\u5132\u5b58\u7a7a\u9593\u4e0d\u8db3");
					mListView.setProgressTextToWarningColor();
				}

				@Override
				public void onProgressUpdate(Integer values) {
					int progress = values;
					mListView.updateDownloadProgress("\u89e3\u58d3\u7e2e", progress);
				}

				@Override
				public void onPreExecute() {
					mListView.setProgressValueText("\u958b\u59cb\u89e3\u58d3\u7e2e:0%");

				}

				@Override
				public void onPostExecute(String zipSourcePath) {
					// Each finished unzip moves on to the next file through
					// mDownloadManager.startNextDownload().
					mListView.setProgressValueText("\u89e3\u58d3\u7e2e\u5b8c\u6210");

					/*
					 * continue with the next download
					 */
					mDownloadManager.startNextDownload();
				}
			};
		}

		mDBFileUtilsCallBack = new DBFileUtils.DBFileUtilsCallBack() {

			@Override
			public void deletingDBFolder() {
				mListView.setProgressValueText("\u522a\u9664\u76ee\u524d\u5716\u8cc7\u8cc7\u6599\u593e\u4e2d...");
			}

			@Override
			public void deletingTempFolder() {
				mListView.setProgressValueText("\u66ab\u5b58\u8cc7\u6599\u522a\u9664\u4e2d...");
			}

			@Override
			public void allDone(boolean result) {

				// When DBFileUtils reports completion, the bottom group becomes 6 and the next
				// category goes to the service; result is not checked.
				mListView.setProgressValueText("\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210");
				setActiveGroup(6);
				startToDownloadNextCategory();

			}

			@Override
			public void movingUnzipDBFiles() {
				mListView.setProgressValueText("\u79fb\u52d5\u4e0b\u8f09\u5716\u8cc7\u5230\u8a18\u61b6\u5361\u4e2d...");
			}

			@Override
			public int getDownloadCategory() {
				return mCurrentDownloadCategory;
			}

		};
		initializeDownloadManager();
	}

	final void updateListViewRetryHint(final int currentRetryIterval) {

		// Shows the delay in whole seconds, e.g. 120000 ms becomes 120.
		int displaySec = currentRetryIterval / 1000;

		String displaySecText = getResources().getString(R.string.ui_download_fail_server_busy_hint, String.valueOf(displaySec));
		mListView.setProgressValueText(displaySecText);
		mListView.setProgressTextToWarningColor();

	}

	/**
	 * Each call lengthens the wait before the next retry: 30 s after the first failure, 60 s after
	 * the second and 120 s every time after. The TimerTask runs on the Timer's own thread, so the
	 * retry is posted with runOnUiThread because checkSdCardRemainSpace touches views and dialogs.
	 */
	final void startTimerForRetryDownload() {

		if (mTimer != null) {
			mTimer.cancel();
		}

		mTimer = new Timer();
		mCurrentTimeIntervalSec = getNextTimerIntervalSecond(mCurrentTimeIntervalSec);
		DebugHelper.debugLog("DBDownload", "start timer waitting for "	+ mCurrentTimeIntervalSec + "sec");

		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DebugHelper.debugLog("DBDownload", "startTimerTask,retry to download...");
						
						checkSdCardRemainSpace();

					}
				});

			}
		};

		mTimer.schedule(timerTask, mCurrentTimeIntervalSec);
	}

	private int getNextTimerIntervalSecond(int intervalSec) {
		return intervalSec == RETRY_INTERVAL_NONE ? RETRY_INTERVAL_30S : 
			(intervalSec == RETRY_INTERVAL_30S ? RETRY_INTERVAL_60S : RETRY_INTERVAL_2MIN);
	}

	/**
	 * Configures the DownloadManager singleton with the engine data path, the unzip and temp
	 * folders and the callbacks, then keeps the instance it returns; checkVersion calls through
	 * mDownloadManager, so this must run first.
	 */
	private void initializeDownloadManager() {

		String sdcardNaviFolderPath = DataDirectoryHelper.getEngineDBPath(this);
		String unzipFolderPath = getUnzipFolderPath();
		String tempFolderPath = getTempFolderPath();
		DownloadManager.initDownloadManager(this, sdcardNaviFolderPath, unzipFolderPath, tempFolderPath,
				mDownloadCallBack, mDBFileUtilsCallBack);
		mDownloadManager = DownloadManager.getDownloadManager();
	}

	@Override
	public void checkVersion() {

		// checkDataVersionResult fills the list and registers the service callback,
		// noNewDataVersion shows flipper page 2, and timeout or no response show page 3; the
		// app-version callbacks do nothing.
		mDownloadManager.checkVersion(mDownloadType,new DownloadManager.DownloadMangerInterface() {

			@Override
			public void noNewAppVersion() {
				/* nothing to do*/
			}

			@Override
			public void checkAppVersionResult(ArrayList<DBVersionResult> resultList) {
				/* nothing to do*/
			}

			@SuppressWarnings("deprecation")
			@Override
			public void checkDataVersionResult(ArrayList<ArrayList<DBVersionResult>> resultList) {

				mResultLists = resultList;
				mViewFlipper.setDisplayedChild(1);
				mBottomButton.setEnabled(true);
				addFakeFootDB();

				mListView.init(mResultLists, new DBListViewWidget.initCallBack() {

					@Override
					public void onfinish() {
						hideWifiHintIfApkDownload();
						setActiveGroup(1);
						/*
						 * must initialize the downloadservice callback
						 */
						initDownloadServiceCallBack();
					}
				});
			}

			@Override
			public void noNewDataVersion() {

				mViewFlipper.setDisplayedChild(2);
			}

			@Override
			public void startNextDownload() {

				if (mDownloadQueue != null) {

					// Feeds the DownloadManager path: each call downloads the queue's head and
					// then removes it, and an empty queue moves on to setting up the unzip folder;
					// a null queue does nothing.
					if (mDownloadQueue.size() <= 0) {

						DebugHelper.debugLog(BaseActivity.DEBUG, "DBDownload",
								"dbVersionResulQueue size:" + mDownloadQueue.size());

						/*
						 * all files downloaded, start to set up the unzip folder
						 */
						mDownloadManager.startToSetupUnZipFolder();

					} else {

						DBVersionResult result = mDownloadQueue.get(0);

						/* set the download array adapter, set the progress bar, Current / total ... */
						modifyDownloadInfo(result);
						startToDownload(result);
						mDownloadQueue.remove(result);

					}
				}
			}

			@Override
			public void timeout() {

				mViewFlipper.setDisplayedChild(3);
				DebugHelper.debugLog("DBDownload", "timeout!");
			}

			@Override
			public void onNoResponse() {
				DebugHelper.debugLog(BaseActivity.DEBUG, "DBDownload", "onNoResponse(),maybe socket timeout or no conection.");
				mViewFlipper.setDisplayedChild(3);
			}
		});
	}

	/**
	 * Only the first item of each category 0 group has its URL switched; other items keep theirs,
	 * and every group must be non-empty.
	 */
	void replaceMapDbLinkToHighSpeed() {

		for (ArrayList<DBVersionResult> tempResult : mResultLists) {

			if (tempResult.get(0).getCategory() == 0) {

				tempResult.get(0).setWebsite(tempResult.get(0).getHighSpeedUrl());

			}
		}
	}

	void replaceMapDbLinkToLowSpeed() {

		for (ArrayList<DBVersionResult> tempResult : mResultLists) {

			if (tempResult.get(0).getCategory() == 0) {

				tempResult.get(0).setWebsite(tempResult.get(0).getLowSpeedUrl());

			}
		}
	}
	
	/**
	 * Space is checked only when a map group is checked; other downloads always pass. An unknown
	 * card choice counts as internal, and the remaining size must be strictly larger than the
	 * need, e.g. 4 GB free for a 4 GB need fails.
	 */
	public boolean checkSpaceEnough() {


		boolean isSelectedMapDb = isSelectedMapDb();
		long dbNeedSize = DBFileUtils.getDBNeedSize(getTotalFilesSize(mDownloadCategoryHashMap));

		int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(this);

		long internalSize = DataDirectoryHelper.getInternalSdRemainSize(this);
		long externalSize = DataDirectoryHelper.getExternalSdRemainSize(this);

		boolean isEnough = true;

		if (isSelectedMapDb) {
			if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL) {
				isEnough =  internalSize - dbNeedSize > 0 ? true : false;
			} else if(previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL) {
				isEnough = externalSize - dbNeedSize > 0 ? true : false;
			} else {
				isEnough = internalSize - dbNeedSize > 0 ? true : false;
			}
		}

		return isEnough;
	}

	private void showSpaceNotEnoughDialog() {

		long dbNeedSize = DBFileUtils.getDBNeedSize(getTotalFilesSize(mDownloadCategoryHashMap));
		int previousSelected = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(this);
		long internalSize = DataDirectoryHelper.getInternalSdRemainSize(this);
		long externalSize = DataDirectoryHelper.getExternalSdRemainSize(this);

		// Picks the remaining size with the same internal-by-default rule as checkSpaceEnough, and
		// the message shows it beside the needed size, both converted by
		// Utility.converByteToGbString.
		long remainSize;
		if (previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_INTERNAL) {
			remainSize =  internalSize;
		} else if(previousSelected == SettingsManager.DownloadMapDb.DOWOLOAD_SDCARD_EXTERNAL) {
			remainSize = externalSize;
		} else {
			remainSize = internalSize;
		}

		String sizeNotEnoughTitle = getString(R.string.db_download_size_not_enough_title);
		String sizeNotEnoughtContent = String.format(getString(R.string.db_download_size_not_enough_content),
						Utility.converByteToGbString(remainSize),
						Utility.converByteToGbString(dbNeedSize));

		com.tortafen.api.utility.DialogAgent.getBaseDialog (
						this,
							sizeNotEnoughTitle,
							sizeNotEnoughtContent,
							new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}

						})
				   .show();
	}

	
	/**
	 * Leave stops the service and then backs out; the background listener below backs out but
	 * leaves the service running.
	 */
	DialogInterface.OnClickListener onDownloadServiceDialogLeave = new DialogInterface.OnClickListener()  {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mDownloadServiceMessenger.stopDownloadService();
			backToPrevious();

		}
	};

	DialogInterface.OnClickListener onDownloadServiceDialogBackgourd = new DialogInterface.OnClickListener()  {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			backToPrevious();

		}
	};
	DialogInterface.OnClickListener onDownloadServiceDialogDeleteFile = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Delete resets the download type, removes the VR and map unzip and temp folders for
			// whichever the list holds, clears the downloading-map flag, then closes the task when
			// mFromWhere is 1 and goes back otherwise.
			SettingsManager.DownloadMapDb
					.setSelectedDownloadType(
							UIDBDownloadActivity.this,
							SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED);
			
			cancleDownloadOrUnzip();
			
			if (isVrDBinDownloadList()) {
				String UnzipFolder = DataDirectoryHelper.UnzipFolder.getVRUnzipFolderPath(UIDBDownloadActivity.this);
				String tempFolder = DataDirectoryHelper.UnzipFolder.getTempVRFolderPath(UIDBDownloadActivity.this);
				FileApi.deleteDir(UnzipFolder);
				FileApi.deleteDir(tempFolder);
			}
			
			if (isMapDBinDownloadList()) {
				String UnzipFolder = DataDirectoryHelper.UnzipFolder.getUnzipFolderPath(UIDBDownloadActivity.this);
				String tempFolder = DataDirectoryHelper.UnzipFolder.getTempFolderPath(UIDBDownloadActivity.this);
				FileApi.deleteDir(UnzipFolder);
				FileApi.deleteDir(tempFolder);
				SettingsManager.DownloadMapDb.setIsDownloadingMapDB(UIDBDownloadActivity.this, false);
			}

			if (mFromWhere == 1) {
				UtilityApi.forceCloseTask();
			} else {
				pressBackOrCloseApp();
			}
			
		}
	};

	DialogInterface.OnClickListener onDownloadServiceDialogKeepFlie = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Keep leaves the files in place and sets the downloading-map flag when the list has a
			// map group, then leaves as the delete listener does.
			cancleDownloadOrUnzip();
			if (isMapDBinDownloadList()) {
				SettingsManager.DownloadMapDb.setIsDownloadingMapDB(UIDBDownloadActivity.this, true);
			}
			if (mFromWhere == 1) {
				UtilityApi.forceCloseTask();
			} else {
				pressBackOrCloseApp();
			}			}
	};

	/**
	 * Unlike the dialog listeners, which go back for any mFromWhere other than 1, this does
	 * nothing when mFromWhere is neither 1 nor 2.
	 */
	void backToPrevious() {
		if (mFromWhere == 1) {
			UtilityApi.forceCloseTask();
		} else if (mFromWhere == 2) {
			pressBackOrCloseApp();
		}
	}

	/**
	 * Sends the same credentials as showAd, with empty strings for missing ids, to
	 * AdsApi.logInAndGetPass.
	 */
	public void logInAndGetPass() {
		String phonenumber = "";
		String password = "";
		String opid = "";
		String appid = getString(R.string.app_id);

		LocalkingUserData lkData = SettingsManager.Member
				.getLocalkingUserData(this);
		FacebookData fbData = SettingsManager.Member.getFbUserData(this);

		if (Utility.checkStringNotEmpty(lkData.getId())) {
			phonenumber = lkData.getId();
			password = lkData.getPassword();
		}
		if (Utility.checkStringNotEmpty(fbData.getId())) {
			opid = fbData.getId();
		}
		AdsApi.logInAndGetPass(this, phonenumber, password, opid, appid);
	}

	/*  the download process to end ,the unit of download */
	DialogInterface.OnClickListener onDialogDeleteFile = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// DownloadManager-path delete: it exits like the service version but removes only
			// DownloadManager's zip file, not the unzip and temp folders.
			SettingsManager.DownloadMapDb
					.setSelectedDownloadType(
							UIDBDownloadActivity.this,
							SettingsManager.DownloadMapDb.DOWOLOAD_TYPE_UNSELECTED);
			cancleDownloadOrUnzip();
			mDownloadManager.deleteZipFile();

			if (mFromWhere == 1) {
				UtilityApi.forceCloseTask();
			} else {
				pressBackOrCloseApp();
			}
		}
	};

	DialogInterface.OnClickListener onDialogKeepFlie = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			cancleDownloadOrUnzip();

			if (mFromWhere == 1) {
				UtilityApi.forceCloseTask();
			} else {
				pressBackOrCloseApp();
			}
		}
	};

	DialogInterface.OnClickListener onDialogStopDownload = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancels and finishes without the mFromWhere handling used by the other listeners.
			cancleDownloadOrUnzip();
			finish();
		}
	};

	@Override
	public void showCancelDialog() {
		// Only the service dialog listeners are used here; any exception from building or showing
		// the dialog is printed and ignored.
		try {
			DialogAgent.getCancelDownloadServiceDialog(
					this, 
					onDownloadServiceDialogDeleteFile,
					onDownloadServiceDialogKeepFlie).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	boolean isFinishCurrentActivity() {

		// Returns false while the service downloads, after handing the choice to
		// doDownloaServiceCandleBehavoir, and true otherwise.
		if (mDownloadServiceMessenger != null && mDownloadServiceMessenger.isServiceDownloading()) {
			doDownloaServiceCandleBehavoir();
			return false;
		} else {
			return true;
		}
	}

	void doDownloaServiceCandleBehavoir() {
		
		String mapVer = ClientUpdateHelper.getMapVersion(this);
		boolean hasOldMap = false;
		if (mapVer != null && mapVer.length() > 0) {
			hasOldMap = true;
		}
		
		boolean notDownloading = false;
		if (mDownloadServiceMessenger != null) {
			notDownloading = !mDownloadServiceMessenger.isServiceDownloading();
		}
		
		// Finishes at once when a map version is installed or the service is idle; only a running
		// download with no installed map version asks whether to stop or keep running in the
		// background.
		if (hasOldMap || notDownloading) {
			finish();
		} else  {
			DialogAgent.getLeaveDownloadServiceDialog(this,
					onDownloadServiceDialogLeave,
					onDownloadServiceDialogBackgourd).show();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/* keyboard down event */
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back always goes through the same leave logic, whether or not a download is running.
			doDownloaServiceCandleBehavoir();

		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Back is reported as handled and never reaches the default handler.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setBannerSize();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The superclass fills the menu only when mFromWhere is 2 or on devices matching
		// DeviceHelper.isA5i3DPlus, after bFromAidl is set; true is returned in every case.
		if (mFromWhere == 2) {
			super.onCreateOptionsMenu(menu);
		} else {
			/* AutoKing3D A5i(Plus) */
			if (DeviceHelper.isA5i3DPlus(this)) {
				bFromAidl = true;
				super.onCreateOptionsMenu(menu);
			}
		}
		return true;
	}
}
