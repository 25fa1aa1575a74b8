package com.tortafen.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native map database library (the library cannot be had): the map version is
 * the first line of the map header file at the given path; the app passes the map folder (MAP/),
 * whose header is its version.txt.
 */
public class DBLib {

	/**
	 * The version text, or null when the header cannot be read.
	 */
	public static String GetMapVersion(String headerPath) {
		File header = new File(headerPath);
		if (header.isDirectory())
			header = new File(header, "version.txt");
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(header), StandardCharsets.UTF_8))) {
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (Exception e) {
			return null;
		}
	}
}
