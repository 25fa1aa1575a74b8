package com.tortafen.navi;

import android.content.Context;
import android.util.Log;

import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.web.WebAgent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends the traffic speed reports that TmcCacheFileAgent kept while the network was down, one
 * upload a report, and deletes each cache file once all its reports are taken. A refused upload
 * keeps its file for the next try.
 */
public class TmcCacheUploadThread extends Thread {
	private static final String TAG = "TmcCacheUploadThread";

	/** One sending at a time, so two threads never send the same file. */
	private static final Object LOCK = new Object();

	private final Context mContext;
	private final TmcCacheFileAgent.TmcType mType;

	public TmcCacheUploadThread(Context context, TmcCacheFileAgent.TmcType type) {
		super(TAG);
		mContext = context;
		mType = type;
	}

	@Override
	public void run() {
		synchronized (LOCK) {
			File[] files = new File(DataDirectoryHelper.TmcCachePath.getTmcCacheFolderByType(mContext, mType)).listFiles();
			if (files == null)
				return;
			for (File file : files) {
				if (file.isFile() && !uploadFile(file))
					return;
			}
		}
	}

	private boolean uploadFile(File file) {
		try {
			for (String data : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!data.isEmpty() && !upload(data))
					return false;
			}
		} catch (IOException e) {
			Log.e(TAG, "uploadFile(), " + file, e);
			return false;
		}
		if (!file.delete())
			Log.e(TAG, "uploadFile(), cannot delete " + file);
		return true;
	}

	private boolean upload(String data) {
		if (mType == TmcCacheFileAgent.TmcType.LineTmcRoadArray)
			return WebAgent.Tmc.updateStaticEpochTimeTmcRoadArray(mContext, UploadTMCThread.createTmcUploadInfo(mContext, data));
		return WebAgent.Tmc.updateStaticEpochTimeTmcArray(mContext, UploadTMCThread.createTmcUploadInfo(mContext, data));
	}
}
