/*
 * Shows the user's favorite places as a list, filtered by a search box in the list header or by a
 * chosen tag, and opens a detail screen when a row is tapped. Every refresh goes through
 * refreshFavorites: reloadTags re-reads tagList and calls loadFavItems to pick favItems for the
 * current tagIndex and search text, then refreshListView builds a new adapter or the empty layout
 * is shown. The search text lives in the shared FavDataManager, while tagIndex and scrollPosition
 * are fields of this activity. Typing a search forces tagIndex back to 0, because search results
 * are listed under the first tag entry. onResume refreshes from local data and then asks the
 * server for POI data, and the reply replaces the adapter rows when its result code is 1.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.model.AccountInfo;
import com.tortafen.model.FavCategory;
import com.tortafen.model.FavData;
import com.tortafen.model.FavEntry;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.BaseActivity2;
import com.tortafen.ui.MenuHelper;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DialogAgent;
import com.tortafen.utility.FavoriteHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.MemberHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.web.WebAgent;
import com.tortafen.widget.KEditText;

import common.AppUtil;
import common.FavCallback;
import common.FavDataManager;

import adapter.FavListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.evvovo.engine.struct.NDB_RESULT;

public class UIInfoFavTag extends BaseActivity2 {
    /**
     * Read once when the class loads; logFavItems calls DebugHelper.checkOpen() again on each call
     * instead of using this value.
     */
    public static final boolean DEBUG = DebugHelper.checkOpen();
    private static final String TAG = "UIInfoFavTag";

    /**
     * Holds the rows for the current tag or search, sorted by the saved sort type; a row click
     * maps its list position into this list, not into displayItems.
     */
    private ArrayList<FavData> favItems;
    /**
     * The rows the adapter shows, built from favItems either by buildDisplayList or by filterItems
     * against a server result.
     */
    private ArrayList<FavCategory> displayItems;
    private FavListAdapter favAdapter;
    /**
     * When not null, refreshListView filters favItems against this map instead of building the
     * plain display list.
     */
    private HashMap<String, POISearchListResult.POISearchList> serverItems;
    private FrameLayout favListLayout;
    private LinearLayout favEmptyLayout;
    private LinearLayout favSearchEmptyLayout;
    private Button downloadFavButton;
    private TextView downloadFavHint;
    private TextView lastUpdateTimeText;
    private LinearLayout lastUpdateTimeLayout;
    private RelativeLayout classifyGroup;
    private TextView classifyText;
    /**
     * Starts at -1, is set to the first visible row on each item click and to 0 on a tag change;
     * refreshListView restores it only when it is above 0 and inside displayItems.
     */
    private int scrollPosition;
    /**
     * Index into tagList; 0 is the all-favorites entry, which also shows search results, and any
     * other index shows one tag's items.
     */
    private int tagIndex;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
     * above it, rather than stacking a second list.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UIInfoFavTag.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Used by onBtnDownloadFav when the account token or member id is missing.
     */
    private Intent makeLoginIntent() {
        return UILoginMain.getIntentWithComeFromType(this, 7);
    }

    /**
     * For types other than the five listed, and with a non-empty ubcode, the ubcode is resolved
     * through SearchEngine and the first result opens the full POI screen under the favorite's own
     * name. If that lookup finds nothing, the simple screen opens only when both coordinates are
     * non-zero; otherwise nothing opens. The listed types, or an empty ubcode, go straight to the
     * simple screen.
     */
    private void openItemDetail(FavData favData) {
        int type = favData.type;

        if (type != 5 && type != 6 && type != 13 && type != 10 && type != 9
                && favData.ndbData.length() != 0) {
            ArrayList<NDB_RESULT> list = SearchEngine.getNdbResultByUbcode(favData.ndbData);
            if (list != null && list.size() > 0) {
                Intent i = BaseNaviActivity.IntentAgent.getIntentByResultThenFavName(this, UIInfoPOIInfo.class, list.get(0), favData.name);
                startActivity(i);
            } else if (favData.coordX != 0 && favData.coordY != 0) {
                openSimpleInfo(favData);
            }
        } else {
            openSimpleInfo(favData);
        }
    }

    /**
     * The key is spelled "FavItmeN3" as it stands, and the receiving screen has to read the same
     * string.
     */
    private void openSimpleInfo(FavData favData) {
        Intent i = new Intent(this, UIInfoFavSimpleInfo.class);
        i.putExtra("FavItmeN3", FavDataManager.toFavItemN3(favData));
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Tag 0 opens the general favorites manager; any other tag passes its id, name and item list
     * to the tag manager.
     */
    private void openTagManager() {
        if (tagIndex == 0) {
            startActivity(new Intent(this, UIInfoFavManager.class));
        } else {
            startActivity(UIInfoFavTagManager.createIntent(this, tagList.get(tagIndex).id, tagList.get(tagIndex).name, tagList.get(tagIndex).items));
        }
    }

    /**
     * Does nothing offline or with no loaded favorites. Otherwise it asks the server for the POI
     * data of each favorite's ubcode, in favItems order.
     */
    private void requestFavSync() {
        // This check is repeated inside syncFavItems; doing it here first skips building the
        // ubcode list while offline.
        if (!AppUtil.isNetworkAvailable(this)) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        if (favItems != null && favItems.size() > 0) {
            for (FavData data : favItems)
                list.add(data.ndbData);
            syncFavItems(list);
        }
    }

    /**
     * The web request runs in AsyncTask.doInBackground off the UI thread, and onPostExecute runs
     * back on the UI thread, so it can update the adapter. Only result code 1 changes the list;
     * any other code leaves the current rows as they are.
     */
    public void syncFavItems(ArrayList<String> items) {
        if (!AppUtil.isNetworkAvailable(this)) {
            return;
        }

        if (favItems != null && favItems.size() != 0) {
            new AsyncTask<Object, Object, POISearchListResult>() {
                @Override
                protected POISearchListResult doInBackground(Object... params) {
                    UKArrayInfo request = new UKArrayInfo("", items);
                    return WebAgent.getPOISearchList(UIInfoFavTag.this, request);
                }

                @Override
                protected void onPostExecute(POISearchListResult result) {
                    super.onPostExecute(result);
                    // favItems is read when the reply arrives, not when the request was sent, so a
                    // refresh in between makes the filter use the newer list.
                    if (result.getResultCode() == 1) {
                        displayItems = FavDataManager.filterItems(favItems, result.getPOISearchList());
                        // The adapter is rebuilt before notifyDataSetChanged, so the redraw uses
                        // rows derived from the new items.
                        favAdapter.setItems(displayItems);
                        favAdapter.rebuild();
                        favAdapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    /**
     * Shared instance from FavDataManager.getInstance; its search text is read by loadFavItems,
     * getTagNames, getFavCountText and refreshFavorites.
     */
    protected FavDataManager favManager;
    /**
     * Re-read from FavDataManager.getTagList(true) on every reloadTags; entry 0 is the
     * all-favorites entry.
     */
    ArrayList<FavEntry> tagList;

    private boolean onEditTextTouch(View v, MotionEvent event) {
        return handleSearchTouch(event);
    }

    /**
     * Returns until both the menu and favItems exist. It is called from onCreateOptionsMenu and
     * from refreshFavorites, so whichever call comes later applies the state. Every item is
     * enabled only when favItems has rows. Icons are swapped only when there are exactly three
     * items, in the order sort, edit, add.
     */
    private void updateMenuState() {
        if (optionsMenu == null || favItems == null)
            return;

        boolean hasItems = favItems.size() > 0;
        for (int i = 0; i < optionsMenu.size(); i++)
            optionsMenu.getItem(i).setEnabled(hasItems);

        if (optionsMenu.size() == 3) {
            if (hasItems) {
                optionsMenu.getItem(0).setIcon(R.drawable.head_icon_sort);
                optionsMenu.getItem(1).setIcon(R.drawable.head_icon_edit);
                optionsMenu.getItem(2).setIcon(R.drawable.head_icon_add);
            } else {
                optionsMenu.getItem(0).setIcon(R.drawable.head_icon_sort_disable);
                optionsMenu.getItem(1).setIcon(R.drawable.head_icon_edit_disable);
                optionsMenu.getItem(2).setIcon(R.drawable.head_icon_add_disable);
            }
        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_favorite_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_favtag;
    }

    @Override
    public void findViews() {
        super.findViews();
        favListLayout = (FrameLayout) findViewById(R.id.linearlayout_fav_list);
        favEmptyLayout = (LinearLayout) findViewById(R.id.linearlayout_fav_empty);
        favSearchEmptyLayout = (LinearLayout) findViewById(R.id.linearlayout_fav_search_empty);

        lastUpdateTimeLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom_lastUpdateTime);
        downloadFavButton = (Button) findViewById(R.id.btn_download_fav);
        downloadFavHint = (TextView) findViewById(R.id.donwloadFavHint);
        lastUpdateTimeText = (TextView) findViewById(R.id.linearlayout_fav_bottom_lastUpdateTime);
    }

    @Override
    public void initDataManager() {
        favManager = FavDataManager.getInstance(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    View headerView;

    /**
     * Clearing the Editable fires the TextWatcher, which stores the empty search text and
     * refreshes the list.
     */
    void clearSearchText() {
        Editable text = editText.getEditableText();
        text.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // favManager must exist before clearSearchFilter and initHeaderViews, since both use it.
        initDataManager();

        // -1 means no saved position, so the first refreshListView does not scroll.
        scrollPosition = -1;
        tagIndex = 0;

        // Clears any search text left in the shared manager, so a new screen starts with all
        // favorites.
        clearSearchFilter();

        initHeaderViews();
        setupNavActions();

        // The callback refreshes the list, the sync time and the focus when FavDataManager reports
        // success.
        FavDataManager.registerCallback(favCallback);

        updateSyncTime();
        focusList();
    }

    /**
     * Must run before the first refreshFavorites, which happens in onResume, because
     * refreshListView adds headerView and uses classifyGroup and both footers. The classify row is
     * visible only to a logged-in local member. Each text change is written into favManager before
     * refreshing, so loadFavItems sees the new search text.
     */
    void initHeaderViews() {
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header_favtag_3d, null, false);
        classifyGroup = (RelativeLayout) headerView.findViewById(R.id.classify_group);
        classifyText = (TextView) headerView.findViewById(R.id.classify_text);
        classifyGroup.setOnClickListener(classifyClickListener);

        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header_favtag_3d, null, false);
        classifyGroup = (RelativeLayout) headerView.findViewById(R.id.classify_group);
        classifyText = (TextView) headerView.findViewById(R.id.classify_text);
        classifyGroup.setOnClickListener(classifyClickListener);

        if (MemberHelper.isLoginLocalMember(this)) {
            classifyGroup.setVisibility(View.VISIBLE);
        } else {
            classifyGroup.setVisibility(View.GONE);
        }

        editText = (KEditText) headerView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                favManager.setSearchText(s.toString());
                if (s.length() > 0) {
                    // Search applies only to tag 0, so typing leaves any selected tag.
                    tagIndex = 0;
                    showInputMethodOnCreate(editText);
                    refreshFavorites();
                } else {
                    hideInputMethodOnPause(editText);
                    refreshFavorites();

                }
                // Puts focus back in the box after the refresh has replaced the list adapter.
                editText.requestFocus();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // The handler returns false, so the edit text still handles the touch itself.
        editText.setOnTouchListener((v, event) -> onEditTextTouch(v, event));

        updateTimeFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fav_listview_footer_update_time, null, false);
        searchEmptyFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer_search_empty, null, false);
    }

    void clearSearchFilter() {
        favManager.setSearchText("");
    }

    /**
     * If KEditText reports that the touch hit its clear control, the box is emptied, the list goes
     * back to tag 0 and is refreshed. The keyboard is shown in every case, and false is returned
     * so the event is not consumed.
     */
    boolean handleSearchTouch(MotionEvent event) {
        if (KEditText.clearTextIfOnTouchClearFunction(editText, event)) {
            clearSearchText();

            tagIndex = 0;
            refreshFavorites();
        }

        showSoftKeyboard(editText);
        return false;
    }

    /**
     * onItemChanged hands this same callback to FavDataManager.notifyItemChanged.
     */
    FavCallback favCallback = new FavCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            refreshFavorites();
            updateSyncTime();
            focusList();
        }

        @Override
        public void onItemChanged(long itemNumber, int itemType) {
            FavDataManager.notifyItemChanged(UIInfoFavTag.this, itemNumber, itemType, favCallback);
        }
    };

    /**
     * Called by loadFavItems when a tag has no items; it refreshes again with tag 0. Tag 0 never
     * takes that branch, so the refresh nests only one level deep.
     */
    void resetFavorites() {
        favManager.setSearchText("");
        tagIndex = 0;
        refreshFavorites();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the first menu it receives; logged-in local members get menu set 258, everyone
        // else 257.
        if (optionsMenu == null) {
            optionsMenu = menu;
        }
        if (MemberHelper.isLoginLocalMember(this)) {
            MenuHelper.addMenuItems(menu, 258);
        } else {
            MenuHelper.addMenuItems(menu, 257);
        }

        updateMenuState();
        return true;
    }

    void setupNavActions() {
        if (MemberHelper.isLoginLocalMember(this)) {
            setActionMenuMode(258);
        } else {
            setActionMenuMode(257);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before any dialog or new screen opens. In the sort dialog, the
        // first listener saves each choice at once, the second refreshes the list, and the third
        // writes back the mode that was read before the dialog opened. DialogAgent decides which
        // buttons fire which listener.
        super.onOptionsItemSelected(item);
        hideSoftKeyboard();
        switch (item.getItemId()) {
            case MenuHelper.ITEM_ADD:
                Intent i = new Intent(this, UIInfoFavTagAddNewTag.class);
                startActivity(i);
                break;
            case MenuHelper.ITEM_SORT: {
                int mode = SettingsManager.getFavSortType(this);
                DialogAgent.showFavSortDialog(this, mode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsManager.setFavSortType(UIInfoFavTag.this, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshFavorites();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsManager.setFavSortType(UIInfoFavTag.this, mode);
                    }
                });

                break;
            }
            case MenuHelper.ITEM_EDIT:
                openTagManager();
                break;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity.hideSystemBar(this);
    }

    /**
     * Tags are re-read on each refresh. If the list has shrunk past tagIndex, the index falls back
     * to 0. For example, tagIndex 3 with three tags (indexes 0 to 2) becomes 0.
     */
    void reloadTags() {
        tagList = FavDataManager.getTagList(true);
        if (tagIndex >= tagList.size()) {
            tagIndex = 0;
        }

        loadFavItems();
        logFavItems();
    }

    /**
     * Tag 0 loads all items, or the search matches when search text is set; any other tag loads
     * its own item list. A tag with no items calls resetFavorites and returns early, skipping the
     * sort, because that call has already loaded and shown tag 0.
     */
    void loadFavItems() {
        boolean isFavoritesTag = tagIndex == 0;
        boolean hasNoFilter;

        if (isFavoritesTag) {
            if (favManager.getSearchText() == null || favManager.getSearchText().length() == 0) {
                hasNoFilter = true;
            } else {
                hasNoFilter = false;
            }

            if (hasNoFilter) {
                favItems = favManager.getAllItems();
            } else {
                favItems = favManager.searchItems(favManager.getSearchText());
            }

        } else {
            favItems = favManager.getItemsByTag(tagList.get(tagIndex).items);
            if (favItems.size() == 0) {
                resetFavorites();
                return;
            }
        }

        int sortMode = SettingsManager.getFavSortType(this);
        FavDataManager.sortItems(favItems, sortMode);
    }

    void focusList() {
        if (listView != null) {
            listView.requestFocus();
        }
    }

    /**
     * Logs the name and raw id of each loaded favorite, only when debug output is on.
     */
    private void logFavItems() {
        if (!DebugHelper.checkOpen())
            return;

        if (favItems != null) {
            for (FavData data : favItems) {
                if (DebugHelper.checkOpen())
                    Log.d(TAG, "name:" + data.name + ", raw id: " + data.rawId);
            }
        }
    }

    void updateSyncTime() {
        String msg = getSyncTimeText();

        // Sets the text only when the footer text view was found.
        if (lastUpdateTimeText != null) {
            lastUpdateTimeText.setText(msg);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes from local data first so the list appears at once, then starts the server
        // request, which may replace the rows later.
        super.onResume();
        refreshFavorites();
        requestFavSync();
    }

    /**
     * If favItems has items, the list is rebuilt and shown. Otherwise, tag 0 with no search
     * shows the empty layout without rebuilding, and any other case rebuilds the list and leaves
     * visibility as it was.
     */
    public void refreshFavorites() {
        // reloadTags also reloads favItems, so the checks below see the current tag and search.
        reloadTags();
        updateMenuState();
        if (notNullNotEmpty(favItems)) {
            refreshListView();
            updateVisibility(130);
        } else {
            boolean isNoSearch;
            if (favManager.getSearchText() == null || favManager.getSearchText().length() == 0) {
                isNoSearch = true;
            } else {
                isNoSearch = false;
            }

            // With a tag chosen, or with a search that matched nothing, the list is still rebuilt
            // so the search-empty footer shows.
            if (tagIndex == 0 && isNoSearch) {
                updateVisibility(131);
            } else {
                refreshListView();
            }
        }
    }

    /**
     * Saves favItems through FavDataManager, then sorts them again. A new adapter is created on
     * every call, and each call ends by starting a server sync when the device is online.
     */
    void refreshListView() {
        FavDataManager.saveItems(this, favItems);
        FavDataManager.sortItems(favItems, SettingsManager.getFavSortType(this));

        if (serverItems == null) {
            displayItems = FavDataManager.buildDisplayList(favItems);
        } else {
            displayItems = FavDataManager.filterItems(favItems, serverItems);
        }

        // Checking the header count keeps the single header from being added twice across
        // refreshes.
        if (listView.getHeaderViewsCount() < 1)
            listView.addHeaderView(headerView);


        favAdapter = new FavListAdapter(this, displayItems);
        favAdapter.rebuild();
        listView.setAdapter(favAdapter);
        requestFavSync();

        if (MemberHelper.isLoginLocalMember(this)) {
            classifyText.setText(getFavCountText());
            classifyGroup.setVisibility(View.VISIBLE);
        } else {
            classifyGroup.setVisibility(View.GONE);
        }

        // Exactly one footer is kept: the search-empty footer when there are no rows, otherwise
        // the update-time footer. The other footer is removed first, and a footer is added only
        // when none is attached.
        if (favItems.size() == 0) {
            listView.removeFooterView(updateTimeFooter);
            if (listView != null && listView.getFooterViewsCount() == 0)
                listView.addFooterView(searchEmptyFooter);
        } else {
            listView.removeFooterView(searchEmptyFooter);
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(updateTimeFooter);
        }

        // With scrollPosition 5 and 10 displayed rows, row 5 is placed at the top; a value of 0 or
        // -1 leaves the default scroll.
        if (scrollPosition > 0 && displayItems != null && displayItems.size() > scrollPosition) {
            listView.setSelectionFromTop(scrollPosition, 0);
        }
    }

    /**
     * Code 130 shows the list, 131 shows the empty layout, and any other value hides both; the
     * download views are updated in every case.
     */
    public void updateVisibility(int type) {
        int emptyVis = View.GONE;
        int listVis = View.GONE;

        switch (type) {
            case 130:
                listVis = View.VISIBLE;
                break;

            case 131:
                emptyVis = View.VISIBLE;
                break;
        }

        favEmptyLayout.setVisibility(emptyVis);
        favListLayout.setVisibility(listVis);
        updateDownloadView();
    }

    /**
     * Builds the tag dialog labels as "name (count)"; for example, a tag "Home" with 4 items gives
     * "Home (4)". Entry 0 counts all items, or, while a search is active, takes the
     * searched-result label and a count got by running the search again.
     */
    String[] getTagNames() {
        String[] list = new String[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            if (i == 0) {
                boolean hasNoFilter;
                if (favManager.getSearchText() == null || favManager.getSearchText().length() == 0) {
                    hasNoFilter = true;
                } else {
                    hasNoFilter = false;
                }

                if (hasNoFilter) {
                    list[i] = tagList.get(i).name + " " + "(" + favManager.getAllItems().size() + ")";
                } else {
                    list[i] = getString(R.string.searched_result) + " " + "(" + favManager.searchItems(favManager.getSearchText()).size() + ")";
                }
            } else {
                list[i] = tagList.get(i).name + " " + "(" + tagList.get(i).items.size() + ")";
            }
        }

        return list;
    }

    View.OnClickListener classifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String[] data = getTagNames();
            int current = tagIndex;
            // With more than one tag, a choice switches tags; with only one tag, the dialog uses
            // addTagDialogListener instead.
            if (tagList.size() > 1) {
                new AlertDialog.Builder(UIInfoFavTag.this).setSingleChoiceItems(data, current, tagSelectListener).show();
            } else {
                new AlertDialog.Builder(UIInfoFavTag.this).setSingleChoiceItems(data, current, addTagDialogListener).show();
            }
        }
    };

    DialogInterface.OnClickListener addTagDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which != 0) {
                Intent it = new Intent(UIInfoFavTag.this, UIInfoFavTagAddNewTag.class);
                // Request code 6516 is matched in onActivityResult.
                startActivityForResult(it, 6516);
            }

            dialog.dismiss();
        }
    };

    DialogInterface.OnClickListener tagSelectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The search is cleared both in the manager and in the box, so tag 0's search does not
            // carry over to the chosen tag.
            clearSearchFilter();

            editText.setText("");
            tagIndex = which;
            scrollPosition = 0;


            refreshFavorites();
            dialog.dismiss();
        }
    };

    public void showSoftKeyboard(View v) {
        // SHOW_FORCED asks for the keyboard even when the system would not show it on its own.
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        v.requestFocus();
        mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftKeyboard() {
        // Uses the focused view's window token; when no view has focus, nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMgr = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    View searchEmptyFooter;
    View updateTimeFooter;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add-tag screen resets the list to tag 0, with the search cleared
        // and the scroll at 0; other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6516) {
                clearSearchFilter();
                editText.setText("");
                scrollPosition = 0;
                tagIndex = 0;
                refreshFavorites();
            }

        }
    }

    public void onBtnDownloadFav(View v) {

        AccountInfo account = new AccountInfo(SettingsManager.Member.getGetPass(this));
        LocalkingUserData memberInfo = SettingsManager.Member.getLocalkingUserData(this);

        // Both the stored account token and the member id must pass Utility.isStringValiable, or
        // the user is sent to the login screen.
        boolean hasToken = Utility.isStringValiable(account.getToken()) && Utility.isStringValiable(memberInfo.getId());

        if (!hasToken) {
            Intent i = makeLoginIntent();
            startActivity(i);
            return;
        }

    }


    void updateDownloadView() {
        // A logged-in local member sees the last update time; everyone else sees the download hint
        // and button.
        if (MemberHelper.isLoginLocalMember(this)) {
            downloadFavHint.setVisibility(View.GONE);
            downloadFavButton.setVisibility(View.GONE);
            lastUpdateTimeLayout.setVisibility(View.VISIBLE);
        } else {
            downloadFavHint.setVisibility(View.VISIBLE);
            downloadFavButton.setVisibility(View.VISIBLE);
            lastUpdateTimeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the fav_count string with a tag name and a count. For a chosen tag, both come from
     * tagList; for example, tag "Work" with 3 items gives "Work" and "3". Tag 0 uses
     * favItems.size() instead, and the searched-result label while a search is active.
     */
    public String getFavCountText() {

        String tag_locName;
        boolean noSearchText;
        String tag_favCount;
        tag_locName = tagList.get(tagIndex).name;
        tag_favCount = "" + tagList.get(tagIndex).items.size();

        if (tagIndex == 0) {
            if (favManager.getSearchText() == null || favManager.getSearchText().length() == 0)
                noSearchText = true;
            else
                noSearchText = false;
            if (!noSearchText) {
                tag_locName = getString(R.string.searched_result);
            }
            tag_favCount = "" + favItems.size();
        }
        return getString(R.string.fav_count, tag_locName, tag_favCount);
    }

    String getSyncTimeText() {
        long timeLocal = FavoriteHelper.SyncTime.getLastUpdateClientTime();
        long timeServer = FavoriteHelper.SyncTime.getLastSyncServerTime();

        // When neither time has been stored, the modification time of favorites.db is used,
        // divided by 1000 to turn milliseconds into seconds; for example, 5000 ms becomes 5. If
        // the file is missing, 0 goes to the formatter. Only the local time is shown.
        if (timeLocal == 0 && timeServer == 0) {
            File f = new File(DataDirectoryHelper.getUserDataFolderPath(this) + "favorites.db");
            if (f.exists()) {
                timeLocal = f.lastModified() / 1000;
            }
        }

        String dateTimeStr = FormalString.getDisplayFavorteTime(timeLocal, true);
        String msg = getString(R.string.sync_server_favorite_time, dateTimeStr);

        return msg;
    }

    @Override
    public void initListeners() {

        // Any change of scroll state hides the keyboard.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideSoftKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * List positions include header rows. With one header, position 3 maps to favItems index 2,
     * and the header at position 0 gives -1 and returns. With 5 items, the footer sits at position
     * 6, which fails the position > size check.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hideSoftKeyboard();

            int size = (favItems != null ? favItems.size() : 0);

            if (favItems == null || position > size) {
                return;
            }

            // Saved so that the refresh in onResume, after returning from the detail screen, can
            // scroll back to this row.
            scrollPosition = listView.getFirstVisiblePosition();
            int offset = listView.getHeaderViewsCount();
            if (position - offset < 0) {
                return;
            }
            FavData fav = favItems.get(position - offset);
            if (fav != null) {
                // The click count is raised and saved before the detail screen opens, so it is
                // stored even if the user does not come back.
                fav.clickCount++;

                if (DebugHelper.checkOpen()) {
                    if (DEBUG)
                        Log.d(TAG, "favItem:" + fav.clickCount);
                }

                FavDataManager.getInstance(UIInfoFavTag.this).saveItem(fav);
                openItemDetail(fav);
            }
        }
    };
}
