/*
 * Runs the POI or address search screen: typed text becomes live search results and candidate
 * words, and a chosen result opens the matching detail, group, list or lane-and-number screen.
 * Text reaches the search in one of three ways: quick-pin keys and system-keyboard typing go
 * through a text watcher, Zhuyin keys are composed in the title first, and handwriting fills the
 * candidate list directly. Each input path posts a runnable that can be cancelled and is delayed
 * only when earlier searches ran slowly. The two result fields feed the two candidate grids and
 * are handed to the new instance on rotation. A city filter kept in settings limits every query,
 * and changing the city re-runs the current search.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortafen.navi.SearchEngine;
import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.search.ImeInputHelper;
import com.tortafen.search.ListDbConverter;
import com.tortafen.search.SearchResult;
import com.tortafen.search.TitleEditTextHelper;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.utility.EvvovoCitySelectedHelper;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.IntentHelper;
import com.tortafen.utility.NavikingTracking;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.FingerPaintListener;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardPressListener;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.QuickPinKeyboard;
import com.tortafen.widget.SuggestWordAdapter;
import com.tortafen.widget.SuggestWordGridView;
import com.tortafen.widget.SuggestZhuInAdapter;
import com.tortafen.widget.ZhuInGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvovo.engine.struct.NDB_RESULT;

/**
 * The mode flag isSearchPoi comes from the "search_is_poi" extra, and it picks the search API, the
 * titles, the hints and the result screen. The values 303, 304 and 305 act as input-method states:
 * onInputMethodSwitch sets them together with the quick-pin, Zhuyin and handwrite keyboard types.
 */
public class UiInfoPoiSearch extends BaseActivity implements SwitchActiveGroupInterface {
    /**
     * Minimum map version, compared with the installed map version read as an integer, at or above
     * which switching input methods is allowed.
     */
    static final int SUPPORT_ZHUIN_MAP_VERSION = 20150701;
    /**
     * Dialog item indexes for selectAddressSearchDialog: they must follow the order of the items
     * in the address_lane_number_item array.
     */
    public static final int ADDRESS_ROAD = 0;
    public static final int ADDRESS_LANE_NUMBER = 1;

    boolean isSearchPoi = false;

    // views
    Button mBtnZhuInSearch;
    KeyboardWidget mKeyboardView;
    EditText mEditText;
    SuggestWordGridView mSuggestWordGridView;
    ZhuInGridView mZhuInGridView;
    ViewFlipper mViewFlipperSuggest;
    TextView mTextViewForHint;

    // search results -> candidate word
    SearchResult mQucikPinSearchResult;
    /**
     * Candidate strings shown in the Zhuyin grid; Zhuyin lookups, candidate lookups and
     * handwriting all fill it, and it is handed on to the new instance on rotation.
     */
    ArrayList<String> mZhuInSearchResultList;

    // helper
    ImeInputHelper mImeInputHelper;
    /**
     * Decides whether the next search is delayed, based on how long the previous raw search took;
     * it is created at the end of onCreate.
     */
    DelaySearchHelper mDelaySearchHelper;

    // runnable
    Runnable mZhunInSearchRunnable;
    /**
     * Pending debounced searches; each new keystroke removes the previous one before posting a new
     * one, so only the latest text is searched.
     */
    Runnable mQuickSearchRunnable;

    // city button
    Button mCitySwitch;
    String mCityName;

    /**
     * The order matters: the helper must exist before the rotation restore writes into it, and the
     * restore must run before the input method is read from settings, which happens only when
     * nothing was restored. The views used here must already be bound when super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImeInputHelper = new ImeInputHelper();
        initSearchEngine();
        checkLastHasSearchMoreIfRotate();
        setTitleToDefaultOrUpdateTitleIfRotate();
        getCurrentInputMethod();
        updateInputSwitchButton();
        initSystemOrCustomKeyboard();
        resetEditTextListener();
        setKeyboardInputMethodIfRotate();
        setGridViewColumns();
        initSuggestAdapterMaxCount();

        // Shows the grid that fits the chosen method and sets the hint, after the keyboard and
        // listeners have been prepared for that method.
        setActiveGroup(mImeInputHelper.mCurrentInputMethod);
        setEditBoxInputFilter();

        initBundleCityName();

        // Starts with no delay, so the first search always runs at once.
        mDelaySearchHelper = new DelaySearchHelper();
    }

    /**
     * Line breaks in the stored city name become spaces so it fits on one line of the button.
     */
    void initBundleCityName() {
        mCityName = getFilterCityName();
        String str = mCityName.replace("\n", " ");
        mCitySwitch.setText(str);
    }


    /**
     * Turns each single typed space into an underscore in the box, for example "台北 車站" shows as
     * "台北_車站", and getEditTextString turns it back into a space for searching. The filter is
     * installed only if the box already holds text when this runs.
     */
    private void setEditBoxInputFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ")) return "_";
                return null;
            }
        };
        if (!mEditText.getText().toString().equals("")) {
            mEditText.setFilters(new InputFilter[]{filter});

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A second after resuming, the soft keyboard is shown, but only when the system input
        // method setting is on; the custom keyboard needs no such call.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoPoiSearch.this);
                if (isSystemKeyboard) {
                    Utility.showSystemSoftKeyboard(UiInfoPoiSearch.this, mEditText);
                }
            }
        }, 1000);
    }

    @Override
    public String getPageViewName() {
        return isSearchPoi ? getString(R.string.ga_page_view_search_poi) : getString(R.string.ga_page_view_search_address);
    }

    /**
     * Custom keyboard method saved from the previous instance, applied again after a rotation.
     */
    KeyboardWidget.QuickInputMethod mKeyboardInputMethodTypeForRoate;

    /**
     * Puts back the keyboard method saved before the rotation; a fresh start keeps whatever the
     * setup code chose.
     */
    private void setKeyboardInputMethodIfRotate() {
        if (mIsInSearchModeBeforeRotate) {
            mKeyboardView.switchToInputMethod(mKeyboardInputMethodTypeForRoate);
        }
    }

    /**
     * After a rotation the restored method is kept, so the saved setting is read only on a fresh
     * start.
     */
    private void getCurrentInputMethod() {
        if (!mIsInSearchModeBeforeRotate) {
            int m_InputMethodFromSetting = SettingsManager.SearchIMEInput.getCustomKBInputMethod(UiInfoPoiSearch.this);
            mImeInputHelper.setToCurrentInputMethod(m_InputMethodFromSetting);
        }
    }

    /**
     * Sets how many cells each candidate grid shows for the current orientation; this needs the
     * adapters that setListener attaches.
     */
    void initSuggestAdapterMaxCount() {
        int maxCount = getSuggetMaxItemCountByOriation();
        getSuggetAdapter().setDisplayCount(maxCount);

        int maxZhuiInCount = getZhuInMaxItemCountByOriation();
        getZhuInAdapter().setMaxCount(maxZhuiInCount);
    }

    /**
     * Column counts differ between portrait and landscape, so the grids match the counts used in
     * initSuggestAdapterMaxCount.
     */
    void setGridViewColumns() {
        if (isPortrait()) {
            mSuggestWordGridView.setNumColumns(SuggestWordAdapter.SuggetWordCounter.PORT_RAW_COUNT);
            mZhuInGridView.setNumColumns(SuggestZhuInAdapter.SuggetZhuInCounter.PORT_RAW_COUNT);
        } else {
            mSuggestWordGridView.setNumColumns(SuggestWordAdapter.SuggetWordCounter.LAND_RAW_COUNT);
            mZhuInGridView.setNumColumns(SuggestZhuInAdapter.SuggetZhuInCounter.LAND_RAW_COUNT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_poi_search;
    }

    private String getFilterCityName() {
        return SettingsManager.CityFilter.getCityName(this);
    }

    @Override
    public void findViews() {
        super.findViews();
        mCitySwitch = (Button) findViewById(R.id.btn_city_switch);
        mBtnZhuInSearch = (Button) findViewById(R.id.btn_search);
        mEditText = (EditText) findViewById(R.id.editText);
        mTextViewForHint = (TextView) findViewById(R.id.text_suggest_hint);
        mViewFlipperSuggest = (ViewFlipper) findViewById(R.id.viewFlipperSuggest);
        mKeyboardView = (KeyboardWidget) findViewById(R.id.quickKeyboardWidget);
        mSuggestWordGridView = (SuggestWordGridView) findViewById(R.id.suggestWordGridView);
        mZhuInGridView = (ZhuInGridView) findViewById(R.id.zhuInGridView);
    }

    // for roate handling
    boolean mIsInSearchModeBeforeRotate = false;
    /**
     * Zhuyin text that was being composed in the title before rotation, written back by
     * setTitleToDefaultOrUpdateTitleIfRotate.
     */
    String mZhuInTitleInputForRotate;

    /**
     * The default title is set first, and the composed Zhuyin text then replaces it only when
     * state was restored from a rotation.
     */
    void setTitleToDefaultOrUpdateTitleIfRotate() {
        TitleEditTextHelper.setTitleToDefault(this, isSearchPoi);
        if (mIsInSearchModeBeforeRotate) {
            TitleEditTextHelper.setTitle(this, mZhuInTitleInputForRotate);
        }
    }

    public void updateInputSwitchButton() {
        // do nothing
    }

    /**
     * Attaches both candidate adapters here, so getSuggetAdapter and getZhuInAdapter work only
     * after this runs.
     */
    @Override
    public void setListener() {
        setEditTextListener();

        mCitySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForGetCityFilterResult();
            }
        });

        mSuggestWordGridView.setAdapter(new SuggestWordAdapter(this, mSuggestWordGridView));
        mSuggestWordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onQuickPinGridViewItemClick(position);
            }
        });

        mZhuInGridView.setAdapter(new SuggestZhuInAdapter(this, mZhuInGridView));
        mZhuInGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index errors from a stale list or a wrong start offset are printed and the tap
                // is ignored, so the screen keeps running.
                try {
                    onZhuInGridViewItemClick(view, position);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        mBtnZhuInSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZhuInSearchButtonClick();
            }
        });

        mKeyboardView.setHandWriteListener(mFingerPaintListener);
    }

    void setEditTextListener() {
        // A tap on the box drops its focus; onEditTextTouch still decides which keyboard is shown.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.clearFocus();
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Enter only hides the system keyboard and is consumed; it does not start a
                // search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utility.hideSystemKeyboard(UiInfoPoiSearch.this, mEditText.getWindowToken());
                    handled = true;
                }
                return handled;
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(event);
            }
        });
    }

    /**
     * A touch on the clear area resets the title, the text and the suggestions, and in address
     * mode on the custom keyboard it also switches back to address quick input. It then shows only
     * one of the two keyboards. It returns false so the box still handles the touch itself, for
     * example to place the cursor.
     */
    boolean onEditTextTouch(MotionEvent event) {
        boolean isPressedClearBtn = KEditText.clearTextIfOnTouchClearFunction(mEditText, event);
        boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(this);
        if (isPressedClearBtn) {
            TitleEditTextHelper.setTitleToDefault(this, isSearchPoi);
            clearEditorText();
            switchToDefaultIfAddressAndNotSystemKeyboardOnClearText(isSystemKeyboard);
            getSuggetAdapter().clear();
        }

        if (isSystemKeyboard) {
            mKeyboardView.setVisibility(View.INVISIBLE);
        } else {
            Utility.hideSystemKeyboard(this, mEditText.getWindowToken());
            mKeyboardView.setVisibility(View.VISIBLE);
        }

        return false;
    }

    /**
     * On clear, only address search on the custom keyboard falls back to address quick input; POI
     * search keeps the current layout.
     */
    void switchToDefaultIfAddressAndNotSystemKeyboardOnClearText(boolean isSystemKeyboard) {
        if (!isSearchPoi && !isSystemKeyboard) {
            mKeyboardView.switchToAddressQuickMethod();
        }
    }

    void clearEditorText() {
        mEditText.getEditableText().clear();
    }

    /**
     * The search button queries the engine right away and picks the next screen. In address mode,
     * text without an ASCII digit that yields exactly one result opens the road-or-number dialog.
     * In POI mode, a single brand result (group_count above 0) opens the group screen. Every other
     * case, including a null or multi-item list, opens the result list.
     */
    void onZhuInSearchButtonClick() {
        String searchText = getEditTextString();
        // Empty text shows an error on the box and runs no search.
        if (searchText.isEmpty()) {
            mEditText.setError(getString(R.string.no_search_list_result));
        } else {
            ArrayList<NDB_RESULT> resultList = getSearchResultDirectly(searchText);
            boolean notSearchAddrNumber = !UiInfoPoiSearch.isAddressSearch(searchText);
            boolean notGroup = resultList != null && resultList.size() == 1;
            boolean isPoiBrand = resultList != null && !resultList.isEmpty() && resultList.get(0).group_count > 0;

            if (!isSearchPoi && notSearchAddrNumber && notGroup) {
                selectAddressSearchDialog(resultList, searchText);
            } else if (isSearchPoi && notGroup && isPoiBrand) {
                int groupIdx = resultList.get(0).group_idx;
                int groupCount = resultList.get(0).group_count;
                String groupName = resultList.get(0).name1;
                Intent intent = UIInfoSearchByGroupId.getIntentAndType(this, groupName, groupIdx, groupCount, searchText);
                startActivity(intent);
            } else {
                startActivitySearchList(searchText, getEditTextString(), resultList);
            }
        }
    }

    /**
     * The city index is read from settings on each call, so a new filter applies at once. Address
     * mode uses the fuzzy API only when the debug flag is set.
     */
    ArrayList<NDB_RESULT> getSearchResultDirectly(String searchText) {
        int cityIndex = SettingsManager.CityFilter.getCityIndex(this);
        ArrayList<NDB_RESULT> resultList;
        if (isSearchPoi) {
            resultList = SearchEngine.getPoiSearchResult(searchText, cityIndex);
        } else {
            resultList = DebugHelper.IS_USE_FUZZY_SEARCH ? SearchEngine.getAddressSearchFuzzyResult(searchText, cityIndex) : SearchEngine.getAddressSearchResult(searchText, cityIndex);
        }
        return resultList;
    }

    /**
     * A grid cell maps to a group of results by position. The "more" cell opens the rest of the
     * results, a group of several opens a list, and a single result opens its detail, except in
     * address mode where text without a digit first asks road or lane and number. A null result
     * set makes the tap do nothing.
     */
    void onQuickPinGridViewItemClick(int position) {
        if (mQucikPinSearchResult != null) {
            String keyName = mQucikPinSearchResult.getGroupNameByIndex(position);
            ArrayList<NDB_RESULT> results = mQucikPinSearchResult.getGroupListByIndex(position);
            boolean isMoreFunction = getSuggetAdapter().isMoreFunctionKey(position);
            boolean isGroup = results.size() > 1;

            // A single result marked as fuzzy is reported before navigating, whatever screen then
            // opens.
            if (!isMoreFunction && !isGroup && results.get(0).fuzzy_mode == 1) {
                DebugHelper.debugLog(DEBUG, "fuzzy result", "fuzzy search result");
                uploadSearchStringWhileFuzzyResult(results.get(0));
            }

            if (!isSearchPoi && !isAddressSearch(keyName) && !isGroup && !isMoreFunction) {
                selectAddressSearchDialog(results, keyName);
            } else {
                if (isMoreFunction) {
                    startActivityMoreReslut(position);
                } else if (isGroup) {
                    startActivitySearchList(keyName, getEditTextString(), results);
                } else {
                    startActivtySingleItem(results, keyName);
                }
            }
        }
    }

    /**
     * The report joins the stored city/town string with the result's two name parts, and it is
     * sent only when both name parts are present.
     */
    void uploadSearchStringWhileFuzzyResult(NDB_RESULT ndbResult) {
        if(ndbResult != null && ndbResult.name1 != null && ndbResult.name2 != null){
            String arg = getFullSelectedCityTown()+ndbResult.name1+ndbResult.name2;
            NavikingTracking.ServerAgent.uploadInvaildAddr(this, arg, true);
        }
    }

    /**
     * The dialog title uses the first result's name1; item 0 opens the single road result and item
     * 1 opens the lane-and-number search for that road.
     */
    void selectAddressSearchDialog(final ArrayList<NDB_RESULT> ndb_results, final String keyName) {
        int itemsResID = R.array.address_lane_number_item;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder = builder.setTitle(String.format("查詢  %s", ndb_results.get(0).name1));
        builder.setItems(itemsResID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case UiInfoPoiSearch.ADDRESS_ROAD:
                        startActivtySingleItem(ndb_results, keyName);
                        break;
                    case UiInfoPoiSearch.ADDRESS_LANE_NUMBER:
                        startActivityforAddressNumber(ndb_results);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * True as soon as any single character is an ASCII digit 0 to 9, so "中山路5號" returns true at
     * '5', "中山路" returns false, and an empty string returns false. The pattern is matched against
     * one character at a time, so the "*" never meets an empty input.
     */
    public static boolean isAddressSearch(String keyName) {
        boolean hasDigit = false;
        Pattern pattern = Pattern.compile("[0-9]*");
        for (int i = 0; i < keyName.length(); i++) {
            Matcher isNum = pattern.matcher(keyName.subSequence(i, i + 1));
            if (isNum.matches()) {
                hasDigit = true;
                break;
            }
        }
        return hasDigit;
    }

    /**
     * Opens a list titled "more" with the groups that are not already shown in the grid at this
     * position. The array holds the map's keys, and a LinkedHashMap iterates in insertion order.
     */
    void startActivityMoreReslut(int position) {
        String title = getString(R.string.more);
        LinkedHashMap<String, ArrayList<NDB_RESULT>> resultForNext = mQucikPinSearchResult.getGroupByResultByRemoveDisplayedItem(position);
        String[] keyArrays = ListDbConverter.convertSetToArray(resultForNext.keySet());
        String hightLightText = getEditTextString();
        Intent intent = UiInfoPoiSearchList.getIntent(this, title, hightLightText, keyArrays, resultForNext, isSearchPoi, getFullSelectedCityTown());
        startActivity(intent);
    }

    /**
     * Only the first result is used. Any exception, such as an empty list, is printed and no
     * screen opens.
     */
    void startActivtySingleItem(ArrayList<NDB_RESULT> results, String keyName) {
        try {
            NDB_RESULT ndbResult = results.get(0);
            if (isSearchPoi) {
                startActivityForSinglePoi(this, ndbResult, keyName);
            } else {
                startActivityForSingleAddress(this, ndbResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid can page through the candidates, so the tapped cell is offset by the adapter's
     * start position: with start 8 and position 2, item 10 is inserted. The word goes in at the
     * cursor, and the composed Zhuyin title is cleared only when the custom keyboard is in use.
     */
    void onZhuInGridViewItemClick(View view, int position) throws ArrayIndexOutOfBoundsException {
        if (mZhuInSearchResultList != null && mZhuInSearchResultList.size() > 0) {
            int mStartPosition = ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).getStartPosititon();
            String str = mZhuInSearchResultList.get(position + mStartPosition).toString();
            int selectedStart = mEditText.getSelectionStart();

            mEditText.getEditableText().insert(selectedStart, str);
            boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoPoiSearch.this);
            if (!isSystemKeyboard) {
                TitleEditTextHelper.clear(this);
            }
        }
    }

    /**
     * Method 0 (quick-pin) always clears the text; methods 1 and 2 clear it only when coming from
     * quick-pin, so text can pass between Zhuyin and handwriting. The choice is also saved as the
     * keyboard type. The watcher, the key listener, the title and the visible grid are then
     * rebuilt for the new method, and an unknown value only does that rebuild.
     */
    void onInputMethodSwitch(int method) {
        if (method == 0) {
            mEditText.getText().clear();
            mImeInputHelper.mCurrentInputMethod = 303;
            SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(this, SettingEngine.KeyboardImeTypeSetting.KEYBOARD_QUICK_PIN);
        } else if (method == 1) {
            if (mImeInputHelper.mCurrentInputMethod == 303) {
                mEditText.getText().clear();
            }
            mImeInputHelper.mCurrentInputMethod = 304;
            SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(this, SettingEngine.KeyboardImeTypeSetting.KEYBOARD_ZHU_IN);
        } else if (method == 2) {
            if (mImeInputHelper.mCurrentInputMethod == 303) {
                mEditText.getText().clear();
            }
            mImeInputHelper.mCurrentInputMethod = 305;
            SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(this, SettingEngine.KeyboardImeTypeSetting.KEYBOARD_HANDWRITE);
        }

        updateInputSwitchButton();
        resetEditTextListener();
        initCustomKeyboard();
        TitleEditTextHelper.setTitleToDefault(this, isSearchPoi);

        setActiveGroup(mImeInputHelper.mCurrentInputMethod);
    }

    /**
     * Returns false when the map version is below the minimum, or when it cannot be read or parsed
     * as an integer, because the exception is caught.
     */
    public static boolean checkDbVersionForSupportZhunInInput(Context context) {
        boolean bResult = false;
        try {
            String mapVersion = ClientUpdateHelper.getMapVersion(context);
            if (Integer.valueOf(mapVersion) >= UiInfoPoiSearch.SUPPORT_ZHUIN_MAP_VERSION) {
                bResult = true;
            } else {
                bResult = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Returns the box text with underscores turned back into spaces, which is the form every
     * search and highlight uses.
     */
    String getEditTextString() {
        String result = mEditText.getEditableText().toString();
        result = replaceTextForSearch(result);
        return result;
    }

    /**
     * A null source makes replace throw; the exception is printed and the null input is returned
     * unchanged.
     */
    String replaceTextForSearch(String source) {
        String result = source;
        try {
            result = source.replace('_', ' ');
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Exactly one watcher is meant to handle text changes: quick-pin gets the debounced search
     * watcher, and Zhuyin and handwriting get the candidate watcher. The other one is removed
     * first.
     */
    void resetEditTextListener() {
        if (!mImeInputHelper.isZhuInInputMethod() && !mImeInputHelper.isHandWriteInputMethod()) {
            mEditText.removeTextChangedListener(mEditTextZhuInWatcherListner);
            mEditText.addTextChangedListener(mEditTextQuickPinWatcherListner);
        } else {
            mEditText.removeTextChangedListener(mEditTextQuickPinWatcherListner);
            mEditText.addTextChangedListener(mEditTextZhuInWatcherListner);
        }
    }

    /**
     * The list screen gets the stored city/town string, so it can report results the same way this
     * screen does.
     */
    void startActivitySearchList(String keyName, String hightLightText, ArrayList<NDB_RESULT> datas) {
        Intent intent = UiInfoPoiSearchList.getIntent(this, keyName, hightLightText, datas, isSearchPoi, getFullSelectedCityTown());
        startActivity(intent);
    }

    void startActivityforAddressNumber(ArrayList<NDB_RESULT> results) {
        // The lane-and-number search takes the first result's road name and its admin2_idx.
        Intent intent = UiInfoAddressLaneAndNumberSearch.getIntent(this, results.get(0).name1, results.get(0).admin2_idx);
        startActivity(intent);
    }

    /**
     * A static form for callers outside this screen; the context must be an Activity, or the cast
     * throws.
     */
    public static void startActivityforAddressNumber(Context ctx, NDB_RESULT ndb_result) {
        Intent intent = UiInfoAddressLaneAndNumberSearch.getIntent((Activity) ctx, ndb_result.name1, ndb_result.admin2_idx);
        ((Activity) ctx).startActivity(intent);
    }

    /**
     * A brand result (group_count above 0) opens the list of branches for that group. Any other
     * result opens the POI detail screen with empty address and region strings and a zero last
     * argument.
     */
    static void startActivityForSinglePoi(BaseActivity activity, NDB_RESULT ndbResult, String keyName) {
        boolean isPoiBrand = ndbResult.group_count > 0;
        if (isPoiBrand) {
            int groupIdx = ndbResult.group_idx;
            int groupCount = ndbResult.group_count;
            String groupName = ndbResult.name1;
            Intent intent = UIInfoSearchByGroupId.getIntentAndType(activity, groupName, groupIdx, groupCount, keyName);
            activity.startActivity(intent);
        } else {
            Intent intent = BaseNaviActivity.IntentAgent.getIntentByAddressAndRegion(activity, UIInfoPOIInfo.class, ndbResult, "", "", 0);
            activity.startActivity(intent);
        }
    }

    /**
     * The address detail screen gets the address search icon attached to its intent.
     */
    public static void startActivityForSingleAddress(BaseActivity activity, NDB_RESULT ndbResult) {
        Intent intent = BaseNaviActivity.IntentAgent.getIntentByResultAndType(activity, UIInfoAddressInfo.class, ndbResult);
        Bitmap iconBitmap = getSearchAddressIcon(activity);
        IntentHelper.appendIconBitmap(intent, iconBitmap);
        activity.startActivity(intent);
    }

    /**
     * If decoding runs out of memory, it asks for a garbage collection and returns null instead of
     * failing.
     */
    static Bitmap getSearchAddressIcon(Activity activity) {
        Bitmap iconBitmap = null;
        try {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_search_address);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return iconBitmap;
    }

    public SuggestWordAdapter getSuggetAdapter() {
        return ((SuggestWordAdapter) mSuggestWordGridView.getAdapter());
    }

    public SuggestZhuInAdapter getZhuInAdapter() {
        return ((SuggestZhuInAdapter) mZhuInGridView.getAdapter());
    }

    /**
     * The whole activity is kept across a configuration change, so the new instance can copy its
     * results and keyboard state in checkLastHasSearchMoreIfRotate.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return this;
    }

    /**
     * Copies results, the composed title, the mode, the search button state and the input method
     * from the retained instance, then sets the rotation flag. The first text change afterwards
     * clears that flag and shows the copied results instead of searching again. If the retained
     * object is of another type, the cast fails and the screen starts fresh.
     */
    private void checkLastHasSearchMoreIfRotate() {
        if (getLastCustomNonConfigurationInstance() != null) {
            try {
                UiInfoPoiSearch uiInfoPoiSearch = (UiInfoPoiSearch) getLastCustomNonConfigurationInstance();

                // data
                mQucikPinSearchResult = uiInfoPoiSearch.mQucikPinSearchResult;
                mZhuInSearchResultList = uiInfoPoiSearch.mZhuInSearchResultList;
                mZhuInTitleInputForRotate = TitleEditTextHelper.getTitle(uiInfoPoiSearch);

                isSearchPoi = uiInfoPoiSearch.isSearchPoi;
                updateZhunInSearchButtonStatus(uiInfoPoiSearch.mBtnZhuInSearch.isEnabled());

                // helper
                mImeInputHelper.mCurrentInputMethod = uiInfoPoiSearch.mImeInputHelper.mCurrentInputMethod;
                mKeyboardInputMethodTypeForRoate = uiInfoPoiSearch.mKeyboardView.getCurrentInputMethod();
                mIsInSearchModeBeforeRotate = true;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An enabled button shows white text; a disabled one uses the keyboard disable color from
     * resources.
     */
    void updateZhunInSearchButtonStatus(boolean bEnable) {
        mBtnZhuInSearch.setEnabled(bEnable);

        int colorIdx = getResources().getColor(R.color.keyboard_disable_color);
        if (bEnable) {
            colorIdx = Color.WHITE;
        }

        mBtnZhuInSearch.setTextColor(colorIdx);
    }

    /**
     * Used for the Zhuyin and handwriting methods: each text change refreshes the candidate words
     * from the whole box text. The first change after a rotation only redraws the restored list.
     */
    TextWatcher mEditTextZhuInWatcherListner = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable searchEditable) {
            KEditText.setCanclableOnAfterTextChanged(UiInfoPoiSearch.this, mEditText);

            String searchText = searchEditable.toString();
            if (mIsInSearchModeBeforeRotate) {
                mIsInSearchModeBeforeRotate = false;
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            } else {
                searchTextForZhuInChange(searchText);
            }
        }
    };

    /**
     * The button is enabled for any non-empty search text. The candidate query runs at once, with
     * no debounce, on every change.
     */
    void searchTextForZhuInChange(String searchText) {
        updateZhunInSearchButtonStatus(!getEditTextString().isEmpty());
        queryZhunInCandidateSearchResult(searchText);
        ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
    }

    /**
     * Used for quick-pin: each change schedules a search of the box text with underscores turned
     * back to spaces. The first change after a rotation redraws the restored results instead.
     */
    TextWatcher mEditTextQuickPinWatcherListner = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable searchEditable) {
            KEditText.setCanclableOnAfterTextChanged(UiInfoPoiSearch.this, mEditText);

            String searchText = searchEditable.toString();
            searchText = replaceTextForSearch(searchText);

            if (mIsInSearchModeBeforeRotate) {
                mIsInSearchModeBeforeRotate = false;
                updateQuickPinSuggestAdapterAndErrorText();
            } else {
                searchTextOnDelayed(searchText);
            }
        }

        // The delay is 0 ms unless the last raw search was slow, and then it is 1000 ms. Removing
        // the pending runnable first means fast typing produces one search, for the final text,
        // and a 0 ms post still goes through the message queue.
        void searchTextOnDelayed(String searchText) {
            mImeInputHelper.setLastInputTime();
            long delayedTime = 0;
            if (mDelaySearchHelper.bUsingDelaySearch) {
                delayedTime = 1000;
            }

            mEditText.removeCallbacks(mQuickSearchRunnable);
            mQuickSearchRunnable = getSearchRunnable(searchText);
            mEditText.postDelayed(mQuickSearchRunnable, delayedTime);
        }
    };

    /**
     * The text is captured when the runnable is built, so the search uses the text at that moment
     * and not the box text when it runs.
     */
    public Runnable getSearchRunnable(final String searchText) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                queryPoiSearchResults(searchText);
                updateQuickPinSuggestAdapterAndErrorText();
            }
        };
        return runnable;
    }

    void updateQuickPinSuggestAdapterAndErrorText() {
        showErrorTextIfSearchResultEmpty(mQucikPinSearchResult);
        getSuggetAdapter().notifyDataSetChanged(mQucikPinSearchResult, getEditTextString());
    }

    /**
     * Shows the "no data" hint only when the search text is non-empty and the result exists but
     * has no POI entries. Empty text or a null result shows the candidate grid instead.
     */
    void showErrorTextIfSearchResultEmpty(SearchResult searchResult) {
        boolean showError = false;
        String searchText = getEditTextString();

        if (!searchText.isEmpty() && searchResult != null) {
            if (searchResult.getPoiResultList() == null || searchResult.getPoiResultList().isEmpty()) {
                showError = true;
            }
        }

        if (showError) {
            String errorText = getString(R.string.edittet_search_no_data);
            setViewFlipperShowingChild(mTextViewForHint);
            mTextViewForHint.setText(errorText);
        } else {
            showCandicateView();
        }
    }

    /**
     * Quick-pin shows the word grid; Zhuyin and handwriting share the Zhuyin grid.
     */
    void showCandicateView() {
        if (!mImeInputHelper.isZhuInInputMethod() && !mImeInputHelper.isHandWriteInputMethod()) {
            setViewFlipperShowingChild(mSuggestWordGridView);
        } else {
            setViewFlipperShowingChild(mZhuInGridView);
        }
    }

    /**
     * Runs for the Zhuyin and handwriting paths. Nothing changes when both the box and the
     * composed title are empty. Otherwise an existing but empty candidate list shows the hint,
     * except in state 305 (handwriting), and a null list leaves the candidate grid shown.
     */
    void showErrorTextIfSearchResultEmpty() {
        boolean bDisableButton = getEditTextString().isEmpty();
        boolean bClearText = TitleEditTextHelper.getTitle(this).isEmpty();

        if (!bDisableButton || !bClearText) {
            if (mZhuInSearchResultList != null && (mZhuInSearchResultList.isEmpty()) && mImeInputHelper.mCurrentInputMethod != 305) {
                String errorText = getString(R.string.edittet_zhuin_search_no_data);
                setViewFlipperShowingChild(mTextViewForHint);
                mTextViewForHint.setText(errorText);
            } else {
                showCandicateView();
            }
        }
    }

    /**
     * Remembers the text so a city change can run it again. The start time is taken before the raw
     * search so DelaySearchHelper can judge how long the search took. The result is then wrapped
     * in a SearchResult, which both grid clicks and the error hint read. Null text changes
     * nothing.
     */
    void queryPoiSearchResults(String searchText) {
        if (searchText != null) {
            mImeInputHelper.mLastSearchText = searchText;
            int cityFilterIndex = getCityFilterIndex();
            long current = Utility.getCurrentTimeMillis();
            ArrayList<NDB_RESULT> rawSearchResults = SearchEngine.getRawDataForSearchKeyword(searchText, cityFilterIndex, isSearchPoi);

            mDelaySearchHelper.checkNeedDelaySearch(current, mDelaySearchHelper.bUsingDelaySearch);

            mQucikPinSearchResult = new SearchResult(searchText, rawSearchResults, cityFilterIndex, isSearchPoi, false);
        }
    }

    // keep only results whose name1 + name2 length equals the search text length
    ArrayList<NDB_RESULT> getfilterFuzzyResult(ArrayList<NDB_RESULT> rawSearchResults, String searchText) {
        int searchTextLength = searchText.length();
        ArrayList<NDB_RESULT> filterSearchResults = new ArrayList<NDB_RESULT>();
        for (int i = 0; i < rawSearchResults.size(); i++) {
            int name1_len = rawSearchResults.get(i).name1_len;
            if (searchTextLength == name1_len + rawSearchResults.get(i).name2_len) {
                filterSearchResults.add(rawSearchResults.get(i));
            }
        }
        return filterSearchResults;
    }

    /**
     * Turns the composed Zhuyin symbols into candidate characters.
     */
    void queryZhuInSearchResult(String searchText) {
        if (searchText != null) {
            mZhuInSearchResultList = SearchEngine.Ime.getZhuInResults(searchText);
        }
    }

    /**
     * Looks up candidate words for text already in the box; POI and address modes call different
     * engine methods, both limited to the current city.
     */
    void queryZhunInCandidateSearchResult(String searchText) {
        if (searchText != null) {
            int cityFilterIndex = getCityFilterIndex();
            if (isSearchPoi) {
                mZhuInSearchResultList = SearchEngine.Ime.getCandidateResults(searchText, cityFilterIndex);
            } else {
                mZhuInSearchResultList = SearchEngine.Ime.getZhunInCadidateOfAddressResult(searchText, cityFilterIndex);
            }
        }
    }

    public int getCityFilterIndex() {
        return SettingsManager.CityFilter.getCityIndex(this);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // Reads the mode flag that getIntent puts in the "search_is_poi" extra.
        isSearchPoi = bundle.getBoolean("search_is_poi");
    }

    /**
     * With the system keyboard, the state is forced to 304 and the Zhuyin grid, and the custom
     * keyboard is hidden but keeps its space. Otherwise the soft keyboard is suppressed and the
     * custom keyboard gets its listener and its POI or address layout.
     */
    void initSystemOrCustomKeyboard() {

        boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoPoiSearch.this);
        mEditText.requestFocus();
        if (isSystemKeyboard) {
            mImeInputHelper.mCurrentInputMethod = 304;
            setActiveGroup(304);
            Utility.showSystemSoftKeyboard(UiInfoPoiSearch.this, mEditText);
            mKeyboardView.setVisibility(View.INVISIBLE);
        } else {
            Utility.hiddenSystemKeyboardWhileOnRequestFocus(this);
            initCustomKeyboard();
            setupCustomKeyboardPoiOrAddress();
        }
    }

    /**
     * Skipped after a rotation so the restored layout stays. setActiveGroup calls it too, so it
     * runs again on each method switch.
     */
    private void setupCustomKeyboardPoiOrAddress() {
        if (!mIsInSearchModeBeforeRotate) {
            if (isSearchPoi) {
                mKeyboardView.switchToDefaultInputMethod();
            } else {
                mKeyboardView.switchToAddressQuickMethod();
            }
        }
    }

    /**
     * Handwriting uses the Zhuyin key listener as well, since it also works through the candidate
     * grid.
     */
    void initCustomKeyboard() {
        if (!mImeInputHelper.isZhuInInputMethod() && !mImeInputHelper.isHandWriteInputMethod()) {
            mKeyboardView.setKeyboardPressedListener(mQuickPinListenerForKeyboard);
        } else {
            mKeyboardView.setKeyboardPressedListener(mZhuInListenerForKeyboard);
        }
    }

    private void showHintForNeedToUpdateMapVer() {
        Utility.showToast(this, R.string.search_poi_need_to_update_map_version);
    }

    /**
     * Quick-pin keys write straight into the box, and the text watcher then does the searching.
     */
    KeyboardPressListener mQuickPinListenerForKeyboard = new KeyboardPressListener() {
        @Override
        public void OnInputDone(CharSequence str) {
            QuickPinKeyboard.appendCharOEditText(mEditText, str);
        }

        @Override
        public void OnDeleteLastChar() {
            QuickPinKeyboard.pressBackspaceOnEditText(mEditText);
        }

        @Override
        public void OnPressSpace() {
            QuickPinKeyboard.appendCharOEditText(mEditText, " ");
        }

        @Override
        public void OnSetDefaultActivityTitle() {
            TitleEditTextHelper.setTitleToDefault(UiInfoPoiSearch.this, true);
        }

        // Switching input methods needs a map version that supports it; otherwise a toast asks for
        // a map update and the method stays the same.
        @Override
        public void OnPressInputSwitchMethod(int method) {
            if (checkDbVersionForSupportZhunInInput(UiInfoPoiSearch.this)) {
                onInputMethodSwitch(method);
            } else {
                showHintForNeedToUpdateMapVer();
            }
        }

        @Override
        public void OnClearSuggestWords() {
            // do nothing
        }
    };

    /**
     * Selectors for getZhunInSearchRunnable: look up symbols composed in the title, or look up
     * candidates for the text in the box.
     */
    int ZHUIN_SEARCH = 0;
    int CANDIDATE_FOR_SEARCH = 1;

    /**
     * On the Zhuyin keyboard, symbol keys build a composition string shown in the title, and each
     * change looks up matching characters. Number, symbol and English layouts bypass this and
     * write straight into the box.
     */
    KeyboardPressListener mZhuInListenerForKeyboard = new KeyboardPressListener() {
        @Override
        public void OnInputDone(CharSequence str) {
            boolean isNumberKeyboard = mKeyboardView.isCurrentKeyboardLayoutEqualNumber();
            boolean isSymbolOrEnglish = mKeyboardView.isCurrentKeyboardLayoutEqualSymbolOrEnglish();

            if (isNumberKeyboard || isSymbolOrEnglish) {
                QuickPinKeyboard.appendCharOEditText(mEditText, str);
            } else {
                boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoPoiSearch.this);
            	TitleEditTextHelper.append(UiInfoPoiSearch.this, str, isSearchPoi, isSystemKeyboard);
                String strZhuIn = TitleEditTextHelper.getTitle(UiInfoPoiSearch.this);
                queryZhuInSearch(strZhuIn);
            }
        }

        // Backspace first removes composed Zhuyin symbols from the title and searches again. Only
        // when the title is empty or shows its default text does it delete from the box itself.
        @Override
        public void OnDeleteLastChar() {
            String strZhuIn = TitleEditTextHelper.getTitle(UiInfoPoiSearch.this);
            boolean isDefaultTitle = TitleEditTextHelper.isDefaultTitle(UiInfoPoiSearch.this, isSearchPoi);
            if (isDefaultTitle || strZhuIn.isEmpty()) {
                QuickPinKeyboard.pressBackspaceOnEditText(mEditText);
            } else {
                TitleEditTextHelper.back(UiInfoPoiSearch.this);
                strZhuIn = TitleEditTextHelper.getTitle(UiInfoPoiSearch.this);
                queryZhuInSearch(strZhuIn);
            }
        }

        // An empty composition falls back to candidates for the box text, so deleting the last
        // symbol shows suggestions for the text already typed instead of nothing.
        void queryZhuInSearch(String strZhuIn) {
            String searchText = strZhuIn;

            TitleEditTextHelper.setTitle(UiInfoPoiSearch.this, searchText);

            if (strZhuIn.length() == 0 && getEditTextString() != null) {
                searchText = getEditTextString();
                searchZhuInTextByDelayed(strZhuIn, searchText, CANDIDATE_FOR_SEARCH);
            } else {
                searchZhuInTextByDelayed(strZhuIn, searchText, ZHUIN_SEARCH);
            }
        }

        // This debounce matches the quick-pin one: 0 or 1000 ms depending on the last search
        // speed, and any pending lookup is cancelled. Nothing is scheduled until DelaySearchHelper
        // exists.
        void searchZhuInTextByDelayed(final String inputZhuIn, final String searchText, final int searchApi) {

            if (mDelaySearchHelper != null) {
                int delayedTime = 0;
                if (mDelaySearchHelper.bUsingDelaySearch) {
                    delayedTime = 1000;
                }

                mImeInputHelper.setLastInputTime();
                mKeyboardView.removeCallbacks(mZhunInSearchRunnable);
                mZhunInSearchRunnable = getZhunInSearchRunnable(inputZhuIn, searchText, searchApi);
                mKeyboardView.postDelayed(mZhunInSearchRunnable, delayedTime);
            }
        }

        @Override
        public void OnPressSpace() {
            QuickPinKeyboard.appendCharOEditText(mEditText, " ");
        }

        @Override
        public void OnSetDefaultActivityTitle() {
            TitleEditTextHelper.setTitleToDefault(UiInfoPoiSearch.this, true);
        }

        @Override
        public void OnPressInputSwitchMethod(int method) {
            if (checkDbVersionForSupportZhunInInput(UiInfoPoiSearch.this)) {
                onInputMethodSwitch(method);
            } else {
                showHintForNeedToUpdateMapVer();
            }
        }

        // Empties the shared candidate list itself and redraws the Zhuyin grid.
        @Override
        public void OnClearSuggestWords() {
            if (mZhuInSearchResultList != null) {
                mZhuInSearchResultList.clear();
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }
        }
    };

    /**
     * Handwriting candidates replace the shared list. A leading empty entry is dropped only when
     * others follow, so ["", "中", "申"] becomes ["中", "申"] while [""] stays as it is.
     */
    private FingerPaintListener mFingerPaintListener = new FingerPaintListener() {
        @Override
        public void OnInputDone(String[] words) {
            if (words != null) {
                if (mZhuInSearchResultList == null) {
                    mZhuInSearchResultList = new ArrayList<String>();
                }

                ArrayList<String> hrCandi = new ArrayList<String>(Arrays.asList(words));
                mZhuInSearchResultList.clear();

                if (hrCandi.size() > 1 && hrCandi.get(0).isEmpty()) {
                    hrCandi.remove(0);
                }

                mZhuInSearchResultList.addAll(hrCandi);
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }
        }
    };

    /**
     * After the query, the title is set back to the composition, which is empty for the candidate
     * path. The Zhuyin grid is shown and then may be swapped for the hint by the empty-result
     * check before the grid is redrawn.
     */
    public Runnable getZhunInSearchRunnable(final String inputZhuIn, final String searchText, final int searchApi) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (searchApi == ZHUIN_SEARCH) {
                    queryZhuInSearchResult(searchText);
                } else if (searchApi == CANDIDATE_FOR_SEARCH) {
                    queryZhunInCandidateSearchResult(searchText);
                }
                TitleEditTextHelper.setTitle(UiInfoPoiSearch.this, inputZhuIn);
                setViewFlipperShowingChild(mZhuInGridView);
                showErrorTextIfSearchResultEmpty();
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }
        };
        return runnable;
    }

    /**
     * Request code 999 is the one onActivityResult checks for the city picker.
     */
    public void startActivityForGetCityFilterResult() {
        Intent intent = new Intent(this, UICityFilterActivity.class);
        startActivityForResultWithDefaultParams(intent, 999);
    }


    /**
     * The selection is saved to settings before the search runs again, because the queries read
     * the city index from settings. The stored city/town string is then rebuilt from the returned
     * city name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    EvvovoCitySelectedHelper.release();

                    Bundle bundle = data.getExtras();
                    String selectedCityName = bundle.getString("ResultName");
                    int selectedCityIdx = bundle.getInt("ResultCityIdx");
                    mCityName = bundle.getString("CityName", "");
                    setSelectCityFilterResult(selectedCityName, selectedCityIdx);
                    updateByChangeCityFilter(selectedCityName, selectedCityIdx);
                    updateFullCityTownName();
                }
                break;
        }
    }

    private void setSelectCityFilterResult(String slecetedFilterCityName, int selectedFilteCityIndex) {
        SettingsManager.CityFilter.setCityFilter(this, slecetedFilterCityName, selectedFilteCityIndex);
    }

    /**
     * Outside the Zhuyin method, the last quick-pin text is searched again with the new filter. In
     * the Zhuyin method, the box text gets new candidates instead.
     */
    void updateByChangeCityFilter(String slecetedFilterCityName, int selectedFilteCityIndex) {
        changeCityFilterMenuName(slecetedFilterCityName);
        if (!mImeInputHelper.isZhuInInputMethod()) {
            queryPoiSearchResults(mImeInputHelper.mLastSearchText);
            updateQuickPinSuggestAdapterAndErrorText();
        } else {
            searchTextForZhuInChange(getEditTextString());
        }
    }

    public void changeCityFilterMenuName(String cityFilterName) {
        String str = cityFilterName.replace("\n", " ");
        mCitySwitch.setText(str);
    }

    /**
     * With cityTown empty, the stored string is mCityName; it becomes empty only when one of the
     * two comparisons matches.
     */
    private void updateFullCityTownName() {
        String cityTown = "";
        String uploadName = mCityName + cityTown;
        if (cityTown.equals(getString(R.string.all_city_town)) || mCityName.equals(cityTown)) {
            uploadName = cityTown;
        }
        SettingsManager.CityFilter.setUploadInvaildString(this, uploadName);
    }

    /**
     * Returns the city/town string saved by updateFullCityTownName; it is the prefix for
     * fuzzy-result reports and is passed to the list screens.
     */
    public String getFullSelectedCityTown() {
        return SettingsManager.CityFilter.getUploadInvaildString(this);
    }

    public int getSuggetMaxItemCountByOriation() {
        int count = SuggestWordAdapter.SuggetWordCounter.LAND_TOTAL_COUNT;
        if (isPortrait()) {
            count = SuggestWordAdapter.SuggetWordCounter.PORT_TOTAL_COUNT;
        }
        return count;
    }

    public int getZhuInMaxItemCountByOriation() {
        int count = SuggestZhuInAdapter.SuggetZhuInCounter.LAND_TOTAL_COUNT;
        if (isPortrait()) {
            count = SuggestZhuInAdapter.SuggetZhuInCounter.PORT_TOTAL_COUNT;
        }
        return count;
    }

    public static Intent getIntetnForSearchPoi(Activity activity) {
        boolean isSearchPoi = true;
        return getIntent(activity, isSearchPoi);
    }

    public static Intent getIntetnForSearchAddress(Activity activity) {
        boolean isSearchPoi = false;
        return getIntent(activity, isSearchPoi);
    }

    /**
     * On first use of this search mode, the demo screen opens instead. FLAG_ACTIVITY_NO_HISTORY
     * keeps it off the back stack, and both intents carry the "search_is_poi" flag.
     */
    public static Intent getIntent(Activity activity, boolean isSearchPoi) {
        // check showing demo activity or not
        boolean isFirstTimeUse = SettingsManager.getIsFirstTimeUseTotalSearch(activity, isSearchPoi);
        if (isFirstTimeUse) {
            Intent intent = new Intent(activity, UIInfoSearchDemo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("search_is_poi", isSearchPoi);
            return intent;
        } else {
            // normal case, go to search poi/address activity
            Intent intent = new Intent(activity, UiInfoPoiSearch.class);
            intent.putExtra("search_is_poi", isSearchPoi);
            return intent;
        }
    }

    /**
     * Also resets the keyboard layout and the hint for the current mode. 303 shows the word grid
     * and hides the search button; 304 and 305 show the Zhuyin grid with the button. Any other
     * value changes only the layout and hint.
     */
    @Override
    public void setActiveGroup(int groupState) {
        setupCustomKeyboardPoiOrAddress();
        setupEditHintText();

        switch (groupState) {
            case 303:
                setViewFlipperShowingChild(mSuggestWordGridView);
                mBtnZhuInSearch.setVisibility(View.GONE);
                break;
            case 304:
            case 305:
                setViewFlipperShowingChild(mZhuInGridView);
                mBtnZhuInSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Selects the child by its position in the flipper, so the given view must be one of the
     * flipper's children.
     */
    private void setViewFlipperShowingChild(View view) {
        mViewFlipperSuggest.setDisplayedChild(mViewFlipperSuggest.indexOfChild(view));
    }

    private void setupEditHintText() {
        String text = getEditTextHint();
        mEditText.setHint(text);
    }

    /**
     * Quick-pin and Zhuyin hints differ between POI and address mode, while handwriting uses the
     * same hint in both.
     */
    public String getEditTextHint() {
        int result;
        if (isSearchPoi) {
            if (mImeInputHelper.isQuickPinInputMethod()) {
                result = R.string.search_edittext_hint_for_quickpin_poi;
            } else if (mImeInputHelper.isHandWriteInputMethod()) {
                result = R.string.search_edittext_hint_for_handwrite;
            } else {
                result = R.string.search_edittext_hint_for_zhunin_poi;
            }
        } else {
            if (mImeInputHelper.isQuickPinInputMethod()) {
                result = R.string.search_edittext_hint_for_quickpin_address;
            } else if (mImeInputHelper.isHandWriteInputMethod()) {
                result = R.string.search_edittext_hint_for_handwrite;
            } else {
                result = R.string.search_edittext_hint_for_zhunin_address;
            }
        }
        return getString(result);
    }

    /**
     * Keeps one flag that turns on the 1000 ms debounce after a slow search. Each quick-pin search
     * updates it, and the Zhuyin path only reads it.
     */
    static class DelaySearchHelper {
        /**
         * Threshold in milliseconds: a raw search that takes this long or longer turns on the
         * delay for later input.
         */
        public static int CHECK_DELAY_VALUE = 500;
        boolean bUsingDelaySearch = true;
        boolean hasCheck = false;

        public DelaySearchHelper() {
            bUsingDelaySearch = false;
            hasCheck = false;
        }

        /**
         * It measures the time from the given start to now. For example, a 620 ms search sets the
         * flag and the next keystroke waits 1000 ms, while an 80 ms search clears it and the next
         * search is posted with no delay.
         */
        void checkNeedDelaySearch(long current, boolean needDelaySearch) {
            hasCheck = true;
            final long diffTime = Utility.getCurrentTimeMillis() - current;
            DebugHelper.debugLog(TAG, "checkNeedDelaySearch:" + diffTime);
            bUsingDelaySearch = diffTime >= CHECK_DELAY_VALUE;
        }
    }
}
