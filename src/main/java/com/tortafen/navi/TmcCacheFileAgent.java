package com.tortafen.navi;

import android.content.Context;
import android.util.Log;

import com.tortafen.utility.DataDirectoryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Traffic speed reports kept while the network is down, so they can be uploaded later. Each type
 * has its own folder (see DataDirectoryHelper.TmcCachePath) with one file an hour; each report is
 * one line.
 */
public class TmcCacheFileAgent
{
	private static final String TAG = "TmcCacheFileAgent";

	/** Cache files older than this are dropped: such old traffic speeds are of no use. */
	static final long CACHE_KEEP_TIME_MS = 24L * 60 * 60 * 1000;

	public enum TmcType
	{
		DotTmcArray,
		LineTmcRoadArray
	}

	/**
	 * Appends the report as one line to this hour's file of the type.
	 */
	public static synchronized void saveTmcCacheDataToTodayFile(Context context, String data, TmcType type)
	{
		String path = DataDirectoryHelper.TmcCachePath.getTmcCacheFilePath(context, type);
		if (path == null || data == null)
			return;
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(path), true), "UTF-8")) {
			writer.write(data.replace('\n', ' '));
			writer.write('\n');
		} catch (IOException e) {
			Log.e(TAG, "saveTmcCacheDataToTodayFile() failed: " + path, e);
		}
	}

	/**
	 * Deletes the type's cache files last written more than {@link #CACHE_KEEP_TIME_MS} ago.
	 */
	public static synchronized void clearUpFileIfOutOfDate(Context context, TmcType type)
	{
		File[] files = new File(DataDirectoryHelper.TmcCachePath.getTmcCacheFolderByType(context, type)).listFiles();
		if (files == null)
			return;
		long oldest = System.currentTimeMillis() - CACHE_KEEP_TIME_MS;
		for (File file : files) {
			if (file.isFile() && file.lastModified() < oldest && !file.delete())
				Log.e(TAG, "clearUpFileIfOutOfDate(), cannot delete " + file);
		}
	}
}
