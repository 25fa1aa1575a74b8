package common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortafen.model.FavData;

import java.util.ArrayList;

import static common.ReservationHandler.*;

/**
 * The reservations kept in the handler's database (see {@link ReservationHandler}), as FavData
 * rows with the row id as rawId, in the order of their reserved time.
 */
public class ReservationManager<H extends SQLiteOpenHelper> {

	final H mHandler;

	/** Each call opens the handler's database and closes it again. */
	public ReservationManager(Context context, H handler) {
		mHandler = handler;
	}

	public ArrayList<FavData> loadAll() {
		return query(null, null);
	}

	/** The row ids, in the order of loadAll. */
	public ArrayList<Long> getIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (FavData data : loadAll()) {
			ids.add(data.rawId);
		}
		return ids;
	}

	/** The reservation of this row, name and type; null when there is none. */
	public FavData getItemInfo(String name, long id, int type) {
		ArrayList<FavData> found = query(KEY_ROW_ID + "=? AND " + KEY_NAME + "=? AND " + KEY_TYPE + "=?",
				new String[] { String.valueOf(id), name, String.valueOf(type) });
		return found.isEmpty() ? null : found.get(0);
	}

	public void deleteItem(String name, long id, int type) {
		mHandler.getWritableDatabase().delete(TABLE, KEY_ROW_ID + "=? AND " + KEY_NAME + "=? AND " + KEY_TYPE + "=?",
				new String[] { String.valueOf(id), name, String.valueOf(type) });
		mHandler.close();
	}

	public void deleteByIds(ArrayList<Long> ids) {
		SQLiteDatabase db = mHandler.getWritableDatabase();
		for (Long id : ids) {
			db.delete(TABLE, KEY_ROW_ID + "=?", new String[] { String.valueOf(id) });
		}
		mHandler.close();
	}

	public void clearAll() {
		mHandler.getWritableDatabase().delete(TABLE, null, null);
		mHandler.close();
	}

	/** Counts one more showing on the map of the reservation of this name, time and memo. */
	public void recordAccess(String name, long timeMillis, String memo) {
		mHandler.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET " + KEY_CLICK_COUNT + "=" + KEY_CLICK_COUNT
				+ "+1 WHERE " + KEY_NAME + "=? AND " + KEY_TIME + "=? AND " + KEY_MEMO + "=?",
				new Object[] { name, timeMillis, memo });
		mHandler.close();
	}

	ArrayList<FavData> query(String selection, String[] args) {
		ArrayList<FavData> list = new ArrayList<FavData>();
		Cursor c = mHandler.getReadableDatabase().query(TABLE, null, selection, args, null, null, KEY_TIME + ", " + KEY_ROW_ID);
		try {
			while (c.moveToNext()) {
				FavData data = new FavData();
				data.rawId = c.getLong(c.getColumnIndexOrThrow(KEY_ROW_ID));
				data.type = c.getInt(c.getColumnIndexOrThrow(KEY_TYPE));
				data.poiCode = c.getString(c.getColumnIndexOrThrow(KEY_POI_CODE));
				data.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
				data.address = c.getString(c.getColumnIndexOrThrow(KEY_ADDRESS));
				data.latitude = c.getDouble(c.getColumnIndexOrThrow(KEY_LAT));
				data.longitude = c.getDouble(c.getColumnIndexOrThrow(KEY_LON));
				data.mapLevel = c.getInt(c.getColumnIndexOrThrow(KEY_MAP_LEVEL));
				data.timeMillis = c.getLong(c.getColumnIndexOrThrow(KEY_TIME));
				data.memo = c.getString(c.getColumnIndexOrThrow(KEY_MEMO));
				data.clickCount = c.getInt(c.getColumnIndexOrThrow(KEY_CLICK_COUNT));
				list.add(data);
			}
		} finally {
			c.close();
			mHandler.close();
		}
		return list;
	}
}
