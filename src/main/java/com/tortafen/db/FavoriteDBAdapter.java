package com.tortafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tortafen.model.FavItemN3;
import com.tortafen.utility.DataDirectoryHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The favorites in favorites.db of the user data folder. The columns carry the names of the
 * server backup's keys, so a backup entry and a row convert one to one. Every call opens the
 * database when it is not open; close() ends it.
 */
public class FavoriteDBAdapter {

	private static final String TAG = "FavoriteDBAdapter";

	public static final String DB_FILE_NAME = "favorites.db";
	static final String TABLE_FAVORITES = "favorites";

	static final String KEY_ROW_ID = "_id";
	static final String KEY_POI_NAME = "POIName";
	static final String KEY_LOCATION = "Location";
	static final String KEY_REGION = "Region";
	static final String KEY_PHONE_NUMBER = "PhoneNumber";
	static final String KEY_BUFFER_STRING = "BufferString";
	static final String KEY_CATEGORY_NAME = "CategoryName";
	static final String KEY_POI_IMAGE_NAME = "POIImageName";
	static final String KEY_CREATED_TIME = "CreatedTime";
	static final String KEY_BASIC_OPTION = "BasicOption";
	static final String KEY_EXTRA_OPTION = "ExtraOption";
	static final String KEY_LAT = "Lat";
	static final String KEY_LON = "Lon";
	static final String KEY_ROAD_ID = "CRoad";
	static final String KEY_CLICK_COUNT = "ClickCount";

	/** The columns of a favorite, shared by the home/office and history tables. */
	static final String ITEM_COLUMNS = KEY_POI_NAME + " TEXT, " + KEY_LOCATION + " TEXT, "
			+ KEY_REGION + " TEXT, " + KEY_PHONE_NUMBER + " TEXT, " + KEY_BUFFER_STRING + " TEXT, "
			+ KEY_CATEGORY_NAME + " TEXT, " + KEY_POI_IMAGE_NAME + " TEXT, " + KEY_CREATED_TIME
			+ " TEXT, " + KEY_BASIC_OPTION + " INTEGER, " + KEY_EXTRA_OPTION + " INTEGER, "
			+ KEY_LAT + " REAL, " + KEY_LON + " REAL, " + KEY_ROAD_ID + " INTEGER, "
			+ KEY_CLICK_COUNT + " INTEGER";

	/** Two positions closer than this, in degrees on both axes, are the same place. */
	static final double SAME_PLACE_DEGREES = 0.00001;

	final Context mContext;
	final String mDbPath;
	SQLiteDatabase mDb;

	public FavoriteDBAdapter(Context ctx) {
		this(ctx, DataDirectoryHelper.getUserDataFolderPath(ctx) + DB_FILE_NAME);
	}

	/**
	 * An adapter on another favorites file, such as the one an older version left.
	 */
	public FavoriteDBAdapter(Context ctx, String dbPath) {
		mContext = ctx;
		mDbPath = dbPath;
	}

	public FavoriteDBAdapter open() {
		if (mDb == null || !mDb.isOpen()) {
			File parent = new File(mDbPath).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			mDb = SQLiteDatabase.openOrCreateDatabase(mDbPath, null);
			createTables(mDb);
		}
		return this;
	}

	void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " (" + KEY_ROW_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ITEM_COLUMNS + ")");
	}

	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
		mDb = null;
	}

	SQLiteDatabase db() {
		open();
		return mDb;
	}

	public int getCount() {
		return (int) android.database.DatabaseUtils.queryNumEntries(db(), TABLE_FAVORITES);
	}

	/**
	 * All favorites, oldest first; an empty list when there are none.
	 */
	public ArrayList<FavItemN3> getAllFavItemN3() {
		return readItems(db().query(TABLE_FAVORITES, null, null, null, null, null, KEY_ROW_ID));
	}

	/**
	 * Returns the new row id, or -1 when the insert failed.
	 */
	public long insertEntryFromFavItemN3(FavItemN3 item) {
		if (item.createdTime == null || item.createdTime.length() == 0) {
			item.createdTime = nowText();
		}
		return db().insert(TABLE_FAVORITES, null, toValues(item));
	}

	public boolean isFavItemExist(String name, String address) {
		return exists(KEY_POI_NAME + "=? AND " + KEY_LOCATION + "=?",
				new String[] { nonNull(name), nonNull(address) });
	}

	public boolean isFavItemExistByLonLat(String name, double lon, double lat) {
		return exists(KEY_POI_NAME + "=? AND " + samePlaceClause(),
				samePlaceArgs(nonNull(name), lon, lat));
	}

	public boolean isFavItemExistByUbcode(String ubcode) {
		return exists(KEY_BUFFER_STRING + "=?", new String[] { nonNull(ubcode) });
	}

	/**
	 * Removes the favorites with this ubcode; returns how many were removed.
	 */
	public int removeEntryByUbcode(String ubcode) {
		return db().delete(TABLE_FAVORITES, KEY_BUFFER_STRING + "=?", new String[] { nonNull(ubcode) });
	}

	/**
	 * Removes the favorites of this name at this place; returns how many were removed.
	 */
	public int removeEntryByNameAndLonLat(String name, double lon, double lat) {
		return db().delete(TABLE_FAVORITES, KEY_POI_NAME + "=? AND " + samePlaceClause(),
				samePlaceArgs(nonNull(name), lon, lat));
	}

	public void removeAllEntries() {
		db().delete(TABLE_FAVORITES, null, null);
	}

	public boolean editEntryNameByRawId(String name, int rowId) {
		ContentValues values = new ContentValues();
		values.put(KEY_POI_NAME, name);
		return db().update(TABLE_FAVORITES, values, KEY_ROW_ID + "=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * Stores the item's useFrequency as its click count.
	 */
	public boolean updateEntryFrequency(FavItemN3 item) {
		ContentValues values = new ContentValues();
		values.put(KEY_CLICK_COUNT, item.useFrequency);
		return db().update(TABLE_FAVORITES, values, KEY_ROW_ID + "=?",
				new String[] { String.valueOf(item.spareInt) }) > 0;
	}

	/**
	 * Replaces all favorites by the entries of a server backup, in one transaction. A null array
	 * changes nothing; an entry that is no object is skipped.
	 */
	public void recoveryFavDB(JSONArray favArray) {
		if (favArray == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.delete(TABLE_FAVORITES, null, null);
			for (int i = 0; i < favArray.length(); i++) {
				JSONObject json = favArray.optJSONObject(i);
				if (json != null) {
					db.insert(TABLE_FAVORITES, null, toValues(fromJson(json)));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		Log.i(TAG, "recovered " + favArray.length() + " favorites");
	}

	boolean exists(String where, String[] args) {
		Cursor cursor = db().query(TABLE_FAVORITES, new String[] { KEY_ROW_ID }, where, args, null,
				null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The bound coordinates arrive as text, which the subtraction turns into numbers. The
	 * tolerance is written into the statement because a bound text would never compare as less.
	 */
	static String samePlaceClause() {
		return "ABS(" + KEY_LON + " - ?) < " + SAME_PLACE_DEGREES + " AND ABS(" + KEY_LAT + " - ?) < "
				+ SAME_PLACE_DEGREES;
	}

	static String[] samePlaceArgs(String name, double lon, double lat) {
		return new String[] { name, String.valueOf(lon), String.valueOf(lat) };
	}

	static String nonNull(String text) {
		return text == null ? "" : text;
	}

	static String nowText() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
				.format(new java.util.Date());
	}

	static ContentValues toValues(FavItemN3 item) {
		ContentValues values = new ContentValues();
		values.put(KEY_POI_NAME, nonNull(item.poiName));
		values.put(KEY_LOCATION, nonNull(item.location));
		values.put(KEY_REGION, nonNull(item.region));
		values.put(KEY_PHONE_NUMBER, nonNull(item.phoneNumber));
		values.put(KEY_BUFFER_STRING, nonNull(item.bufferString));
		values.put(KEY_CATEGORY_NAME, nonNull(item.categoryName));
		values.put(KEY_POI_IMAGE_NAME, nonNull(item.poiImageName));
		values.put(KEY_CREATED_TIME, nonNull(item.createdTime));
		values.put(KEY_BASIC_OPTION, item.basicOption);
		values.put(KEY_EXTRA_OPTION, item.extraOption);
		values.put(KEY_LAT, item.lat);
		values.put(KEY_LON, item.lon);
		values.put(KEY_ROAD_ID, item.road_id);
		values.put(KEY_CLICK_COUNT, item.useFrequency);
		return values;
	}

	/**
	 * Reads and closes the cursor.
	 */
	static ArrayList<FavItemN3> readItems(Cursor cursor) {
		ArrayList<FavItemN3> items = new ArrayList<FavItemN3>();
		try {
			while (cursor.moveToNext()) {
				FavItemN3 item = new FavItemN3();
				item.spareInt = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROW_ID));
				item.poiName = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_POI_NAME)));
				item.location = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOCATION)));
				item.region = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REGION)));
				item.phoneNumber = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHONE_NUMBER)));
				item.bufferString = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_BUFFER_STRING)));
				item.categoryName = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY_NAME)));
				item.poiImageName = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_POI_IMAGE_NAME)));
				item.createdTime = nonNull(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CREATED_TIME)));
				item.basicOption = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_BASIC_OPTION));
				item.extraOption = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_EXTRA_OPTION));
				item.lat = cursor.getDouble(cursor.getColumnIndexOrThrow(KEY_LAT));
				item.lon = cursor.getDouble(cursor.getColumnIndexOrThrow(KEY_LON));
				item.road_id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROAD_ID));
				item.useFrequency = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CLICK_COUNT));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * One entry of the server backup, with the same keys as the columns.
	 */
	public static JSONObject toJson(FavItemN3 item) throws JSONException {
		JSONObject json = new JSONObject();
		ContentValues values = toValues(item);
		for (String key : values.keySet()) {
			json.put(key, values.get(key));
		}
		return json;
	}

	public static FavItemN3 fromJson(JSONObject json) {
		FavItemN3 item = new FavItemN3();
		item.poiName = json.optString(KEY_POI_NAME);
		item.location = json.optString(KEY_LOCATION);
		item.region = json.optString(KEY_REGION);
		item.phoneNumber = json.optString(KEY_PHONE_NUMBER);
		item.bufferString = json.optString(KEY_BUFFER_STRING);
		item.categoryName = json.optString(KEY_CATEGORY_NAME);
		item.poiImageName = json.optString(KEY_POI_IMAGE_NAME);
		item.createdTime = json.optString(KEY_CREATED_TIME);
		item.basicOption = json.optInt(KEY_BASIC_OPTION);
		item.extraOption = json.optInt(KEY_EXTRA_OPTION);
		item.lat = json.optDouble(KEY_LAT, 0);
		item.lon = json.optDouble(KEY_LON, 0);
		item.road_id = json.optInt(KEY_ROAD_ID);
		item.useFrequency = json.optInt(KEY_CLICK_COUNT);
		return item;
	}
}
