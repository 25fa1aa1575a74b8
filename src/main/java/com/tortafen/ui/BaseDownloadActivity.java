package com.tortafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.tortafen.CloseActivity;
import com.tortafen.n5.VrDataDirectory;
import com.tortafen.n5.download.DBListViewWidget;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DBFileUtils;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.download.DBVersionResult;
import com.tortafen.utility.download.DownloadManager;
import com.tortafen.utility.download.Downloader;
import com.tortafen.utility.unzip.UnZipUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of the download screen: a view flipper (0 checking, 1 the list of items to download, 2 up
 * to date or done, 3 no reply), the list, an ad banner and the bottom button, whose tag holds the
 * state it acts on. The screen checks the versions as soon as it is made.
 */
public abstract class BaseDownloadActivity extends BaseActivity implements SwitchActiveGroupInterface {

	static final String BUNDLE_DOWNLOAD_TYPE = "downloadType";
	static final String BUNDLE_FROM_WHERE = "fromWhere";

	/** The update check's download type (3 VR data only). */
	int mDownloadType;
	/** Who opened the screen: 1 the start (leaving closes the app), 2 a screen to go back to. */
	int mFromWhere;

	ViewFlipper mViewFlipper;
	DBListViewWidget mListView;
	Button mBottomButton;
	ImageView mBanner;

	ArrayList<ArrayList<DBVersionResult>> mResultLists = new ArrayList<ArrayList<DBVersionResult>>();
	/** The checked rows' items by row, in row order. */
	LinkedHashMap<Integer, ArrayList<DBVersionResult>> mDownloadCategoryHashMap = new LinkedHashMap<Integer, ArrayList<DBVersionResult>>();
	ArrayList<DBVersionResult> mDownloadQueue;
	int mCurrentDownloadCategory;

	DownloadManager mDownloadManager;
	Downloader.DownloadCallBack mDownloadCallBack;
	UnZipUtils.UnZipCallBack mUnZipCallback;
	DBFileUtils.DBFileUtilsCallBack mDBFileUtilsCallBack;

	public abstract void startToCheckVersion();

	public abstract void checkVersion();

	public abstract void startToDownload(DBVersionResult currentResult);

	public abstract void cancleDownloadOrUnzip();

	public abstract void showCancelDialog();

	/**
	 * The download screen's intent.
	 * @param downloadType the update check's download type
	 * @param fromWhere 1 from the start, 2 from a screen to go back to
	 */
	public static Intent getIntentWithFlag(Context context, int downloadType, int fromWhere) {
		Intent intent = new Intent(context, UIDBDownloadActivity.class);
		intent.putExtra(BUNDLE_DOWNLOAD_TYPE, downloadType);
		intent.putExtra(BUNDLE_FROM_WHERE, fromWhere);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startToCheckVersion();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_db_download;
	}

	@Override
	protected void getBundle(Bundle bundle) {
		if (bundle != null) {
			mDownloadType = bundle.getInt(BUNDLE_DOWNLOAD_TYPE, mDownloadType);
			mFromWhere = bundle.getInt(BUNDLE_FROM_WHERE, mFromWhere);
		}
	}

	@Override
	public void findViews() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.download_view_flipper);
		mListView = (DBListViewWidget) findViewById(R.id.download_list);
		mBottomButton = (Button) findViewById(R.id.download_bottom_button);
		mBanner = (ImageView) findViewById(R.id.download_banner);
	}

	/**
	 * The list's state and the bottom button's; rows can be checked only in state 1.
	 */
	@Override
	public void setActiveGroup(int groupState) {
		mListView.setActiveGroup(groupState);
		mListView.setItemsEnabled(groupState == 1);
		setBottomButtonActiveGroup(groupState);
	}

	/**
	 * 1 start the download, 2 and 5 stop it, 10 check again, 11 leave; other states keep the
	 * button as it is.
	 */
	void setBottomButtonActiveGroup(int groupState) {
		int textId;
		switch (groupState) {
		case 1:
			textId = R.string.download_btn_start;
			break;
		case 2:
		case 5:
			textId = R.string.download_btn_stop;
			break;
		case 10:
			textId = R.string.download_btn_retry;
			break;
		case 11:
			textId = R.string.download_btn_close;
			break;
		default:
			return;
		}
		mBottomButton.setTag(groupState);
		mBottomButton.setText(textId);
		mBottomButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The Wi-Fi hint belongs to the app's own download: it is hidden when the list holds the app.
	 */
	void hideWifiHintIfApkDownload() {
		for (ArrayList<DBVersionResult> group : mResultLists) {
			if (group != null && group.size() > 0 && group.get(0).getCategory() == 1)
				mListView.setTextViewWifiHintGone();
		}
	}

	/**
	 * Shows the item as the current row's size and version.
	 */
	void modifyDownloadInfo(DBVersionResult result) {
		mCurrentDownloadCategory = result.getCategory();
		mListView.updateVersionInfos(result);
	}

	long getTotalFilesSize(LinkedHashMap<Integer, ArrayList<DBVersionResult>> categories) {
		long total = 0L;
		if (categories != null) {
			for (ArrayList<DBVersionResult> group : categories.values()) {
				for (DBVersionResult result : group)
					total += result.getSize();
			}
		}
		return total;
	}

	/**
	 * Back to the screen before when map data is installed; without map data the app cannot run,
	 * so it closes.
	 */
	void pressBackOrCloseApp() {
		String mapVersion = ClientUpdateHelper.getMapVersion(this);
		if (mapVersion == null || mapVersion.length() == 0)
			startActivity(CloseActivity.getCloseIntentShutDown(this));
		finish();
	}

	/** VR data goes to the VR folder, everything else to the map folder. */
	String getDestFolderPath(DBVersionResult result) {
		return result.getCategory() == 7 ? VrDataDirectory.getVRDestFolderPath(this) : getDestMapFolderPath();
	}

	String getDestMapFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getDestMapFolderPath(this);
	}

	String getUnzipFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getUnzipFolderPath(this);
	}

	String getUnzipMapFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getUnzipMapFolderPath(this);
	}

	String getUnzipVRFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getVRUnzipFolderPath(this);
	}

	String getTempFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getTempFolderPath(this);
	}

	String getTempVRFolderPath() {
		return DataDirectoryHelper.UnzipFolder.getTempVRFolderPath(this);
	}
}
