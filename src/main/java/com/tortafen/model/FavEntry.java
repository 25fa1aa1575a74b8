package com.tortafen.model;

import java.util.ArrayList;

/**
 * A tag of the favorites: its name and the row ids of the favorites under it. Entry 0 of the
 * tag list with the "all" entry (FavDataManager.getTagList(true)) stands for every favorite.
 */
public class FavEntry {

	public long id;
	public String name;
	/** The row ids of the favorites, as text. */
	public ArrayList<String> items = new ArrayList<String>();

	public FavEntry(long id, String name) {
		this.id = id;
		this.name = name;
	}
}
