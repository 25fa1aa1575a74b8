package com.tortafen.model;

/**
 * Told when favourites from an older version's data (FavoriteHelper.importN3FavDataFile) have
 * been imported, so the screen can show them.
 */
public interface LoadN3FavDataCallBack {

	void updateUi();
}
