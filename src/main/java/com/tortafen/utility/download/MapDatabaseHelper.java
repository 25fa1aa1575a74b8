package com.tortafen.utility.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;

import java.io.File;

/**
 * Whether map data is installed, and the installation of a downloaded map that is still waiting
 * in the unzip folder.
 */
public class MapDatabaseHelper
{
	private static final String TAG = "MapDatabaseHelper";

	/**
	 * True when the map data folder and its MAP version folder both exist.
	 */
	public static boolean isMapDataExist(Context context)
	{
		return DataDirectoryHelper.isEngineDirExist(context)
				&& new File(DataDirectoryHelper.getMapVerPath(context)).isDirectory();
	}

	/**
	 * When no map download is running and the unzip map folder holds a downloaded map, that map
	 * replaces the installed one and the cached paths are resolved again.
	 */
	public static void runUpdateNewDBData(Activity activity)
	{
		if (SettingsManager.DownloadMapDb.getIsDownloadingMapDB(activity))
			return;

		File unzipMap = new File(DataDirectoryHelper.UnzipFolder.getUnzipMapFolderPath(activity));
		String[] content = unzipMap.list();
		if (content == null || content.length == 0)
			return;

		File dest = new File(DataDirectoryHelper.UnzipFolder.getDestMapFolderPath(activity));
		FileApi.deleteDir(dest);
		boolean moved = unzipMap.renameTo(dest);
		Log.i(TAG, "runUpdateNewDBData(), " + unzipMap + " -> " + dest + ":" + moved);
		DataDirectoryHelper.clearDbPath();
	}
}
