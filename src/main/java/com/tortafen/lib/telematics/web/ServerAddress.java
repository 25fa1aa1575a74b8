package com.tortafen.lib.telematics.web;

/**
 * The setting that points the base URLs at a server: the system property {@value #SETTING}
 * ("http://127.0.0.1:8765" when unset, the local stand-in server's default). Only the path of an
 * address that the code names is kept.
 */
public class ServerAddress {

	public static final String SETTING = "naviking.server";
	public static final String DEFAULT = "http://127.0.0.1:8765";

	public static String getServer() {
		return System.getProperty(SETTING, DEFAULT);
	}

	/** "https://host/api/" becomes the setting's server + "/api/". */
	public static String pointAt(String url) {
		return getServer() + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
	}
}
