package com.tortafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortafen.model.FavItemN3;
import com.tortafen.utility.DataDirectoryHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The home (type 0) and office (type 1) places, one row each, in favorites.db beside the
 * favorites and with the same columns. The database opens with the adapter; close() ends it.
 */
public class HomeOrOfficeDBAdapter {

	static final String TABLE_HOME_OR_OFFICE = "home_or_office";
	static final String KEY_TYPE = "Type";

	public static final int TYPE_HOME = 0;
	public static final int TYPE_OFFICE = 1;

	SQLiteDatabase mDb;

	public HomeOrOfficeDBAdapter(Context ctx) {
		String path = DataDirectoryHelper.getUserDataFolderPath(ctx) + FavoriteDBAdapter.DB_FILE_NAME;
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HOME_OR_OFFICE + " (" + KEY_TYPE
				+ " INTEGER PRIMARY KEY, " + FavoriteDBAdapter.KEY_ROW_ID + " INTEGER, "
				+ FavoriteDBAdapter.ITEM_COLUMNS + ")");
	}

	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}

	/**
	 * Stores the place of this type, replacing the one stored before.
	 */
	public void insertHomeOrOffice(FavItemN3 item, int typeHomeOrOffice) {
		ContentValues values = FavoriteDBAdapter.toValues(item);
		values.put(KEY_TYPE, typeHomeOrOffice);
		values.put(FavoriteDBAdapter.KEY_ROW_ID, typeHomeOrOffice);
		mDb.replace(TABLE_HOME_OR_OFFICE, null, values);
	}

	public boolean isHomeOrOfficeExist(int typeHomeOrOffice) {
		return getItem(typeHomeOrOffice) != null;
	}

	/** The home, or null when none is stored. */
	public FavItemN3 getHomeFavItemN3() {
		return getItem(TYPE_HOME);
	}

	/** The office, or null when none is stored. */
	public FavItemN3 getOfficeFavItemN3() {
		return getItem(TYPE_OFFICE);
	}

	public void removeAllEntries() {
		mDb.delete(TABLE_HOME_OR_OFFICE, null, null);
	}

	FavItemN3 getItem(int typeHomeOrOffice) {
		Cursor cursor = mDb.query(TABLE_HOME_OR_OFFICE, null, KEY_TYPE + "=?",
				new String[] { String.valueOf(typeHomeOrOffice) }, null, null, null);
		ArrayList<FavItemN3> items = FavoriteDBAdapter.readItems(cursor);
		return items.isEmpty() ? null : items.get(0);
	}
}
