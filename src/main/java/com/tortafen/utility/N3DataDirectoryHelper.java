package com.tortafen.utility;

import android.content.Context;

import com.tortafen.api.utility.FileApi;
import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.naviking3d.R;

import java.io.File;

/**
 * Where an older version (N3) kept its user data: its map folder (DataDirectoryHelper
 * getEngineDBPathN3) holds a user data folder, named as this version's, with its favourites
 * database.
 */
public class N3DataDirectoryHelper {

	/**
	 * The N3 user data folder, ending with a separator; "" when there is no N3 map folder.
	 */
	public static String getN3NaviKingUserDataPath(Context ctx) {
		String n3Path = DataDirectoryHelper.getEngineDBPathN3(ctx);
		if (n3Path == null || n3Path.length() == 0) {
			return "";
		}
		return FileApi.connectFolder(n3Path, ctx.getString(R.string.EVVOVO_FOLDER_USER_DATA));
	}

	/**
	 * True when the N3 user data folder holds a favourites database.
	 */
	public static boolean isFindN3FavDataFile(Context ctx) {
		String path = getN3NaviKingUserDataPath(ctx);
		return path.length() > 0 && new File(path + FavoriteDBAdapter.DB_FILE_NAME).isFile();
	}
}
