package com.tortafen.ui;

/**
 * A screen whose list can be filled again from its data.
 */
public interface UpdateListInterface {

	void updateMainList();
}
