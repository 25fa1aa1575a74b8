/*
 * Lets the user edit a favourite's name, typing either with the system soft keyboard or with a
 * custom KeyboardWidget that offers zhuyin keys, handwriting, numbers, symbols and English.
 * Number, symbol and English keys write straight into mEditText. Zhuyin keys build a composition
 * held as the title through TitleEditTextHelper, and each change posts a lookup on mKeyboardView
 * whose results fill mZhuInSearchResultList. Handwriting recognition fills the same list, and both
 * are shown in mZhuInGridView, where tapping a candidate inserts it at the cursor. The confirm
 * button returns the name to the caller under the "fav_name" extra with RESULT_OK, and onCreate
 * must run its setup steps in their written order.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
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
import com.tortafen.search.TitleEditTextHelper;
import com.tortafen.ui.BaseActivity;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.utility.ClientUpdateHelper;
import com.tortafen.utility.FormalString;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.FingerPaintListener;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.KeyboardPressListener;
import com.tortafen.widget.KeyboardWidget;
import com.tortafen.widget.QuickPinKeyboard;
import com.tortafen.widget.SuggestZhuInAdapter;
import com.tortafen.widget.ZhuInGridView;

import java.util.ArrayList;
import java.util.Arrays;

public class UiInfoFavNameEdit extends BaseActivity implements SwitchActiveGroupInterface {

    /**
     * Lowest map version, compared as an integer, at which checkDbVersionForSupportZhunInInput
     * allows switching the custom keyboard's input method.
     */
    static final int SUPPORT_ZHUIN_MAP_VERSION = 20150701;
    Button mBtnZhuInSearch;
    EditText mEditText;
    TextView mTextViewForHint;
    ViewFlipper mViewFlipperSuggest;
    KeyboardWidget mKeyboardView;
    ZhuInGridView mZhuInGridView;
    /**
     * Candidate words shown in the grid, filled by the zhuyin lookup or by handwriting recognition
     * and cleared on every text change; it may be null until the first fill, so most readers check
     * for null.
     */
    ArrayList<String> mZhuInSearchResultList;
    String mZhuInTitleInputForRotate;
    KeyboardWidget.QuickInputMethod mKeyboardInputMethodTypeForRoate;
    DelaySearchHelper mDelaySearchHelper;
    /**
     * Stamps the last input time for each lookup and holds the current input method state (303,
     * 304 or 305) that most methods here branch on.
     */
    ImeInputHelper mImeInputHelper;
    /**
     * The lookup currently posted on mKeyboardView, kept so that a newer keystroke can remove it
     * before it runs.
     */
    Runnable mZhunInSearchRunnable;

    /**
     * When true, the onCreate steps restore the saved title and keyboard method instead of loading
     * the defaults from settings.
     */
    boolean mIsInSearchModeBeforeRotate = false;

    /**
     * On every edit, drops the now stale candidates and enables the confirm button only when the
     * field holds a name.
     */
    TextWatcher mEditTextZhuInWatcherListner = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable searchEditable) {
            KEditText.setCanclableOnAfterTextChanged(UiInfoFavNameEdit.this, mEditText);

            if (mZhuInSearchResultList != null) {
                mZhuInSearchResultList.clear();
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }


            String str = getEditTextString();
            // getEditTextString turns '_' back into spaces first, so a name typed only as spaces
            // is tested as spaces, not as underscores.
            if (str.isEmpty() || FormalString.isAllSpace(str)) {
                updateZhunInSearchButtonStatus(false);
            } else {
                updateZhunInSearchButtonStatus(true);
            }
        }
    };

    /**
     * Selectors carried through searchZhuInTextByDelayed into the posted runnable to choose which
     * query it runs.
     */
    int ZHUIN_SEARCH = 0;
    int CANDIDATE_FOR_SEARCH = 1;

    KeyboardPressListener mZhuInListenerForKeyboard = new KeyboardPressListener() {

        @Override
        public void OnInputDone(CharSequence str) {
            boolean isNumberKeyboard = mKeyboardView.isCurrentKeyboardLayoutEqualNumber();
            boolean isSymbolOrEnglish = mKeyboardView.isCurrentKeyboardLayoutEqualSymbolOrEnglish();
            // Number, symbol and English layouts type directly into the field; only the remaining
            // layouts build a zhuyin composition in the title.
            if (isNumberKeyboard || isSymbolOrEnglish) {
                QuickPinKeyboard.appendCharOEditText(mEditText, str);

            } else {
                boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoFavNameEdit.this);

                String strZhuIn = TitleEditTextHelper.getTitle(UiInfoFavNameEdit.this);
                // The default title is placeholder text, so it is emptied before the first key is
                // appended rather than having the key appended to it.
                if (strZhuIn.equals(getString(R.string.dilog_add_fav_title))) {
                    TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, "");
                }
                TitleEditTextHelper.append(UiInfoFavNameEdit.this, str, true, isSystemKeyboard);
                strZhuIn = TitleEditTextHelper.getTitle(UiInfoFavNameEdit.this);
                queryZhuInSearch(strZhuIn);
            }
        }

        @Override
        public void OnDeleteLastChar() {
            String strZhuIn = TitleEditTextHelper.getTitle(UiInfoFavNameEdit.this);
            boolean isDefaultTitle = strZhuIn.equals(
                    getString(R.string.dilog_add_fav_title));

            // With nothing composed, backspace deletes from the field itself; otherwise it removes
            // one composed symbol and reruns the lookup on the shorter composition.
            if (isDefaultTitle || strZhuIn.isEmpty()) {
                QuickPinKeyboard.pressBackspaceOnEditText(mEditText);
            } else {
                TitleEditTextHelper.back(UiInfoFavNameEdit.this);
                strZhuIn = TitleEditTextHelper.getTitle(UiInfoFavNameEdit.this);
                queryZhuInSearch(strZhuIn);
            }
        }

        void queryZhuInSearch(String strZhuIn) {
            String searchText = strZhuIn;

            TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, searchText);
            // An empty composition, for example after its last symbol is deleted, takes the
            // candidate path with the field's text; anything else looks up the composition itself.
            if (strZhuIn.length() == 0 && getEditTextString() != null) {
                searchText = getEditTextString();
                searchZhuInTextByDelayed(strZhuIn, searchText, CANDIDATE_FOR_SEARCH);
            } else {
                searchZhuInTextByDelayed(strZhuIn, searchText, ZHUIN_SEARCH);
            }
        }

        void searchZhuInTextByDelayed(final String INPUT_ZHU_IN, final String SEARCH_TEXT, final int searchApi) {
            // Null until the end of onCreate, so key presses that arrive before then start no
            // lookup.
            if (mDelaySearchHelper == null) {
                return;
            }
            int DELAY_TIME = 0;
            // A fresh DelaySearchHelper has bUsingDelaySearch false, so the delay is 0 and the
            // lookup runs on the next pass of the view's queue; with it true, each key within 1000
            // ms replaces the pending lookup, and only the last key's lookup runs.
            if (mDelaySearchHelper.bUsingDelaySearch) {
                DELAY_TIME = 1000;
            }
            mImeInputHelper.setLastInputTime();
            // Removing the previous runnable first keeps at most one lookup pending, so an
            // outdated one that has not run yet is dropped.
            mKeyboardView.removeCallbacks(mZhunInSearchRunnable);
            mZhunInSearchRunnable = getZhunInSearchRunnable(INPUT_ZHU_IN, SEARCH_TEXT, searchApi);
            mKeyboardView.postDelayed(mZhunInSearchRunnable, DELAY_TIME);
        }

        @Override
        public void OnPressSpace() {
            QuickPinKeyboard.appendCharOEditText(mEditText, " ");
        }

        @Override
        public void OnSetDefaultActivityTitle() {
            TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, getString(R.string.dilog_add_fav_title));
        }

        @Override
        public void OnPressInputSwitchMethod(int method) {
            // Switching is refused with a toast when the installed map is older than
            // SUPPORT_ZHUIN_MAP_VERSION or its version cannot be parsed.
            if (UiInfoFavNameEdit.checkDbVersionForSupportZhunInInput(UiInfoFavNameEdit.this)) {
                onInputMethodSwitch(method);
            } else {
                showHintForNeedToUpdateMapVer();
            }
        }

        @Override
        public void OnClearSuggestWords() {

            if (mZhuInSearchResultList != null) {
                mZhuInSearchResultList.clear();
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }
        }
    };

    /**
     * Recognised handwriting replaces the candidate list and is shown in the same grid as the
     * zhuyin results.
     */
    private FingerPaintListener mFingerPaintListener = new FingerPaintListener() {

        @Override
        public void OnInputDone(String[] words) {
            if (mZhuInSearchResultList == null) {
                mZhuInSearchResultList = new ArrayList<String>();
            }
            ArrayList<String> hrCandi = new ArrayList<String>(Arrays.asList(words));

            mZhuInSearchResultList.clear();
            // A leading empty candidate is dropped only when more follow, so {"", "A", "B"} shows
            // A and B, while {""} still keeps its one empty entry.
            if (hrCandi.size() > 1) {
                if (hrCandi.get(0).isEmpty()) {
                    hrCandi.remove(0);
                }
            }

            for (int i = 0; i < hrCandi.size(); i++) {
                mZhuInSearchResultList.add(hrCandi.get(i));
            }

            ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
        }
    };

    /**
     * Tells whether lookups are delayed; the constructor sets both flags to false, which overrides
     * the field initializer's true.
     */
    static class DelaySearchHelper {
        boolean bUsingDelaySearch = true;
        boolean hasCheck = false;
        public static int CHECK_DELAY_VALUE = 500;

        public DelaySearchHelper() {
            bUsingDelaySearch = false;

            hasCheck = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps depend on their order: mImeInputHelper must exist before the input method is
        // read, the method must be chosen before the keyboard and active group are set up, and
        // mDelaySearchHelper comes last, so keystrokes before then start no lookup.
        super.onCreate(savedInstanceState);
        mImeInputHelper = new ImeInputHelper();

        setTitleToDefaultOrUpdateTitleIfRotate();
        getCurrentInputMethod();
        initSystemOrCustomKeyboard();
        resetEditTextListener();
        setKeyboardInputMethodIfRotate();
        setGridViewColumns();
        initSuggestAdapterMaxCount();
        setActiveGroup(mImeInputHelper.mCurrentInputMethod);
        setEditBoxInputFilter();

        mDelaySearchHelper = new DelaySearchHelper();
    }

    private void setEditBoxInputFilter() {

        // Typed spaces are stored as '_' and turned back into spaces by replaceTextForSearch
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only a single typed space is rewritten; returning null keeps any other source as
                // typed, so a pasted string that contains spaces passes unchanged.
                if (source.toString().equals(" ")) {
                    return "_";
                } else {
                    return null;
                }
            }
        };
        // The filter is installed only when the field already holds text at this point; an empty
        // field keeps its current filters.
        if (!mEditText.getText().toString().equals("")) {
            mEditText.setFilters(new InputFilter[]{filter});
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Waits 1000 ms, then reads the setting again, so the system keyboard is shown only if it
        // is still the chosen input at that moment.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoFavNameEdit.this);
                if (isSystemKeyboard) {
                    Utility.showSystemSoftKeyboard(UiInfoFavNameEdit.this, mEditText);
                }
            }
        }, 1000);
    }

    private void setKeyboardInputMethodIfRotate() {
        if (mIsInSearchModeBeforeRotate) {
            mKeyboardView.switchToInputMethod(mKeyboardInputMethodTypeForRoate);
        }
    }

    private void getCurrentInputMethod() {
        if (!mIsInSearchModeBeforeRotate) {
            int m_InputMethodFromSetting = SettingsManager.SearchIMEInput.getCustomKBInputMethod(this);

            // A stored value of 0 is passed on as 1, so ImeInputHelper never receives 0 from this
            // path.
            if (m_InputMethodFromSetting == 0) {
                m_InputMethodFromSetting = 1;
            }
            mImeInputHelper.setToCurrentInputMethod(m_InputMethodFromSetting);
        }
    }

    /**
     * The candidate page size depends on orientation, matching the column count chosen in
     * setGridViewColumns.
     */
    void initSuggestAdapterMaxCount() {
        int maxZhuiInCount = getZhuInMaxItemCountByOriation();
        getZhuInAdapter().setMaxCount(maxZhuiInCount);
    }

    void setGridViewColumns() {
        if (isPortrait()) {
            mZhuInGridView.setNumColumns(SuggestZhuInAdapter.SuggetZhuInCounter.PORT_RAW_COUNT);
        } else {
            mZhuInGridView.setNumColumns(SuggestZhuInAdapter.SuggetZhuInCounter.LAND_RAW_COUNT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_fav_name_edit;
    }

    @Override
    public void findViews() {
        super.findViews();

        mBtnZhuInSearch = (Button) findViewById(R.id.btn_search);
        mEditText = (EditText) findViewById(R.id.editText);
        mTextViewForHint = (TextView) findViewById(R.id.text_suggest_hint);
        mViewFlipperSuggest = (ViewFlipper) findViewById(R.id.viewFlipperSuggest);
        mKeyboardView = (KeyboardWidget) findViewById(R.id.quickKeyboardWidget);
        mZhuInGridView = (ZhuInGridView) findViewById(R.id.zhuInGridView);
    }

    void setTitleToDefaultOrUpdateTitleIfRotate() {
        // The default title is always set first and is then replaced by the saved composition when
        // a rotated state is restored.
        TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, getString(R.string.dilog_add_fav_title));
        if (mIsInSearchModeBeforeRotate) {
            TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, mZhuInTitleInputForRotate);
        }
    }

    @Override
    public void setListener() {
        setEditTextListener();
        mZhuInGridView.setAdapter(new SuggestZhuInAdapter(this, mZhuInGridView));
        mZhuInGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Index errors thrown while handling a tap are logged and the tap is ignored
                // instead of ending the activity.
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
                // Enter only hides the system keyboard and is consumed, so it never reaches the
                // field as input.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utility.hideSystemKeyboard(UiInfoFavNameEdit.this, mEditText.getWindowToken());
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
     * A touch on the clear control resets the title and empties the field, and then only one
     * keyboard stays visible: the custom one is hidden for the system IME, the system one
     * otherwise. Returning false lets the EditText still handle the touch itself.
     */
    boolean onEditTextTouch(MotionEvent event) {
        boolean isPressedClearBtn = KEditText.clearTextIfOnTouchClearFunction(mEditText, event);
        boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(this);
        if (isPressedClearBtn) {
            TitleEditTextHelper.setTitle(this, getString(R.string.dilog_add_fav_title));
            clearEditorText();
        }

        if (isSystemKeyboard) {
            mKeyboardView.setVisibility(View.INVISIBLE);
        } else {
            Utility.hideSystemKeyboard(this, mEditText.getWindowToken());

            mKeyboardView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    void clearEditorText() {
        mEditText.getEditableText().clear();
    }

    /**
     * Returns the name, with '_' turned back into spaces, through the launching intent's extras
     * under "fav_name"; an empty or all-space name instead sets an error on the field and keeps
     * the activity open.
     */
    void onZhuInSearchButtonClick() {
        String str = "";
        str = getEditTextString();
        if (str.isEmpty() || FormalString.isAllSpace(str)) {
            mEditText.setError("無效的名稱，請重新輸入");
        } else {

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            bundle.putString("fav_name", str);

            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    void onZhuInGridViewItemClick(View view, int position)
            throws ArrayIndexOutOfBoundsException {
        String str = "";

        // position is relative to the page the adapter shows, so the adapter's start offset is
        // added to index the full list: with start 8 and position 2, entry 10 is used, and only if
        // the list holds at least 11 entries.
        int mStartPosition = ((SuggestZhuInAdapter) mZhuInGridView
                .getAdapter()).getStartPosititon();

        if (mZhuInSearchResultList != null && mZhuInSearchResultList.size() > position + mStartPosition) {
            str = mZhuInSearchResultList.get(position + mStartPosition).toString();

            int selectedStart = mEditText.getSelectionStart();
            // The candidate is inserted at the cursor rather than appended to the end.
            mEditText.getEditableText().insert(selectedStart, str);

            boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(UiInfoFavNameEdit.this);
            // With the custom keyboard, the composition is cleared so the next keys start a new
            // word.
            if (!isSystemKeyboard) {
                TitleEditTextHelper.clear(this);
            }
        }
    }

    void onInputMethodSwitch(int method) {
        // Method 1 selects state 304 and stores the zhuyin keyboard type, and 2 selects 305 and
        // the handwriting type; leaving state 303 clears the field first. Any other value keeps
        // the state but still reinstalls the key listener and resets the title.
        switch (method) {
            case 1:
                if (mImeInputHelper.mCurrentInputMethod == 303) {
                    mEditText.getText().clear();
                }
                mImeInputHelper.mCurrentInputMethod = 304;
                SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(this, SettingEngine.KeyboardImeTypeSetting.KEYBOARD_ZHU_IN);
                break;
            case 2:
                if (mImeInputHelper.mCurrentInputMethod == 303) {
                    mEditText.getText().clear();
                }
                mImeInputHelper.mCurrentInputMethod = 305;
                SettingEngine.KeyboardImeTypeSetting.setKeyboardImeType(this, SettingEngine.KeyboardImeTypeSetting.KEYBOARD_HANDWRITE);
                break;
            default:
                break;
        }
        initCustomKeyboard();

        TitleEditTextHelper.setTitle(this, getString(R.string.dilog_add_fav_title));
        setActiveGroup(mImeInputHelper.mCurrentInputMethod);
    }

    /**
     * Returns false, after logging, when the map version is missing or not a decimal integer,
     * because Integer.valueOf throws in that case.
     */
    public static boolean checkDbVersionForSupportZhunInInput(Context context) {
        boolean bResult = false;
        try {

            String mapVersion = ClientUpdateHelper.getMapVersion(context);
            if (Integer.valueOf(mapVersion) >= SUPPORT_ZHUIN_MAP_VERSION) {
                bResult = true;
            } else {
                bResult = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    String getEditTextString() {
        String result = mEditText.getEditableText().toString();
        return replaceTextForSearch(result);
    }

    /**
     * Maps every '_' back to a space, undoing the edit box input filter; a null source is logged
     * and returned as null.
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

    void resetEditTextListener() {
        mEditText.addTextChangedListener(mEditTextZhuInWatcherListner);
    }

    public SuggestZhuInAdapter getZhuInAdapter() {
        return (SuggestZhuInAdapter) mZhuInGridView.getAdapter();
    }

    /**
     * Hands this activity instance to the one recreated after a configuration change, where
     * getLastCustomNonConfigurationInstance returns it.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return this;
    }

    private void checkLastHasSearchMoreIfRotate() {
        // 當有搜尋狀態時，回復搜尋狀態。
        if (getLastCustomNonConfigurationInstance() != null) {
            try {
                UiInfoPoiSearch uiInfoPoiSearch = (UiInfoPoiSearch) getLastCustomNonConfigurationInstance();
                mZhuInSearchResultList = uiInfoPoiSearch.mZhuInSearchResultList;
                mZhuInTitleInputForRotate = TitleEditTextHelper.getTitle(uiInfoPoiSearch);
                updateZhunInSearchButtonStatus(true);
                mImeInputHelper.mCurrentInputMethod = uiInfoPoiSearch.mImeInputHelper.mCurrentInputMethod;
                mKeyboardInputMethodTypeForRoate = uiInfoPoiSearch.mKeyboardView.getCurrentInputMethod();
                mIsInSearchModeBeforeRotate = true;
                if (mImeInputHelper.mCurrentInputMethod == 303) {
                    mImeInputHelper.mCurrentInputMethod = 304;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    void updateZhunInSearchButtonStatus(boolean bEnable) {

        mBtnZhuInSearch.setEnabled(bEnable);

        // Disabled uses keyboard_disable_color and enabled forces opaque white (0xffffffff); the
        // label is reset to the confirm text on every call.
        int colorIdx = getResources().getColor(R.color.keyboard_disable_color);
        if (bEnable) {
            colorIdx = 0xffffffff;
        }

        mBtnZhuInSearch.setTextColor(colorIdx);
        mBtnZhuInSearch.setText(R.string.btn_edit_confirm);
    }

    void showCandicateView() {
        if (mImeInputHelper.isZhuInInputMethod()
                || mImeInputHelper.isHandWriteInputMethod()) {
            setViewFlipperShowingChild(mZhuInGridView);
        }
    }

    /**
     * Acts only when the field or the composition has text. Then a non-null but empty result list
     * shows the no-data hint, except in state 305; otherwise the grid is shown for the zhuyin or
     * handwriting methods.
     */
    void showErrorTextIfSearchResultEmpty() {
        boolean bDisableButton = getEditTextString().isEmpty();
        if (!bDisableButton || !TitleEditTextHelper.getTitle(this).isEmpty()) {
            if (mZhuInSearchResultList != null && mZhuInSearchResultList.isEmpty() && mImeInputHelper.mCurrentInputMethod != 305) {
                String errorText = getString(R.string.edittet_zhuin_search_no_data);
                setViewFlipperShowingChild(mTextViewForHint);
                mTextViewForHint.setText(errorText);
            } else {
                showCandicateView();
            }
        }

    }

    void queryZhuInSearchResult(String searchText) {
        // A null text leaves the previous candidate list in place.
        if (searchText != null) {
            mZhuInSearchResultList = SearchEngine.Ime.getZhuInResults(searchText);
        }
    }

    void queryZhunInCandidateSearchResult(String searchText) {
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // Preloads the field with the current name from the "fav_name" extra, the same key under
        // which the edited name is returned.
        String m_sFavName = bundle.getString("fav_name");
        mEditText.setText(m_sFavName);
    }

    void initSystemOrCustomKeyboard() {
        boolean isSystemKeyboard = SettingsManager.SearchIMEInput.getIsSystemIME(this);

        // The field takes focus first. The system path fixes state 304 and hides the custom
        // widget, while the custom path suppresses the system keyboard and installs the key
        // listener.
        mEditText.requestFocus();

        if (isSystemKeyboard) {
            mImeInputHelper.mCurrentInputMethod = 304;
            setActiveGroup(mImeInputHelper.mCurrentInputMethod);
            Utility.showSystemSoftKeyboard(this, mEditText);
            mKeyboardView.setVisibility(View.INVISIBLE);
        } else {

            Utility.hiddenSystemKeyboardWhileOnRequestFocus(this);

            initCustomKeyboard();

            mKeyboardView.disadleQPBtn(true);

            setupCustomKeyboardPoiOrAddress();
        }
    }

    private void setupCustomKeyboardPoiOrAddress() {
        // Also called from setActiveGroup, so unless a rotated state is being restored, every
        // group change resets the custom keyboard to its default method.
        if (!mIsInSearchModeBeforeRotate) {
            mKeyboardView.switchToDefaultInputMethod();
        }
    }

    void initCustomKeyboard() {
        mKeyboardView.setKeyboardPressedListener(mZhuInListenerForKeyboard);
    }

    private void showHintForNeedToUpdateMapVer() {
        Utility.showToast(this, R.string.search_poi_need_to_update_map_version);
    }

    /**
     * The runnable captures the composition and query text at post time, so when it runs it
     * queries for the keys pressed then, restores that composition as the title and refreshes the
     * grid. It shows the grid before showErrorTextIfSearchResultEmpty, which may replace it with
     * the no-data hint.
     */
    public Runnable getZhunInSearchRunnable(final String INPUT_ZHU_IN, final String SEARCH_TEXT, final int searchApi) {

        Runnable runnable = new Runnable() {
            public void run() {

                if (searchApi == ZHUIN_SEARCH) {
                    queryZhuInSearchResult(SEARCH_TEXT);
                } else if (searchApi == CANDIDATE_FOR_SEARCH) {
                    queryZhunInCandidateSearchResult(SEARCH_TEXT);
                }
                TitleEditTextHelper.setTitle(UiInfoFavNameEdit.this, INPUT_ZHU_IN);
                setViewFlipperShowingChild(mZhuInGridView);
                showErrorTextIfSearchResultEmpty();
                ((SuggestZhuInAdapter) mZhuInGridView.getAdapter()).notifyDataSetChanged(mZhuInSearchResultList, true);
            }
        };
        return runnable;
    }


    public int getZhuInMaxItemCountByOriation() {
        int count = SuggestZhuInAdapter.SuggetZhuInCounter.LAND_TOTAL_COUNT;
        if (isPortrait()) {
            count = SuggestZhuInAdapter.SuggetZhuInCounter.PORT_TOTAL_COUNT;
        }
        return count;
    }

    @Override
    public void setActiveGroup(int GROUP_STATE) {

        setupCustomKeyboardPoiOrAddress();

        switch (GROUP_STATE) {
            case 303:
                mBtnZhuInSearch.setVisibility(View.GONE);
                break;
            case 304:
            case 305:
                setViewFlipperShowingChild(mZhuInGridView);
                mBtnZhuInSearch.setVisibility(View.VISIBLE);
                updateZhunInSearchButtonStatus(true);
                if (mEditText.getText() != null) {
                    KEditText.setCanclableOnAfterTextChanged(this, mEditText);
                }
                break;
            default:
                break;
        }
    }

    private void setViewFlipperShowingChild(View view) {
        mViewFlipperSuggest.setDisplayedChild(mViewFlipperSuggest.indexOfChild(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SearchEngine.initManual();
    }
}
