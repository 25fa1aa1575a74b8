package com.tortafen.n5.vr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortafen.n5.VrDataDirectory;
import com.tortafen.n5.ui.vr.Ui3DVoiceMain;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;

import java.io.File;

/**
 * Voice control (VR) state: purchase, installed data, what the map supports, and whether
 * recognition is running.
 */
public class VRHelper
{
	/**
	 * Maps from this version (yyyyMMdd) on carry the English and Taiwanese voices.
	 */
	static final int MIN_MAP_VERSION_ENGLISH_AND_TAI_VOICE = 20150101;

	/**
	 * As the stored purchase says; only a completed purchase sets it.
	 */
	public static boolean checkVRPurchased(Context context)
	{
		return SettingsManager.hasVRPurchased(context);
	}

	/**
	 * True when the VR folder holds both road name files the recogniser needs.
	 */
	public static boolean checkVREngineDataExist(Context context)
	{
		String folder = VrDataDirectory.getVRDestFolderPath(context);
		return new File(folder, DataDirectoryHelper.VR.VR_FILE_UNIROAD_BIN).isFile()
				&& new File(folder, DataDirectoryHelper.VR.VR_FILE_CROSSROAD_BIN).isFile();
	}

	/**
	 * On 3D builds VR data comes inside the map; true when the installed map carries it.
	 */
	public static boolean check3DVRMapVersion(Context context)
	{
		return !DeviceHelper.N5.isNaviKingN5(context) && checkVREngineDataExist(context);
	}

	/**
	 * True when the installed map version is numeric and not older than
	 * {@link #MIN_MAP_VERSION_ENGLISH_AND_TAI_VOICE}.
	 */
	public static boolean isMapVersionSupportEnglishAndTaiVoice(Context context)
	{
		String mapVersion = ClientUpdateHelper.getMapVersion(context);
		if (mapVersion == null)
			return false;
		try {
			return Integer.parseInt(mapVersion.trim()) >= MIN_MAP_VERSION_ENGLISH_AND_TAI_VOICE;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * While recognition runs, navigation prompts stay silent.
	 */
	public static void setVoiceRecognizing(Context context, boolean isRecognizing)
	{
		EngineSoundHelper.setVoiceRecognizing(isRecognizing);
	}

	/**
	 * Voice control, opened after VR data was downloaded; the entry page is where it returns to.
	 */
	public static Intent getVrEntrance(Activity activity, int entryPage)
	{
		return Ui3DVoiceMain.getIntentWithCurrentPage(activity, entryPage);
	}
}
