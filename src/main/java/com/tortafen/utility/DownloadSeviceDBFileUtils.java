package com.tortafen.utility;

import android.content.Context;

/**
 * The download service's install step of one downloaded category: the same work as
 * {@link DBFileUtils}, reported to the service's callback.
 */
public class DownloadSeviceDBFileUtils extends DBFileUtils {

	public DownloadSeviceDBFileUtils(Context context, String destFolderPath, String unzipDBFolderPath, String tempPath, DBFileUtilsCallBack callBack) {
		super(context, destFolderPath, unzipDBFolderPath, tempPath, callBack);
	}
}
