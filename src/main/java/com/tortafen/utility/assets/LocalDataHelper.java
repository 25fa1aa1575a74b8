package com.tortafen.utility.assets;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data shipped in the app's assets.
 */
public class LocalDataHelper
{
	private static final String TAG = "LocalDataHelper";

	/** Kinds offered by the quick around search, in KindManager's file format. */
	static final String ASSET_POI_AROUND = "poi_around.txt";
	/** The same for the AutoKing around search. */
	static final String ASSET_POI_AROUND_AUTOKING = "poi_around_autoking.txt";

	public static String getPoiAroundData(Context context) throws IOException
	{
		return readStringFromAssert(context, ASSET_POI_AROUND);
	}

	public static String getPoiAroundDataForAutoKing(Context context) throws IOException
	{
		return readStringFromAssert(context, ASSET_POI_AROUND_AUTOKING);
	}

	/**
	 * The whole asset as UTF-8 text.
	 */
	public static String readStringFromAssert(Context context, String assetName) throws IOException
	{
		try (InputStream in = context.getAssets().open(assetName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		}
	}

	/**
	 * Copies the asset to the given file, creating its folder. False when the asset is missing or
	 * the file cannot be written.
	 */
	public static boolean copyAssetsFile(Context context, String assetName, String destPath)
	{
		File dest = new File(destPath);
		File folder = dest.getParentFile();
		if (folder != null && !folder.exists())
			folder.mkdirs();
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(dest)) {
			copy(in, out);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copyAssetsFile(), " + assetName + " -> " + destPath, e);
			dest.delete();
			return false;
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}
}
