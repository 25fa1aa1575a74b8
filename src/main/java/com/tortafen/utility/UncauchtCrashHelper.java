package com.tortafen.utility;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns an uncaught exception into text and saves it as a crash log file.
 */
public class UncauchtCrashHelper
{
	private static final String TAG = "UncauchtCrashHelper";
	static final String CRASH_LOG_PREFIX = "crash_";

	/**
	 * The thread name followed by the full stack trace, causes included. Null when there is no
	 * throwable.
	 */
	public static String getUncaughtExceptionStack(Thread thread, Throwable throwable)
	{
		if (throwable == null)
			return null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("Thread: " + (thread != null ? thread.getName() : "unknown"));
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Writes the log to crash_yyyyMMdd_HHmmss.txt in the given folder, creating the folder when
	 * needed. A failure is only logged.
	 */
	public static void saveLog(String folderPath, String logMessage)
	{
		File folder = new File(folderPath);
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e(TAG, "saveLog(), cannot create " + folderPath);
			return;
		}
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(folder, CRASH_LOG_PREFIX + time + ".txt");
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			writer.write(logMessage);
		} catch (IOException e) {
			Log.e(TAG, "saveLog(), write failed: " + file, e);
		}
	}
}
