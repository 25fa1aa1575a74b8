package com.tortafen.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortafen.api.utility.FileApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs unzipped data: for map data (category 0) the current map folder is deleted first, then
 * the unzipped files move into the destination folder and the temporary folder is deleted. The
 * callback hears each step, on the main thread, and the end.
 */
public class DBFileUtils extends AsyncTask<Void, Integer, Boolean> {

	private static final String TAG = "DBFileUtils";
	static final int STEP_DELETE_DB = 0;
	static final int STEP_MOVE = 1;
	static final int STEP_DELETE_TEMP = 2;

	final String mDestFolderPath;
	final String mUnzipDBFolderPath;
	final String mTempPath;
	final DBFileUtilsCallBack mCallBack;
	int mCategory;

	public interface DBFileUtilsCallBack {

		void deletingDBFolder();

		void deletingTempFolder();

		void movingUnzipDBFiles();

		void allDone(boolean result);

		/** The category of the data being installed. */
		int getDownloadCategory();
	}

	public DBFileUtils(Context context, String destFolderPath, String unzipDBFolderPath, String tempPath, DBFileUtilsCallBack callBack) {
		mDestFolderPath = destFolderPath;
		mUnzipDBFolderPath = unzipDBFolderPath;
		mTempPath = tempPath;
		mCallBack = callBack;
	}

	/**
	 * The room that downloading archives of the given size needs: the archives and the files
	 * unpacked from them, counted as twice the archives' size.
	 */
	public static long getDBNeedSize(long totalFileSize) {
		return totalFileSize * 2;
	}

	@Override
	protected void onPreExecute() {
		mCategory = mCallBack.getDownloadCategory();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (mCategory == 0) {
			publishProgress(STEP_DELETE_DB);
			FileApi.deleteDir(mDestFolderPath);
		}
		publishProgress(STEP_MOVE);
		boolean moved = true;
		File[] files = new File(mUnzipDBFolderPath).listFiles();
		if (files == null) {
			Log.w(TAG, "nothing unzipped in " + mUnzipDBFolderPath);
			moved = false;
		} else {
			FileApi.createFolderIfNotExist(mDestFolderPath);
			for (File file : files)
				moved &= move(file, new File(mDestFolderPath, file.getName()));
		}
		publishProgress(STEP_DELETE_TEMP);
		FileApi.deleteDir(mTempPath);
		return moved;
	}

	/** Renames, or copies and deletes when the two are on different volumes. */
	static boolean move(File from, File to) {
		if (to.exists())
			FileApi.deleteDir(to);
		if (from.renameTo(to))
			return true;
		try {
			copy(from, to);
		} catch (IOException e) {
			Log.w(TAG, "move of " + from + " failed", e);
			return false;
		}
		return FileApi.deleteDir(from);
	}

	static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			File[] children = from.listFiles();
			if (children != null) {
				for (File child : children)
					copy(child, new File(to, child.getName()));
			}
			return;
		}
		byte[] buffer = new byte[8192];
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		switch (values[0]) {
		case STEP_DELETE_DB:
			mCallBack.deletingDBFolder();
			break;
		case STEP_MOVE:
			mCallBack.movingUnzipDBFiles();
			break;
		default:
			mCallBack.deletingTempFolder();
			break;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mCallBack.allDone(result);
	}
}
