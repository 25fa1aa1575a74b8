package com.tortafen.utility;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Checks that the map data folder is there and that no file it needs has been lost. The needed
 * files are listed, one path a line relative to the map data folder, in MAP/check_file_necessary
 * inside that folder; the list itself must be there too.
 */
public class LoseFileChecker
{
	private static final String TAG = "LoseFileChecker";

	public interface DbCheckCorrectInterface
	{
		/** The map data folder is there and complete. */
		void onEngineDirCheckSuccess();

		/** There is no map data folder. */
		void onEngineDirCheckFail();

		/** The map data folder is there but a listed file is missing. */
		void onCheckMissingFileFail();
	}

	/**
	 * Runs the check and reports exactly one result to the callback.
	 */
	public static void checkDataBase(Activity activity, DbCheckCorrectInterface callback)
	{
		if (!DataDirectoryHelper.isEngineDirExist(activity)) {
			Log.i(TAG, "checkDataBase(): no map folder " + DataDirectoryHelper.getEngineDBPath(activity));
			callback.onEngineDirCheckFail();
			return;
		}

		String missing = findMissingFile(DataDirectoryHelper.getEngineDBPath(activity));
		if (missing != null) {
			Log.i(TAG, "checkDataBase(): missing " + missing);
			callback.onCheckMissingFileFail();
		} else {
			callback.onEngineDirCheckSuccess();
		}
	}

	/**
	 * The first needed file that does not exist under the folder, the list file itself when it is
	 * missing or unreadable, or null when nothing is missing. Blank lines are skipped.
	 */
	static String findMissingFile(String engineFolderPath)
	{
		File listFile = new File(DataDirectoryHelper.getCheckFileListFullPath(engineFolderPath));
		if (!listFile.isFile())
			return listFile.getPath();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(listFile), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String name = line.trim();
				if (name.length() == 0)
					continue;
				if (!new File(engineFolderPath, name).exists())
					return name;
			}
		} catch (IOException e) {
			Log.e(TAG, "findMissingFile(), cannot read " + listFile, e);
			return listFile.getPath();
		}
		return null;
	}
}
