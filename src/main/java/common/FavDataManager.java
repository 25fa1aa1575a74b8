package common;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.FavEntry;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POISearchListResult;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.MyLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The favorites of favorites.db (the rows FavoriteDBAdapter keeps) as the tag screens hold them,
 * one FavData per row with the row id as rawId, and their tags, kept beside them in the table
 * "tags" of the same file: a tag's name and the row ids of its favorites.
 */
public class FavDataManager {

	static final String TABLE_TAGS = "tags";
	static final String KEY_ROW_ID = "_id";
	static final String KEY_NAME = "Name";
	static final String KEY_FAV_IDS = "FavIds";

	static FavDataManager sInstance;
	/** The list screen told when tags change. */
	static FavCallback sCallback;

	final Context mContext;
	String mSearchText = "";
	/** The items a page saved last (saveAll). */
	ArrayList<FavData> mItems = new ArrayList<FavData>();

	FavDataManager(Context appCtx) {
		mContext = appCtx;
	}

	/**
	 * The manager of the app; a new one when the app is a new one.
	 */
	public static synchronized FavDataManager getInstance(Context ctx) {
		Context appCtx = ctx.getApplicationContext();
		if (sInstance == null || sInstance.mContext != appCtx) {
			sInstance = new FavDataManager(appCtx);
		}
		return sInstance;
	}

	public String getSearchText() {
		return mSearchText;
	}

	public void setSearchText(String text) {
		mSearchText = text == null ? "" : text;
	}

	FavoriteDBAdapter favorites() {
		return new FavoriteDBAdapter(mContext);
	}

	SQLiteDatabase tags() {
		File file = new File(DataDirectoryHelper.getUserDataFolderPath(mContext) + FavoriteDBAdapter.DB_FILE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TAGS + " (" + KEY_ROW_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, " + KEY_FAV_IDS + " TEXT)");
		return db;
	}

	/**
	 * All favorites, oldest first, with their tags.
	 */
	public ArrayList<FavData> getAllItems() {
		FavoriteDBAdapter db = favorites();
		ArrayList<FavItemN3> rows;
		try {
			rows = db.getAllFavItemN3();
		} finally {
			db.close();
		}
		ArrayList<FavEntry> tags = getTagList(false);
		ArrayList<FavData> list = new ArrayList<FavData>();
		for (FavItemN3 row : rows) {
			FavData data = toFavData(row);
			for (FavEntry tag : tags) {
				if (tag.items.contains(String.valueOf(data.rawId))) {
					data.tags += (data.tags.length() == 0 ? "" : ",") + tag.name;
					data.tagIds += (data.tagIds.length() == 0 ? "" : ",") + tag.id;
				}
			}
			list.add(data);
		}
		return list;
	}

	/**
	 * The favorites whose name or address holds the text.
	 */
	public ArrayList<FavData> searchItems(String text) {
		ArrayList<FavData> list = new ArrayList<FavData>();
		for (FavData data : getAllItems()) {
			if (data.name.contains(text) || data.address.contains(text)) {
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * The favorites of these row ids, in the order of getAllItems.
	 */
	public ArrayList<FavData> getItemsByTag(ArrayList<String> rawIds) {
		ArrayList<FavData> list = new ArrayList<FavData>();
		for (FavData data : getAllItems()) {
			if (rawIds != null && rawIds.contains(String.valueOf(data.rawId))) {
				list.add(data);
			}
		}
		return list;
	}

	/** The favorite of this row id; null when there is none. */
	public FavData getFavData(long rawId) {
		for (FavData data : getAllItems()) {
			if (data.rawId == rawId) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Fills the items again from the database: name, click count and tags.
	 */
	public static void loadFavDetails(Context ctx, ArrayList<FavData> items) {
		HashMap<Long, FavData> stored = new HashMap<Long, FavData>();
		for (FavData data : getInstance(ctx).getAllItems()) {
			stored.put(data.rawId, data);
		}
		for (FavData data : items) {
			FavData row = stored.get(data.rawId);
			if (row != null) {
				data.name = row.name;
				data.clickCount = row.clickCount;
				data.tags = row.tags;
				data.tagIds = row.tagIds;
			}
		}
	}

	/** Adds the favorite; returns its row id, -1 when it could not be added. */
	public long addFavData(FavData data) {
		FavoriteDBAdapter db = favorites();
		long rowId;
		try {
			rowId = db.insertEntryFromFavItemN3(toFavItemN3(data));
		} finally {
			db.close();
		}
		if (rowId > 0) {
			commitChanges();
		}
		return rowId;
	}

	/** Stores the favorite's name; its tags are kept by the tag calls. */
	public void updateFavData(long rawId, FavData data) {
		FavoriteDBAdapter db = favorites();
		try {
			db.editEntryNameByRawId(data.name, (int) rawId);
		} finally {
			db.close();
		}
		commitChanges();
	}

	/** The row id of the favorite of this name at this place; -1 when there is none. */
	public long findIdByLocation(String name, double lon, double lat) {
		for (FavData data : getAllItems()) {
			if (data.name.equals(name) && data.longitude == lon && data.latitude == lat) {
				return data.rawId;
			}
		}
		return -1;
	}

	/** Stores the favorite's click count. */
	public void saveItem(FavData data) {
		FavoriteDBAdapter db = favorites();
		try {
			db.updateEntryFrequency(toFavItemN3(data));
		} finally {
			db.close();
		}
	}

	public static void saveItems(Context ctx, ArrayList<FavData> items) {
		for (FavData data : items) {
			getInstance(ctx).saveItem(data);
		}
	}

	/**
	 * Keeps the items a page loaded (the reservations), in their order, as the manager's items;
	 * their store is their own, so nothing is written to the favorites.
	 */
	public static void saveAll(Context ctx, ArrayList<FavData> items) {
		getInstance(ctx).mItems = new ArrayList<FavData>(items);
	}

	/**
	 * Removes the favorite and takes it off its tags; a tag left without favorites goes too.
	 */
	public static void deleteFavorite(Context ctx, FavData data) {
		FavoriteDBAdapter db = getInstance(ctx).favorites();
		try {
			db.removeEntryByNameAndLonLat(data.name, data.longitude, data.latitude);
		} finally {
			db.close();
		}
		for (FavEntry tag : getTagList(false)) {
			if (tag.items.remove(String.valueOf(data.rawId))) {
				if (tag.items.isEmpty()) {
					deleteTag(tag.id);
				} else {
					updateTag(tag.id, tag.items.toString());
				}
			}
		}
	}

	public void deleteFavData(Context ctx, ArrayList<FavData> items) {
		for (FavData data : items) {
			deleteFavorite(ctx, data);
		}
	}

	public void deleteAllFavData(Context ctx) {
		FavoriteDBAdapter db = favorites();
		try {
			db.removeAllEntries();
		} finally {
			db.close();
		}
		SQLiteDatabase tags = tags();
		try {
			tags.delete(TABLE_TAGS, null, null);
		} finally {
			tags.close();
		}
	}

	/** The favorites changed here: the next sync backs them up. */
	public static void commitChanges() {
		FavoriteHelper.SyncTime.updateLastEditClientTime();
	}

	/**
	 * The tags, oldest first; with withAll, first an entry for all favorites under the
	 * favorites' name.
	 */
	public static ArrayList<FavEntry> getTagList(boolean withAll) {
		ArrayList<FavEntry> list = new ArrayList<FavEntry>();
		if (withAll) {
			FavEntry all = new FavEntry(0, sInstance.mContext.getString(R.string.ui_name_info_myfav));
			for (FavData data : sInstance.getAllItems()) {
				all.items.add(String.valueOf(data.rawId));
			}
			list.add(all);
		}
		SQLiteDatabase db = sInstance.tags();
		try {
			Cursor cursor = db.query(TABLE_TAGS, null, null, null, null, null, KEY_ROW_ID);
			while (cursor.moveToNext()) {
				FavEntry tag = new FavEntry(cursor.getLong(0), cursor.getString(1));
				tag.items = parseIds(cursor.getString(2));
				list.add(tag);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}

	/** The ids of a list text, plain ("4,9") or bracketed ("[4, 9]"). */
	static ArrayList<String> parseIds(String text) {
		ArrayList<String> ids = new ArrayList<String>();
		for (String id : (text == null ? "" : text.replace("[", "").replace("]", "")).split(",")) {
			if (id.trim().length() > 0) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	FavEntry findTag(String name) {
		for (FavEntry tag : getTagList(false)) {
			if (tag.name.equals(name)) {
				return tag;
			}
		}
		return null;
	}

	public FavEntry getFavEntry(long id) {
		for (FavEntry tag : getTagList(false)) {
			if (tag.id == id) {
				return tag;
			}
		}
		return null;
	}

	public boolean hasTag(String name) {
		return findTag(name) != null;
	}

	/** Adds a tag with these favorites; returns its id, -1 when it could not be added. */
	public long addTag(String name, ArrayList<String> rawIds) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_FAV_IDS, String.join(",", rawIds));
		SQLiteDatabase db = tags();
		try {
			return db.insert(TABLE_TAGS, null, values);
		} finally {
			db.close();
		}
	}

	/** Puts these favorites under the named tag; false when there is no such tag. */
	public boolean assignTag(String name, ArrayList<String> rawIds) {
		FavEntry tag = findTag(name);
		if (tag == null) {
			return false;
		}
		for (String id : rawIds) {
			if (!tag.items.contains(id)) {
				tag.items.add(id);
			}
		}
		updateTag(tag.id, tag.items.toString());
		return true;
	}

	public void renameTag(long id, String name) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		SQLiteDatabase db = tags();
		try {
			db.update(TABLE_TAGS, values, KEY_ROW_ID + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	/** Sets the favorites of the tag from a list text. */
	public static void updateTag(long id, String rawIds) {
		ContentValues values = new ContentValues();
		values.put(KEY_FAV_IDS, String.join(",", parseIds(rawIds)));
		SQLiteDatabase db = sInstance.tags();
		try {
			db.update(TABLE_TAGS, values, KEY_ROW_ID + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	public static void deleteTag(long id) {
		SQLiteDatabase db = sInstance.tags();
		try {
			db.delete(TABLE_TAGS, KEY_ROW_ID + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	/** Takes these favorites off the named tag. */
	public void removeTag(String name, ArrayList<String> rawIds) {
		FavEntry tag = findTag(name);
		if (tag != null) {
			tag.items.removeAll(rawIds);
			if (tag.items.isEmpty()) {
				deleteTag(tag.id);
			} else {
				updateTag(tag.id, tag.items.toString());
			}
		}
	}

	/** Puts the favorite under exactly the tags named in the list text ("[home,work]"). */
	public void updateTags(long rawId, String names) {
		ArrayList<String> wanted = parseIds(names);
		String id = String.valueOf(rawId);
		for (FavEntry tag : getTagList(false)) {
			boolean in = tag.items.contains(id);
			if (in != wanted.contains(tag.name)) {
				if (in) {
					tag.items.remove(id);
				} else {
					tag.items.add(id);
				}
				updateTag(tag.id, tag.items.toString());
			}
		}
	}

	/**
	 * Sort type 1 puts the nearest to the car first, 2 the most opened; any other keeps the
	 * order.
	 */
	public static void sortItems(ArrayList<FavData> items, int sortType) {
		if (sortType == 1) {
			final KwPosition car = MyLocationManager.getLastKnowKwPositionLocation(sInstance.mContext);
			Collections.sort(items, new Comparator<FavData>() {
				public int compare(FavData a, FavData b) {
					return Integer.compare(distance(car, a), distance(car, b));
				}
			});
		} else if (sortType == 2) {
			Collections.sort(items, new Comparator<FavData>() {
				public int compare(FavData a, FavData b) {
					return Integer.compare(b.clickCount, a.clickCount);
				}
			});
		}
	}

	static int distance(KwPosition car, FavData data) {
		return EvvovoApi.calcDistanceByWGS84(car, new KwPosition(data.latitude, data.longitude));
	}

	/** One row per favorite. */
	public static ArrayList<FavCategory> buildDisplayList(ArrayList<FavData> items) {
		ArrayList<FavCategory> rows = new ArrayList<FavCategory>();
		for (FavData data : items) {
			FavCategory row = new FavCategory(data.name, data.rawId, data.type);
			row.items.add(data);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The rows after the server's POI data came: every favorite stays, as in the favorites list
	 * (UIInfoFav), whether the server holds its POI or not.
	 */
	public static ArrayList<FavCategory> filterItems(ArrayList<FavData> items,
			HashMap<String, POISearchListResult.POISearchList> server) {
		return buildDisplayList(items);
	}

	/** One row per tag. */
	public static ArrayList<FavCategory> buildCategories(Context ctx, ArrayList<FavEntry> tags) {
		ArrayList<FavCategory> rows = new ArrayList<FavCategory>();
		for (FavEntry tag : tags) {
			rows.add(new FavCategory(tag.name, tag.id, 0));
		}
		return rows;
	}

	/**
	 * Asks for a name; an answer confirmed goes to callback.onConfirm.
	 */
	public static void showInputDialog(Context ctx, int titleResId, final FavCategoryCallback callback) {
		final View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_tag_name, null);
		new AlertDialog.Builder(ctx).setTitle(titleResId).setView(view)
				.setPositiveButton(R.string.dilog_btn_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm(((EditText) view.findViewById(R.id.edit_text)).getText().toString());
					}
				})
				.setNegativeButton(R.string.dilog_btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancel();
					}
				}).show();
	}

	public static void registerCallback(FavCallback callback) {
		sCallback = callback;
	}

	/** Tells the list screen that the tags changed. */
	public static void notifyTagsChanged() {
		if (sCallback != null) {
			sCallback.onSuccess();
		}
	}

	public static void notifyItemChanged(Context ctx, long itemNumber, int itemType, FavCallback callback) {
		callback.onSuccess();
	}

	public static FavData toFavData(FavItemN3 item) {
		FavData data = new FavData();
		data.rawId = item.spareInt;
		data.type = item.basicOption;
		data.setName(item.poiName);
		data.address = item.location;
		data.ndbData = item.bufferString;
		data.latitude = item.lat;
		data.longitude = item.lon;
		Point point = EvvovoApi.convertWgs84LonLatToMap(item.lon, item.lat);
		data.coordX = point.x;
		data.coordY = point.y;
		data.clickCount = item.useFrequency;
		return data;
	}

	/** A search result as a favorite to add: a POI favorite under its name. */
	public static FavData toFavData(NDB_RESULT result) {
		NDB_RESULT_MIX mix = SearchEngine.getMixByNDBResult(result);
		FavItemN3 item = new FavItemN3();
		item.setName(mix.name);
		item.setAddr(mix.address);
		item.bufferString = mix.getUbcode() == null ? "" : mix.getUbcode();
		item.basicOption = FavoriteHelper.FAV_TYPE_POI;
		item.setLatLon(EvvovoApi.PROJ_MaptoWGS84(result.x, result.y));
		return toFavData(item);
	}

	public static FavItemN3 toFavItemN3(FavData data) {
		FavItemN3 item = new FavItemN3();
		item.spareInt = (int) data.rawId;
		item.basicOption = data.type;
		item.setName(data.name);
		item.setAddr(data.address);
		item.bufferString = data.ndbData;
		item.lat = data.latitude;
		item.lon = data.longitude;
		item.useFrequency = data.clickCount;
		return item;
	}
}
