package com.tortafen.model;

import java.util.ArrayList;

/**
 * A row of the tag-based favorite and reservation lists: a tag with the favorites under it, or
 * one entry, which the user can check for deletion.
 */
public class FavCategory {

	public String name;
	public long id;
	public int type;
	public ArrayList<FavData> items = new ArrayList<FavData>();
	boolean mChecked;

	public FavCategory(String name, long id, int type) {
		this.name = name;
		this.id = id;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void toggleChecked() {
		mChecked = !mChecked;
	}

	/**
	 * How many of the rows are checked for deletion.
	 */
	public static int countChecked(ArrayList<FavCategory> list) {
		int checked = 0;
		if (list != null) {
			for (FavCategory category : list) {
				if (category.mChecked) {
					checked++;
				}
			}
		}
		return checked;
	}

	/**
	 * The count the deletion title shows: the checked rows, as countChecked.
	 */
	public static int count(ArrayList<FavCategory> list) {
		return countChecked(list);
	}
}
