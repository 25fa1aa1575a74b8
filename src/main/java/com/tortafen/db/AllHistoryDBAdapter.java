package com.tortafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tortafen.model.FavItemN3;

import java.util.ArrayList;

/**
 * The places the user looked at, newest first, in favorites.db with the favorites' columns. One
 * place is kept once: a new visit replaces the older row of the same name and place.
 */
public class AllHistoryDBAdapter extends FavoriteDBAdapter {

	static final String TABLE_HISTORY = "all_history";

	/** The oldest visits beyond this count are dropped. */
	public static final int MAX_HISTORY_COUNT = 100;

	public AllHistoryDBAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	void createTables(SQLiteDatabase db) {
		super.createTables(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " (" + KEY_ROW_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ITEM_COLUMNS + ")");
	}

	/**
	 * Adds a visit on top. The visit time goes into CreatedTime.
	 */
	public long insertHistory(FavItemN3 item) {
		SQLiteDatabase db = db();
		db.delete(TABLE_HISTORY, KEY_POI_NAME + "=? AND " + samePlaceClause(),
				samePlaceArgs(nonNull(item.poiName), item.lon, item.lat));
		ContentValues values = toValues(item);
		values.put(KEY_CREATED_TIME, nowText());
		long rowId = db.insert(TABLE_HISTORY, null, values);
		db.execSQL("DELETE FROM " + TABLE_HISTORY + " WHERE " + KEY_ROW_ID + " NOT IN (SELECT "
				+ KEY_ROW_ID + " FROM " + TABLE_HISTORY + " ORDER BY " + KEY_ROW_ID
				+ " DESC LIMIT " + MAX_HISTORY_COUNT + ")");
		return rowId;
	}

	/**
	 * All visits, newest first.
	 */
	public ArrayList<FavItemN3> getAllHistory() {
		return readItems(db().query(TABLE_HISTORY, null, null, null, null, null,
				KEY_ROW_ID + " DESC"));
	}
}
