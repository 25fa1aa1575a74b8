/*
 * Routes requests from outside the app into the navigation app's screens. If no task of this
 * package has a top activity, the opening activity is started with the request in extras.
 * Otherwise, and only when map data is present, the matching screen is started directly with
 * FLAG_ACTIVITY_NEW_TASK, an "isComeFromAidl" flag and an optional back package and activity. Map
 * presence is cached in static fields. Once found, it stays true until a FileObserver sees a
 * delete or move in the engine DB directory. While absent, it is rechecked on disk at most once
 * every 3 seconds. Last-location saves are throttled by a shared counter.
 */
package com.tortafen.utility;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.FileObserver;

import com.tortafen.api.caller.NaviKing3dCaller;
import com.tortafen.api.model.CallerData;
import com.tortafen.db.HomeOrOfficeDBAdapter;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.service.NavikingA5i3DPlusEngineBinder;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.info.UIInfoAroundAutoKing;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoFavHelp;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.ui.info.UIInfoRealTimeOil;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.download.MapDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import kr.co.evvovo.engine.struct.NDB_KIND_INFO;

public class AutoKingHelper {

	/**
	 * Countdown shared by all setLastLocation calls: starting from 60, the 60th call brings it to
	 * 0, persists the location and resets it to 60.
	 */
	static int mSetLastLocCount = 60;
	
	//-------------------------------------------------------

	public static void openMapViewUIPage(Context ctx,double lat,double lng,int engineSelected,String targetName,int type) {

		// A cold start goes through the opening activity. A running app jumps straight to the map,
		// but only when map data exists; otherwise nothing is started.
		if (!AutoKingHelper.isNaviUiTaskRunning(ctx)) {

			Intent n3dIntent = null;
			
			try {
				
				// Only strictly positive coordinates build a target. For example, (0, 0) or any
				// negative latitude falls back to a plain launch with no target. The running-app
				// branch below passes the coordinates on without this check.
				if (lat > 0 && lng > 0) {
					CallerData data = new CallerData(lat, lng, engineSelected,targetName, type);
					String encodeUrl = NaviKing3dCaller.createScheme(data);

					n3dIntent = new Intent();
					n3dIntent.setData(Uri.parse(encodeUrl));
					// Marks the view intent as sent from this app, so the scheme handler can tell
					// it apart from other callers.
					n3dIntent.putExtra("FROM_NAVIKING_A5I_3D_PLUS",true);
					n3dIntent.setAction(Intent.ACTION_VIEW);
				} else {
					n3dIntent = new Intent(ctx,com.tortafen.OpeningActivity.class);
				}
				// NEW_TASK is required because ctx may be a non-Activity context such as a
				// service.
				n3dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(n3dIntent);
			} catch (Exception e) {
				// Any failure, including no activity matching the scheme URI, is only printed and
				// the call returns silently.
				e.printStackTrace();
			}
		} else if (AutoKingHelper.isMapDirExist(ctx)) {
			gotoMapViewWithTarget(ctx,lat, lng,engineSelected,targetName,type);
		}
	}

	//-------------------------------------------------------

	public static void openNaviKingUIPage(Context ctx, final String REQPage) {
		// Same routing with no back target, so no backPackageName or backActivityName extras reach
		// the opened screen.
		openNaviKingUIPage(ctx, REQPage, null, null);
	}
	public static void openNaviKingUIPage(Context ctx, final String REQPage, String backPackageName, String backActivityName) {

		if (!AutoKingHelper.isNaviUiTaskRunning(ctx)) {
			// 啟動NaviKing3D
			Intent intent = new Intent(ctx, com.tortafen.OpeningActivity.class);
			intent.putExtra("LAUNCHER_REQ", REQPage);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);

		} else if (AutoKingHelper.isMapDirExist(ctx)) {

			// REQPage must not be null here, since equals is called on it. A key matching none of
			// the branches opens nothing.
			if (REQPage.equals("AroundTransit")) {
				// Keys given with a request name use the five-argument overload, which
				// quick-selects by the fixed category name and also uses it as the title.
				gotoUIInfoSearchKindResult(ctx,"AroundTransit","\u5927\u773e\u904b\u8f38",backPackageName,backActivityName);
			} else if (REQPage.equals("AroundFuel")) {
				gotoUIInfoSearchKindResult(ctx,"AroundFuel","\u52a0\u6cb9\u7ad9",backPackageName,backActivityName);
			} else if (REQPage.equals("AroundFood")) {
				gotoUIInfoSearchKindResult(ctx,"AroundFood","\u9910\u98f2\u7f8e\u98df",backPackageName,backActivityName);
			} else if (REQPage.equals("AroundPark")) {
				gotoUIInfoSearchKindResult(ctx,"AroundPark","\u505c\u8eca\u5834",backPackageName,backActivityName);
			} else if (REQPage.equals("History")) {
				gotoUIInfoHistory(ctx);
			} else if (REQPage.equals("AroundQuick")) {
				gotoUIInfoAroundQuick(ctx,backPackageName,backActivityName);
			} else if (REQPage.equals("Favorite")) {
				gotoUIInfoFav(ctx);
			}else if (REQPage.equals("Toilet")) {
				gotoUIInfoSearchKindResult(ctx,"Toilet","\u6d17\u624b\u9593",backPackageName,backActivityName);
			}else if (REQPage.equals("CarWash")) {
				// Called without a request key, so the four-argument overload is used. It resolves
				// the kind info by matching the name against the kind-2 list.
				gotoUIInfoSearchKindResult(ctx,"\u6c7d\u6a5f\u8eca\u7f8e\u5bb9",backPackageName,backActivityName);
			}else if (REQPage.equals("TowingField")) {
				gotoUIInfoSearchKindResult(ctx,"\u62d6\u540a\u5834",backPackageName,backActivityName);
			}else if (REQPage.equals("CarDealers")) {
				gotoUIInfoSearchKindResult(ctx,"CarDealers","\u6a02\u5ba2\u8eca\u806f\u7db2",backPackageName,backActivityName);
			}else if (REQPage.equals("NaviSettingHome")) {
				// 2 selects home and 4 selects company. The callee treats 2 as home and any other
				// value as office.
				AutoKingHelper.gotoUINaviSettingHomeOrCompany(ctx, 2);
			}else if (REQPage.equals("NaviSettingCompany")) {
				AutoKingHelper.gotoUINaviSettingHomeOrCompany(ctx, 4);
			}else if(REQPage.equals("OilPrice")){
				AutoKingHelper.gotoUIInfoRealTimeOil(ctx,backPackageName,backActivityName);
			}
		}
	}
	
	/**
	 * Variant carrying an extra argument. When the app is running, only "Maintance" is handled.
	 */
	public static void openNaviKingUIPage(Context ctx, final String REQPage,final String ext,String backPackageName, String backActivityName) {
		
		if (!AutoKingHelper.isNaviUiTaskRunning(ctx)) {
			// 啟動NaviKing3D
			Intent intent = new Intent(ctx, com.tortafen.OpeningActivity.class);
			intent.putExtra("LAUNCHER_REQ", REQPage);
			// Forwarded for a cold start so the opening activity can act on it later.
			intent.putExtra("LAUNCHER_EXT", ext);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);

		} else if (AutoKingHelper.isMapDirExist(ctx)) {

			if (REQPage.equals("Maintance")) {
				
				// An empty or null ext searches the fixed category by name. Otherwise ext with
				// spaces stripped (e.g. "A B" becomes "AB") is the quick-select name, with the
				// fixed name as the title.
				if(Utility.isStringEmptyOrNull(ext)){
					gotoUIInfoSearchKindResult(ctx,"\u6c7d\u8eca\u7dad\u4fee\u4fdd\u990a\u5ee0",backPackageName,backActivityName);
				}else{
					gotoUIInfoSearchKindResultByKind1NameQuickSelect(ctx,ext.replace(" ", ""),"\u6c7d\u8eca\u7dad\u4fee\u4fdd\u990a\u5ee0",backPackageName,backActivityName);
				}
				
			}
		}
	}
	
	//-------------------------------------------------------

	public static void gotoUIInfoRealTimeOil(Context ctx,String backPackageName, String backActivityName){
		Intent intent = new Intent(ctx, UIInfoRealTimeOil.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isComeFromAidl", true);
		// Back extras are added only as a pair; if either is not valid, neither is sent.
		if(Utility.isStringValiable(backPackageName) && Utility.isStringValiable(backActivityName)){
			intent.putExtra("backPackageName", backPackageName);
			intent.putExtra("backActivityName", backActivityName);
		}
		ctx.startActivity(intent);
	}
	
	public static BD_NDB_KIND_INFO getTransportationNdbKindInfo(String kind2Name){

		// Linear scan of the kind-2 list that returns the first entry whose name equals kind2Name.
		// The result is null when nothing matches, and kind2Name must be non-null if the list has
		// entries.
		ArrayList<NDB_KIND_INFO> mKind2List = NavikingA5i3DPlusEngineBinder.Search.getKind2List(60000);
		BD_NDB_KIND_INFO mBDNdbKindInfo = null;
		for(int i = 0;i < mKind2List.size(); i++ ){
			if(kind2Name.equals(mKind2List.get(i).kind2_name)){
				mBDNdbKindInfo = new BD_NDB_KIND_INFO(mKind2List.get(i));
				break;
			}
		}

		return mBDNdbKindInfo;
	}
	
	public static void gotoUIInfoSearchKindResult(Context ctx,String kind2Name,String backPackageName, String backActivityName){

		// The kind info may be null when no kind-2 entry matched, and it is passed on unchanged.
		Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKindInfo(ctx,
				getTransportationNdbKindInfo(kind2Name),
				kind2Name,
				-1,
				-1
				);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("set_title_name", kind2Name);
		intent.putExtra("isComeFromAidl", true);
		
		if(Utility.isStringValiable(backPackageName) && Utility.isStringValiable(backActivityName)){
			intent.putExtra("backPackageName", backPackageName);
			intent.putExtra("backActivityName", backActivityName);
		}
		
		ctx.startActivity(intent);
	}

	public static void gotoUIInfoSearchKindResult(Context ctx,String kindREQ,String kindSearchName,String backPackageName, String backActivityName){

		// The search and the title both use kindSearchName.
		Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelectFromAidl(ctx,
				kindSearchName,
				-1,
				-1
				);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("set_title_name", kindSearchName);
		intent.putExtra("isComeFromAidl", true);
		
		if(Utility.isStringValiable(backPackageName) && Utility.isStringValiable(backActivityName)){
			intent.putExtra("backPackageName", backPackageName);
			intent.putExtra("backActivityName", backActivityName);
		}
		
		ctx.startActivity(intent);
	}
	
	public static void gotoUIInfoSearchKindResultByKind1NameQuickSelect(Context ctx,String kind2Name,String titleName,String backPackageName, String backActivityName){

		// Searches by kind2Name but titles the screen with titleName, so the visible title can
		// differ from the search key.
		Intent intent = UIInfoSearchKindResult.IntentAgent.getIntentByKind1NameQuickSelect(ctx,
				kind2Name,
				-1,
				-1
				);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("set_title_name", titleName);
		intent.putExtra("isComeFromAidl", true);
		
		if(Utility.isStringValiable(backPackageName) && Utility.isStringValiable(backActivityName)){
			intent.putExtra("backPackageName", backPackageName);
			intent.putExtra("backActivityName", backActivityName);
		}
		
		ctx.startActivity(intent);
	}
	
	public static void gotoUIInfoAroundQuick(Context ctx,String backPackageName, String backActivityName){

		Intent intent = new Intent(ctx,UIInfoAroundAutoKing.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isComeFromAidl", true);
		if(Utility.isStringValiable(backPackageName) && Utility.isStringValiable(backActivityName)){
			intent.putExtra("backPackageName", backPackageName);
			intent.putExtra("backActivityName", backActivityName);
		}
		ctx.startActivity(intent); 
	}

	/**
	 * 引動NaviKing Fav頁面,到最愛後不回ACP
	 */
	public static void gotoUIInfoFav(Context ctx) {
		
		Class<? extends BaseActivity> TARGET_ACTIVITY_CLASS = UIInfoFav.class;
		// A first-use help screen may replace the favourites page.
		Class<? extends BaseActivity> destination = AutoKingHelper.checkShowFisrtUseFav(ctx, TARGET_ACTIVITY_CLASS);
		Intent intention = new Intent(ctx, destination);
		intention.putExtra("isComeFromAidl", true);
		intention.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intention);
	}

	/**
	 * 引動NaviKing 歷史頁面
	 */
	public static void gotoUIInfoHistory(Context ctx) {
		Intent intention = new Intent(ctx, UIInfoHistory.class);
		intention.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intention.putExtra("isComeFromAidl", true);
		ctx.startActivity(intention);
	}

	/**
	 * 引動前往Home or Company設定頁面
	 */
	protected static void gotoUINaviSettingHomeOrCompany( Context ctx,int naviType) {

		HomeOrOfficeDBAdapter HODBAdapter = new HomeOrOfficeDBAdapter(ctx);
		boolean shouldSetHomeOrOffice = true;

		String locName = "";
		String region = "";

		// Type 2 checks slot 0 (home), and any other type checks slot 1 (office). The setup page
		// is shown only when the slot is empty.
		if (naviType == 2) {
			// The setup page is needed only when nothing is stored; otherwise the stored item is
			// read.
			shouldSetHomeOrOffice = !HODBAdapter.isHomeOrOfficeExist(0);
			if (!shouldSetHomeOrOffice) {
				FavItemN3 home = HODBAdapter.getHomeFavItemN3();
				locName = home.location;
				region = home.region;
			}

		} else {
			shouldSetHomeOrOffice = !HODBAdapter.isHomeOrOfficeExist(1);
			if (!shouldSetHomeOrOffice) {
				FavItemN3 office = HODBAdapter.getOfficeFavItemN3();
				locName = office.location;
				region = office.region;
			}
		}
		// The adapter is closed before any activity starts, once the stored name and region have
		// been copied into locals.
		HODBAdapter.close();

		Intent intention = null;
		if (shouldSetHomeOrOffice) {
			intention = UIInfoHomeOrCompany.getIntent(ctx, UIInfoHomeOrCompany.class, naviType);
		} else {
			// An existing entry opens the info page with its stored location name and region.
			intention = UIInfoHomeOrCompanyInfo.getIntent(ctx, UIInfoHomeOrCompanyInfo.class, locName, region, naviType);
		}

		intention.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intention);
	}

	public static void gotoMapViewWithTarget(Context ctx,double lat,double lng,int engineSelected, String targetName,int type) {
		
		Intent intent = MapViewActivity.getIntentByTargetFromAidl(
				ctx,
				lat,lng,
				engineSelected,targetName,type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isComeFromAidl", true);
		ctx.startActivity(intent);
	}

	public static Class<? extends BaseActivity> checkShowFisrtUseFav(final Context ctx, Class<? extends BaseActivity> target) {

		Class<? extends BaseActivity> destination = target;

		// Help replaces the target only when the target is UIInfoFav and the first-use setting
		// reads 0. Any other target is returned unchanged.
		boolean shouldShowFav = (target == UIInfoFav.class) && (SettingsManager.getFirstUseFav(ctx) == 0);
		if (shouldShowFav) {
			destination = UIInfoFavHelp.class;
		}
		return destination;
	}

	public static boolean isNaviUiTaskRunning(final Context ctx) {

		boolean isRunning = false;
		final String PackageName = ctx.getPackageName();
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans all running tasks and reports true as soon as any task's top activity belongs to
		// this package.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			ComponentName topActivity = task.topActivity;
			if (topActivity.getPackageName().equals(PackageName)) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}

	/**
	 * Volatile because the FileObserver callback runs on its own thread and clears this value.
	 */
	private static volatile boolean mIsMapExist = false;
	/**
	 * Time of the last disk check in milliseconds; 0 means no check has been made yet.
	 */
	private static long mLastTimeCheckMapExist = 0;
	private static FileObserver mObserver = null;
	/**
	 * Only removals (deletes and moves out) matter, since they are what can make the cached true
	 * result stale.
	 */
	private static final int listenerWatchEvents = FileObserver.DELETE | FileObserver.MOVED_FROM;

	public static boolean isMapDirExist(Context ctx) {

		// A cached positive result returns without touching the disk.
		if (mIsMapExist) {
			return true;
		}

		long duringTime = System.currentTimeMillis() - mLastTimeCheckMapExist;
		// Rechecks when more than 3000 ms have passed or the clock went backwards. For example, a
		// check at 10000 and a call at 12500 give 2500, so the cached false is returned.
		if (duringTime > 3000 || duringTime < 0) {

			// Captured before the timestamp is overwritten, so the very first check never
			// broadcasts.
			boolean hadPreviousCheck = (mLastTimeCheckMapExist > 0) ? true : false;

			mLastTimeCheckMapExist = System.currentTimeMillis();
			mIsMapExist = MapDatabaseHelper.isMapDataExist(ctx);

			if (mIsMapExist) {

				// The observer is created once and reused. Watching restarts each time the data is
				// found again after an invalidation.
				if (mObserver == null) {

					// Any removal in the engine DB directory invalidates the cached result
					mObserver = new FileObserver(DataDirectoryHelper.getEngineDBPath(ctx), listenerWatchEvents) {

						@Override
						public void onEvent(int event, String file) {
							mIsMapExist = false;
							// The first removal event clears the cache and stops watching, so the
							// next call checks the disk again if the interval has passed.
							mObserver.stopWatching();
						}
					};
				}
				mObserver.startWatching();

				if (hadPreviousCheck) {
					// Map data appeared after an earlier check, so listeners are told the download
					// finished.
					ctx.sendBroadcast(new Intent("NAVIKING_MAP_DOWNLOAD_COMPLETED"));
				}
			}
		}

		return mIsMapExist;
	}

	public static String getMapVersion(Context ctx) {

		String strMapVersion = "";
		if (isMapDirExist(ctx)) {

			strMapVersion = ClientUpdateHelper.getMapVersion(ctx);
			// Returns "" when the map is missing or the version lookup gives null.
			if (strMapVersion != null)
				return strMapVersion;
		}

		return "";
	}

	public static void setLastLocation(Context ctx, Location loc) {

		mSetLastLocCount--;
		if (mSetLastLocCount <= 0) {
			mSetLastLocCount = 60;
			SettingsManager.setLastLocation(ctx, loc.getLatitude(), loc.getLongitude());
		}
	}
}
