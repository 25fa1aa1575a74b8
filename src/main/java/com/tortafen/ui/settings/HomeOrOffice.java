package com.tortafen.ui.settings;

/**
 * The home or office place kept in the settings, in engine map coordinates. A place without both
 * coordinates is empty.
 */
public class HomeOrOffice {

	/** How the place was set; -1 when never set. */
	public int addressOrGpsType = -1;
	public String addr = "";
	public String region = "";
	public String name = "";
	public int evvovoX;
	public int evvovoY;
	public int roadId;

	public boolean isEmpty() {
		return evvovoX == 0 || evvovoY == 0;
	}
}
