package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.DownloadFavoriteResult;
import com.tortafen.model.FacebookData;
import com.tortafen.model.LKUserDataResult;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.json.FavoriteBackupInfo;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.web.WebAgent;
import com.tortafen.web.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in member: who it is, its pass code, and the backup of its favorites and settings on
 * the server. A member is signed in when a phone account id or a Facebook id is stored. All server
 * work runs on its own thread; a favorites sync that fails is marked and done again at the next
 * start.
 */
public class MemberHelper {

	private static final String TAG = "MemberHelper";

	/** A pass code older than this is fetched again. */
	static final long PASS_CODE_VALID_MILLIS = 24 * 60 * 60 * 1000L;

	/** The server actions of the settings backup (the body is SyncSettingsValuesHelper's). */
	static final String ACTION_UPLOAD_SETTINGS = "UploadSettingsValues";
	static final String ACTION_DOWNLOAD_SETTINGS = "DownloadSettingsValues";

	/** FavoriteBackupInfo's request types. */
	static final int FAVORITE_UPLOAD = 0;
	static final int FAVORITE_DOWNLOAD = 1;

	private static final String PREF_FAVORITE_SYNC_FAILED = "member_favorite_sync_failed";

	public static boolean isLoginLocalMember(Context ctx) {
		LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(ctx);
		FacebookData fbData = SettingsManager.Member.getFbUserData(ctx);
		return Utility.checkStringNotEmpty(lkData.getId()) || Utility.checkStringNotEmpty(fbData.getId());
	}

	/**
	 * True when no pass code is stored or it was fetched 24 hours ago or more.
	 */
	public static boolean isGetPassExpired(Context ctx) {
		if (!Utility.checkStringNotEmpty(SettingsManager.Member.getGetPass(ctx))) {
			return true;
		}
		try {
			long fetched = Long.parseLong(SettingsManager.Member.getUserInfoLastUpdata(ctx));
			return System.currentTimeMillis() - fetched >= PASS_CODE_VALID_MILLIS;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * The member's name as last fetched, else the phone account id.
	 */
	public static String getCacheUserName(Context ctx) {
		String name = SettingsManager.Member.getCacheUserName(ctx);
		if (Utility.checkStringNotEmpty(name)) {
			return name;
		}
		return SettingsManager.Member.getLocalkingUserData(ctx).getId();
	}

	/**
	 * Signs the member out: its account, pass code and cached data are erased. The favorites and
	 * settings on this device stay.
	 */
	public static void clearMemberData(Context ctx) {
		SettingsManager.Member.eraseMemberData(ctx);
		SettingsManager.Member.setSyncOnecAtFavoriteList(ctx, false);
		setFavoriteSyncFailed(ctx, false);
	}

	/**
	 * Keeps the member data the server sent: its name ("Name") and score ("Score", -1 when
	 * missing) from the first data item, and that item as the user info.
	 */
	public static void saveMemberInfo(Context ctx, LKUserDataResult result) {
		try {
			JSONArray datas = new JSONObject(result.getRawData()).optJSONArray("output_datas");
			JSONObject user = datas == null ? null : datas.optJSONObject(0);
			if (user != null) {
				SettingsManager.Member.setUserInfo(ctx, user.toString());
				SettingsManager.Member.setCacheUserName(ctx, user.optString("Name"));
				SettingsManager.Member.setCacheUserScore(ctx, user.optInt("Score", -1));
			}
		} catch (JSONException | NullPointerException e) {
			Log.w(TAG, "no member info", e);
		}
	}

	/**
	 * Whether to offer registering: only to a user who is not signed in. fromWhere is the page
	 * code that UILoginMain returns to.
	 */
	public static boolean isShowRegistherTip(Context ctx, int fromWhere) {
		return !isLoginLocalMember(ctx);
	}

	/**
	 * Offers a user who is not signed in to register so that the data is backed up; yes opens the
	 * login page, which returns to the page of fromWhere. With finishAfterTip the activity ends
	 * once the offer is answered. A member gets nothing.
	 */
	public static void checkRegisterStatusAndShowTip(final Activity activity, final int fromWhere,
			final boolean finishAfterTip) {
		if (!isShowRegistherTip(activity, fromWhere)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.member_register_tip_title);
		builder.setMessage(R.string.member_register_tip_msg);
		builder.setPositiveButton(R.string.member_register_tip_register, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(UILoginMain.getIntentWithComeFromType(activity, fromWhere));
			}
		});
		builder.setNegativeButton(R.string.member_register_tip_later, null);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (finishAfterTip) {
					activity.finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * After a sign-in: the favorites are synced and the member's settings restored, then the page
	 * that opened the login (loginFromWhere) is shown.
	 */
	public static void syncUserOptionsData(final Context ctx, final int loginFromWhere) {
		final Context appCtx = ctx.getApplicationContext();
		runInBackground(new Runnable() {
			@Override
			public void run() {
				syncFavorite(appCtx);
				// the settings backup needs the activity (SyncSettingsValuesHelper.setSettings)
				downloadSettings(ctx);
			}
		});
		Intent intent = UILoginMain.openPreviousPage(ctx, loginFromWhere);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/**
	 * Syncs the member's favorites with the server, at start and after a sign-in.
	 */
	public static void updateServerFavDataStatus(Context ctx) {
		if (!isLoginLocalMember(ctx)) {
			return;
		}
		final Context appCtx = ctx.getApplicationContext();
		runInBackground(new Runnable() {
			@Override
			public void run() {
				syncFavorite(appCtx);
			}
		});
	}

	/**
	 * Syncs once per sign-in when the favorites list opens.
	 */
	public static void syncFavoriteWhenOpenFavoriteList(Context ctx) {
		if (isLoginLocalMember(ctx) && !SettingsManager.Member.getSyncOnecAtFavoriteList(ctx)) {
			updateServerFavDataStatus(ctx);
		}
	}

	/**
	 * Syncs again when the last favorites sync or upload failed.
	 */
	public static void syncAgainIfPreviousFail(Context ctx) {
		if (isFavoriteSyncFailed(ctx)) {
			updateServerFavDataStatus(ctx);
		}
	}

	/**
	 * Backs the favorites of this device up for a member, after they were changed here. An empty
	 * list is backed up only with uploadEmpty, so that a cleared list clears the backup.
	 */
	public static void uploadMemberLocalFavData(Context ctx, final boolean uploadEmpty) {
		if (!isLoginLocalMember(ctx)) {
			return;
		}
		final Context appCtx = ctx.getApplicationContext();
		runInBackground(new Runnable() {
			@Override
			public void run() {
				synchronized (MemberHelper.class) {
					FavoriteDBAdapter adapter = new FavoriteDBAdapter(appCtx);
					int count;
					try {
						count = adapter.open().getCount();
					} finally {
						adapter.close();
					}
					if (count > 0 || uploadEmpty) {
						setFavoriteSyncFailed(appCtx, !(checkPass(appCtx) && uploadFavorite(appCtx, adapter)));
					}
				}
			}
		});
	}

	/**
	 * Backs the settings up for a member when they differ from the last backup.
	 */
	public static void uploadSettingsValues(Context ctx) {
		if (!isLoginLocalMember(ctx)) {
			return;
		}
		String current = SyncSettingsValuesHelper.getCurrentUploadString(ctx);
		if (current.equals(SyncSettingsValuesHelper.getlastUploadString(ctx))) {
			return;
		}
		uploadSettings(ctx.getApplicationContext(), false, current);
	}

	/**
	 * Backs the settings up for a member whatever was sent before.
	 */
	public static void updateServerSettingData(Context ctx) {
		if (isLoginLocalMember(ctx)) {
			uploadSettings(ctx.getApplicationContext(), false,
					SyncSettingsValuesHelper.getCurrentUploadString(ctx));
		}
	}

	/**
	 * Clears the member's settings backup, before the settings are reset.
	 */
	public static void uploadEmptySettings(Context ctx) {
		if (isLoginLocalMember(ctx)) {
			uploadSettings(ctx.getApplicationContext(), true, "");
		}
	}

	static void uploadSettings(final Context appCtx, final boolean clear, final String uploaded) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				String reply = WebService.post(ACTION_UPLOAD_SETTINGS,
						SyncSettingsValuesHelper.toJsonString(appCtx, clear));
				if (isSuccess(reply)) {
					SyncSettingsValuesHelper.saveLastUploadString(appCtx, uploaded);
				} else {
					Log.w(TAG, "settings not backed up: " + reply);
				}
			}
		});
	}

	/**
	 * Applies the member's settings backup, when the server has one. ctx is the activity that
	 * signed in: restoring the route options asks for one.
	 */
	static void downloadSettings(Context ctx) {
		try {
			JSONObject body = new JSONObject();
			body.put("input_code", SettingsManager.Member.getGetPass(ctx));
			body.put("input_datas", new JSONArray());
			String reply = WebService.post(ACTION_DOWNLOAD_SETTINGS, body.toString());
			if (isSuccess(reply)) {
				JSONArray datas = new JSONObject(reply).optJSONArray("output_datas");
				if (datas != null && datas.length() > 0) {
					SyncSettingsValuesHelper.setSettings(ctx, datas);
					SyncSettingsValuesHelper.saveLastUploadString(ctx,
							SyncSettingsValuesHelper.getCurrentUploadString(ctx));
				}
			}
		} catch (JSONException e) {
			Log.w(TAG, "settings backup not applied", e);
		}
	}

	/**
	 * The two-way favorites sync. With no change here since the last sync the backup replaces the
	 * local favorites; otherwise, or when the backup is empty, the local favorites are backed up.
	 * Nothing is sent when both are empty.
	 */
	static synchronized void syncFavorite(Context appCtx) {
		boolean done = false;
		if (checkPass(appCtx)) {
			FavoriteBackupInfo info = new FavoriteBackupInfo("", FAVORITE_DOWNLOAD, new String[] {});
			DownloadFavoriteResult result = WebAgent.Register.getDownloadFavorites(appCtx, info);
			if (result != null && result.getErrorCode() == 1) {
				JSONArray serverFavorites = result.getFavoriteArray();
				FavoriteDBAdapter adapter = new FavoriteDBAdapter(appCtx);
				int localCount;
				try {
					localCount = adapter.open().getCount();
				} finally {
					adapter.close();
				}
				boolean serverEmpty = serverFavorites == null || serverFavorites.length() == 0;
				if (!serverEmpty && (localCount == 0 || !FavoriteHelper.SyncTime.hasLocalChange())) {
					try {
						adapter.open().recoveryFavDB(serverFavorites);
					} finally {
						adapter.close();
					}
					FavoriteHelper.SyncTime.updateLastSyncServerTime();
					done = true;
				} else if (localCount > 0) {
					done = uploadFavorite(appCtx, adapter);
				} else {
					done = true;
				}
			}
		}
		if (done) {
			SettingsManager.Member.setSyncOnecAtFavoriteList(appCtx, true);
		}
		setFavoriteSyncFailed(appCtx, !done);
		Log.i(TAG, "favorite sync " + (done ? "done" : "failed"));
	}

	static boolean uploadFavorite(Context appCtx, FavoriteDBAdapter adapter) {
		String[] paras = { FavoriteHelper.DataBase.getUploadJson(adapter) };
		DownloadFavoriteResult result = WebAgent.Register.getUploadFavorites(appCtx,
				new FavoriteBackupInfo("", FAVORITE_UPLOAD, paras));
		boolean done = result != null && result.getErrorCode() == 1;
		if (done) {
			FavoriteHelper.SyncTime.updateLastSyncServerTime();
		}
		return done;
	}

	/**
	 * Makes sure a fresh pass code is stored; false when none could be had.
	 */
	static boolean checkPass(Context appCtx) {
		if (!isGetPassExpired(appCtx)) {
			return true;
		}
		LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(appCtx);
		FacebookData fbData = SettingsManager.Member.getFbUserData(appCtx);
		PassCodeResult result = Utility.checkStringNotEmpty(lkData.getId())
				? WebAgent.PassCode.getPassFromPhone(appCtx, lkData.getId(), lkData.getPassword())
				: WebAgent.PassCode.getPassFromFB(appCtx, fbData.getId());
		if (result == null || result.getErrorCode() != 1) {
			return false;
		}
		SettingsManager.Member.setGetPass(appCtx, result.getPassCode());
		SettingsManager.Member.setUserInfoLastUpdata(appCtx, Utility.getTimeMillis());
		return true;
	}

	static boolean isSuccess(String reply) {
		try {
			return reply != null && new JSONObject(reply).optInt("output_code") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	static SharedPreferences prefs(Context ctx) {
		return SettingsManager.getSharedPreferences(ctx, SettingsManager.PREFS_NAME_COMMON_SETTINGS);
	}

	static boolean isFavoriteSyncFailed(Context ctx) {
		return prefs(ctx).getBoolean(PREF_FAVORITE_SYNC_FAILED, false);
	}

	static void setFavoriteSyncFailed(Context ctx, boolean failed) {
		prefs(ctx).edit().putBoolean(PREF_FAVORITE_SYNC_FAILED, failed).commit();
	}

	static void runInBackground(Runnable job) {
		new Thread(job, TAG).start();
	}
}
