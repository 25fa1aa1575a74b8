package com.tortafen.model.bundle;

import com.tortafen.utility.download.DBVersionResult;

/**
 * A download item as the download service gets it: the update check's item plus the folders the
 * download goes through (temporary file, unzip folder, destination).
 */
public class DownloadFileInfo extends DBVersionResult
{
	private static final long serialVersionUID = 1L;

	public int mCategory;
	public String mTempPath;
	public String mDestFolderPath;
	public String mUnzipDBFolderPath;

	public DownloadFileInfo(String url, String tempPath, String destFolderPath, String unzipDBFolderPath,
			int category, String version, long size, String intro, String highSpeedUrl, String lowSpeedUrl)
	{
		mWebsite = url;
		mTempPath = tempPath;
		mDestFolderPath = destFolderPath;
		mUnzipDBFolderPath = unzipDBFolderPath;
		mCategory = category;
		mCatogory = category;
		mVersion = version;
		mSize = size;
		mIntro = intro;
		mHighSpeedUrl = highSpeedUrl;
		mlowSpeedUrl = lowSpeedUrl;
	}
}
