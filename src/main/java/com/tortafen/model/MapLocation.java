package com.tortafen.model;

/**
 * A place to show on the map: its position in map coordinates, the map level to show it at and
 * its name.
 */
public class MapLocation {

	public final int x;
	public final int y;
	public final int level;
	public final String name;

	public MapLocation(int x, int y, int level, String name) {
		this.x = x;
		this.y = y;
		this.level = level;
		this.name = name;
	}
}
