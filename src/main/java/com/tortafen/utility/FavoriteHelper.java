package com.tortafen.utility;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.CouponInfoPoi;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.LoadN3FavDataCallBack;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POISearchListResult;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.naviking3d.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;
import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * Adds, finds and removes favorites for the info and map screens, prepares the favorites list and
 * keeps the sync times. A favorite's type (its basicOption) tells where it came from: 3 coupon,
 * 4 database POI (its ubcode in bufferString; without one it is a plain point), 5 address,
 * 6 crossroad, 9 point picked on the map, 10 contact, 13 trip POI, 15 plain point.
 */
public class FavoriteHelper {

	private static final String TAG = "FavoriteHelper";

	public static final int FAV_TYPE_COUPON = 3;
	public static final int FAV_TYPE_POI = 4;
	public static final int FAV_TYPE_ADDRESS = 5;
	public static final int FAV_TYPE_CROSS = 6;
	public static final int FAV_TYPE_MAP_PICK = 9;
	public static final int FAV_TYPE_CONTACT = 10;
	public static final int FAV_TYPE_TRIP_POI = 13;
	public static final int FAV_TYPE_POINT = 15;

	/** From this count on, adding asks the user first. */
	public static final int FAV_MAX_COUNT = 200;

	static FavoriteHelper sInstance;
	/** Set by the first helper made; the sync times are kept in its preferences. */
	static Context sAppContext;
	/**
	 * While true, the info screens open the name editor as they are created. Nothing in this
	 * version sets it.
	 */
	static boolean sHasOpenEditFavDialog = false;

	final FavoriteDBAdapter mFavoriteAdapter;
	String mAddedFavName = "";
	String mAddedFavAddr = "";

	public FavoriteHelper(Context ctx) {
		sAppContext = ctx.getApplicationContext();
		mFavoriteAdapter = new FavoriteDBAdapter(ctx);
	}

	public static synchronized FavoriteHelper getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new FavoriteHelper(ctx.getApplicationContext());
		}
		return sInstance;
	}

	public FavoriteDBAdapter getFavoriteAdapter() {
		return mFavoriteAdapter;
	}

	public static boolean getHasOpenEditFavDialog() {
		return sHasOpenEditFavDialog;
	}

	/** The name of the favorite this screen added or opened, "" when none. */
	public String getAddedFavName() {
		return mAddedFavName;
	}

	public void setAddedFavName(String name) {
		mAddedFavName = name == null ? "" : name;
	}

	public void setAddedFavAddr(String addr) {
		mAddedFavAddr = addr == null ? "" : addr;
	}

	/**
	 * The list icon of a favorite type.
	 */
	public static int getIconResourceId(int type) {
		switch (type) {
			case FAV_TYPE_ADDRESS:
			case FAV_TYPE_CONTACT:
				return R.drawable.icon_search_address;
			case FAV_TYPE_CROSS:
				return R.drawable.icon_search_cross;
			default:
				return R.drawable.icon_search_axis;
		}
	}

	/**
	 * The type a new favorite gets from what the screen shows: a trip POI, a contact, a database
	 * POI, a point picked on the map or another position (4 without ubcode), else a coupon.
	 */
	public int getAddFavType(boolean isDBResultType, boolean isContactType, boolean isTripPoiType,
			boolean isWGS84Type, NDB_RESULT_MIX dbMixResult, NDB_RESULT dbResult,
			KwPosition wgs84Position, MapPickHelper mapPickHelper) {
		if (isTripPoiType) {
			return FAV_TYPE_TRIP_POI;
		} else if (isContactType) {
			return FAV_TYPE_CONTACT;
		} else if (isDBResultType && (dbMixResult != null || dbResult != null)) {
			return FAV_TYPE_POI;
		} else if (isWGS84Type) {
			return mapPickHelper != null ? FAV_TYPE_MAP_PICK : FAV_TYPE_POI;
		}
		return FAV_TYPE_COUPON;
	}

	/**
	 * The type that tells removeFavoriteFromDB how to find the favorite: by ubcode for a database
	 * POI, otherwise by name and position.
	 */
	public int getRemoveFavType(boolean isDBResultType, boolean isContactType, boolean isTripPoiType,
			NDB_RESULT_MIX dbMixResult, KwPosition wgs84Position) {
		if (isTripPoiType) {
			return FAV_TYPE_TRIP_POI;
		} else if (isContactType) {
			return FAV_TYPE_CONTACT;
		} else if (isDBResultType && dbMixResult != null) {
			return FAV_TYPE_POI;
		}
		return FAV_TYPE_POINT;
	}

	/**
	 * Whether a favorite of this name is stored at this address, or, without an address, at this
	 * position.
	 */
	public boolean checkFavoriteExist(String name, String address, KwPosition wgs84Position) {
		boolean exist = false;
		try {
			mFavoriteAdapter.open();
			if (address != null && address.length() > 0) {
				exist = mFavoriteAdapter.isFavItemExist(name, address);
			} else if (wgs84Position != null) {
				exist = mFavoriteAdapter.isFavItemExistByLonLat(name, wgs84Position.getLon(),
						wgs84Position.getLat());
			}
		} finally {
			mFavoriteAdapter.close();
		}
		return exist;
	}

	/**
	 * Whether the target is a favorite, found as removeFavoriteFromDB finds it: a database POI by
	 * its ubcode, any other by name and position.
	 */
	public boolean checkFavoriteExist(String name, KwPosition wgs84Position, NDB_RESULT_MIX dbMixResult,
			int removeType) {
		String ubcode = dbMixResult == null ? null : dbMixResult.getUbcode();
		if (removeType == FAV_TYPE_POI && ubcode != null && ubcode.length() > 0) {
			try {
				return mFavoriteAdapter.open().isFavItemExistByUbcode(ubcode);
			} finally {
				mFavoriteAdapter.close();
			}
		}
		return checkFavoriteExist(name, null, wgs84Position);
	}

	public boolean checkFavoriteOverLimitCount() {
		try {
			return mFavoriteAdapter.open().getCount() >= FAV_MAX_COUNT;
		} finally {
			mFavoriteAdapter.close();
		}
	}

	/**
	 * Stores a favorite named favName (titleName when that is empty). A database POI keeps its
	 * ubcode, address, region, phone and road; a coupon its position; any other favorite the given
	 * position with roadAddress as its address. Returns false when there is no position to store
	 * or the insert failed.
	 */
	public boolean addFavoriteToDB(Context ctx, String favName, String titleName,
			CouponInfoPoi couponInfo, KwPosition wgs84Position, NDB_RESULT_MIX dbMixResult,
			NDB_RESULT dbResult, int addFavType, Bitmap icon, String roadAddress,
			Class<?> callingActivity) {
		FavItemN3 item = new FavItemN3();
		item.setName(FormalString.isAllSpace(favName) ? titleName : favName);
		item.basicOption = addFavType;
		item.setAddr(roadAddress);

		if (dbMixResult != null && dbResult != null) {
			item.bufferString = dbMixResult.getUbcode() == null ? "" : dbMixResult.getUbcode();
			item.setAddr(dbMixResult.address);
			item.setRegion(dbMixResult.admin_name);
			item.phoneNumber = dbMixResult.telephone == null ? "" : dbMixResult.telephone;
			item.setLatLon(EvvovoApi.PROJ_MaptoWGS84(dbResult.x, dbResult.y));
			item.road_id = dbResult.roadid_and_se;
		} else if (couponInfo != null) {
			item.setLatLon(couponInfo.toWGS84Position());
		} else if (wgs84Position != null) {
			item.setLatLon(wgs84Position);
		} else {
			return false;
		}

		long rowId;
		try {
			rowId = mFavoriteAdapter.open().insertEntryFromFavItemN3(item);
		} finally {
			mFavoriteAdapter.close();
		}
		Log.i(TAG, "add favorite " + item.poiName + " type " + addFavType + " from "
				+ (callingActivity == null ? "-" : callingActivity.getSimpleName()) + ": " + rowId);
		if (rowId > 0) {
			SyncTime.updateLastEditClientTime();
			mAddedFavName = item.poiName;
			mAddedFavAddr = item.location;
			return true;
		}
		return false;
	}

	/**
	 * Removes a database POI favorite by its ubcode, any other by name and position. Returns
	 * whether one was removed.
	 */
	public boolean removeFavoriteFromDB(String name, KwPosition wgs84Position,
			NDB_RESULT_MIX dbMixResult, int removeType) {
		int removed = 0;
		try {
			mFavoriteAdapter.open();
			String ubcode = dbMixResult == null ? null : dbMixResult.getUbcode();
			if (removeType == FAV_TYPE_POI && ubcode != null && ubcode.length() > 0) {
				removed = mFavoriteAdapter.removeEntryByUbcode(ubcode);
			} else if (wgs84Position != null) {
				removed = mFavoriteAdapter.removeEntryByNameAndLonLat(name, wgs84Position.getLon(),
						wgs84Position.getLat());
			}
		} finally {
			mFavoriteAdapter.close();
		}
		if (removed > 0) {
			SyncTime.updateLastEditClientTime();
			mAddedFavName = "";
			mAddedFavAddr = "";
		}
		return removed > 0;
	}

	/**
	 * Fills the display fields of the favorites: the distance and direction from the last known
	 * position, and the icon, which is the brand and kind of the engine POI for a favorite with a
	 * ubcode and the type's drawable for the others.
	 */
	public static void updateFavInfo(Context ctx, ArrayList<FavItemN3> items) {
		KwPosition current = MyLocationManager.getLastKnowKwPositionLocation(ctx);
		for (FavItemN3 item : items) {
			KwPosition position = new KwPosition(item.lat, item.lon);
			item.dist = EvvovoApi.calcDistanceByWGS84(current, position);
			item.angle = getBearing(current, position);

			item.kind_index = getIconResourceId(item.basicOption);
			if (item.bufferString.length() > 0) {
				ArrayList<NDB_RESULT> results = SearchEngine.getNdbResultByUbcode(item.bufferString);
				if (results != null && results.size() > 0) {
					NDB_RESULT result = results.get(0);
					NDB_KIND_INFO kindInfo = NaviEngine.getKindInfoByNDBresult(result);
					item.brandId = result.brd_code;
					if (kindInfo != null) {
						item.kind_index = kindInfo.kind_code;
					}
				}
			}
		}
	}

	/**
	 * Degrees clockwise from north, 0 to 359, from one position to another.
	 */
	static int getBearing(KwPosition from, KwPosition to) {
		double lat1 = Math.toRadians(from.getLat());
		double lat2 = Math.toRadians(to.getLat());
		double dLon = Math.toRadians(to.getLon() - from.getLon());
		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return ((int) Math.round(Math.toDegrees(Math.atan2(y, x))) + 360) % 360;
	}

	/**
	 * One list row per favorite, in the same order.
	 */
	public static ArrayList<ListItem> convertToListItmeN3(ArrayList<FavItemN3> items) {
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		for (FavItemN3 item : items) {
			list.add(new ListItem(item));
		}
		return list;
	}

	/**
	 * As above, with the web data of each favorite's ubcode attached to its row where there is
	 * some.
	 */
	public static ArrayList<ListItem> convertToListItmeN3(ArrayList<FavItemN3> items,
			HashMap<String, POISearchListResult.POISearchList> poiResultList) {
		ArrayList<ListItem> list = convertToListItmeN3(items);
		for (int i = 0; i < items.size(); i++) {
			POISearchListResult.POISearchList extra = poiResultList.get(items.get(i).bufferString);
			if (extra != null) {
				list.get(i).setExtraData(extra);
			}
		}
		return list;
	}

	/**
	 * Copies the favorites an older version left in its user data folder into the favorites, then
	 * lets the screen update. Favorites already stored under the same name and place are skipped.
	 */
	public static void importN3FavDataFile(Context ctx, LoadN3FavDataCallBack callback) {
		String n3Path = N3DataDirectoryHelper.getN3NaviKingUserDataPath(ctx) + FavoriteDBAdapter.DB_FILE_NAME;
		if (new File(n3Path).exists()) {
			FavoriteDBAdapter n3Adapter = new FavoriteDBAdapter(ctx, n3Path);
			FavoriteDBAdapter adapter = new FavoriteDBAdapter(ctx);
			try {
				ArrayList<FavItemN3> n3Items = n3Adapter.open().getAllFavItemN3();
				adapter.open();
				for (FavItemN3 item : n3Items) {
					if (!adapter.isFavItemExistByLonLat(item.poiName, item.lon, item.lat)) {
						adapter.insertEntryFromFavItemN3(item);
					}
				}
				Log.i(TAG, "imported " + n3Items.size() + " favorites from " + n3Path);
			} catch (RuntimeException e) {
				Log.w(TAG, "cannot import " + n3Path, e);
			} finally {
				n3Adapter.close();
				adapter.close();
			}
		}
		if (callback != null) {
			callback.updateUi();
		}
	}

	/**
	 * The favorites in the server backup's form.
	 */
	public static class DataBase {

		/**
		 * All favorites of the adapter as a JSON array text, "[]" when it cannot be built.
		 */
		public static String getUploadJson(FavoriteDBAdapter adapter) {
			JSONArray array = new JSONArray();
			try {
				for (FavItemN3 item : adapter.getAllFavItemN3()) {
					array.put(FavoriteDBAdapter.toJson(item));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "[]";
			} finally {
				adapter.close();
			}
			return array.toString();
		}
	}

	/**
	 * When the favorites were last synced with the server and last edited here, in seconds since
	 * 1970; 0 for never.
	 */
	public static class SyncTime {

		static final String PREF_LAST_UPDATE_FAVORITE_LOCAL_TIME = "last_update_favorite_local_time";
		static final String PREF_LAST_UPDATE_FAVORITE_SERVER_TIME = "last_update_favorite_server_time";

		/**
		 * The times are read without a context: the first helper's is used, else the
		 * application's.
		 */
		static SharedPreferences prefs() {
			Context ctx = sAppContext != null ? sAppContext : AppGlobals.getInitialApplication();
			return ctx == null ? null : SettingsManager.getSharedPreferences(ctx,
					SettingsManager.PREFS_NAME_COMMON_SETTINGS);
		}

		static long get(String key) {
			SharedPreferences prefs = prefs();
			return prefs == null ? 0 : prefs.getLong(key, 0);
		}

		static void set(String key, long seconds) {
			SharedPreferences prefs = prefs();
			if (prefs != null) {
				prefs.edit().putLong(key, seconds).commit();
			}
		}

		public static long getLastSyncServerTime() {
			return get(PREF_LAST_UPDATE_FAVORITE_SERVER_TIME);
		}

		public static long getLastUpdateClientTime() {
			return get(PREF_LAST_UPDATE_FAVORITE_LOCAL_TIME);
		}

		public static void updateLastEditClientTime() {
			set(PREF_LAST_UPDATE_FAVORITE_LOCAL_TIME, System.currentTimeMillis() / 1000);
		}

		public static void updateLastSyncServerTime() {
			set(PREF_LAST_UPDATE_FAVORITE_SERVER_TIME, System.currentTimeMillis() / 1000);
		}

		/**
		 * Whether the favorites were edited here after the last sync.
		 */
		public static boolean hasLocalChange() {
			return getLastUpdateClientTime() > getLastSyncServerTime();
		}
	}
}
