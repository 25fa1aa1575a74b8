package common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reservations' database, reservation.db: one row per reserved place, with its type
 * (FavoriteHelper's types), POI code, name, address, position in degrees, map level, reserved
 * time in milliseconds, memo and how often it was shown on the map.
 */
public class ReservationHandler extends SQLiteOpenHelper {

	static final String DB_NAME = "reservation.db";
	public static final String TABLE = "reservations";
	public static final String KEY_ROW_ID = "_id";
	public static final String KEY_TYPE = "Type";
	public static final String KEY_POI_CODE = "PoiCode";
	public static final String KEY_NAME = "Name";
	public static final String KEY_ADDRESS = "Address";
	public static final String KEY_LAT = "Lat";
	public static final String KEY_LON = "Lon";
	public static final String KEY_MAP_LEVEL = "MapLevel";
	public static final String KEY_TIME = "Time";
	public static final String KEY_MEMO = "Memo";
	public static final String KEY_CLICK_COUNT = "ClickCount";

	public ReservationHandler(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_TYPE + " INTEGER, " + KEY_POI_CODE + " TEXT, " + KEY_NAME + " TEXT, " + KEY_ADDRESS + " TEXT, "
				+ KEY_LAT + " REAL, " + KEY_LON + " REAL, " + KEY_MAP_LEVEL + " INTEGER, " + KEY_TIME + " INTEGER, "
				+ KEY_MEMO + " TEXT, " + KEY_CLICK_COUNT + " INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
