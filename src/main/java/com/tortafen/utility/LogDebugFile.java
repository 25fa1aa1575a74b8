package com.tortafen.utility;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * In developer mode, keeps the error lines of the log in the user data debug folder.
 */
public class LogDebugFile
{
	private static final String TAG = "LogDebugFile";
	static final String ERROR_LOG_FILE = "error_log.txt";

	private final Context mContext;

	public LogDebugFile(Context context)
	{
		mContext = context;
	}

	/**
	 * Starts logcat writing error-level lines to debug/error_log.txt. Does nothing outside
	 * developer mode; a failure to start logcat is only logged.
	 */
	public void outputErrorLogToFile()
	{
		if (!DebugHelper.checkOpen())
			return;

		File folder = new File(DataDirectoryHelper.getDebugLogPath(mContext));
		if (!folder.exists())
			folder.mkdirs();
		File logFile = new File(folder, ERROR_LOG_FILE);
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", logFile.getAbsolutePath(), "*:E" });
		} catch (Exception e) {
			Log.e(TAG, "outputErrorLogToFile() failed", e);
		}
	}
}
