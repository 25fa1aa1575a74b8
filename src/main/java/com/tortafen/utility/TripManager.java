package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tortafen.model.PlanMainData;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.naviking3d.R;
import com.tortafen.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The trips: the suggested ones from the server and the member's own, kept in trips.db of the
 * user data folder. A trip's stops are kept as its day list, each day a list of stops (see
 * TripPoiDetail.fromJson).
 */
public class TripManager {

	private static final String TAG = "TripManager";

	/** The most trips a member can keep. */
	public static final int TRIP_MAX_SIZE = 20;

	/**
	 * The stops of each day of a trip, day by day; empty when the trip is unknown.
	 */
	public static ArrayList<ArrayList<TripPoiDetail>> getAllOfDailyPois(Context ctx, String planId) {
		ArrayList<ArrayList<TripPoiDetail>> days = new ArrayList<ArrayList<TripPoiDetail>>();
		String detail = TripDataBase.getPlanDetail(ctx, planId);
		if (detail == null) {
			return days;
		}
		try {
			JSONArray dayArray = new JSONArray(detail);
			for (int i = 0; i < dayArray.length(); i++) {
				ArrayList<TripPoiDetail> stops = new ArrayList<TripPoiDetail>();
				JSONArray stopArray = dayArray.optJSONArray(i);
				for (int j = 0; stopArray != null && j < stopArray.length(); j++) {
					JSONObject stop = stopArray.optJSONObject(j);
					if (stop != null) {
						stops.add(TripPoiDetail.fromJson(stop));
					}
				}
				days.add(stops);
			}
		} catch (JSONException e) {
			Log.w(TAG, "bad trip " + planId, e);
		}
		return days;
	}

	public static void showOverTripLimit(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.trip_over_limit_msg, TRIP_MAX_SIZE))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * The trips database.
	 */
	public static class TripDataBase {

		static final String DB_FILE_NAME = "trips.db";
		static final String TABLE_PLANS = "plans";
		static final String KEY_PLAN_ID = "PlanID";
		static final String KEY_PLAN_NAME = "PlanName";
		static final String KEY_DAYS = "Days";
		static final String KEY_TYPE = "Type";
		static final String KEY_DETAIL = "Detail";

		static SQLiteDatabase open(Context ctx) {
			String path = DataDirectoryHelper.getUserDataFolderPath(ctx) + DB_FILE_NAME;
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLANS + " (" + KEY_PLAN_ID
					+ " TEXT PRIMARY KEY, " + KEY_PLAN_NAME + " TEXT, " + KEY_DAYS + " INTEGER, "
					+ KEY_TYPE + " INTEGER, " + KEY_DETAIL + " TEXT)");
			return db;
		}

		/** The member's trips, those made here included. */
		public static ArrayList<PlanMainData> getMemberTripData(Context ctx) {
			return getPlans(ctx, KEY_TYPE + " IN (?, ?)", new String[] {
					String.valueOf(PlanMainData.TYPE_MEMBER), String.valueOf(PlanMainData.TYPE_LOCAL) });
		}

		/** The member's trips that are backed up on the server. */
		public static ArrayList<PlanMainData> getMemberTripDataWithoutLocalTrip(Context ctx) {
			return getPlans(ctx, KEY_TYPE + "=?", new String[] { String.valueOf(PlanMainData.TYPE_MEMBER) });
		}

		public static ArrayList<PlanMainData> getSuggestTripData(Context ctx) {
			return getPlans(ctx, KEY_TYPE + "=?", new String[] { String.valueOf(PlanMainData.TYPE_SUGGEST) });
		}

		static ArrayList<PlanMainData> getPlans(Context ctx, String where, String[] args) {
			ArrayList<PlanMainData> plans = new ArrayList<PlanMainData>();
			SQLiteDatabase db = open(ctx);
			Cursor cursor = db.query(TABLE_PLANS, new String[] { KEY_PLAN_ID, KEY_PLAN_NAME, KEY_DAYS,
					KEY_TYPE }, where, args, null, null, KEY_PLAN_NAME);
			try {
				while (cursor.moveToNext()) {
					plans.add(new PlanMainData(cursor.getString(0), cursor.getString(1),
							cursor.getInt(2), cursor.getInt(3)));
				}
			} finally {
				cursor.close();
				db.close();
			}
			return plans;
		}

		/**
		 * Stores a trip made on this device with that many empty days; an empty planId makes a new
		 * trip, else that trip's name and days are replaced. Returns the trip's id.
		 */
		public static String saveLocalPlan(Context ctx, String planId, String planName, int days) {
			if (planId == null || planId.length() == 0)
				planId = "local-" + System.currentTimeMillis();
			JSONArray detail = new JSONArray();
			for (int i = 0; i < days; i++)
				detail.put(new JSONArray());
			ContentValues values = new ContentValues();
			values.put(KEY_PLAN_ID, planId);
			values.put(KEY_PLAN_NAME, planName);
			values.put(KEY_DAYS, days);
			values.put(KEY_TYPE, PlanMainData.TYPE_LOCAL);
			values.put(KEY_DETAIL, detail.toString());
			SQLiteDatabase db = open(ctx);
			try {
				db.replace(TABLE_PLANS, null, values);
			} finally {
				db.close();
			}
			return planId;
		}

		static String getPlanDetail(Context ctx, String planId) {
			if (planId == null) {
				return null;
			}
			SQLiteDatabase db = open(ctx);
			Cursor cursor = db.query(TABLE_PLANS, new String[] { KEY_DETAIL }, KEY_PLAN_ID + "=?",
					new String[] { planId }, null, null, null);
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
				db.close();
			}
		}

		/**
		 * Replaces all trips of this type by the server's: each with "PlanID", "PlanName" and
		 * "Days", the list of days with their stops. Returns how many were stored.
		 */
		static int replacePlans(Context ctx, int type, JSONArray plans) {
			int stored = 0;
			SQLiteDatabase db = open(ctx);
			db.beginTransaction();
			try {
				db.delete(TABLE_PLANS, KEY_TYPE + "=?", new String[] { String.valueOf(type) });
				for (int i = 0; i < plans.length(); i++) {
					JSONObject plan = plans.optJSONObject(i);
					if (plan == null || plan.optString(KEY_PLAN_ID).length() == 0) {
						continue;
					}
					JSONArray days = plan.optJSONArray(KEY_DAYS);
					ContentValues values = new ContentValues();
					values.put(KEY_PLAN_ID, plan.optString(KEY_PLAN_ID));
					values.put(KEY_PLAN_NAME, plan.optString(KEY_PLAN_NAME));
					values.put(KEY_DAYS, days == null ? 0 : days.length());
					values.put(KEY_TYPE, type);
					values.put(KEY_DETAIL, days == null ? "[]" : days.toString());
					db.replace(TABLE_PLANS, null, values);
					stored++;
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
			return stored;
		}
	}

	/**
	 * The trip requests to the server.
	 */
	public static class ServerAgent {

		static final String ACTION_GET_SUGGEST_TRIP = "GetSuggestTrip";
		static final String ACTION_GET_MEMBER_TRIP = "GetMemberTrip";

		/** Told the suggested trips once the request is over. */
		public interface SuggestTripCallback {
			void onSuggestTrip(ArrayList<PlanMainData> plans);
		}

		/** Told the member's trips once the request is over. */
		public interface MemberTripCallback {
			void onMemberTrip(ArrayList<PlanMainData> plans);
		}

		/**
		 * Fetches the suggested trips into the database on a thread of its own, and then tells the
		 * callback (which may be null) on that thread. With onlyOnce nothing is fetched when the
		 * list was fetched before. When the server gives none the stored ones stay.
		 */
		public static void getSuggestTrip(Context ctx, final SuggestTripCallback callback,
				final boolean onlyOnce) {
			final Context appCtx = ctx.getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!onlyOnce || !SettingsManager.Trip.hasGetSuggestListWhenAppStartOnce(appCtx)) {
						fetchSuggestTrip(appCtx);
					}
					if (callback != null) {
						callback.onSuggestTrip(TripDataBase.getSuggestTripData(appCtx));
					}
				}
			}, TAG).start();
		}

		static void fetchSuggestTrip(Context appCtx) {
			if (fetchPlans(appCtx, ACTION_GET_SUGGEST_TRIP, PlanMainData.TYPE_SUGGEST)) {
				SettingsManager.Trip.setGetSuggestListWhenAppStartOnce(appCtx, true);
			}
		}

		/**
		 * Fetches the signed-in member's trips into the database once a start (NaviKing clears the
		 * sync flag at each start), on a thread of its own, and then tells the callback the
		 * member's trips, those made here included, on that thread. When the server gives none the
		 * stored ones stay.
		 */
		public static void getMemberTrip(Context ctx, final MemberTripCallback callback) {
			final Context appCtx = ctx.getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (MemberHelper.isLoginLocalMember(appCtx) && !SettingsManager.Trip.hasSyncMemberTripOnce(appCtx)
							&& fetchPlans(appCtx, ACTION_GET_MEMBER_TRIP, PlanMainData.TYPE_MEMBER)) {
						SettingsManager.Trip.setSyncMemberTripOnce(appCtx, true);
					}
					callback.onMemberTrip(TripDataBase.getMemberTripData(appCtx));
				}
			}, TAG).start();
		}

		/** Replaces the trips of this type by those the action gives; false when it gives none. */
		static boolean fetchPlans(Context appCtx, String action, int type) {
			try {
				JSONObject body = new JSONObject();
				body.put("input_code", SettingsManager.Member.getGetPass(appCtx));
				body.put("input_datas", new JSONArray());
				String reply = WebService.post(action, body.toString());
				if (reply == null) {
					return false;
				}
				JSONObject json = new JSONObject(reply);
				JSONArray plans = json.optJSONArray("output_datas");
				if (json.optInt("output_code") == 1 && plans != null && plans.length() > 0) {
					int stored = TripDataBase.replacePlans(appCtx, type, plans);
					Log.i(TAG, stored + " trips from " + action);
					return true;
				}
			} catch (JSONException e) {
				Log.w(TAG, "no trips from " + action, e);
			}
			return false;
		}
	}
}
