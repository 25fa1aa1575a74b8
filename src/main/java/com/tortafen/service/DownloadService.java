/*
 * Runs a bound background service that downloads queued groups of data archives, unpacks them and
 * installs the results, while reporting progress to one client and to a foreground notification. A
 * client sends Messages to the handler: a start request copies the category queue, and the service
 * works on the head category item by item. Each finished download either starts the next item or
 * begins unzipping, unzipping chains through the stored files, and a file-moving step or a skip
 * ends the category. Status fields shared by the callbacks are packed into Bundles and pushed to
 * the client's Messenger. When the queue empties, the service asks for or triggers an app restart.
 */
package com.tortafen.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tortafen.api.utility.FileApi;
import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.n5.VrDataDirectory;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.naviking3d.R;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DBFileUtils;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DownloadSeviceDBFileUtils;
import com.tortafen.utility.NotificationHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.download.Downloader;
import com.tortafen.utility.unzip.UnZipUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * All work runs through Handler, AsyncTask-style callbacks and a CountDownTimer. They share the
 * mutable index and status fields below, so the order in which callbacks fire decides what
 * getTitle, getMsg and getCurrentData report.
 */
public class DownloadService extends Service {
    public static boolean USE_FAKE_DATA_TO_DEBUG = true;
    public static String TAG = "DownloadService";
    public static String BUNDLE_ACTION = "action";
    public static String BUNDLE_URL = "url";

    public static int ACTION_UNKNOW = 0;
    public static int ACTION_STRAT = 1;
    public static int ACTION_STOP = 2;

    /**
     * Message codes shared with the client: the handler below accepts requests, and the other
     * codes are used as the 'what' of messages pushed back.
     */
    public static final int MSG_TEST_DOWNLOAD = -1;
    public static final int MSG_GET_STATUS = 0;
    public static final int MSG_START_DOWNLOAD = 1;
    public static final int MSG_CLEAN_NOTIFICATION = 2;
    public static final int MSG_STOP = 3;
    public static final int MSG_CLOSE_APP = 4;
    public static final int MSG_SEND_DOWNLOAD_RESULT_LIST = 5;
    public static final int MSG_GET_DOWNLOAD_RESULT_LIST = 6;
    public static final int MSG_SEND_CLIENT_MESSENGER = 7;
    public static final int MSG_SEND_RESTART = 8;
    public static final int MSG_SEND_TO_CLIENT_ALREADY_FINISH = 9;
    public static final int MSG_SEND_TO_RESTART = 10;
    public static final int MSG_SEND_TO_CLIENT_CLEAN_NEW_VERSION_FLAG = 11;

    /**
     * Progress states stored in mStatus and sent to the client under BUNDLE_STATUS; getMsg maps
     * each to notification text.
     */
    public static final int NTF_STATUS_START_DOWNLING = 0;
    public static final int NTF_STATUS_DOWNLOADING = 1;
    public static final int NTF_STATUS_FINISH = 2;
    public static final int NTF_STATUS_START_UNZIP = 3;
    public static final int NTF_STATUS_UNZIPING = 4;
    public static final int NTF_STATUS_UNZIP_FINISH = 5;
    public static final int NTF_STATUS_UNZIP_FAIL_EMPTY_NOT_ENOUGH = 6;
    public static final int NTF_STATUS_UNZIP_FAIL = 7;
    public static final int NTF_STATUS_DELETE_CURRENT_MAP_DATA = 8;
    public static final int NTF_STATUS_MOVE_ON_DOWNLOAD_MAP_TO_SD = 9;
    public static final int NTF_STATUS_DELETE_TEMP_DATA = 10;
    public static final int NTF_STATUS_ALL_DONE = 11;
    public static final int NTF_STATUS_STOP = 12;
    public static final int NTF_STATUS_DOWNLOAD_FAIL = 13;


    /**
     * Retry delays in milliseconds. NONE marks that no retry has happened yet and is only a
     * starting key for getNextTimerIntervalSecond.
     */
    static final int RETRY_INTERVAL_NONE = -1;
    static final int RETRY_INTERVAL_30S = 30000;
    static final int RETRY_INTERVAL_60S = 60000;
    static final int RETRY_INTERVAL_2MIN = 120000;

    /**
     * Holds the current retry delay in milliseconds despite its name. Only restartDownload changes
     * it, so a later failure in the same process starts from the last delay reached.
     */
    int mCurrentTimeIntervalSec = RETRY_INTERVAL_NONE;
    /**
     * Milliseconds already elapsed in the running retry countdown, advanced by 1000 per tick;
     * subtracted from the delay to report time remaining.
     */
    int mCurrentCountDownTime;

    public static final String BUNDLE_UNZIP_INDEX = "mUnzipIndex";
    public static final String BUNDLE_DONWLOADINIG_ITEM_INDEX = "mDownloadingItemIndex";
    public static final String BUNDLE_CATEGORY_INDEX = "mCategoryIndex";
    public static final String BUNDLE_STATUS = "mStatus";
    public static final String BUNDLE_PROGRESS_VALUE = "progressValue";
    public static final String BUNDLE_IS_DOWNLOADING = "isDownloading";
    public static final String BUNDLE_CURRENT_TIME_INTERVALSEC = "mCurrentTimeIntervalSec";
    public static final String BUNDLE_CLEAN_CLIENT_UPDATE_FLAG = "cleanClientUpdateFlag";
    public static final String BUNDLE_SET_ALREADY_DOWNLOAD_FALG = "alreadyDownloadFlag";

    /**
     * Actions handled in onStartCommand, used as the actions of intents sent to this service.
     */
    public static final String INTENT_STOP = "com.tortafen.service.DownloadService.stop";
    public static final String INTENT_RESTART = "com.tortafen.service.DownloadService.restart";
    public static final String INTENT_CLEAN_RESTRART_NTF = "com.tortafen.service.DownloadService.clean.notification";

    private Handler mHandler;
    private Messenger mMessenger;
    /**
     * Client reply Messenger for pushed updates. sendMsgToClient replaces it with each request's
     * replyTo, so pushes go to whoever sent the latest request. They stop if that request had no
     * replyTo.
     */
    private Messenger cMessenger;
    /**
     * Working queue, consumed from the front as each category finishes. mRawDownloadCategoryQueue
     * keeps the list as received for MSG_GET_DOWNLOAD_RESULT_LIST.
     */
    ArrayList<ArrayList<DownloadFileInfo>> mDownloadCategoryQueue;
    ArrayList<ArrayList<DownloadFileInfo>> mRawDownloadCategoryQueue;
    /**
     * Counts categories finished so far; reset to 0 when a download run begins.
     */
    int mDownloadingItemIndex;
    /**
     * Number of items in the current category whose download has been started. startDownload
     * increments it before the transfer runs, so while item k (zero-based) downloads it equals k +
     * 1.
     */
    int mCategoryIndex;
    int mStatus;
    float mProgressValue;
    ArrayList<DownloadFileInfo> mCurrentCategory;
    /**
     * Parallel lists: entry i is the downloaded archive and its target folder. They are filled in
     * download order and consumed by mUnzipIndex, which is likewise one ahead of the file being
     * unzipped.
     */
    ArrayList<String> mUnzipFileName;
    ArrayList<String> mUnzipPath;
    boolean mIsSuccess;
    String mFileName;

    int mUnzipIndex;
    boolean isDownloading;

    Downloader.DownloadCallBack mDownloadCallBack;
    Downloader mDownloader;

    UnZipUtils mUnZipUtils;
    UnZipUtils.UnZipCallBack mUnZipCallback;
    DownloadSeviceDBFileUtils mDBFileUtils;
    DBFileUtils.DBFileUtilsCallBack mDBFileUtilsCallBack;

    @Override
    public void onCreate() {
        // The handler and Messenger must exist before onBind can return a binder, and the
        // callbacks before any download starts.
        super.onCreate();
        Log.i(TAG, "onCreate() executed");
        initHandler();
        initCallBack();
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "onBind() executed");

        // Clients talk to this service only through Messages delivered to mHandler, never by
        // direct method calls.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "onUnbind() executed");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand() executed, startId: " + startId);
        // Each action is independent; an intent with no action starts the service without doing
        // anything else.
        if (intent != null && intent.getAction() != null) {
            if (INTENT_STOP.equals(intent.getAction())) {
                stop(true);
            } else if (INTENT_RESTART.equals(intent.getAction())) {
                Log.i(TAG, "onStartCommand() intent.getAction() == INTENT_RESTART");
                // Posts the toast through mHandler, which was created on the thread that ran
                // onCreate.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.app_restart), Toast.LENGTH_SHORT).show();
                    }
                });

                clearRestartNotification();
                // Schedules a relaunch of the app's launcher activity shortly after this point.
                DownloadService.this.restartAppByAlarmService();

            } else if (INTENT_CLEAN_RESTRART_NTF.equals(intent.getAction())) {
                Log.i(TAG, "onStartCommand() intent.getAction() == INTENT_CLEAN_RESTRART_NTF");
                clearRestartNotification();
            }
        }
        // The system does not recreate the service after its process is killed; a new start must
        // come from an explicit intent or bind.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy() executed");
        super.onDestroy();
        // Cancels any transfer, shows a final stop notification and removes it, then ends the
        // whole process, not just this service.
        if (mDownloader != null) {
            mDownloader.cancel(true);
        }
        mStatus = NTF_STATUS_STOP;
        showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
        clearNotificationForUpgradeAppPriority(true);
        Process.killProcess(Process.myPid());
    }

    public class DownloadServiceBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_TEST_DOWNLOAD:
                        showRestartAlertDialog();
                        break;

                    // parseBundle ignores new data while a run is active, and the check below
                    // stops a second run. A start request received during a download is therefore
                    // dropped.
                    case MSG_START_DOWNLOAD:
                        parseBundle(msg.getData());
                        if (!isDownloading) {
                            preformDownloadProcess(msg);
                        }
                        break;

                    case MSG_GET_DOWNLOAD_RESULT_LIST:
                        Bundle bundle = new Bundle();
                        // Sends the list as received, not the working queue, which has lost the
                        // categories already processed.
                        bundle.putSerializable("downloadArray", mRawDownloadCategoryQueue);
                        sendMsgToClient(msg, MSG_SEND_DOWNLOAD_RESULT_LIST, bundle);
                        break;

                    case MSG_CLEAN_NOTIFICATION:
                        clearNotificationForUpgradeAppPriority(true);
                        break;

                    case MSG_STOP:
                        stop(true);
                        break;

                    case MSG_GET_STATUS:
                        sendMsgToClient(msg, MSG_GET_STATUS, getCurrentData());
                        break;

                    case MSG_SEND_CLIENT_MESSENGER:
                        // Registers the sender as the push target and answers at once with a
                        // status snapshot, so a newly bound client can draw its state.
                        setClientMessenger(msg);
                        sendMsgToClient(msg, MSG_GET_STATUS, getCurrentData());
                        break;

                    case MSG_SEND_RESTART:
                        restartApplication();
                        break;

                    // Stops without forcing the STOP status, so the client is not sent a stop
                    // update.
                    case MSG_SEND_TO_RESTART:
                        stop(false);
                        break;

                    default:
                        super.handleMessage(msg);
                }
            }
        };
        mMessenger = new Messenger(mHandler);
    }

    void setClientMessenger(Message msg) {
        cMessenger = msg.replyTo;
    }

    /**
     * Indices are reported minus one because both counters run one ahead of the item in progress.
     * For example, while the second item of a category downloads, mCategoryIndex is 2 and the
     * client gets 1. The interval value is the retry time still left in milliseconds, e.g. 60000 -
     * 15000 = 45000.
     */
    Bundle getCurrentData() {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_UNZIP_INDEX, mUnzipIndex - 1);
        bundle.putInt(BUNDLE_DONWLOADINIG_ITEM_INDEX, mDownloadingItemIndex);
        bundle.putInt(BUNDLE_CATEGORY_INDEX, mCategoryIndex - 1);
        bundle.putInt(BUNDLE_STATUS, mStatus);
        bundle.putFloat(BUNDLE_PROGRESS_VALUE, mProgressValue);
        bundle.putBoolean(BUNDLE_IS_DOWNLOADING, isDownloading);

        bundle.putInt(BUNDLE_CURRENT_TIME_INTERVALSEC, mCurrentTimeIntervalSec - mCurrentCountDownTime);
        return bundle;
    }

    /**
     * Pushes a status snapshot to the last registered client without changing cMessenger; does
     * nothing if no client is registered.
     */
    void sendCurrentStatusToClient() {
        Message message = Message.obtain(null, MSG_GET_STATUS);
        message.setData(getCurrentData());

        try {
            if (cMessenger != null) {
                cMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a request and also makes its replyTo the target for all later pushes. Any exception,
     * including a dead client, is only printed.
     */
    void sendMsgToClient(Message msg, int MSG_NUM, Bundle data) {
        try {
            Message message = Message.obtain(null, MSG_NUM);
            cMessenger = msg.replyTo;
            if (data != null) {
                message.setData(data);
            }
            if (cMessenger != null) {
                cMessenger.send(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getBundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        parseBundle(bundle);
    }

    /**
     * The cast expects "downloadArray" to hold the nested list. The working copy is rebuilt only
     * when no download is running, so a live run's queue is never replaced.
     */
    void parseBundle(Bundle extras) {
        if (!isDownloading) {
            if (extras != null) {
                mRawDownloadCategoryQueue = (ArrayList<ArrayList<DownloadFileInfo>>) extras.getSerializable("downloadArray");
                cloneDownloadData();
            } else {
                Log.i(TAG, "Bundle is null");
            }
        }
    }

    /**
     * Copies both list levels but shares the DownloadFileInfo objects. Removing categories from
     * the working queue therefore leaves the raw queue whole.
     */
    void cloneDownloadData() {
        mDownloadCategoryQueue = new ArrayList<ArrayList<DownloadFileInfo>>();
        for (ArrayList<DownloadFileInfo> category : mRawDownloadCategoryQueue) {
            ArrayList<DownloadFileInfo> tempCategory = new ArrayList<DownloadFileInfo>();
            for (DownloadFileInfo tempFile : category) {
                tempCategory.add(tempFile);
            }
            mDownloadCategoryQueue.add(tempCategory);
        }
    }

    void initCallBack() {

        mDownloadCallBack = new Downloader.DownloadCallBack() {
            @Override
            public void onPreExecute() {
                DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "onPreExecute() executed");
                Bundle bundle = new Bundle();

                // Marks the start of a transfer and tells the client; no notification is shown at
                // this step.
                mStatus = NTF_STATUS_START_DOWNLING;
                sendCurrentStatusToClient();
            }

            @Override
            public void onDownloadDone(String fileName, boolean bSuccess) {
                DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "onDownloadDone(), " + "fileName:" + fileName + ",bSuccess:" + bSuccess);

                // Kept for the rest of the service, so other steps can see the last result.
                mIsSuccess = bSuccess;
                mFileName = fileName;
                if (bSuccess) {
                    mStatus = NTF_STATUS_FINISH;
                    showNotificationForUpgradeAppPriority(NTF_STATUS_FINISH, 100.00f, getTitle(mStatus), getMsg(mStatus), false);

                    String mapFolderPath = DataDirectoryHelper.UnzipFolder.getUnzipFolderPath(DownloadService.this);
                    String vrFolderPath = VrDataDirectory.getVRUnzipPath(DownloadService.this, fileName);

                    String unzipPath = "";
                    // The folder is chosen from the head category's first item: category 7 unzips
                    // to the VR folder derived from the file name, any other category to the
                    // shared unzip folder.
                    if (mDownloadCategoryQueue.get(0).get(0).mCategory == 7) {
                        unzipPath = vrFolderPath;
                    } else {
                        unzipPath = mapFolderPath;
                    }
                    mUnzipFileName.add(fileName);
                    mUnzipPath.add(unzipPath);

                    // Equality means every item in the category has been started and this was the
                    // last one, so unzipping begins with the first stored archive. For a 3-item
                    // category this happens when mCategoryIndex is 3; otherwise the item at
                    // mCategoryIndex is downloaded next.
                    if (mCurrentCategory.size() == mCategoryIndex) {
                        String currentfileName = mUnzipFileName.get(mUnzipIndex);
                        String urrentUnzipPath = mUnzipPath.get(mUnzipIndex);
                        mUnzipIndex++;
                        Log.i(TAG, "currentfileName:" + currentfileName + "unzipPath:" + urrentUnzipPath);

                        mUnZipUtils = new UnZipUtils(currentfileName, urrentUnzipPath, mUnZipCallback);
                        mUnZipUtils.executeOnExecutor(Executors.newCachedThreadPool());
                    } else {
                        DownloadFileInfo currentItem = mCurrentCategory.get(mCategoryIndex);

                        startDownload(currentItem.mCategory, currentItem.mWebsite, currentItem.mTempPath, currentItem.mCategory, mDownloadCallBack);
                    }

                } else {
                    // Status is set before restartDownload so the failure notification and
                    // countdown text are built from the failure state.
                    mStatus = NTF_STATUS_DOWNLOAD_FAIL;
                    restartDownload();
                    sendCurrentStatusToClient();
                }
            }

            @Override
            public void onProgressUpate(Float integer) {
                // For category 7 the notification is only redrawn when the tenths digit is zero,
                // roughly once per whole percent. Other categories refresh it on every update,
                // while the client still gets every value.
                boolean isVRDownloading = (mCurrentCategory != null) && (mCurrentCategory.get(0).mCategory == 7);

                if (!isVRDownloading || isLastNumberZero(integer)) {
                    showNotificationForUpgradeAppPriority(NTF_STATUS_DOWNLOADING, integer, getTitle(mStatus), getMsg(mStatus), false);
                }

                mProgressValue = integer;
                mStatus = NTF_STATUS_DOWNLOADING;

                sendCurrentStatusToClient();
            }


        };

        // Created once and reused for every archive; each UnZipUtils run gets this same callback.
        if (mUnZipCallback == null) {
            mUnZipCallback = new UnZipUtils.UnZipCallBack() {
                @Override
                public void onUnZipFailed(String zipFile) {
                    mStatus = NTF_STATUS_UNZIP_FAIL;
                    showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
                    sendCurrentStatusToClient();
                    // An unzip failure ends the service and its process; the other categories in
                    // the queue are not processed.
                    stop(false);
                }

                @Override
                public void onStorageSizeNotEnought() {
                    // Reports the state without calling stop, unlike onUnZipFailed, so the service
                    // stays alive after this error.
                    mStatus = NTF_STATUS_UNZIP_FAIL_EMPTY_NOT_ENOUGH;
                    showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
                    sendCurrentStatusToClient();
                }

                @Override
                public void onProgressUpdate(Integer values) {

                    mStatus = NTF_STATUS_UNZIPING;
                    mProgressValue = values;

                    boolean isVRDownloading = (mCurrentCategory != null) && (mCurrentCategory.get(0).mCategory == 7);
                    if (!isVRDownloading || isLastNumberZero(values.floatValue())) {
                        showNotificationForUpgradeAppPriority(NTF_STATUS_UNZIPING, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
                    }


                    sendCurrentStatusToClient();
                }

                @Override
                public void onPreExecute() {
                    mStatus = NTF_STATUS_START_UNZIP;
                    showNotificationForUpgradeAppPriority(NTF_STATUS_START_UNZIP, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
                    sendCurrentStatusToClient();
                }

                @Override
                public void onPostExecute(String zipSourcePath) {
                    mStatus = NTF_STATUS_UNZIP_FINISH;

                    // mUnzipIndex was incremented before the run began, so minus one is the
                    // archive just extracted; it is removed once unpacked.
                    String finishedFileName = mUnzipFileName.get(mUnzipIndex - 1);
                    FileApi.deleteDir(finishedFileName);

                    showNotificationForUpgradeAppPriority(NTF_STATUS_UNZIP_FINISH, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);

                    if (mDownloadCategoryQueue != null) {
                        // All archives of the category are unpacked once mUnzipIndex reaches the
                        // category size; otherwise the next stored archive is unzipped.
                        if (mCurrentCategory.size() == mUnzipIndex) {
                            // When earlier data of this kind exists, the move step is skipped and
                            // only the preference flag is set, leaving the copy for a later
                            // startup. With no earlier data, mDBFileUtils moves the files now and
                            // its allDone callback moves on to the next category.
                            boolean copyAfterNextStartUp = DownloadService.this.hasOldData(mCurrentCategory.get(0).mCategory);

                            DownloadService.this.setFalgInPref(mCurrentCategory.get(0).mCategory, copyAfterNextStartUp);

                            Log.i(TAG, "copyAfterNextStartUp:" + copyAfterNextStartUp);
                            notifyCleanClientUpdateHelperFlag(mCurrentCategory.get(0).mCategory);

                            if (copyAfterNextStartUp) {
                                DownloadService.this.startNextDownload();
                            } else {
                                mDBFileUtils.executeOnExecutor(Executors.newCachedThreadPool());
                            }


                        } else {

                            // Unpacks archives one at a time: each finished unzip starts the next,
                            // reusing the same callback.
                            String currentfileName = mUnzipFileName.get(mUnzipIndex);
                            String urrentUnzipPath = mUnzipPath.get(mUnzipIndex);
                            mUnzipIndex++;
                            mUnZipUtils = new UnZipUtils(currentfileName, urrentUnzipPath, mUnZipCallback);
                            mUnZipUtils.executeOnExecutor(Executors.newCachedThreadPool());
                        }

                        sendCurrentStatusToClient();
                    }

                }
            };
        }

        // Each step of the file-moving task updates the status, notification and client; allDone
        // hands control to startNextDownload.
        mDBFileUtilsCallBack = new DBFileUtils.DBFileUtilsCallBack() {

            @Override
            public void deletingDBFolder() {
                mStatus = NTF_STATUS_DELETE_CURRENT_MAP_DATA;
                showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);

                sendCurrentStatusToClient();
            }

            @Override
            public void deletingTempFolder() {
                mStatus = NTF_STATUS_DELETE_TEMP_DATA;
                showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);


                sendCurrentStatusToClient();
            }

            @Override
            public void movingUnzipDBFiles() {
                mStatus = NTF_STATUS_MOVE_ON_DOWNLOAD_MAP_TO_SD;
                showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);


                sendCurrentStatusToClient();
            }

            @Override
            public void allDone(boolean result) {
                mStatus = NTF_STATUS_ALL_DONE;
                showNotificationForUpgradeAppPriority(mStatus, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);
                startNextDownload();

                sendCurrentStatusToClient();
            }

            @Override
            public int getDownloadCategory() {
                // Takes the category from the head of the queue, which is the category being
                // processed.
                return mDownloadCategoryQueue.get(0).get(0).mCategory;
            }

        };
    }

    /***
     * Delay before the next retry:
     * 30s, then 60s, then 120s for every later retry.
     ***/

    int getNextTimerIntervalSecond(int intervalSec) {
        if (intervalSec == RETRY_INTERVAL_NONE) {

            return RETRY_INTERVAL_30S;

        } else if (intervalSec == RETRY_INTERVAL_30S) {

            return RETRY_INTERVAL_60S;
        }
        return RETRY_INTERVAL_2MIN;
    }

    /**
     * Schedules a retry of the failed item. The countdown restarts from zero and the delay steps
     * up 30s, 60s, then 120s.
     */
    void restartDownload() {

        mCurrentCountDownTime = 0;
        mCurrentTimeIntervalSec = getNextTimerIntervalSecond(mCurrentTimeIntervalSec);
        showNotificationForUpgradeAppPriority(NTF_STATUS_DOWNLOAD_FAIL, mProgressValue, getTitle(mStatus), getMsg(mStatus), false);

        CountDownTimer restartTimer = new CountDownTimer(mCurrentTimeIntervalSec, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick adds one second, so getMsg shows the seconds left, e.g. (30000 -
                // 1000) / 1000 = 29.
                mCurrentCountDownTime += 1000;

                if (mStatus != DownloadService.NTF_STATUS_STOP) {
                    showNotificationForUpgradeAppPriority(NTF_STATUS_DOWNLOAD_FAIL, mProgressValue, getTitle(mStatus), getMsg(mStatus), false);
                    sendCurrentStatusToClient();
                }

            }

            @Override
            public void onFinish() {

                // startDownload increments the index again, so stepping it back first makes the
                // retry fetch the same item that failed instead of the next one.
                mCategoryIndex--;


                DownloadFileInfo currentItem = mCurrentCategory.get(mCategoryIndex);


                // A stop during the countdown cancels the retry, since stop sets NTF_STATUS_STOP
                // when it clears the notification.
                if (mStatus != DownloadService.NTF_STATUS_STOP) {
                    startDownload(currentItem.mCategory, currentItem.mWebsite, currentItem.mTempPath, currentItem.mCategory, mDownloadCallBack);
                }


            }
        };

        restartTimer.start();

    }

    /**
     * Only asks the client to close the app by sending MSG_CLOSE_APP; nothing happens if no client
     * is registered.
     */
    void restartApplication() {
        try {
            DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "restartApplication() send to client DownloadService.MSG_CLOSE_APP");
            Message message = Message.obtain(null, MSG_CLOSE_APP);
            if (cMessenger != null) {
                cMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void showRestartAlertDialog() {
        // From Android M, showing a window from a service needs the overlay permission. Without
        // it, the client is told the run finished and a restart notification is posted instead of
        // the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isCanDrawOverLays = Settings.canDrawOverlays(DownloadService.this);
            DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "isCanDrawOverLays:" + isCanDrawOverLays);
            if (!isCanDrawOverLays) {
                notifyClientAlreadyFinish(true);
                showRestartNotification();

                return;
            }

        }
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.dialog_download_db_finish_title);
        dialog.setMessage(getString(R.string.dialog_download_db_finish_msg));

        // Restart tells the client the data is ready, then asks it to close the app.
        dialog.setPositiveButton(R.string.dialog_download_db_finish_btn_restart, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                notifyClientAlreadyFinish(true);
                restartApplication();
                dialog.dismiss();
            }
        });

        // Next time only records that the download finished; the new data is used after a later
        // restart.
        dialog.setNegativeButton(R.string.dialog_download_db_finish_btn_next_time, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                notifyClientAlreadyFinish(true);
            }
        });


        AlertDialog alert = dialog.create();

        // A service has no window token, so the dialog must use the system alert window type
        // or showing it fails with WindowManager$BadTokenException
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The dialog cannot be dismissed without a button, so one of the two handlers always runs.
        alert.setCancelable(false);
        alert.show();


    }

    /**
     * Uses notification id 255, the same id passed to startForeground. The argument decides
     * whether stopForeground removes the notification before it is cancelled.
     */
    public void clearNotificationForUpgradeAppPriority(boolean isNeedClearNotifictaion) {
        stopForeground(isNeedClearNotifictaion);
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "clear Notification");
        ((NotificationManager) getSystemService((Context.NOTIFICATION_SERVICE))).cancel(255);
    }

    /**
     * The restart notification uses its own id, 254, so clearing the progress notification leaves
     * it in place.
     */
    public void clearRestartNotification() {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "clearRestartNotification");
        ((NotificationManager) getSystemService((Context.NOTIFICATION_SERVICE))).cancel(254);
    }

    public void showNotificationForUpgradeAppPriority(int status, float value, String title, String msg, boolean isHideStopBtn) {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "show Notification");
        // Every call reuses id 255, so repeated calls update one notification and keep the service
        // in the foreground.
        startForeground(255, NotificationHelper.addDownloadShortcutToNotiMgr(this, status, value, title, msg, isHideStopBtn).build());
    }

    public void showRestartNotification() {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "show showRestartNotification");
        NotificationCompat.Builder notifycation = NotificationHelper.getRestartNotificationBuild(this);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(254, notifycation.build());

    }

    /**
     * Besides stopping the service, this kills its process. The argument controls whether the
     * status becomes STOP and the client is told before the final notification is shown and
     * cleared.
     */
    void stop(boolean isNeedClearNotifictaion) {
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "stop()");
        if (mDownloader != null) {
            mDownloader.cancel(true);
            DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "mDownloader.cancel(true)");
        }
        isDownloading = false;
        if (isNeedClearNotifictaion) {
            mStatus = NTF_STATUS_STOP;
            sendCurrentStatusToClient();
        }

        showNotificationForUpgradeAppPriority(NTF_STATUS_STOP, mProgressValue, getTitle(mStatus), getMsg(mStatus), true);

        clearNotificationForUpgradeAppPriority(isNeedClearNotifictaion);

        stopSelf();
        Process.killProcess(Process.myPid());

    }

    /**
     * Builds "prefix(index/size)". Unzip states count archives with mUnzipIndex, others use
     * mCategoryIndex, e.g. the second of three downloads gives "(2/3)". Before any category is set
     * it returns an empty string.
     */
    String getTitle(int status) {
        if (mCurrentCategory == null) {
            return "";
        }

        int currnetIndex = mCategoryIndex;
        int currnetSize = mCurrentCategory.size();
        String mainTitle;

        switch (status) {

            case NTF_STATUS_START_UNZIP:
            case NTF_STATUS_UNZIPING:
            case NTF_STATUS_UNZIP_FINISH:
                currnetIndex = mUnzipIndex;
                break;

            default:
                break;
        }

        // Only the category of the first item picks the prefix, so a category is assumed to hold
        // items of one kind.
        if ((mCurrentCategory.get(0).mCategory == 7)) {
            mainTitle = "導航王聲控資料庫(";

        } else {
            mainTitle = "導航王地圖資料庫(";

        }
        return mainTitle + currnetIndex + "/" + currnetSize + ")";
    }

    String getMsg(int status) {
        String msg = "";
        switch (status) {
            case NTF_STATUS_START_DOWNLING:
                msg = "開始下載";
                break;
            case NTF_STATUS_DOWNLOADING:
                msg = "下載中:" + getCurrentProgressBarValue();
                break;
            case NTF_STATUS_FINISH:
                msg = "下載完成";
                break;
            case NTF_STATUS_START_UNZIP:
                msg = "開始解壓縮:0%";
                break;
            case NTF_STATUS_UNZIPING:
                msg = "解壓縮中:" + getCurrentProgressBarValue();
                break;
            case NTF_STATUS_UNZIP_FINISH:
                msg = "解壓縮完成";
                break;
            case NTF_STATUS_UNZIP_FAIL_EMPTY_NOT_ENOUGH:
                msg = "儲存空間不足";
                break;

            case NTF_STATUS_DELETE_CURRENT_MAP_DATA:
                msg = "刪除目前圖資資料夾中";
                break;
            case NTF_STATUS_MOVE_ON_DOWNLOAD_MAP_TO_SD:
                msg = "移動下載圖資到記憶卡";
                break;
            case NTF_STATUS_DELETE_TEMP_DATA:
                msg = "暫存資料刪除中";
                break;
            case NTF_STATUS_ALL_DONE:
                msg = "全部下載程序完成";
                break;
            case NTF_STATUS_UNZIP_FAIL:
                msg = "解壓縮失敗";
                break;

            case NTF_STATUS_STOP:
                msg = "停止下載";
                break;
            case NTF_STATUS_DOWNLOAD_FAIL:
                // Shows the seconds left before the retry, using the same remaining-time formula
                // that getCurrentData reports.
                msg = getString(R.string.ui_download_fail_server_busy_hint, String.valueOf((mCurrentTimeIntervalSec - mCurrentCountDownTime) / 1000));
                break;

        }

        return msg;
    }


    /**
     * Formats one decimal place, e.g. 42.37 gives "42.4%".
     */
    String getCurrentProgressBarValue() {
        return String.format("%3.1f", mProgressValue) + "%";
    }

    /**
     * Category 7 sets the VR new-data flag, category 0 sets the map flag and clears the
     * map-downloading flag; other categories change nothing.
     */
    void setFalgInPref(int category, boolean hasNew) {
        if (category == 7) {

            SettingsManager.DBUpdate.setNewVRData(this, hasNew);
        } else if (category == 0) {
            SettingsManager.DBUpdate.setNewMapData(this, hasNew);
            SettingsManager.DownloadMapDb.setIsDownloadingMapDB(this, false);
        }
    }

    /**
     * Category 7 checks for existing VR engine data; category 0 counts a non-empty stored map
     * version as existing data. Any other category returns false.
     */
    boolean hasOldData(int category) {
        boolean hasOldVrData = false;
        if (category == 7) {
            hasOldVrData = VRHelper.checkVREngineDataExist(this);
        } else if (category == 0) {
            String mapVer = ClientUpdateHelper.getMapVersion(this);
            if (mapVer != null && mapVer.length() > 0) {
                hasOldVrData = true;
            }
        }
        return hasOldVrData;
    }

    /**
     * Starts a run from the first category; the Message argument is not read.
     */
    void preformDownloadProcess(Message msg) {
        mDownloadingItemIndex = 0;
        setCurrentCategoryItemThenDownload();
    }

    @SuppressLint("SdCardPath")
    void setFakeData() {
        String mUrl6 = "https://cdn.example/VR_N5/20150908/VR6.zip";
        int mCategory6 = 7;
        String mTempPath6 = "/sdcard/LocalKingMapTempN5/";
        String mDestFolderPath6 = "/sdcard/LocalKingUserDataN5/VR/";
        String mUnzipDBFolderPath6 = "/sdcard/LocalKingMapTempN5/Unzip/";
        String version6 = "6150820";
        long size6 = 10480195;
        String intro6 = "";
        String highSpeedUrl6 = "";

        String mUrl2 = "http://cdn.example/LocalKingMapN5/LocalKingMapN5_20151120.zip";
        int mCategory2 = 0;
        String mTempPath2 = "/sdcard/LocalKingMapTempN5/";
        String mDestFolderPath2 = "/sdcard/LocalKingMapN5/";
        String mUnzipDBFolderPath2 = "/sdcard/LocalKingMapTempN5/Unzip/LocalKingMapN5/";
        String version2 = "20151120";
        long size2 = 1127527071;
        String intro2 = "親愛的「樂客導航王 N5」用戶您好\n" +
                " \n" +
                "本次「樂客導航王 N5」十一月...";
        String highSpeedUrl2 = "http://cdn.example/LocalKingMapN5/LocalKingMapN5_20151120.zip";


        DownloadFileInfo VR6 = new DownloadFileInfo(mUrl6, mTempPath6, mDestFolderPath6, mUnzipDBFolderPath6, mCategory6, version6, size6, intro6, highSpeedUrl6, highSpeedUrl6);
        DownloadFileInfo mapDB = new DownloadFileInfo(mUrl2, mTempPath2, mDestFolderPath2, mUnzipDBFolderPath2, mCategory2, version2, size2, intro2, highSpeedUrl2, highSpeedUrl2);

        ArrayList<DownloadFileInfo> cateGoryVR = new ArrayList<DownloadFileInfo>();
        cateGoryVR.add(VR6);

        ArrayList<DownloadFileInfo> cateGoryMap = new ArrayList<DownloadFileInfo>();
        cateGoryMap.add(mapDB);


        mDownloadCategoryQueue = new ArrayList<ArrayList<DownloadFileInfo>>();
        mDownloadCategoryQueue.add(cateGoryVR);
        mDownloadCategoryQueue.add(cateGoryMap);


    }

    /**
     * Resets the per-category lists and counters, prepares the file-moving task from the first
     * item's folders, then starts that item. The file task is built before any download, so the
     * unzip callback can run it later.
     */
    void setCurrentCategoryItemThenDownload() {
        if (mDownloadCategoryQueue != null) {

            if (mDownloadCategoryQueue.get(0) != null) {


                mCurrentCategory = mDownloadCategoryQueue.get(0);

                mUnzipFileName = new ArrayList<String>();
                mUnzipPath = new ArrayList<String>();

                mCategoryIndex = 0;
                mUnzipIndex = 0;

                DownloadFileInfo currentItem = mCurrentCategory.get(mCategoryIndex);

                mDBFileUtils = new DownloadSeviceDBFileUtils(DownloadService.this, currentItem.mDestFolderPath, currentItem.mUnzipDBFolderPath, currentItem.mTempPath, mDBFileUtilsCallBack);

                startDownload(currentItem.mCategory, currentItem.mWebsite, currentItem.mTempPath, currentItem.mCategory, mDownloadCallBack);
            }
        }
    }

    /**
     * Increments mCategoryIndex before the transfer, which the completion check in onDownloadDone
     * relies on. isDownloading stays true until stop or the end of the queue.
     */
    void startDownload(int catCategory, String url, String _tempFolderPath, int category, Downloader.DownloadCallBack callBack) {
        Log.i(TAG, "startDownload() url:" + url + ",current CategoryIndex:" + mCategoryIndex);
        mCategoryIndex++;
        mDownloader = new Downloader(DownloadService.this, _tempFolderPath, mDownloadCallBack);
        mDownloader.setResumeDownloadMode(category == 0);
        mDownloader.setResumeDownloadMode(true);
        mDownloader.executeOnExecutor(Executors.newCachedThreadPool(), url);
        isDownloading = true;
    }

    /**
     * Tells the client which category was just installed, so it can clear its matching update
     * flag.
     */
    void notifyCleanClientUpdateHelperFlag(int category) {
        Message message = Message.obtain(null, MSG_SEND_TO_CLIENT_CLEAN_NEW_VERSION_FLAG);

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_CLEAN_CLIENT_UPDATE_FLAG, category);
        message.setData(bundle);

        try {
            if (cMessenger != null) {
                cMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a full status snapshot together with the finished flag in one message.
     */
    void notifyClientAlreadyFinish(boolean hadAlreadyDownload) {
        Message message = Message.obtain(null, MSG_SEND_TO_CLIENT_ALREADY_FINISH);
        Bundle bundle = getCurrentData();
        bundle.putBoolean(BUNDLE_SET_ALREADY_DOWNLOAD_FALG, hadAlreadyDownload);
        message.setData(bundle);
        try {
            if (cMessenger != null) {
                cMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the category being processed is category 0; startNextDownload uses it to
     * request an immediate restart.
     */
    boolean isNeedImmediatelyResart() {
        boolean isCurrentDownloadMap = false;
        if (mCurrentCategory != null) {
            isCurrentDownloadMap = (mCurrentCategory.get(0).mCategory == 0);
        }
        DebugLog.logD(DebugLog.DOWNLOAD_SERVICE, TAG, "download finish, isCurrentDownloadMap:" + isCurrentDownloadMap);
        return isCurrentDownloadMap;
    }

    /**
     * Drops the finished category. If others remain, the next one starts; otherwise the run ends,
     * with a restart dialog when either new-data flag is set.
     */
    void startNextDownload() {
        mDownloadingItemIndex++;
        mDownloadCategoryQueue.remove(0);

        if (mDownloadCategoryQueue.size() > 0) {
            setCurrentCategoryItemThenDownload();
        } else {

            boolean isNewMap = SettingsManager.DBUpdate.hasNewMapData(this);
            boolean isNewVR = SettingsManager.DBUpdate.hasNewVRData(this);
            if (isNewMap || isNewVR) {
                showRestartAlertDialog();
            } else {
                // In this branch both flags are false, so the client is always sent false here.
                notifyClientAlreadyFinish(isNewMap || isNewVR);
                if (isNeedImmediatelyResart()) {
                    restartApplication();
                }
            }
            isDownloading = false;
        }

    }

    /**
     * Floors to one decimal and tests the tenths digit: 42.37 becomes 42.3 and gives false, 42.05
     * becomes 42.0 and gives true.
     */
    boolean isLastNumberZero(Float integer) {
        float f1 = new BigDecimal(integer).setScale(1, BigDecimal.ROUND_FLOOR).floatValue();
        return ((f1 * 10) % 10) == 0;
    }

    void restartAppByAlarmService() {
        // These flags make the relaunch start a fresh task rather than return to an existing one.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = (int) System.currentTimeMillis(); // use currentTimeMillis to make every PendingIntent unique
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE); // get system AlarmManager service to restart App.
        // RTC fires on wall-clock time without waking the device; the relaunch is due 100 ms after
        // scheduling.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);


    }


}
