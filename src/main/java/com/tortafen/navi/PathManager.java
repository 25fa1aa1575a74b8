/*
 * Keeps two static lists describing the current route. One holds raw guide items, one for each
 * engine part that returns guide info. The other is a shorter list of route items for turns and
 * named waypoints, each pointing at a range of raw indices. fetchRawGuideInfo fills both lists
 * from the routing engine; mergeTmc then attaches traffic, CCTV, accident, CMS and city-event data
 * to the raw items and folds speeds into the route items. Range lookups and appendTmcDataIfExist
 * depend on those ranges, so they are only meaningful after a fetch. The lists double as locks,
 * and the route sequence number, TMC fetch time and one-permit semaphore are shared static state.
 */
package com.tortafen.navi;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.tortafen.model.RouteItem;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.BaseEvent;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.model.tmc.ViewRoadSpeed;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.Utility;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import kr.co.evvovo.engine.struct.RG_GUIDE_INFO;

/**
 * Storing route info/list inside local ArrayList containers.
 */
public class PathManager {
    private static final String TAG = "PathManager";
    private static final boolean DEBUG = DebugHelper.checkOpen() &&
                                         false;
    /* Semaphore guarding path access: `aquireSemaphore()` takes the single permit and
     * blocks until a permit is available.
     **/
    private static Semaphore mPathSemaphore;
    /**
     * With one permit the semaphore works as a mutex: a second aquireSemaphore call blocks until
     * the holder releases.
     */
    private static final int SEMAPHORE_PERMITS_COUNT = 1;

    /**
     * Each route item records an inclusive start and end index into raw_RouteList. Both lists are
     * also the monitors for the synchronized blocks, so they are cleared in place rather than
     * replaced.
     */
    private static ArrayList<RouteItem> storage_RouteList = new ArrayList<RouteItem>();
    /**
     * Items are added in part order from part_num - 1 down to 0, so raw index 0 holds the
     * highest-numbered part that had guide info.
     */
    private static ArrayList<EX_RG_GUIDE_INFO> raw_RouteList = new ArrayList<EX_RG_GUIDE_INFO>();

    /**
     * -1 means no sequence has been seen, so the first needRefreshRouteList call with any other
     * value reports a change.
     */
    private static int route_sequence_no=-1;

    public static ArrayList<EX_RG_GUIDE_INFO> getRawRouteList() {
        // Recreates the list if it is null, so callers never get null back.
        if (raw_RouteList == null) raw_RouteList = new ArrayList<EX_RG_GUIDE_INFO>();
        return raw_RouteList;
    }

    public static ArrayList<RouteItem> getStorageRouteList() {
        if (storage_RouteList == null) storage_RouteList = new ArrayList<RouteItem>();
        return storage_RouteList;
    }

    /**
     * Returns the index of the first raw item with the given road id, or 0 if none matches.
     */
    public static int findCurrentRawIndexByRoadId(ArrayList<EX_RG_GUIDE_INFO> _raw_RouteList, int currentRoadId) {
        // A miss and a match at index 0 both return 0. For example, ids [5,7,7] searched for 7
        // give 1, and searched for 9 give 0.
        int foundIdx = 0;
        for (int i = 0; i < _raw_RouteList.size(); i++) {
            // Guide info raw item.
            EX_RG_GUIDE_INFO rawPathItem = _raw_RouteList.get(i);

            boolean isCurrentRoadId = (rawPathItem.kwt_RoadId == currentRoadId);
            if (isCurrentRoadId) {
                foundIdx = i;
                break;
            }
        }

        return foundIdx;
    }

    public static int getRouteSequenceNumber() {
        return route_sequence_no;
    }

    /**
     * Compares and stores in one step. With -1 stored, a call with 3 returns true and stores 3; a
     * second call with 3 returns false.
     */
    public static boolean needRefreshRouteList(int current_route_seq){
        boolean sequenceChanged = !(route_sequence_no==current_route_seq);
        if(sequenceChanged){
            route_sequence_no=current_route_seq;
        }
        return sequenceChanged;
    }

    /**
     * Overwrites the stored sequence without reporting whether it changed.
     */
    public static void setCurrentSequenceNumber(int current_route_seq){
        route_sequence_no =current_route_seq;
    }

    /**
     * Clearing in place keeps references already held by other methods, and the locks taken on
     * these lists, pointing at the same objects.
     */
    public static void clearPath(){
        getStorageRouteList().clear();
        getRawRouteList().clear();
    }

    public static void fetchRawGuideInfo(Context ctx){
        int part_num = EngineApi.RG_GetPartNum(-1);
        ArrayList<RouteItem> routeGuideInfoList = getStorageRouteList();
        ArrayList<EX_RG_GUIDE_INFO> rawGuideInfoList=getRawRouteList();

        // The references taken above are the same list objects that clearPath empties, so the loop
        // below refills those instances.
        clearPath();
        DebugHelper.debugLog(TAG, "fetchRawGuideInfo");
        /* Thread lock:
         * The route lists can be accessed by other threads while routing,
         * so both lists are locked while the guide info is fetched.
         */
        synchronized(routeGuideInfoList) {
            synchronized (rawGuideInfoList) {
                RG_GUIDE_INFO info = new RG_GUIDE_INFO();
                RG_GUIDE_INFO next = new RG_GUIDE_INFO();
                // Raw index where the next route item's range begins; it moves past each raw item
                // that becomes a route item.
                int nodeStartRawIdx = 0;
                for (int i = part_num - 1; i >= 0; i--) {
                    // Parts for which the engine returns no guide info produce neither a raw item
                    // nor a route item.
                    boolean hasGuideInfo = EngineApi.RG_GetGuideInfo(i, info, true, true);
                    if (hasGuideInfo) {
                        EX_RG_GUIDE_INFO ex_info=EX_RG_GUIDE_INFO.createBy(info);
                        RouteItem routeItem = new RouteItem();
                        // Stores the engine part index so getCurrentToRoadIdDistance can later ask
                        // the engine for this part's length.
                        ex_info.mPartNum=i;
                        // A part that is its own target becomes a turn node. If its targDist is
                        // negative, continue skips the whole part, including the raw-list add at
                        // the end of the loop.
                        if (info.targIdx == i) {    //to instrument path's turn action with road name info.
                            //skip target with negative dist
                            if(info.targDist<0) continue;

                            //set image
                            int imageId = RoutingPathHelper.getTurnResIdInNaviMapCode(info.snd_info_code, info.snd_dir_code);
                            routeItem.setTurnResId(imageId);
                            routeItem.setPartIdx(info.targIdx);

                            // See getDistanceOfCurrentToRoadIndex for how this value is computed.
                            int nearCrossDist = getDistanceOfCurrentToRoadIndex(i);
                            // next is reused across iterations, so its name is reset here so a
                            // value from an earlier part cannot label this turn.
                            next.rname = "";
                            routeItem.setRoadId(info.kwt_RoadId);
                            // Part targIdx - 1 is the one the descending loop handles next; its
                            // guide info supplies the road name for this turn.
                            if (info.targIdx >= 0)
                                EngineApi.RG_GetGuideInfo(info.targIdx - 1, next, false, true);

                            DebugHelper.debugLog(TAG, "fetchRawGuideInfo_i:" + i + ",Name:" + next.rname + ",sndCode:" + info.snd_info_code + ",sndDir:" + info.snd_dir_code + ",imgResId:" + imageId);
                            //set road name by guide info of the next part
                            routeItem.setRoadNameByGuideInfo(ctx, info.snd_info_code, next);
                            routeItem.setX(info.targX);
                            routeItem.setY(info.targY);
                            routeItem.setDistance(nearCrossDist);

                            //record range
                            int idxOfCurrent=rawGuideInfoList.size();
                            // The range ends at the index this part's raw item takes when it is
                            // added below, so the range includes it. For example, with 3 raw items
                            // already stored the range is [0,3] and the next range starts at 4.
                            routeItem.setRawRange(nodeStartRawIdx, idxOfCurrent);
                            nodeStartRawIdx = idxOfCurrent +1;
                            //append node item to list
                            routeGuideInfoList.add(routeItem);

                            // Marks the raw item as represented by an entry in the route list.
                            ex_info.mInRouteList =true;
                        } else if (info.cpDirName != null && info.kwt_kind <= 1) { // to instrument path's toponymic information.
                            if (info.cpDirName.length() > 0) {
                                routeItem.setTurnResId(R.drawable.arrow01_00);
                                int nearCrossDist = getDistanceOfCurrentToRoadIndex(i);
                                routeItem.setRoadName(info.cpDirName);
                                routeItem.setX(info.nodeX);
                                routeItem.setY(info.nodeY);
                                routeItem.setDistance(nearCrossDist);
                                routeItem.setRoadId(info.kwt_RoadId);

                                //record range
                                int idxOfCurrent=rawGuideInfoList.size();
                                // Sets part_idx directly, whereas the turn branch uses setPartIdx.
                                routeItem.part_idx=i;
                                routeItem.setRawRange(nodeStartRawIdx, idxOfCurrent);
                                nodeStartRawIdx = idxOfCurrent +1;
                                routeGuideInfoList.add(routeItem);

                                //mark raw item as present in the route list
                                ex_info.mInRouteList=true;
                            }
                        }
                        // Every part with guide info gets a raw item here, unless the
                        // negative-targDist case skipped it. The raw list therefore also holds
                        // parts that have no route item.
                        rawGuideInfoList.add(ex_info);
                    }
                } // for loop.
            }
        }
    }

    public static int getDistanceOfCurrentToRoadIndex(int index) {
        // Subtracts the part length reported by the engine, truncated to int, from an integer
        // supplied by the engine. For example, 12000 and 3500.7 give 8500, and the result can go
        // negative.
        int nearCrossDist = EngineApi.ApiProxy_getInteger(17,0) - (int) EngineApi.RG_GetPartLength(index);
        return nearCrossDist;
    }

    public static int[] getRawPathRoadIdArray() {
        // An empty list yields an empty array, never null. The copy is made under the list lock,
        // so the caller gets a snapshot.
        int[] roadIds = new int[0];
        ArrayList<EX_RG_GUIDE_INFO> rawLists=getRawRouteList();
        synchronized (rawLists) {
            if (rawLists.size() > 0) {
                roadIds = new int[rawLists.size()];
                for (int i = 0; i < rawLists.size(); i++) {
                    roadIds[i] = rawLists.get(i).kwt_RoadId;
                }
            }
            return roadIds;
        }
    }

    /**
     * merge Tmc data including road speed, cctv, accident prone, CMS and city events.
     */
    public static synchronized void mergeTmc(HashMap<Integer, ViewRoadSpeed> viewRoadSpeeds,
                                             ArrayList<GetCCTVByRoadID> cctvByRoadIDs,
                                             HashMap<Integer, DT_AccidentProne> accidentPrones,
                                             HashMap<Integer, DT_CityCMS> cityCMSs,
                                             HashMap<Integer, DT_CityEvent> cityEvents)
            throws ConcurrentModificationException {
        // Starts the timer that stopCaculateTimeThenPrintToLog reports at the end of the merge.
        Utility.caculateTimeStart();
        ArrayList<EX_RG_GUIDE_INFO> rawList = getRawRouteList();
        // With no route the method returns before updateTmcFetchTime, so the freshness window is
        // not renewed.
        if (rawList == null
            || rawList.size() == 0)
            return;

        // Road ids of the first and last raw items; CCTV and city events on these roads are left
        // out below.
        int startRoadId = rawList.get( 0 ).kwt_RoadId;
        int destRoadId = rawList.get( rawList.size() - 1 ).kwt_RoadId;
        synchronized (rawList) {
            for (EX_RG_GUIDE_INFO rawGuideInfo : rawList) {

                if (rawGuideInfo == null) continue;

                // Clearing first makes each merge replace the earlier TMC data instead of adding
                // to it.
                rawGuideInfo.clearAllAppendInfo();
                final Integer intKey = rawGuideInfo.kwt_RoadId ;
                // merge road speed
                if (viewRoadSpeeds != null) {
                    final ViewRoadSpeed viewRoadSpeed = viewRoadSpeeds.get( intKey );
                    // Runs even when the map has no entry for the key, in which case null is
                    // passed to the setter.
                    rawGuideInfo.setViewRoadSpeed( viewRoadSpeed );
                }
                /**
                 * merge cctv
                 * append cctv whose road id is on this raw item, excluding start and destination roads.
                 */
                if (cctvByRoadIDs != null) {
                    // The whole CCTV list is scanned for every raw item, and each camera on a
                    // matching road is appended, so one road can get several cameras.
                    for (GetCCTVByRoadID cctvByRoadId : cctvByRoadIDs) {
                        final boolean comparing = rawGuideInfo.kwt_RoadId == cctvByRoadId.getRoadId()
                                && startRoadId != cctvByRoadId.getRoadId()
                                && destRoadId != cctvByRoadId.getRoadId();
                        if (comparing)
                            rawGuideInfo.appendCCTVData(cctvByRoadId);
                    }
                }

                // merge accident prone by road id
                if( accidentPrones != null) {
                    final DT_AccidentProne accidentProne = accidentPrones.get(intKey);
                    rawGuideInfo.appendAccidentProne( accidentProne );
                }
                // merge Smart City - CMS(VMS) by road id
                if( cityCMSs != null) {
                    final DT_CityCMS cityCms = cityCMSs.get(intKey);
                    rawGuideInfo.appendCityCms(cityCms);
                }

                // merge city event by absolute road id
                if( cityEvents != null) {
                    // City events are keyed by absolute road id, so -42 and 42 both look up 42.
                    // The start and destination check, however, compares the event's road id
                    // against the signed ids.
                    final Integer intAbsKey = Math.abs(rawGuideInfo.kwt_RoadId);
                   // Found city event by road Id
                   final DT_CityEvent cityEvent = cityEvents.get(intAbsKey);
                   if( cityEvent != null
                       && cityEvent.getRoadID() != startRoadId
                       && cityEvent.getRoadID() != destRoadId)
                       rawGuideInfo.appendCityEvent(cityEvent);
                }
            }

            // Speeds are folded into route items only after every raw item has been updated, while
            // the raw list lock is still held.
            _mergeTmcSpeedToShort( rawList );
        }
        // Set tmc fetch data available time.
        updateTmcFetchTime();
        Utility.stopCaculateTimeThenPrintToLog   ("TMC_Caclute");
    }

    /**
     * Match TMC road speed to path node item for rendering.
     * */
    synchronized static void _mergeTmcSpeedToShort(ArrayList<EX_RG_GUIDE_INFO> rawList) {
        final ArrayList<RouteItem> storageRouteList = getStorageRouteList();
        // Callers from mergeTmc already hold the raw list lock; this adds the storage list lock on
        // top.
        synchronized (storageRouteList){
            final int RAW_SIZE = rawList.size();
            int startCollectIdx = 0;

            // Collect TMC speed of raw items into each route item up to its matching road id.
            for(RouteItem routeItem: storageRouteList){
                // Each route item takes speed from raw items starting at startCollectIdx, up to
                // and including the first one whose road id matches its own. For example, raw ids
                // [1,2,3,4] and route ids 2 and 4 give raw 0–1 to the first item and raw 2–3 to
                // the second. If an item never matches, it reads all remaining raw items and the
                // next item rescans from the same start.
                for(int i=startCollectIdx; i < RAW_SIZE && i < rawList.size(); i++) {
                    try {
                        final EX_RG_GUIDE_INFO rawListItem = rawList.get(i);
                        //road speed
                        final int rawSpeed = rawListItem.getTMCRoadSpeed();
                        //road distance
                        final double rawDistance = rawListItem.targDist;
                        //road kind
                        final int kwtKind = rawListItem.kwt_kind;
                        //current road id
                        int roadId = rawListItem.kwt_RoadId;
                        //call road item storing traffic info method
                        routeItem.setTmcSpeedAndRoadLengthWeigth(rawSpeed, rawDistance);
                        // The stored kind ends up as the kind of the last raw item read for this
                        // route item.
                        routeItem.setKwtRoadKind(kwtKind);
                        //to break when road id is matched
                        if (roadId == routeItem.getRoadId()) {
                            startCollectIdx = i + 1; // Next RouteItem starts after this index.
                            break;
                        }
                    }
                    catch( IndexOutOfBoundsException e){
                        // If the list shrinks during the walk, collection stops for this route
                        // item and the outer loop moves on to the next one.
                        Log.e(TAG, "_mergeTmcSpeedToShort(), IndexOutOfBoundsException");
                        break;
                    }
                }
            }

            // Store the next item's speed weight and road kind in each item.
            final int LAST_APPEND_SPEED_ITEM_IDX = storageRouteList.size() - 1;
            // The last item has no successor and gets no next weight; with zero or one items the
            // loop does not run.
            for( int i = 0; i < LAST_APPEND_SPEED_ITEM_IDX ; i++) {
                final RouteItem routeItem = storageRouteList.get( i );
                final RouteItem nextRouteItem = storageRouteList.get( i + 1);
                // Copies the following item's speed weight and road kind into each item.
                routeItem.setNextTmcSpeedWeight(nextRouteItem.getTmcSpeedWeight(), nextRouteItem.getKwtRoadKind());
                DebugHelper.debugLog(TAG,"_mergeTmcSpeedToShort:"+routeItem.getKwtRoadKind()+",next:"+routeItem.getTmcNextRoadKindId());
            }
        }
    }

    /**
     * Returns the first route item whose signed road id matches, or null if none does.
     */
    static RouteItem foundRouteItemByRoadId(int roadId){
        ArrayList<RouteItem> storageRouteList = getStorageRouteList();
        synchronized (storageRouteList) {
            for (RouteItem item : storageRouteList) {
                if (item.getRoadId() == roadId)
                    return item;
            }
            return null;
        }
    }

    /**
     * Acquire the path semaphore, creating it on first use.
     */
    static void aquireSemaphore() {
        // The semaphore is created on the first acquire.
        if(mPathSemaphore == null)
            mPathSemaphore = new Semaphore(SEMAPHORE_PERMITS_COUNT);
        // Waits for the permit and ignores thread interrupts while waiting.
        mPathSemaphore.acquireUninterruptibly();
    }

    /**
     * Release sempahore permit when no permit is available.
     */
    static void releaseSempahoreIfPermitEqualZero() {
        // Releasing only at zero keeps the permit count from rising above one when this is called
        // more often than aquireSemaphore.
        if(mPathSemaphore.availablePermits() <= 0){
            mPathSemaphore.release();
        }
    }

    /**
     * Collect city events in the raw range of the route item.
     */
    public static ArrayList<BaseEvent> foundEventInRawPathList(RouteItem routeItem){
        ArrayList<EX_RG_GUIDE_INFO> rawList = getRawRouteList();
        ArrayList<BaseEvent> foundEvents = new ArrayList<BaseEvent>();
        synchronized (rawList){
            // The end index is included, and the loop also stops at the raw list size, so a range
            // from an earlier fetch cannot read past a shorter list.
            for(int i = routeItem.getRawIdxOfStart();
                i <= routeItem.getRawIdxOfEnd() && i < rawList.size(); i++){

                EX_RG_GUIDE_INFO rawInfo = rawList.get(i);

                // Only city events are collected; raw items without one add nothing.
                addItemIfNotNull( foundEvents, rawInfo.getCityEvent() );
            }
            return foundEvents;
        }
    }

    /**
     * Found Cctv in raw path list i.e EX_RG_GUIDE_INFO list; null if none found.
     */
    public static ArrayList<GetCCTVByRoadID> foundCctvInRawPathList(RouteItem routeItem){
        ArrayList<EX_RG_GUIDE_INFO> rawList = getRawRouteList();
        // Stays null rather than empty when no camera is found, and appendTmcDataIfExist relies on
        // that null check.
        ArrayList<GetCCTVByRoadID> foundCctvs = null;
        synchronized (rawList){
            for (int i = routeItem.getRawIdxOfStart();
                    i <= routeItem.getRawIdxOfEnd() && i < rawList.size(); i++) {
                final EX_RG_GUIDE_INFO rawInfo = rawList.get(i);
                // Found cctvs.
                final ArrayList<GetCCTVByRoadID> cctvs = rawInfo.getCCTVDatas();
                // Add cctvs if exist
                if(cctvs != null && cctvs.size() > 0) {
                    if( foundCctvs == null)
                        foundCctvs = new ArrayList<GetCCTVByRoadID>();

                    foundCctvs.addAll( cctvs );
                }
            }
        }
        return foundCctvs;
    }

    /**
     * Get evvovo coordinates x,y by compare road
     */
    public static synchronized Point getEvvovoCoordinateByCompareRoadId(int roadId){
        // Returns (0,0) when nothing matches. The loop does not break, so when several raw items
        // match, the last one's node coordinates win; findCurrentRawIndexByRoadId keeps the first.
        Point evvovoXY = new Point();
        ArrayList<EX_RG_GUIDE_INFO> rawList = getRawRouteList();
        synchronized (rawList){
            if (rawList != null && rawList.size() > 0){
                for (int i = 0; i < rawList.size(); i++){
                    if (roadId == rawList.get(i).kwt_RoadId){
                        evvovoXY.x = rawList.get(i).nodeX;
                        evvovoXY.y = rawList.get(i).nodeY;
                    }
                }
            }
            return evvovoXY;
        }
    }

    /**
     * Add object if not null into target list object
     */
    static void addItemIfNotNull(ArrayList anyList, BaseEvent anyEvent){
        // Takes a raw ArrayList, so it accepts a list of any element type.
        if( anyEvent != null)
            anyList.add(anyEvent);
    }

    /**
     * Find TMC road speed of the first raw item with the given road id, or 0 if none matches.
     */
    public static int findRoadSpeedByRoadId(int roadId){
        ArrayList<EX_RG_GUIDE_INFO> rawList = getRawRouteList();
        synchronized( rawList ) {
                // Returns the speed of the first raw item with this signed road id; an empty list
                // or no match gives 0.
                for( EX_RG_GUIDE_INFO rawGuideInfo: rawList){
                    final boolean comparing = rawGuideInfo.kwt_RoadId == roadId;
                    if( comparing )
                        return rawGuideInfo.getTMCRoadSpeed();
                }
        }
        return 0;
    }
    //--------------------------------------------------------------------------------
    //  TMC Data Fetch Time
    //--------------------------------------------------------------------------------
    static long mTmcFetchTime = 0;
    /**
     * 1000 × 60 × 10 = 600000 ms, or ten minutes. The field is public and not final, so it can be
     * changed at runtime.
     */
    public static long TMC_FETCH_DATA_AVAIBLE_TIME_IN_MS = 1000 * 60 * 10;

    private static void updateTmcFetchTime(){
        // Records when TMC data was last merged, using the time from Utility.
        mTmcFetchTime = Utility.getCurrentTimeMillis();
        Log.i("TmcTest", "updateTmcFetchTime:" + mTmcFetchTime);
    }

    /**
     * Get delta time of retrieve data, default is available in 10 mins.
     */
    public static boolean isTmcFetchTimeAvailable(){
        long currentTime = Utility.getCurrentTimeMillis();
        long elpseTime = currentTime - mTmcFetchTime;
        // The boundary is inclusive: with a fetch at 1,000,000 and a current time of 1,600,000,
        // the elapsed 600,000 passes, but one millisecond later it fails.
        return elpseTime <= TMC_FETCH_DATA_AVAIBLE_TIME_IN_MS;
    }

    //--------------------------------------------------------------------------------
    //  Printer helper
    //--------------------------------------------------------------------------------
    public static class Printer{
        /**
         * Logs each raw item with its position, guarded by DEBUG and by the raw list lock; a
         * ConcurrentModificationException is caught and printed.
         */
        public static void printRawRouteListForDebug() {
            if(DEBUG) {
                try {
                    DebugHelper.debugLog(TAG, "\n\n=== Raw path list ===");
                    ArrayList<EX_RG_GUIDE_INFO> rawGuideInfoList = getRawRouteList();

                    synchronized (rawGuideInfoList) {
                        int count = 0;
                        for (EX_RG_GUIDE_INFO rawGuideInfo : rawGuideInfoList) {
                            DebugHelper.debugLog(TAG, count + ":" + rawGuideInfo.toString());
                            ++count;
                        }
                    }
                }catch( ConcurrentModificationException e ) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Logs each route item the same way, while holding the storage list lock.
         */
        public static void printStorageRouteListForDebug() {
            if (DEBUG) {
                try {
                    ArrayList<RouteItem> storageGuideInfoList = getStorageRouteList();

                    synchronized (storageGuideInfoList) {
                        for (RouteItem item : storageGuideInfoList) {
                            DebugHelper.debugLog(TAG, item.toString());
                        }
                    }
                }catch( ConcurrentModificationException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Append TMC data into route list if exists. */
    public static void appendTmcDataIfExist(ArrayList<RouteItem> allRouteItems, RouteItem item){
        // Collects the CCTV and the events over the item's raw range. It then appends one route
        // item for each city event, followed by one item that holds all the cameras.
        try {
            final ArrayList<GetCCTVByRoadID> cctvs = PathManager.foundCctvInRawPathList( item );
            final ArrayList<BaseEvent> events = PathManager.foundEventInRawPathList( item );

            // Append a new RouteItem for each city event.
            for(BaseEvent event: events)
                if(event instanceof DT_CityEvent) {
                    RouteItem tmcRouteItem = RouteItem.createByCityEvent((DT_CityEvent) event);
                    allRouteItems.add(tmcRouteItem);
                }

            // Append cctv into RouteItem if not empty.
            if(cctvs != null) {
                RouteItem tmcRouteItem = new RouteItem();
                tmcRouteItem.setCCTVLists(cctvs);
                allRouteItems.add(tmcRouteItem);
            }
        }catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares absolute road ids and uses the first match. The result is total distance minus
     * passed distance minus the part length; for example, 50000 − 10000 − 30000 = 10000. If
     * nothing matches, the result is 0.
     */
    public static int getCurrentToRoadIdDistance(int roadId) {

        int distance = 0;
        ArrayList<EX_RG_GUIDE_INFO> rawRoads = getRawRouteList();
        for (EX_RG_GUIDE_INFO info: rawRoads) {
            if (Math.abs(roadId) == Math.abs(info.kwt_RoadId)) {
                distance = NaviEngine.getTotalDistance() - NaviEngine.getPassDistance()
                        - (int) EngineApi.RG_GetPartLength( info.mPartNum );
                break;
            }
        }
        return distance;
    }

    public static int getCurrentRoadId(){
        // Asks the engine directly each time and does not use the stored lists; the return value
        // of RG_GetGuideInfo is not checked.
        int currentPartIndex = EngineApi.RG_GetCurrentPart();
        RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
        EngineApi.RG_GetGuideInfo(currentPartIndex, guideInfo, true, true);
        return guideInfo.kwt_RoadId;
    }
}
