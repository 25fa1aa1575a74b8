/*
 * Shows the user's saved favorite places as a sortable list, and backs them up to or restores them
 * from a member account on a web service. Lifecycle methods read the favorite database into
 * mAllDBItemN3, sort it, and bind it to the list, then ask the web service for extra POI data
 * keyed by each item's ubcode string. Upload and download first check login and pass-code expiry,
 * fetch a new pass code if needed, and then run an async task. The intent extra
 * backupOrUploadAfterLogin lets the login screen return here and resume the requested action. When
 * the list is empty, the screen shows a download prompt or the last sync time and may offer to
 * import an older favorite data file.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.api.web.BaseValueAddedWebAsyncTask;
import com.tortafen.db.FavoriteDBAdapter;
import com.tortafen.model.DownloadFavoriteResult;
import com.tortafen.model.FacebookData;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.ListItem;
import com.tortafen.model.LoadN3FavDataCallBack;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.PassCodeResult;
import com.tortafen.model.json.FavoriteBackupInfo;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseListActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.info.BaseNaviActivity.IntentAgent;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.ContactDBAdpater;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.N3DataDirectoryHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.adapter.POIListAdapter;
import com.tortafen.web.WebAgent;
import com.tortafen.widget.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

import org.json.JSONArray;
import org.json.JSONException;

public class UIInfoFav extends BaseListActivity implements SwitchActiveGroupInterface {
    /**
     * Values carried in the backupOrUploadAfterLogin extra and stored in mActionAfterLogin; NONE
     * means the screen was opened normally rather than returned to after a login.
     */
    public final static int FAV_INFO_NONE = -1;
    public final static int FAV_INFO_UPLOAD = 0;
    public final static int FAV_INFO_DOWNLOAD = 1;
    public final static int FAV_INFO_MANAGER = 2;
    public final static int FAV_SYNC_FINISH = 3;
    public final static int FAV_MANAGER_CLEAR_ALL = 4;
    public final static int FAV_SYNC_BOTH_EMPTY = 5;

    private LinearLayout mLayoutFavlist;
    private LinearLayout mLayoutFavEmpty;
    private Button mBtnDownloadFav;
    private TextView mTvLastUpdateTime;
    private TextView mTvDownloadFavHint;

    protected FavoriteHelper mFavoriteHelper;
    private FavoriteDBAdapter mFavDB;
    private ContactDBAdpater mContactDB;
    private POIListAdapter mAdapter;
    private ArrayList<FavItemN3> mAllDBItemN3;
    private ArrayList<ListItem> mFavArrayList;
    private HashMap<String, POISearchListResult.POISearchList> mPoiResultList;
    /**
     * Set by getBundle from the launching intent; onCreate uses it to choose between upload,
     * download, a plain refresh, or an empty-backup alert.
     */
    private int mActionAfterLogin = FAV_INFO_NONE;
    private TextView mListViewUpdateTime;
    /**
     * First visible row saved when an item is clicked, so updateMainList can scroll back to it; -1
     * means there is no saved position.
     */
    private int mPreviousListViewPosition;
    private KwPosition mCurLatLon;
    private MyAlertDialog mLoadN3FavData;
    private final static String TAG = "UIInfoFav";

    /**
     * Static, so once the user declines the import dialog it stays suppressed for every later
     * instance of this screen while the process lives.
     */
    private static boolean hasCheckedLoadN3Dlg = false;
    /**
     * Set when the download button opens the terms screen on the special device model, so the next
     * onResume can start the restore.
     */
    private boolean mAfterAutoKingLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must have run findViews before the following steps, because
        // setupNotLoginText writes to views that findViews assigns.
        super.onCreate(savedInstanceState);

        setupNotLoginText();
        initFavoriteHelper();
        mPreviousListViewPosition = -1;
        // Order matters: the list and the empty layout must exist before
        // checkBehaviorByIntentAction fills them, and mActionAfterLogin must already be read from
        // the bundle.
        initSearchEngine();
        addListViewFooter();
        setActionMenuMode(ActionBarMenu.ACTION_EDIT | ActionBarMenu.ACTION_SORT);
        checkBehaviorByIntentAction();
        syncFavoriteData();
    }

    private void setupNotLoginText() {
        // On one device model the download prompt and button use a different pair of strings;
        // every other device uses the default pair.
        if (DeviceHelper.isA5i3DPlus(this)) {
            mTvDownloadFavHint.setText(R.string.naviking_a5i_3d_plus_donwload_fav_info);
            mBtnDownloadFav.setText(R.string.naviking_a5i_3d_plus_btn_downaload_favoirte);
        } else {
            mTvDownloadFavHint.setText(R.string.donwload_fav_info);
            mBtnDownloadFav.setText(R.string.btn_downaload_favoirte);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_fav;
    }

    @Override
    public void initFavoriteHelper() {
        mFavoriteHelper = FavoriteHelper.getInstance(this);
        mFavDB = mFavoriteHelper.getFavoriteAdapter();
    }

    public void addListViewFooter() {
        // Only logged-in members get the footer row showing the last sync time; for others the
        // footer is never added, so mListViewUpdateTime stays null.
        boolean isMember = MemberHelper.isLoginLocalMember(this);
        if (!isMember) {
            return;
        }

        if (mListView != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mFooterView = inflater.inflate(R.layout.fav_listview_footer_update_time, null, false);
            mListViewUpdateTime = (TextView) mFooterView.findViewById(R.id.synctime);
            // The footer reference is kept so updateSyncTime can refresh it later without
            // inflating it again.
            mListViewUpdateTime.setText(getLastSyncTime());
            mListView.addFooterView(mFooterView);
        }
    }

    void updateSyncTime() {
        // Either label may be missing: the footer exists only for members, and the empty-state
        // label only after findViews, so each one is null-checked.
        String updateTime = getLastSyncTime();
        if (mListViewUpdateTime != null) {
            mListViewUpdateTime.setText(updateTime);
        }

        if (mTvLastUpdateTime != null) {
            mTvLastUpdateTime.setText(updateTime);
        }
    }

    String getLastSyncTime() {
        long syncServerTime = FavoriteHelper.SyncTime.getLastSyncServerTime();
        long clientEditTime = FavoriteHelper.SyncTime.getLastUpdateClientTime();

        // With no recorded server sync and no client edit, the database file's modification time
        // is used instead; File.lastModified is in milliseconds, so 5,000 ms becomes 5 s to match
        // the other timestamps.
        if (syncServerTime == 0 && clientEditTime == 0) {
            // If the file does not exist, syncServerTime stays 0 and is passed to the formatter
            // unchanged.
            File file = new File(DataDirectoryHelper.getUserDataFolderPath(this) + "favorites.db");
            if (file.exists()) {
                long dbEditTime = file.lastModified() / 1000;
                syncServerTime = dbEditTime;
            }
        }

        String strTwTime = FormalString.getDisplayFavorteTime(syncServerTime, true);
        String lastSyncTime = getString(R.string.sync_server_favorite_time, strTwTime);
        return lastSyncTime;
    }

    private void checkBehaviorByIntentAction() {
        // Upload and download go straight to their network flows; any other value, including NONE,
        // just refreshes the list and its web extras.
        if (mActionAfterLogin == FAV_INFO_UPLOAD) {
            uploadFavorite();
        } else if (mActionAfterLogin == FAV_INFO_DOWNLOAD) {
            recoveryFavorite();
        } else {
            updateMainList();
            updateExtraByUbcodeList();
            // This value is set by a caller when neither the server nor the device has favorites,
            // so the user gets the same dialog as an empty download.
            if (mActionAfterLogin == FAV_SYNC_BOTH_EMPTY) {
                showEmptyAlertDlg();
            }
        }
    }

    private void syncFavoriteData() {
        // The automatic sync on open runs only when the screen was not reopened to finish an
        // upload or download, so the two flows do not overlap.
        if (mActionAfterLogin == FAV_INFO_NONE) {
            MemberHelper.syncFavoriteWhenOpenFavoriteList(this);
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_favorite_list);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The inherited search field is not used on this screen.
        if (mEditText != null) {
            mEditText.setVisibility(View.GONE);
        }

        // These are fallbacks in case findViews runs before initFavoriteHelper has assigned
        // mFavDB.
        if (mFavDB == null) {
            mFavDB = new FavoriteDBAdapter(this);
        }
        if (mContactDB == null) {
            mContactDB = new ContactDBAdpater(this);
        }

        mLayoutFavlist = (LinearLayout) findViewById(R.id.linearlayout_fav_list);
        mLayoutFavEmpty = (LinearLayout) findViewById(R.id.linearlayout_fav_empty);
        mBtnDownloadFav = (Button) findViewById(R.id.btn_download_fav);
        mTvDownloadFavHint = (TextView) findViewById(R.id.donwloadFavHint);
        mTvLastUpdateTime = (TextView) findViewById(R.id.lastUpdateTime);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before checking login, so returning from the terms screen starts at
        // most one restore.
        if (mAfterAutoKingLogin) {
            mAfterAutoKingLogin = false;
            if (MemberHelper.isLoginLocalMember(this)) {
                recoveryFavorite();
            }
        }

        // The list, web extras and sync time are rebuilt on every resume, so changes made in the
        // manager screen or by a sync show up when the user comes back.
        updateMainList();
        updateExtraByUbcodeList();
        updateSyncTime();
        DebugHelper.debugLog(TAG, "mActionAfterLogin:" + mActionAfterLogin);
    }

    @Override
    public void getBundle(Bundle b) {
        // A null bundle leaves both bFromAidl and mActionAfterLogin at their current values.
        boolean hasExtra = b != null;
        if (hasExtra) {
            bFromAidl = b.getBoolean("isComeFromAidl", false);
            mActionAfterLogin = b.getInt("backupOrUploadAfterLogin", FAV_INFO_NONE);
        }

        if (bFromAidl) {
            // A static flag that is set here but never cleared in this class.
            LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        setActionBarClickable();
        return true;
    }

    private void setActionBarClickable() {
        // The menu may be created before or after the first database read, so this is called from
        // both onCreateOptionsMenu and updateMainList and does nothing until both exist.
        if (mMenu == null || mAllDBItemN3 == null) {
            return;
        }

        boolean bEnable = false;
        if (mAllDBItemN3.size() > 0) {
            bEnable = true;
        }

        // Menu items are changed only when exactly three are present; items 0 and 1 are taken to
        // be sort and edit, and they are enabled and given normal icons only when there is at
        // least one favorite.
        if (mMenu.size() == 3) {
            mMenu.getItem(0).setEnabled(bEnable);
            mMenu.getItem(1).setEnabled(bEnable);

            if (bEnable) {
                mMenu.getItem(0).setIcon(R.drawable.head_icon_sort);
                mMenu.getItem(1).setIcon(R.drawable.head_icon_edit);
            } else {
                mMenu.getItem(0).setIcon(R.drawable.head_icon_sort_disable);
                mMenu.getItem(1).setIcon(R.drawable.head_icon_edit_disable);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case ActionBarMenu.ACTION_EDIT:
                goFavManager();
                break;
            case ActionBarMenu.ACTION_SORT:
                // The current sort type is captured so the third listener can restore it if the
                // user backs out of the dialog.
                final int ori_tyep_sort = SettingsManager.getFavSortType(this);
                // The first listener saves each type as soon as it is picked, the second rebuilds
                // the list with the saved type, and the third puts back the type read before the
                // dialog opened.
                DialogAgent.showFavSortDialog(this, ori_tyep_sort, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SettingsManager.setFavSortType(UIInfoFav.this, which);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateMainList();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SettingsManager.setFavSortType(UIInfoFav.this, ori_tyep_sort);
                            }
                        });
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void updateMainList() {
        // The list is always reloaded from the database rather than patched, so every caller gets
        // the current rows, sorted again.
        mAllDBItemN3 = mFavDB.getAllFavItemN3();
        setActionBarClickable();
        if (notNullNotEmpty(mAllDBItemN3)) {
            FavoriteHelper.updateFavInfo(this, mAllDBItemN3);
            // Sorting happens before conversion, so list positions match mAllDBItemN3 indexes; the
            // click listener depends on this.
            sort(SettingsManager.getFavSortType(this));
            // Web POI data, once fetched by syncExtraDataFromWeb, is merged into each row; before
            // that, rows come from database fields only.
            if (mPoiResultList == null) {
                mFavArrayList = FavoriteHelper.convertToListItmeN3(mAllDBItemN3);
            } else {
                mFavArrayList = FavoriteHelper.convertToListItmeN3(mAllDBItemN3, mPoiResultList);
            }
            mAdapter = new POIListAdapter(this, mFavArrayList);
            mListView.setAdapter(mAdapter);
            // Scroll position is restored only for a saved row index greater than 0 that still
            // exists; for example, a saved position of 5 with only 4 items is ignored.
            if (mPreviousListViewPosition > 0 && mFavArrayList != null && mFavArrayList.size() > mPreviousListViewPosition) {
                mListView.setSelectionFromTop(mPreviousListViewPosition, 0);
            }
            // 130 and 131 are the group states that setActiveGroup maps to the list layout and the
            // empty layout.
            setActiveGroup(130);
        } else {
            setActiveGroup(131);
        }
    }

    private void sort(int nSortType) {
        // Type 1 sorts by distance, nearest first; type 2 sorts by use count, highest first; any
        // other value keeps database order.
        switch (nSortType) {
            case 1:
                Collections.sort(mAllDBItemN3, comperatorDist);
                break;
            case 2:
                Collections.sort(mAllDBItemN3, comperatorFrequency);
                break;
            default:
                break;
        }
    }

    Comparator<FavItemN3> comperatorFrequency = new Comparator<FavItemN3>() {
        public int compare(FavItemN3 object1, FavItemN3 object2) {
            // Compares values instead of subtracting them, so there is no overflow; counts 3 and 7
            // give 7 first because the larger value returns -1.
            return object1.useFrequency == object2.useFrequency ? 0 : object1.useFrequency > object2.useFrequency ? -1 : 1;
        }
    };

    Comparator<FavItemN3> comperatorDist = new Comparator<FavItemN3>() {
        public int compare(FavItemN3 object1, FavItemN3 object2) {
            // Ascending: distances 120 and 40 put 40 first; equal distances return 0, and since
            // Collections.sort is stable, ties keep database order.
            return object1.dist == object2.dist ? 0 : object1.dist > object2.dist ? 1 : -1;
        }
    };

    private void updateExtraByUbcodeList() {
        ArrayList<String> ubCodeList = new ArrayList<>();
        if (mAllDBItemN3 != null && mAllDBItemN3.size() > 0) {
            for (FavItemN3 favItem : mAllDBItemN3) {
                // Each item's bufferString is sent as its ubcode; an empty string is still added,
                // which keeps the list in step with mAllDBItemN3.
                ubCodeList.add(favItem.bufferString);
            }
            syncExtraDataFromWeb(ubCodeList);
        }
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(onListItemClick);
    }

    public void onBtnDownloadFav(View v) {
        // On the special device model, the terms screen comes first, and the restore is left to
        // onResume through mAfterAutoKingLogin.
        if (DeviceHelper.isA5i3DPlus(this)) {
            Utility.openAutoKingPrivacyAndTermsActivity(this);
            mAfterAutoKingLogin = true;
        } else {
            LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(this);
            FacebookData fbData = SettingsManager.Member.getFbUserData(this);
            // A stored local-account id or Facebook id counts as logged in for this check; with
            // neither, the login screen opens with come-from type 7.
            if (Utility.checkStringNotEmpty(lkData.getId())
                    || Utility.checkStringNotEmpty(fbData.getId())) {
                recoveryFavorite();
            } else {
                Intent intent = getAutoDownloadFavoriteIntent();
                startActivity(intent);
            }
        }
    }

    private Intent getAutoDownloadFavoriteIntent() {
        Intent intent = UILoginMain.getIntentWithComeFromType(this, 7);
        return intent;
    }

    private Intent getManualDownloadFavoriteIntent() {
        Intent intent = new Intent(this, UILoginMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backupOrUploadAfterLogin", FAV_INFO_DOWNLOAD);
        return intent;
    }

    private void recoveryFavorite() {
        // If logged in but the pass code has expired, a new one is fetched first, and the download
        // then continues from that task's onPostExecute; if not logged in, the login screen is
        // opened with the action to resume.
        if (MemberHelper.isLoginLocalMember(this)) {
            if (MemberHelper.isGetPassExpired(this)) {
                getPassThenBackupFavoriteAgent(this, FAV_INFO_DOWNLOAD);
            } else {
                getDownloadFavAgent(this);
            }
        } else {
            gotToLoginMain(FAV_INFO_DOWNLOAD);
        }
    }

    private void uploadFavorite() {
        // Same branching as recoveryFavorite, but it ends in the upload task.
        if (MemberHelper.isLoginLocalMember(this)) {
            if (MemberHelper.isGetPassExpired(this)) {
                getPassThenBackupFavoriteAgent(this, FAV_INFO_UPLOAD);
            } else {
                getUploadFavAgent(this);
            }
        } else {
            gotToLoginMain(FAV_INFO_UPLOAD);
        }
    }

    void gotToLoginMain(int actionAfterLogin) {
        Intent intent = new Intent(this, UILoginMain.class);
        // CLEAR_TOP, together with the action extra, lets the login screen bring the user back
        // here so that getBundle reads the action and onCreate resumes it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backupOrUploadAfterLogin", actionAfterLogin);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapter, View v, int idx, long id) {
            // Any index past the last favorite belongs to the sync-time footer row, which has no
            // item to open.
            if (mAllDBItemN3 == null || idx > mAllDBItemN3.size() - 1) {
                // it's foot view
                DebugLog.logD(DEBUG, TAG, "click foot view");
            } else {
                // The first visible row is saved before leaving, so the list can scroll back here
                // when updateMainList runs on return.
                mPreviousListViewPosition = mListView.getFirstVisiblePosition();
                FavItemN3 favItem = mAllDBItemN3.get(idx);
                if (favItem != null) {
                    // The use count is raised in memory and written straight to the database, so a
                    // later frequency sort puts frequently opened favorites first.
                    favItem.useFrequency++;
                    if (DebugHelper.checkOpen()) {
                        Log.i("", "favItem" + favItem.useFrequency);
                    }
                    // The adapter is opened and closed around this single update, as everywhere
                    // else in this class.
                    mFavDB.open();
                    mFavDB.updateEntryFrequency(favItem);
                    mFavDB.close();
                    startPOIInfo(favItem);
                }
            }
        }
    };

    private void startPOIInfo(FavItemN3 favItem) {
        // Items with these basicOption values, or with no ubcode, have no search-engine record to
        // load, so they open the simple info screen built from the favorite itself.
        if (favItem.basicOption == 5 ||
                favItem.basicOption == 6 ||
                favItem.basicOption == 13 ||
                favItem.basicOption == 10 ||
                favItem.basicOption == 9 ||
                (favItem.bufferString.length() == 0)) {
            startSimpleFavInfo(favItem);
        } else {
            String ubcode = favItem.bufferString;
            // Only the first engine result for the ubcode is used, and it opens the full POI
            // screen with the favorite's own name.
            ArrayList<NDB_RESULT> mArray = SearchEngine.getNdbResultByUbcode(ubcode);
            if (mArray != null && mArray.size() > 0) {
                Class<UIInfoPOIInfo> c = UIInfoPOIInfo.class;
                NDB_RESULT ndbResult = mArray.get(0);
                Intent intent = IntentAgent.getIntentByResultThenFavName(this, c, ndbResult, favItem.poiName);
                startActivity(intent);
            } else {
                // If the ubcode finds nothing, the simple screen opens only when both coordinates
                // are nonzero; otherwise the click opens nothing.
                if (favItem.lat != 0 && favItem.lon != 0) {
                    startSimpleFavInfo(favItem);
                }
            }
        }
    }

    public void syncExtraDataFromWeb(final ArrayList<String> mUbCodeList) {
        boolean isNetworkWorking = Utility.isNetworkWorking(this);
        // Skipped offline or with no favorites; the request runs on a background thread and the
        // result is applied on the UI thread.
        if (isNetworkWorking && mAllDBItemN3 != null && mAllDBItemN3.size() > 0) {
            new BaseValueAddedWebAsyncTask<Object, Object, POISearchListResult>(this) {
                @Override
                protected POISearchListResult doInBackground(Object... params) {
                    Log.i(TAG, "DoInBackground...");
                    UKArrayInfo ukArrayInfo = new UKArrayInfo("", mUbCodeList);
                    POISearchListResult result = WebAgent.getPOISearchList(UIInfoFav.this, ukArrayInfo);
                    return result;
                }

                @Override
                protected void onPostExecute(POISearchListResult result) {
                    super.onPostExecute(result);
                    if (DebugHelper.checkOpen()) {
                        Log.i(TAG, "GetPostResult:" + result.getResultCode());
                    }
                    // On code 1 the map is cached in mPoiResultList, so later updateMainList calls
                    // merge it too, and the current adapter is refreshed in place; this assumes
                    // updateMainList already created mAdapter.
                    if (result.getResultCode() == 1) {
                        mPoiResultList = result.getPOISearchList();
                        mFavArrayList = FavoriteHelper.convertToListItmeN3(mAllDBItemN3, mPoiResultList);
                        mAdapter.setListItems(mFavArrayList);
                        mAdapter.notifyDataSetChanged();
                    } else if (result.getResultCode() == -2) {
                        // POI资料不存在
                    }
                }
            }.execute();
        }
    }

    private void startSimpleFavInfo(FavItemN3 favItem) {
        Intent intent = new Intent(this, UIInfoFavSimpleInfo.class);
        // The whole item is sent as an extra under the key FavItmeN3, which the receiving screen
        // must read with the same spelling.
        intent.putExtra("FavItmeN3", favItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goFavManager() {
        startActivity(new Intent(this, UIInfoFavManager.class));
    }

    public void getPassThenBackupFavoriteAgent(final Context ctx, final int type) {
        new BaseValueAddedWebAsyncTask<Void, Void, PassCodeResult>(ctx) {
            ProgressDialog mProgressDialog = null;

            protected void onPreExecute() {
                super.onPreExecute();
                int titleResId = R.string.upload_favorite;
                // The progress title follows the action that will resume once the pass code
                // arrives.
                if (type == FAV_INFO_DOWNLOAD) {
                    titleResId = R.string.download_favorite;
                }
                // The builder receives this task as well, so dismissing the dialog can cancel the
                // task.
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, titleResId, -1, this);
                mProgressDialog.show();
            }

            @Override
            protected PassCodeResult doInBackground(Void... params) {
                LocalkingUserData lkData = SettingsManager.Member.getLocalkingUserData(UIInfoFav.this);
                FacebookData fbData = SettingsManager.Member.getFbUserData(UIInfoFav.this);
                // Local-account credentials take priority; the Facebook id is used only when the
                // local id is empty.
                return Utility.checkStringNotEmpty(lkData.getId()) ?
                        WebAgent.PassCode.getPassFromPhone(ctx, lkData.getId(), lkData.getPassword()) :
                        WebAgent.PassCode.getPassFromFB(ctx, fbData.getId());
            }

            @Override
            protected void onPostExecute(PassCodeResult result) {
                // The dialog is hidden before the result is checked, so it closes on both success
                // and failure; a null result only closes it.
                hideProgressDlg();
                if (result != null) {
                    switch (result.getErrorCode()) {
                        case 1: {
                            // The new pass code and refresh time are saved before continuing, so
                            // the next isGetPassExpired check passes without another request.
                            SettingsManager.Member.setGetPass(UIInfoFav.this, result.getPassCode());
                            SettingsManager.Member.setUserInfoLastUpdata(UIInfoFav.this, Utility.getTimeMillis());

                            if (type == FAV_INFO_DOWNLOAD) {
                                getDownloadFavAgent(UIInfoFav.this);
                            } else {
                                getUploadFavAgent(UIInfoFav.this);
                            }
                            break;
                        }
                        default: {
                            String msg = result.getMsg();
                            // The server's message is replaced by a fixed account-and-password
                            // mismatch string for every error code other than 1.
                            msg = UIInfoFav.this.getString(R.string.warning_account_not_match_pw);
                            Utility.showToast(UIInfoFav.this, msg);
                            break;
                        }
                    }
                }
            }

            private void hideProgressDlg() {
                try {
                    // Dialog.dismiss can throw IllegalArgumentException when its window is no
                    // longer attached, for example after the activity has gone; catching it keeps
                    // onPostExecute from crashing.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public void getDownloadFavAgent(final Context ctx) {
        new BaseValueAddedWebAsyncTask<Void, Void, DownloadFavoriteResult>(ctx) {
            ProgressDialog mProgressDialog = null;

            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, R.string.download_favorite, R.string.ui_dialog_body_msg_wait, this);
                mProgressDialog.show();
            }

            @Override
            protected DownloadFavoriteResult doInBackground(Void... params) {
                String[] paras = {};
                // Unlike the upload request, this one is built with 1 and an empty parameter
                // array.
                FavoriteBackupInfo info = new FavoriteBackupInfo("", 1, paras);
                return WebAgent.Register.getDownloadFavorites(UIInfoFav.this, info);
            }

            @Override
            protected void onPostExecute(DownloadFavoriteResult result) {
                int resultCode = result.getErrorCode();
                hideProgressDlg();
                String msg;
                switch (resultCode) {
                    case 1: {
                        // Only code 1 reaches the restore path; every other code shows one generic
                        // download error.
                        handlerFavResult(result.getFavoriteArray());
                        break;
                    }
                    default: {
                        msg = getString(R.string.error_download_favorite);
                        Utility.showToast(UIInfoFav.this, msg);
                        break;
                    }
                }
            }

            private void hideProgressDlg() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            void handlerFavResult(final JSONArray jSONfavArray) {
                // An empty backup shows the no-backup dialog and leaves local data untouched.
                if (jSONfavArray.length() == 0) {
                    String title = getString(R.string.no_backup_favorite_data_title);
                    String msg = getString(R.string.no_backup_favorite_data_msg);
                    Utility.setDialog(UIInfoFav.this, title, msg);
                } else {
                    mFavDB.open();
                    int localSize = mFavDB.getCount();
                    mFavDB.close();
                    // Local rows are counted first, so existing favorites are replaced only after
                    // the user confirms.
                    if (localSize == 0) {   //  no local data, directly recovery
                        recoveryFavlist(jSONfavArray);
                    } else {    //  local has data, show confirm dialog
                        showConfirmDialog(jSONfavArray);
                    }
                }
            }

            void showConfirmDialog(final JSONArray jSONfavArray) {
                String uploadtime = "";
                try {
                    // The UploadTime of the first backup entry is shown in the prompt; if it is
                    // missing, the prompt shows an empty time.
                    uploadtime = jSONfavArray.getJSONObject(0).getString("UploadTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AlertDialog.Builder editDialog = new AlertDialog.Builder(UIInfoFav.this);
                editDialog.setTitle(UIInfoFav.this.getResources().getString(R.string.dilog_item_download_fav));
                // Html.fromHtml renders any markup in the string resource after the time has been
                // inserted.
                editDialog.setMessage(Html.fromHtml(getResources().getString(R.string.download_confirm_msg, uploadtime)));

                editDialog.setPositiveButton(UIInfoFav.this.getResources().getString(R.string.dilog_btn_confirm), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        recoveryFavlist(jSONfavArray);
                    }
                });

                editDialog.setNegativeButton(UIInfoFav.this.getResources().getString(R.string.dilog_btn_cancel), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // do nothing
                    }
                });

                editDialog.show();
            }

            void recoveryFavlist(final JSONArray jSONfavArray) {
                mFavDB.open();
                // The downloaded array is written through the database adapter, and the list and
                // web extras are rebuilt from the new rows.
                mFavDB.recoveryFavDB(jSONfavArray);
                mFavDB.close();
                updateMainList();
                updateExtraByUbcodeList();
            }
        }.execute();
    }

    public void getUploadFavAgent(final Context ctx) {
        new BaseValueAddedWebAsyncTask<Void, Void, DownloadFavoriteResult>(ctx) {
            Dialog mProgressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = Utility.buildProgressDialogAndSetCancelIfDismiss(ctx, R.string.upload_favorite,
                        R.string.ui_dialog_body_msg_wait, this);
                mProgressDialog.show();
            }

            @Override
            protected DownloadFavoriteResult doInBackground(Void... params) {
                // The favorites are read into JSON on the background thread and sent as the only
                // parameter, with 0 in the slot that the download request sets to 1.
                String myFavoriteUpload = FavoriteHelper.DataBase.getUploadJson(mFavDB);
                String[] paras = {myFavoriteUpload};
                FavoriteBackupInfo info = new FavoriteBackupInfo("", 0, paras);
                return WebAgent.Register.getUploadFavorites(UIInfoFav.this, info);
            }

            @Override
            protected void onPostExecute(DownloadFavoriteResult result) {
                int resultCode = result.getErrorCode();
                hideProgressDlg();
                String msg;
                switch (resultCode) {
                    // Both results only show a toast; the list is not reloaded because an upload
                    // does not change local data.
                    case 1: {
                        msg = getString(R.string.upload_fav_success);
                        Utility.showToast(UIInfoFav.this, msg);
                        break;
                    }
                    default: {
                        msg = getString(R.string.upload_fav_error);
                        Utility.showToast(UIInfoFav.this, msg);
                        break;
                    }
                }
            }

            private void hideProgressDlg() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void setActiveGroup(int GROUP_STATE) {
        // Both layouts start hidden, so a state other than 130 or 131 hides both.
        int showEmptyVisible = View.GONE, showListVisible = View.GONE;
        switch (GROUP_STATE) {
            case 130:
                showListVisible = View.VISIBLE;
                break;
            case 131:
                showEmptyVisible = View.VISIBLE;
                // The empty state is the only place that offers to import the older data file.
                findOutN3Db();
                break;
        }
        mLayoutFavEmpty.setVisibility(showEmptyVisible);
        // The empty-state prompt is updated on every call, whichever layout ends up visible.
        updateFavEmpty();
        mLayoutFavlist.setVisibility(showListVisible);
    }

    void updateFavEmpty() {
        boolean isMember = MemberHelper.isLoginLocalMember(this);
        // Members see the last sync time instead of the download prompt; non-members see the
        // prompt and button.
        if (isMember) {
            mTvDownloadFavHint.setVisibility(View.GONE);
            mBtnDownloadFav.setVisibility(View.GONE);
            mTvLastUpdateTime.setVisibility(View.VISIBLE);
            mTvLastUpdateTime.setText(getLastSyncTime());
        } else {
            mTvDownloadFavHint.setVisibility(View.VISIBLE);
            mBtnDownloadFav.setVisibility(View.VISIBLE);
            mTvLastUpdateTime.setVisibility(View.GONE);
        }
    }

    public void findOutN3Db() {
        boolean bFileExist = N3DataDirectoryHelper.isFindN3FavDataFile(this);
        // The dialog is offered only when the file exists and the user has not declined it during
        // this process.
        if (bFileExist && !hasCheckedLoadN3Dlg) {
            showLoadN3FavoriteAlert();
        }
    }

    public void showLoadN3FavoriteAlert() {
        LoadN3FavDataCallBack callback = new LoadN3FavDataCallBack() {
            @Override
            public void updateUi() {
                updateMainList();
                FavoriteHelper.SyncTime.updateLastEditClientTime();
                MemberHelper.uploadMemberLocalFavData(UIInfoFav.this, false);
            }
        };

        android.content.DialogInterface.OnClickListener confirm = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FavoriteHelper.importN3FavDataFile(UIInfoFav.this, callback);
            }
        };
        DialogInterface.OnClickListener cancel = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only declining sets the static flag; confirming leaves it unset.
                hasCheckedLoadN3Dlg = true;
            }
        };

        // The dialog is built and shown at most once per activity instance, so repeated
        // empty-state refreshes do not stack dialogs.
        if (mLoadN3FavData == null) {
            String n3FavPath = N3DataDirectoryHelper.getN3NaviKingUserDataPath(this);
            String title = getString(R.string.load_n3_favorite_data_title);
            String msg = getString(R.string.load_n3_favorite_data_msg, n3FavPath);
            mLoadN3FavData = new MyAlertDialog(this, msg, confirm, cancel);
            mLoadN3FavData.setTitle(title);
            // Non-cancelable, so the dialog can only be closed through confirm or cancel, and a
            // closed dialog always runs one of the two listeners.
            mLoadN3FavData.setCancelable(false);
            mLoadN3FavData.show();
        }
    }

    public void showEmptyAlertDlg() {
        String title = getString(R.string.no_backup_favorite_data_title);
        String msg = getString(R.string.no_backup_favorite_data_msg);
        Utility.setDialog(this, title, msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The sync-time labels are rebuilt from resources after a configuration change, because
        // this activity handles the change itself rather than being recreated.
        updateSyncTime();
    }
}
