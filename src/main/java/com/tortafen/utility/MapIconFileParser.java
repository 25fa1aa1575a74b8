package com.tortafen.utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads assets/map_icon_category.tsv, which lists for each map icon setting (the display key
 * without "display") the engine POI categories it shows or hides.
 */
public class MapIconFileParser {
	private static final String TAG = "MapIconFileParser";
	static final String MAP_ICON_FILE = "map_icon_category.tsv";

	/**
	 * The categories of the key, or null when the file has no such key or cannot be read.
	 */
	public static int[] getSingleGatgoryIdListByKey(Context context, String key) {
		try (InputStream in = context.getAssets().open(MAP_ICON_FILE)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				String[] columns = line.split("\t", -1);
				if (columns.length < 2 || !columns[0].equals(key))
					continue;
				if (columns[1].trim().isEmpty())
					return new int[0];
				String[] codes = columns[1].split(",");
				int[] ids = new int[codes.length];
				for (int i = 0; i < codes.length; i++)
					ids[i] = Integer.parseInt(codes[i].trim());
				return ids;
			}
		} catch (Exception e) {
			Log.e(TAG, "reading " + MAP_ICON_FILE, e);
		}
		return null;
	}
}
