package com.tortafen.utility.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortafen.api.utility.FileApi;
import com.tortafen.lib.telematics.web.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the temporary folder, keeping the name the address ends with. In resume
 * mode a partly downloaded file of the same name is continued where it stopped. The address is
 * taken through {@link ServerAddress}, so only its path is kept. The callback hears the start, the
 * progress in percent and the end with the file's path.
 */
public class Downloader extends AsyncTask<String, Float, Boolean> {

	private static final String TAG = "Downloader";
	static final int TIMEOUT_MILLISEC = 30000;

	final String mTempFolderPath;
	final DownloadCallBack mCallBack;
	boolean mResumeDownloadMode;
	String mFilePath;

	public interface DownloadCallBack {

		void onPreExecute();

		/** The part downloaded, in percent of the whole file. */
		void onProgressUpate(Float values);

		void onDownloadDone(String fileNamePath, boolean bSuccess);
	}

	public Downloader(Context context, String tempFolderPath, DownloadCallBack callBack) {
		mTempFolderPath = tempFolderPath;
		mCallBack = callBack;
	}

	public void setResumeDownloadMode(boolean resume) {
		mResumeDownloadMode = resume;
	}

	@Override
	protected void onPreExecute() {
		if (mCallBack != null)
			mCallBack.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		String url = urls[0];
		FileApi.createFolderIfNotExist(mTempFolderPath);
		File file = new File(mTempFolderPath, new File(url.replaceFirst("[?#].*$", "")).getName());
		mFilePath = file.getAbsolutePath();
		long done = mResumeDownloadMode && file.isFile() ? file.length() : 0;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(ServerAddress.pointAt(url)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLISEC);
			connection.setReadTimeout(TIMEOUT_MILLISEC);
			if (done > 0)
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			int code = connection.getResponseCode();
			// The server has nothing past the end of the file: it is complete already.
			if (code == 416 && done > 0)
				return true;
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				Log.w(TAG, url + " answered " + code);
				return false;
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append)
				done = 0;
			long length = connection.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			byte[] buffer = new byte[8192];
			float lastPercent = -1;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
				int read;
				while ((read = in.read(buffer)) != -1) {
					if (isCancelled())
						return false;
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						float percent = done * 100f / total;
						// Reported in steps of a tenth of a percent at the least.
						if (percent - lastPercent >= 0.1f || done == total) {
							lastPercent = percent;
							publishProgress(percent);
						}
					}
				}
			}
			return total < 0 || done == total;
		} catch (Exception e) {
			Log.w(TAG, "download of " + url + " failed", e);
			return false;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		if (mCallBack != null)
			mCallBack.onProgressUpate(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (mCallBack != null)
			mCallBack.onDownloadDone(mFilePath, success);
	}
}
