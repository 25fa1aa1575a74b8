package com.tortafen.fake;

/**
 * Debug switches that fill map panels with fixed sample data instead of the engine's. Off in
 * every build.
 */
public class MapViewFakeInfo {
	/** Shows a sample signboard pair whatever the engine reports. */
	public static final boolean IS_SIGN_BOARD_OPEN = false;
	/** Shows a sample speed camera whatever the engine reports. */
	public static final boolean IS_LAY_CAM_OPEN = false;
}
