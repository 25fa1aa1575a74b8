package com.tortafen.n5;

import android.content.Context;

import com.tortafen.utility.DataDirectoryHelper;

import java.io.File;

/**
 * Where the voice (VR) data lives: the VR folder of DataDirectoryHelper (user data on N5, the map
 * version folder otherwise) and the folder its download is unzipped to.
 */
public class VrDataDirectory
{
	/**
	 * The VR data folder, ending with a separator.
	 */
	public static String getVRDestFolderPath(Context context)
	{
		return DataDirectoryHelper.VR.getVRDir(context) + File.separator;
	}

	/**
	 * The folder a downloaded VR zip is unzipped to. Every VR zip goes to the same folder, so the
	 * file name does not change it.
	 */
	public static String getVRUnzipPath(Context context, String zipFileName)
	{
		return DataDirectoryHelper.UnzipFolder.getVRUnzipFolderPath(context);
	}

	/**
	 * The turn-by-turn voice file, or null when it is not installed.
	 */
	public static String getTurnWavFile(Context context)
	{
		File file = new File(getVRDestFolderPath(context), DataDirectoryHelper.VR.VR_FILE_TURN_BY_TURN_BIN);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * The path of the voice prompt file, whether or not it is installed.
	 */
	public static String getWaveBinDir(Context context)
	{
		return new File(getVRDestFolderPath(context), DataDirectoryHelper.VR.VR_FILE_WAVE_BIN).getAbsolutePath();
	}
}
