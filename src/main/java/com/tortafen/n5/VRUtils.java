package com.tortafen.n5;

import android.content.Context;
import android.util.Log;

import com.tortafen.utility.DeviceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice control (VR) helpers: whether the build offers it, the installed VR data versions, the
 * page voice control was entered from, and text preparation for speech.
 */
public class VRUtils
{
	private static final String TAG = "VRUtils";

	/**
	 * Version file of the VR data folder: one version a line, line 1 the engine data.
	 */
	static final String VR_VERSION_FILE = "version.txt";

	static final String[] CHINESE_DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * True when prompts are played from recorded wave files instead of speech synthesis.
	 */
	public static boolean bWaveTTSEnabled = false;

	/**
	 * Every N5 build offers voice control except the Samsung build without it.
	 */
	public static boolean enableFunction(Context context)
	{
		return !DeviceHelper.checkAppVersionMatch(context, DeviceHelper.N5_SAMSUNG_STD_NO_VR);
	}

	/**
	 * All installed VR data versions joined with commas; "" when no VR data is installed.
	 */
	public static String getAllEngineVersion(Context context)
	{
		StringBuilder sb = new StringBuilder();
		for (String version : readVersions(context)) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(version);
		}
		return sb.toString();
	}

	/**
	 * The version on the given line (1-based) of the VR version file, or "" when there is none.
	 */
	public static String GetAllVrEngineDataVersion(Context context, int line)
	{
		List<String> versions = readVersions(context);
		return (line >= 1 && line <= versions.size()) ? versions.get(line - 1) : "";
	}

	static List<String> readVersions(Context context)
	{
		List<String> versions = new ArrayList<String>();
		File file = new File(VrDataDirectory.getVRDestFolderPath(context), VR_VERSION_FILE);
		if (!file.isFile())
			return versions;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0)
					versions.add(line.trim());
			}
		} catch (IOException e) {
			Log.e(TAG, "readVersions(), " + file, e);
		}
		return versions;
	}

	/**
	 * Each Arabic digit becomes its Chinese digit, so the synthesiser reads numbers digit by
	 * digit. For example, "3號出口" becomes "三號出口".
	 */
	public static String replaceNumberOfSentenceInTtt(String sentence)
	{
		if (sentence == null)
			return null;
		StringBuilder sb = new StringBuilder(sentence.length());
		for (int i = 0; i < sentence.length(); i++) {
			char c = sentence.charAt(i);
			if (c >= '0' && c <= '9')
				sb.append(CHINESE_DIGITS[c - '0']);
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The page voice control was entered from (2 the navigation menu, 3 the map).
	 */
	public static class EntryPage
	{
		private static int mId = 0;

		public static int getId()
		{
			return mId;
		}
	}

	/**
	 * How many hints voice control has shown since it was last reset.
	 */
	public static class Counter
	{
		private static int mCount = 0;

		public static int getCount()
		{
			return mCount;
		}

		public static void resetCount()
		{
			mCount = 0;
		}
	}
}
