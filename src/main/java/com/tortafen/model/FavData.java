package com.tortafen.model;

import java.util.ArrayList;

/**
 * A favorite or reservation as the tag-based favorite and reservation screens keep it. The same
 * place as a FavItemN3, held with the fields those screens read: its type (FavoriteHelper's
 * types), the engine data or POI code that finds it again, its position in degrees and in map
 * coordinates, and its tags as a comma-joined text.
 */
public class FavData {

	public long rawId;
	public int favoriteId = -1;
	public int type;
	public String name = "";
	public String address = "";
	public String memo = "";
	/** The engine search data of the POI, "" for a place that is no database POI. */
	public String ndbData = "";
	/** The POI code of a reservation, "" when there is none. */
	public String poiCode = "";
	/** The key that pairs the favorite with its server copy. */
	public String syncKey = "";
	public double latitude;
	public double longitude;
	public int coordX;
	public int coordY;
	public int mapLevel;
	public int clickCount;
	public long timeMillis;
	/** The tag names, joined with commas. */
	public String tags = "";
	/** The raw ids of the tags, joined with commas. */
	public String tagIds = "";

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	/**
	 * The tag names; empty when there are none.
	 */
	public ArrayList<String> getTagList() {
		ArrayList<String> list = new ArrayList<String>();
		if (tags != null) {
			for (String tag : tags.split(",")) {
				if (tag.trim().length() > 0) {
					list.add(tag.trim());
				}
			}
		}
		return list;
	}
}
