package com.tortafen.api.utility;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * File and folder helpers.
 */
public class FileApi {

	/** Deletes a file or a folder with everything in it. */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists())
			return false;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children)
				deleteDir(child);
		}
		return dir.delete();
	}

	public static boolean deleteDir(String path) {
		return path != null && deleteDir(new File(path));
	}

	public static boolean deleteFile(String path) {
		if (path == null)
			return false;
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	public static boolean createFolderIfNotExist(String path) {
		File folder = new File(path);
		return folder.isDirectory() || folder.mkdirs();
	}

	/** Joins a folder and a sub folder, the result ending with a separator. */
	public static String connectFolder(String folder, String subFolder) {
		return connectFolderAndFileName(folder, subFolder) + File.separator;
	}

	/** The folder's path joined with subFolder, as {@link #connectFolder(String, String)}. */
	public static String connectFolder(File folder, String subFolder) {
		return connectFolder(folder.getPath(), subFolder);
	}

	/** Joins a folder and a file name with one separator between them. */
	public static String connectFolderAndFileName(String folder, String fileName) {
		if (folder == null)
			folder = "";
		if (folder.endsWith(File.separator))
			folder = folder.substring(0, folder.length() - 1);
		if (fileName.startsWith(File.separator))
			fileName = fileName.substring(1);
		return folder + File.separator + fileName;
	}

	/**
	 * Whether a file can be made in the folder (it is made first when missing); a failed test
	 * write throws its IOException.
	 */
	public static boolean canExtStorageCreatable(String path) throws IOException {
		File folder = new File(path);
		if (!createFolderIfNotExist(path))
			return false;
		File probe = new File(folder, ".probe");
		return (probe.exists() || probe.createNewFile()) && probe.delete();
	}

	public static class Size {

		public static StatFs getStatFs(String path) {
			return new StatFs(path);
		}
	}
}
