/*
 * Extracts a zip archive into a folder as an AsyncTask, forwarding each stage to the
 * UnZipCallBack. The constructor only stores the paths and callback; onPreExecute then runs the
 * callback's start hook before any work. doInBackground first sums the entries' sizes to check the
 * folder's volume, then makes a second pass over the entries that writes them and publishes whole
 * percents. Its int result reaches onPostExecute, which picks exactly one of the done, no-space or
 * failed callbacks.
 */
package com.tortafen.utility.unzip;

import android.os.AsyncTask;
import android.util.Log;

import com.tortafen.api.utility.FileApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded archive into a folder, reporting the progress in percent of the unpacked
 * bytes. It stops before writing anything when the folder's volume has less room than the
 * unpacked files need.
 */
public class UnZipUtils extends AsyncTask<Void, Integer, Integer> {

	private static final String TAG = "UnZipUtils";
	/**
	 * Result codes that doInBackground hands to onPostExecute, which turns each into one callback.
	 */
	static final int RESULT_DONE = 0;
	static final int RESULT_FAILED = 1;
	static final int RESULT_NO_SPACE = 2;

	final String mZipFile;
	final String mUnzipPath;
	final UnZipCallBack mCallBack;

	public interface UnZipCallBack {

		void onUnZipFailed(String zipFile);

		void onStorageSizeNotEnought();

		void onProgressUpdate(Integer values);

		void onPreExecute();

		void onPostExecute(String zipSourcePath);
	}

	public UnZipUtils(String zipFile, String unzipPath, UnZipCallBack callBack) {
		mZipFile = zipFile;
		mUnzipPath = unzipPath;
		mCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		mCallBack.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		File folder = new File(mUnzipPath);
		try (ZipFile zip = new ZipFile(mZipFile)) {
			long total = 0;
			// getSize() is -1 for an entry whose size the archive does not record, so Math.max
			// counts such entries as 0 instead of shrinking the total.
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				total += Math.max(0, e.nextElement().getSize());
			FileApi.createFolderIfNotExist(mUnzipPath);
			if (folder.getUsableSpace() < total)
				return RESULT_NO_SPACE;
			// The trailing separator keeps a sibling folder from passing the startsWith test
			// below: with root "/data/out/", "/data/out2/a" fails where "/data/out" alone would
			// match.
			String root = folder.getCanonicalPath() + File.separator;
			long done = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				if (isCancelled())
					return RESULT_FAILED;
				ZipEntry entry = e.nextElement();
				File target = new File(folder, entry.getName());
				// A name such as "../x" resolves outside the folder; the IOException aborts the
				// whole extraction as RESULT_FAILED, and files already written stay.
				if (!target.getCanonicalPath().startsWith(root))
					throw new IOException("entry outside the folder: " + entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// An archive may list a file without a directory entry for its folder, so the
				// parent is made here.
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
					}
				}
				// Progress is checked once per file, e.g. total 2000 and done 500 gives 25; an
				// archive with no sizes (total 0) reports 100; a percent is published only when it
				// differs from the last one.
				int percent = total > 0 ? (int) (done * 100 / total) : 100;
				if (percent != lastPercent) {
					lastPercent = percent;
					publishProgress(percent);
				}
			}
			return RESULT_DONE;
		} catch (IOException e) {
			Log.w(TAG, "unzip of " + mZipFile + " failed", e);
			return RESULT_FAILED;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallBack.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Any code other than DONE or NO_SPACE, including a cancelled run, is reported as a
		// failure.
		if (result == RESULT_DONE)
			mCallBack.onPostExecute(mZipFile);
		else if (result == RESULT_NO_SPACE)
			mCallBack.onStorageSizeNotEnought();
		else
			mCallBack.onUnZipFailed(mZipFile);
	}
}
