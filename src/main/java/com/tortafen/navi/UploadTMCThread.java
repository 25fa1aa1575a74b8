/*
 * Runs a low-priority looper thread that samples traffic speeds and uploads them, caching them in
 * files while offline. One handler cycle runs every second: it adds a point sample built from the
 * latest GPS fix and map-match result, and once enough samples build up it joins them with
 * semicolons and either uploads them on a new thread or saves them to today's cache file. A second
 * cycle, every three minutes (thirty seconds in debug), drains the road-segment speed records that
 * callers add through insertRoadSpeed and handles them the same way. The segment list is shared
 * between insertRoadSpeed and the handler, so each read and change of it goes through a one-permit
 * fair semaphore. Point samples are kept only after setNaviInfo has supplied a matched result, and
 * quit flushes segment speeds before stopping the looper.
 */
package com.tortafen.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.navi.model.TMCInfo;
import com.tortafen.navi.model.TMCSpeedInfo;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO;

public class UploadTMCThread extends Thread {
	protected static final String TAG = "UploadTMCThread";
	protected static final String THREAD_NAME = "UploadTMCThread";
	private Handler mHandler;
	private Context mContext;

	private MAP_MATCH_RESULT_INFO mNaviInfo;

	public final int MSG_QUIT = 1;
	public final int MSG_START_UPLOAD = 2;
	public final int MSG_START_UPLOAD_SPEED = 3;

	static final boolean DEBUG = DebugHelper.checkOpen();
	/**
	 * Number of point samples buffered before a batch is built: 120 normally, and 5 in debug so
	 * batches form within seconds.
	 */
	private final int STRING_CACHE_SIZE = DEBUG ? 5 : 120;
	/**
	 * Period of the segment-speed cycle: 180000 ms normally, 30000 ms in debug.
	 */
	private final int UPLOAD_SPEED_TIME = DEBUG ? 30 * 1000 : 3 * 60 * 1000;

	public static final int TMC_LINE_SPEED_LIMIT = 150;

	/**
	 * Location.getSpeed is in metres per second, and multiplying by 3.6 gives km/h; for example, 5
	 * m/s becomes 18 km/h.
	 */
	public static float CONVERT_METER_PER_SEC_TO_KM_PER_HOUR = 3.6f;

	/**
	 * Delay between point-sample ticks; both branches give 1000 ms.
	 */
	private final int COLLECT_TMC_SPEED_INTERVAL_TIME_IN_MS = DEBUG ? 1000 : 1 * 1000;

	/**
	 * Minimum speeds in km/h for keeping a point sample: with a route, anything above 0; without
	 * one, 15 or more.
	 */
	private static final int TMC_UPLOAD_LIMIT_SPEED_IN_NAVI = 0;
	private static final int TMC_UPLOAD_LIMIT_SPEED_IN_FREE_NAVI = 15;

	/**
	 * Static, so every instance shares it; starting at -1 means a first route sequence other than
	 * -1 only clears the list and records nothing.
	 */
	static private int route_sequence_no = -1;

	private ArrayList<TMCInfo> aryTMCInfo;
	private ArrayList<TMCSpeedInfo> aryRoadSpeed;

	/**
	 * Describes the road the vehicle is on: insertRoadSpeed matches Part and RoadID against the
	 * raw route list, and passes the whole object to getTmcLineInfo.
	 */
	public static class NowRoadInfo {
		public long EnterGPSTime;
		public long EnterTick;
		public long LeaveTick;
		public int Part;
		public int RoadID;
		public int NextRoadID;
	}

	public UploadTMCThread(Context context) {
		super(THREAD_NAME);
		mContext = context;
	}

	/**
	 * Makes a second call to run on the same object do nothing; quit clears it.
	 */
	private boolean mIsRunning = false;

	@Override
	public void run() {
		if (!mIsRunning) {
			mIsRunning = true;

			// The no-argument Handler below binds to the current thread's looper, so that looper
			// must exist before the handler is created.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_START_UPLOAD:
							try {
								onStartToUpload();
							}catch(Exception e){
								e.printStackTrace();
							}
							break;

						case MSG_START_UPLOAD_SPEED:
							try {
								//upload Road Speed
								onStartUploadSpeed();
							} catch(Exception e){
								e.printStackTrace();
							}
							break;

						case MSG_QUIT:
							DebugLog.logD(DEBUG, TAG, THREAD_NAME + " MSG_QUIT");
							// Ends Looper.loop in run and so ends the thread; any messages still
							// waiting, including rescheduled delayed ones, are dropped.
							mHandler.getLooper().quit();
							break;
					}
				}
			};
			setPriority(Thread.MIN_PRIORITY);
			aryTMCInfo = new ArrayList<>();
			aryRoadSpeed = new ArrayList<>();
			// Starts both cycles: point sampling at once, and the first segment flush after one
			// full period; each handler method then reposts its own message.
			mHandler.sendEmptyMessage(MSG_START_UPLOAD);
			mHandler.sendEmptyMessageDelayed(MSG_START_UPLOAD_SPEED, UPLOAD_SPEED_TIME);
			Looper.loop();
		}
	}

	/**
	 * Written by setNaviInfo; it chooses which speed threshold applies to point samples.
	 */
	private boolean bHasRoutingPath = false;
	private Semaphore smpRoadSpeed = new Semaphore(1, true);

	private void onStartToUpload() {
		DebugLog.logD(DEBUG, TAG, THREAD_NAME + " MSG_START_UPLOAD");

		// With no GPS signal, or while paused, nothing is sampled or sent, but the tick is still
		// rescheduled at the end.
		if (MyLocationManager.hasGpsSignal() && !bPauseUpload){
			String tmcUploadData = null;

			// The batch is built from samples already held, before this tick's sample is added, so
			// at 120 buffered they are joined and cleared, and the new sample starts the next
			// batch.
			boolean bCreateTmcDataToString = aryTMCInfo.size() >= STRING_CACHE_SIZE;
			if(bCreateTmcDataToString){
				DebugLog.logD(DEBUG, TAG, "Start to upload dot speed...");
				tmcUploadData = getTmcInfoUploadData();
				if(aryTMCInfo != null)
					aryTMCInfo.clear();
			}

			Location currLoc = MyLocationManager.getLastLocation();
			if(MyLocationManager.hasGpsSignal(currLoc)){

				try {

					float fSpeed = currLoc.getSpeed() * CONVERT_METER_PER_SEC_TO_KM_PER_HOUR;

					// Example: with a route, 1 km/h passes; without one, 4 m/s (14.4 km/h) fails
					// and 5 m/s (18 km/h) passes.
					boolean bInNavigationMode = fSpeed > TMC_UPLOAD_LIMIT_SPEED_IN_NAVI && bHasRoutingPath;
					boolean fInFreeNavigation = fSpeed >= TMC_UPLOAD_LIMIT_SPEED_IN_FREE_NAVI && !bHasRoutingPath;
					//In navi, collect while moving; in free navi, only at or above TMC_UPLOAD_LIMIT_SPEED_IN_FREE_NAVI
					boolean bShouldUploadTmcDatas = mNaviInfo != null && mNaviInfo.is_match == 1 &&
							(bInNavigationMode || fInFreeNavigation);

					if(bShouldUploadTmcDatas){
						int nRouteMethod = TmcUploadThreadHelper.getUploadTMCRouteMethod(mContext);
						// Monotonic time since boot, taken once per tick for this sample.
						long timeStampElapsedRealtime = SystemClock.elapsedRealtime();
						TMCInfo dtmInfo = TmcUploadThreadHelper.getDataToDotTmcInfo(mContext, mNaviInfo, currLoc, nRouteMethod, timeStampElapsedRealtime);

						aryTMCInfo.add(dtmInfo);
					}
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}catch(OutOfMemoryError e){
					e.printStackTrace();
					System.gc();
				}catch(NullPointerException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}


			// Set only on ticks where a batch was built; a null or empty result sends nothing, and
			// those samples have already been cleared.
			boolean bUploadDotTmcDataOrCacheSelf = tmcUploadData != null && !tmcUploadData.isEmpty();
			if(bUploadDotTmcDataOrCacheSelf){

				boolean isNetworkWorking = Utility.isNetworkWorking(mContext);
				if (isNetworkWorking) {
					DebugLog.logD(DEBUG, TAG, "Network is working,start to upload...");
					final TmcSpeedUploadInfo tmcSpeedUploadInfo = createTmcUploadInfo(mContext, tmcUploadData);

					// The request runs on its own thread, so the handler thread is not held by it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							WebAgent.Tmc.updateStaticEpochTimeTmcArray(mContext, tmcSpeedUploadInfo);
						}
					}).start();
					//If there are cache files, start and send them
					new TmcCacheUploadThread(mContext, TmcCacheFileAgent.TmcType.DotTmcArray).start();

				}else {
					DebugLog.logD(DEBUG, TAG, "Network is not working,save to cache...");
					// When offline, the batch is appended to today's dot cache file and stale
					// cache files are removed; a cache upload thread sends saved files on a later
					// online tick.
					TmcCacheFileAgent.saveTmcCacheDataToTodayFile(mContext, tmcUploadData, TmcCacheFileAgent.TmcType.DotTmcArray);
					//Then clear out of date cache files
					TmcCacheFileAgent.clearUpFileIfOutOfDate(mContext, TmcCacheFileAgent.TmcType.DotTmcArray);
				}
				DebugLog.logD(DEBUG, TAG, tmcUploadData);
			}

		}

		// Reposted on every pass, including the no-GPS and paused paths, which keeps the
		// one-second chain going.
		mHandler.sendEmptyMessageDelayed(MSG_START_UPLOAD, COLLECT_TMC_SPEED_INTERVAL_TIME_IN_MS);

	}



	/**
	 * Joins buffered point samples with semicolons. The first sample is appended as given, and
	 * later ones only when their text is non-empty, so empty entries add no stray separators. Any
	 * exception discards the partial text and returns null.
	 */
	String getTmcInfoUploadData(){
		StringBuilder strAry = null;
		try {
			strAry = new StringBuilder();

			TMCInfo dtmInfo = aryTMCInfo.get(0);
			String strAppendData = TmcUploadThreadHelper.getDotAppendData(dtmInfo);
			strAry.append(strAppendData);

			final String REAL_TMC_DATA_SPLITER = ";";
			for (int i = 1; i < aryTMCInfo.size(); i++) {
				dtmInfo = aryTMCInfo.get(i);
				strAppendData = TmcUploadThreadHelper.getDotAppendData(dtmInfo);

				if (strAppendData != null && !strAppendData.isEmpty()) {
					strAry.append(REAL_TMC_DATA_SPLITER).append(strAppendData);
				}
			}

		}catch(Exception e) {
			e.printStackTrace();
			strAry = null;
		}

		if(strAry != null)
			return strAry.toString();
		else
			return null;
	}


	/**
	 * Uploads the collected road speed records, or caches them while offline.
	 */
	private void onStartUploadSpeed() throws Exception {
		DebugLog.logD(DEBUG, TAG, THREAD_NAME + " MSG_START_UPLOAD_SPEED");
		// Held while the list is read and cleared, so a record added by insertRoadSpeed cannot be
		// lost between the read and the clear.
		smpRoadSpeed.acquireUninterruptibly();

		StringBuilder strAry = null;

		DebugLog.logD(DEBUG, TAG, THREAD_NAME + " MSG_START_UPLOAD_SPEED - size:" + aryRoadSpeed.size());
		if(aryRoadSpeed.size() > 0) {
			strAry = new StringBuilder();

			TMCSpeedInfo si = aryRoadSpeed.get(0);
			// Looked up once and used for every record in this batch.
			int vehicleType = TmcUploadThreadHelper.getUploadTMCRouteMethod(mContext);

			String _str = TmcUploadThreadHelper.appendLineSpeedData(si, vehicleType);
			strAry.append(_str);

			final String REAL_TMC_DATA_SPLITER = ";";
			for (int i = 1; i < aryRoadSpeed.size(); i++) {
				si = aryRoadSpeed.get(i);
				_str = TmcUploadThreadHelper.appendLineSpeedData(si, vehicleType);
				strAry.append(REAL_TMC_DATA_SPLITER).append(_str);
			}
			aryRoadSpeed.clear();
		}
		smpRoadSpeed.release();

		// Reposted before any network or file work, so the period is kept even if that work throws
		// and handleMessage catches the exception.
		mHandler.sendEmptyMessageDelayed(MSG_START_UPLOAD_SPEED, UPLOAD_SPEED_TIME);

		// When online, cached segment files are sent by a separate thread on each cycle, even when
		// there are no new records.
		boolean isNetworkWorking = UtilityApi.isNetworkWorking(mContext);
		//While the network is working, send the cached files
		if (isNetworkWorking) {
			try {
				TmcCacheUploadThread tmcCacheUploadThread = new TmcCacheUploadThread(mContext, TmcCacheFileAgent.TmcType.LineTmcRoadArray);
				tmcCacheUploadThread.start();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}
		}

		boolean bRouteSpeedRecord = strAry != null && strAry.length() > 0;
		if (bRouteSpeedRecord) {
			String tmcUploadData = strAry.toString();
			DebugLog.logD(DEBUG, TAG, tmcUploadData);

			if(isNetworkWorking){
				DebugLog.logD(DEBUG, TAG, "has line online data,start to upload...");
				final TmcSpeedUploadInfo tmcSpeedUploadInfo = createTmcUploadInfo(mContext, tmcUploadData);
				// Unlike point batches, this request is made on the handler thread itself.
				WebAgent.Tmc.updateStaticEpochTimeTmcRoadArray(mContext, tmcSpeedUploadInfo);

			}else {
				TmcCacheFileAgent.saveTmcCacheDataToTodayFile(mContext, tmcUploadData, TmcCacheFileAgent.TmcType.LineTmcRoadArray);
				//Then clear out of date cache files
				TmcCacheFileAgent.clearUpFileIfOutOfDate(mContext, TmcCacheFileAgent.TmcType.LineTmcRoadArray);
			}
		}

	}


	/**
	 * Pairs a joined batch with the device hardware ID to form the upload payload; both cycles use
	 * it.
	 */
	public static TmcSpeedUploadInfo createTmcUploadInfo(Context context, String uploadData) {
		String DEVICE_ID = UtilityApi.getHardwareId(context);


		TmcSpeedUploadInfo tmcSpeedUploadInfo = new TmcSpeedUploadInfo(uploadData, DEVICE_ID);
		return tmcSpeedUploadInfo;
	}


	/**
	 * While true, onStartToUpload skips sampling and sending.
	 */
	private boolean bPauseUpload = false;

	public boolean isPauseUpload() {
		return bPauseUpload;
	}


	/**
	 * Queues one road-segment speed record, only during navigation. A new route sequence number
	 * clears the queue and records nothing on that call. Otherwise the current road is looked up
	 * in the raw route list by part number and road ID, and the entry after it supplies the next
	 * road ID and, with TMC on, the TMC speed (else -1). A match on the first entry returns
	 * without recording.
	 */
	public void insertRoadSpeed(NowRoadInfo nowRoadInfo, int current_route_seq, boolean bInNavi, boolean bTMCOn) {
		if (bInNavi) {
			// 路段資料
			if(route_sequence_no != current_route_seq){
				smpRoadSpeed.acquireUninterruptibly();
				aryRoadSpeed.clear();
				smpRoadSpeed.release();
				route_sequence_no = current_route_seq;
			}else {
				EX_RG_GUIDE_INFO currRawRoadInfo = null;
				int nSpeed = 0, nNextRoadID = 0;
				ArrayList<EX_RG_GUIDE_INFO> rawGuideInfoList = PathManager.getRawRouteList();
				// A negative Part skips the search, so currRawRoadInfo stays null and nothing is
				// queued.
				if(rawGuideInfoList != null && nowRoadInfo.Part >= 0){
					for (int i = 0; i < rawGuideInfoList.size(); i++) {
						currRawRoadInfo = rawGuideInfoList.get(i);
						if (currRawRoadInfo.mPartNum == nowRoadInfo.Part && currRawRoadInfo.kwt_RoadId == nowRoadInfo.RoadID) {
							if( i != 0 ) {

								try{
									// Advances i to the following entry; on the route's last entry
									// this test fails, leaving speed and next road ID at 0 while
									// the record is still built.
									if((++i) < rawGuideInfoList.size()){
										if (bTMCOn) {
											nSpeed = currRawRoadInfo.getTMCRoadSpeed();
										}else  {
											nSpeed = -1;
										}
										nNextRoadID = rawGuideInfoList.get(i).kwt_RoadId;
									}
								}catch(Exception e){
									e.printStackTrace();
									return;
								}
								break;
							}
							// The first road of the route is not recorded
							return;
						}
						// Reset so that a search with no match leaves currRawRoadInfo null.
						currRawRoadInfo = null;
					}
				}

				try {
					if (currRawRoadInfo != null && currRawRoadInfo.targDist > 0.0) {
						TMCSpeedInfo roadSpeedInfo = TmcUploadThreadHelper.getTmcLineInfo(currRawRoadInfo, nowRoadInfo, nNextRoadID, nSpeed);

						// Records whose Speed is above 150 are dropped.
						if (roadSpeedInfo.Speed <= TMC_LINE_SPEED_LIMIT) {

							smpRoadSpeed.acquireUninterruptibly();
							aryRoadSpeed.add(roadSpeedInfo);
							smpRoadSpeed.release();
						}
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Supplies the latest map-match result and whether a route exists; the next one-second tick
	 * reads both.
	 */
	public void setNaviInfo(MAP_MATCH_RESULT_INFO info, boolean mHasRoutingPath) {
		mNaviInfo = info;
		this.bHasRoutingPath = mHasRoutingPath;
	}

	/**
	 * Flushes pending segment records with an immediate speed message, then quits; both messages
	 * are queued without delay, so the flush runs first. If run has not yet created the handler,
	 * only the flag is cleared.
	 */
	public void quit(){
		mIsRunning = false;
		if(mHandler != null) {
			Log.i(TAG, THREAD_NAME + " Quit");
			mHandler.sendEmptyMessage(MSG_START_UPLOAD_SPEED);
			mHandler.sendEmptyMessage(MSG_QUIT);
		}
	}

}
