/*
 * Abstract base for the app's screens. onCreate sets the window, theme, content from getLayoutId()
 * and the action bar, then reads the intent extras into the simulate, entry-type and calling-class
 * fields before the subclass's getBundle and setListener run. Every startActivity and
 * startActivityForResult call sends those fields on as extras, so they carry through chains of
 * screens. onResume may rebind the engine service and register the custom action bar's time
 * receiver, and onPause unregisters it. The options menu handles home, exit and back-to-navi,
 * using LauncherRequiredTarget's static back target and activity list.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tortafen.FunctionManager;
import com.tortafen.MyApplication;
import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.QueryAroundStack;
import com.tortafen.model.bundle.CommonBundle;
import com.tortafen.navi.NaviEngine;
import com.tortafen.navi.SearchEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineService;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoFavHelp;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.BaseGoogleAnalytics;
import com.tortafen.utility.CallingUtiliy;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.NotificationHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.utility.auther.SoftMobileHelper;
import com.tortafen.utility.download.MapDatabaseHelper;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements View.OnTouchListener, CommonBundle, BaseLifeCycleImpl {
    /**
     * Layout id meaning "inflate nothing"; inflateIntoMainLayout skips it, and it also skips
     * activity_main itself.
     */
    private final static int NULL_INFLATE = -1;
    /**
     * Static and not final, so a value assigned by any subclass is seen by every BaseActivity.
     */
    protected static String TAG = "BaseActivity";
    protected static final boolean DEBUG = DebugHelper.checkOpen();
    protected MyActionBar mActionBar;
    protected Menu mMenu;
    /**
     * Class of the screen that started this one, read by CallingUtiliy in getDefaultBundle; it
     * stays null when the intent has no extras.
     */
    protected Class<? extends Activity> mCallingActivity;
    /**
     * When left null, getPageViewName reports the canonical class name instead.
     */
    public String GA_PAGEVIEW = null;
    public String GA_EVENT_CATEGORY = "";

    /**
     * Mode handed to OptionMenuHelper in onCreateOptionsMenu; setActionMenuMode has to run before
     * the menu is built to take effect.
     */
    int mActionMenuEvent = 0;
    boolean bOverrideFindViews = false;

    /**
     * Values carried in the "EntryType" extra: 1 to 4 make isInSelectedMode true, and 5 makes
     * isFromTrip true.
     */
    public final static int ENTRY_TYPE_DEFAULT = 0;
    public final static int ENTRY_TYPE_GO_HOME = 1;
    public final static int ENTRY_TYPE_SETTING_HOME = 2;
    public final static int ENTRY_TYPE_GO_COMPANY = 3;
    public final static int ENTRY_TYPE_SETTING_COMPANY = 4;
    public final static int ENTRY_TYPE_TRIP = 5;

    /**
     * When true, putDefaultExtraToIntent forwards mEntryType; setPutEntryTypeToIntent and
     * setNotPutEntryTypeToIntent switch it.
     */
    boolean bAppendEntryTypeOfHomeOrOffice = true;
    /**
     * onResume sets this back to true, so stopAppendCallingActivity only lasts until the next
     * resume.
     */
    protected boolean bAppendCallingClass = true;

    protected int mEntryType = ENTRY_TYPE_DEFAULT;

    /**
     * Read from the "naviActoin" and "IsSimulateMode" extras and forwarded the same way;
     * isSimulateMode needs both of them set.
     */
    protected int mSimulateNaviAction = 0;
    protected boolean isIntoSimulate = false;

    /**
     * Copied from the static flag when the instance is constructed, so later changes to the static
     * do not reach this instance.
     */
    private boolean isFromLauncher = LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER;

    /**
     * Back and home return to the external caller only when this and the static IS_COME_FROM_AIDL
     * are both true.
     */
    protected boolean bFromAidl = false;

    /**
     * When false, onResume never tries to rebind the engine service.
     */
    protected boolean bCheckEngineIfNeedRebind = true;


    //////////////////////////

    public abstract int getLayoutId();

    /**
     * Bundle getBundle(), data I/O from last screen.
     */
    protected abstract void getBundle(Bundle bundle);

    //////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, and the theme set before
        // inflation, or Android rejects the feature request or ignores the theme.
        super.onCreate(savedInstanceState);

        setRequestWindowProgressFeatureIfTrue();

        setThemeByVersion(getLayoutId());

        setContentView(getLayoutId());

        // Runs after setContentView, so subclasses can find their views here.
        findViews();

        hideSystemBar(this);

        setNotificationSoundType();

        initFavoriteHelper();

        presetActionBar();

        // A5i3DPlus devices get the custom MyActionBar, which is also the only case where onResume
        // registers a time receiver; other devices configure the platform ActionBar.
        if (DeviceHelper.isA5i3DPlus(this)) {
            initActionBar();
        } else {
            setActionBar(this);
        }

        // The base fields are filled before the subclass's getBundle runs, so the subclass can
        // rely on them. Both calls receive null when the intent carries no extras.
        getDefaultBundle(getIntent().getExtras());

        getBundle(getIntent().getExtras());

        setListener();

        BaseGoogleAnalytics.startEasyTrackerThenSendPageView(this, getPageViewName());

        DebugHelper.startStrictMode();

        // Works together with the getRequestedOrientation override at the bottom, which always
        // reports landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setRequestWindowProgressFeatureIfTrue() {
        if (getIsSetProgressFeature()) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }
    }

    /**
     * Subclasses return true to get the indeterminate progress feature; presetActionBar then hides
     * the spinner at first.
     */
    protected boolean getIsSetProgressFeature() {
        return false;
    }

    /**
     * Picks the theme by edition and 3DPlus check. When neither edition matches, the manifest
     * theme stays in effect.
     */
    protected void setThemeByVersion(int layoutId) {
        if (DeviceHelper.Edition.isA5i2D(this)) {
            setTheme(R.style.AppTheme2D);

        } else if (DeviceHelper.Edition.isA5i3D(this)) {
            if (DeviceHelper.isA5i3DPlus(this)) {
                setTheme(R.style.AppTheme3DPlus);
            } else {
                setTheme(R.style.AppTheme3D);
            }
        }
    }

    /**
     * If the engine UI is initialised it runs init(); otherwise the activity finishes without any
     * further setup.
     */
    protected void onCreateFollow(Bundle savedInstanceState) {
        if (checkEngineCrash()) {
            init();
        } else {
            finish();
        }
    }

    public boolean checkEngineCrash() {
        return NaviEngine.isEvvovoUIInitOK();
    }

    /**
     * Repeats most of onCreate's setup, but not content or theme, and always uses the platform
     * ActionBar. It also adds this activity to the launcher list when that applies.
     */
    protected void init() {
        hideSystemBar(this);

        setNotificationSoundType();

        initFavoriteHelper();

        presetActionBar();

        setActionBar(this);

        getDefaultBundle(getIntent().getExtras());

        getBundle(getIntent().getExtras());

        setListener();

        BaseGoogleAnalytics.startEasyTrackerThenSendPageView(this, getPageViewName());

        DebugHelper.startStrictMode();

        // This is the only place that fills LauncherRequiredTarget's list, which the exit and
        // back-to-navi menu items later finish.
        stackActivityToListIfFromLauncher();
    }

    public void initFavoriteHelper() {
    }

    /**
     * These key strings must stay identical to the ones in putDefaultExtraToIntent, or the state
     * stops carrying from screen to screen.
     */
    private void getDefaultBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        } else {
            mSimulateNaviAction = bundle.getInt("naviActoin", 0);
            isIntoSimulate = bundle.getBoolean("IsSimulateMode", false);
            mEntryType = bundle.getInt("EntryType", ENTRY_TYPE_DEFAULT);
            mCallingActivity = CallingUtiliy.getCallingClass(bundle);

            DebugHelper.debugLog(TAG, "EntryType:" + mEntryType);
        }
    }

    public static void setBackgroundDrawableNull(Activity act) {
        act.getWindow().setBackgroundDrawable(null);
    }

    public void setNotificationSoundType() {
        setVolumeControlStream(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(this));
    }

    protected void initSearchEngine() {
        SearchEngine.initManual();
    }

    /**
     * Goes fullscreen only for screens other than UIHome shown in landscape. The opposite flag is
     * cleared first, so the two are never set together.
     */
    public static void hideSystemBar(Activity act) {
        boolean isNotHomeScreen = !(act instanceof UIHome);
        boolean isLand = isLandOrientation(act);

        if (isNotHomeScreen && isLand) {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    void presetActionBar() {
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * getActionBar returns null when the theme has no action bar. NoSuchMethodError is caught for
     * platforms that lack these ActionBar methods.
     */
    protected static void setActionBar(Activity act) {
        try {
            ActionBar ab = act.getActionBar();

            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
                ab.setHomeButtonEnabled(true);

                int actionBarMode = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM;

                // The home icon is the back arrow, so a tap on it arrives as android.R.id.home in
                // onOptionsItemSelected.
                ab.setIcon(R.drawable.head_icon_back);
                ab.setDisplayOptions(actionBarMode);
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayUseLogoEnabled(true);
                ab.setDisplayShowHomeEnabled(true);
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    private void initActionBar() {
        mActionBar = new MyActionBar(this);
        mActionBar.init();
    }


    /**
     * Adds a sub-layout into content_frame, which has to exist in the current layout. onTouch
     * returns false, so the listener consumes no touches.
     */
    void inflateIntoMainLayout(int inflateLayoutId) {
        if (inflateLayoutId != NULL_INFLATE && inflateLayoutId != R.layout.activity_main) {

            ViewGroup mainContainer = (ViewGroup) findViewById(R.id.content_frame);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(inflateLayoutId, mainContainer);
            mainContainer.setOnTouchListener(this);
        }
    }

    @Override
    public void findViews() {
    }

    protected void setActionMenuMode(int mode) {
        mActionMenuEvent = mode;
    }

    @Override
    protected void onStop() {
        BaseGoogleAnalytics.onStopActivity(this);

        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public static void hideActionBar(Activity act) {
        try {
            if (act.getActionBar() != null) {
                act.getActionBar().hide();
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds only when the binder is dead, rebinding is enabled and map data exists on the
        // device.
        Boolean needBindEngine = !EngineService.isEngineBinderAlive() && bCheckEngineIfNeedRebind;

        if (needBindEngine && MapDatabaseHelper.isMapDataExist(this)) {
            EngineService.bindEngineSerivce((MyApplication) getApplication(), this, null);
        }

        clearNotification();

        // Undoes any stopAppendCallingActivity from before the pause.
        resumeAppendCallingActivity();

        executeCustomVersionAction();

        // Paired with the unregister in onPause, so the receiver is registered only while the
        // activity is resumed.
        registerActionBarReceiver();
    }

    private void executeCustomVersionAction() {
        // The license check runs only when the version check passes and SoftMobileHelper asks for
        // the move; a success code jumps to the map view, clearing the activities above it.
        if (DeviceHelper.checkAppVersionMatch(this, 1014) && SoftMobileHelper.needMoveToMapView()) {
            int resultCode = SoftMobileHelper.checkSoftMobileAppLicense(this);

            if (SoftMobileHelper.isCheckResultCodeSuccess(resultCode)) {
                SoftMobileHelper.startActivityToMapViewThenClearTop(this);
            }
        }
    }

    void clearNotification() {
        NotificationHelper.clearShortcut(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeConsumed = false;

        // Volume keys go to Utility.setNaviVoice and are reported as consumed, so super never
        // receives them; every other key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Utility.setNaviVoice(getBaseContext(), audioManager, keyCode);
            isKeyCodeConsumed = true;
        } else {
            isKeyCodeConsumed = super.onKeyDown(keyCode, event);
        }

        return isKeyCodeConsumed;
    }

    @Override
    protected void onPause() {
        super.onPause();

        unRegisterActionBarReceiver();
    }

    private void registerActionBarReceiver() {
        if (mActionBar != null) {
            // The display is refreshed first so it is current at once; ACTION_TIME_TICK then fires
            // once a minute.
            mActionBar.updateDateAndTime();
            registerReceiver(mActionBar.timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    /**
     * Any IllegalArgumentException from unregisterReceiver is thrown again on both branches, so
     * the pause fails if the receiver was not registered.
     */
    private void unRegisterActionBarReceiver() {
        try {
            if (mActionBar != null) {
                unregisterReceiver(mActionBar.timeReceiver);
            }

        } catch (IllegalArgumentException e) {
            final String errMsg = e.getMessage();
            if (errMsg.contains("Receiver not registered")) {
                throw e;
            }
            throw e;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Assumes getActionBar() is not null for this activity.
     */
    protected void hideActionBarHome() {
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }


    @Override
    public void onBackPressed() {
        // Returns to the external caller only when the global and per-instance AIDL flags are both
        // set; otherwise back behaves normally.
        if (LauncherRequiredTarget.IS_COME_FROM_AIDL && bFromAidl) {
            backToCallerActivity();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Clears the global flag first, so later screens do not redirect too. The back target is used
     * once and then nulled, and this activity finishes whether or not a target was set.
     */
    public void backToCallerActivity() {
        LauncherRequiredTarget.IS_COME_FROM_AIDL = false;

        if (Utility.isStringValiable(LauncherRequiredTarget.BACK_PACKAGE_NAME) && Utility.isStringValiable(LauncherRequiredTarget.BACK_ACTIVITY_NAME)) {

            Intent intentBackActivity = new Intent();
            intentBackActivity.setComponent(
                    new ComponentName(LauncherRequiredTarget.BACK_PACKAGE_NAME,
                            LauncherRequiredTarget.BACK_ACTIVITY_NAME));
            intentBackActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentBackActivity);
            LauncherRequiredTarget.BACK_PACKAGE_NAME = null;
            LauncherRequiredTarget.BACK_ACTIVITY_NAME = null;
        }

        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // UIHome stays open on a home tap, and every other screen finishes. In the AIDL case
            // backToCallerActivity has already called finish.
            case android.R.id.home:
                if (LauncherRequiredTarget.IS_COME_FROM_AIDL && bFromAidl) {
                    backToCallerActivity();
                }

                if (isFinishCurrentActivity())
                    finish();

                break;

            case R.id.action_exit:
                // State is reset before startActivity, so the overridden startActivity forwards
                // only default values.
                clearIntentBundle();

                Intent exitIntent = new Intent(this, MapViewActivity.class);
                exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(exitIntent);

                // Starts a fixed launcher component in a new task, finishes every stacked launcher
                // activity, empties the list and sends this task to the background.
                Intent intentBackActivity = new Intent();
                intentBackActivity.setComponent(
                        new ComponentName("com.android.launcher", "com.android.launcher2.Launcher"));
                intentBackActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentBackActivity);
                LauncherRequiredTarget.BACK_PACKAGE_NAME = null;
                LauncherRequiredTarget.BACK_ACTIVITY_NAME = null;
                for (Activity activity : LauncherRequiredTarget.activities) {
                    activity.finish();
                }
                LauncherRequiredTarget.cleanActivityList();

                moveTaskToBack(true);
                break;

            case R.id.action_back_to_navi:
                clearIntentBundle();

                Intent backToNaviIntent = new Intent(this, MapViewActivity.class);
                backToNaviIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToNaviIntent);

                // Stacked activities are finished only when this screen was opened from the
                // launcher; otherwise CLEAR_TOP alone trims the stack.
                if (isFromLauncher) {
                    for (Activity activity : LauncherRequiredTarget.activities) {
                        activity.finish();
                    }
                    LauncherRequiredTarget.cleanActivityList();
                }
                break;
        }


        // Returns true for every item, matched or not, so super never handles menu selections.
        return true;
    }

    boolean isFinishCurrentActivity() {
        return !(this instanceof UIHome);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps only the first menu handed in; later calls do not replace it.
        if (mMenu == null) {
            mMenu = menu;
        }

        OptionMenuHelper.setMenuOptionsByMenuEvent(menu, mActionMenuEvent);

        // The back-to-navi menu is skipped for the navi menu and scratch-card layouts. The
        // autoking menu is used on A5i3DPlus when opened from the launcher or by AIDL.
        if (needBackToNaviMenu()) {
            if ((isFromLauncher || bFromAidl) && DeviceHelper.isA5i3DPlus(this)) {
                getMenuInflater().inflate(R.menu.autoking, menu);
            } else {
                getMenuInflater().inflate(R.menu.main, menu);
            }
        }
        return true;
    }

    private boolean needBackToNaviMenu() {
        int layoutId = getLayoutId();
        return layoutId != R.layout.navi_menu_a5i &&
                layoutId != R.layout.ui_scratch_card_trial_times_up &&
                layoutId != R.layout.ui_scratch_card_main &&
                layoutId != R.layout.ui_scratch_card_input &&
                layoutId != R.layout.ui_scratch_card_intro &&
                layoutId != R.layout.ui_scratch_card_renew;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Resolves the string once and stores it for the GA log lines in getPageViewName.
     */
    public void setGACategoryName(int resId) {
        GA_EVENT_CATEGORY = this.getString(resId);
    }

    /**
     * The name returned here is what onCreate and init send as the page view.
     */
    public String getPageViewName() {
        if (GA_PAGEVIEW == null) {
            Log.i("GA", "CanonicalName: " + this.getClass().getCanonicalName() + ", EventCategory: " + GA_EVENT_CATEGORY);
            return this.getClass().getCanonicalName();
        } else {
            Log.i("GA", "PageView: " + GA_PAGEVIEW + ", EventCategory: " + GA_EVENT_CATEGORY);
            return GA_PAGEVIEW;
        }
    }

    /**
     * Redirects only UIInfoFav. For example, UIInfoFav with a first-use setting of 0 becomes
     * UIInfoFavHelp, while a nonzero setting or any other class is returned unchanged.
     */
    public Class<? extends BaseActivity> checkShowFirstUseFav(Class<? extends BaseActivity> fromClass) {
        Class<? extends BaseActivity> returnClass = fromClass;

        if (fromClass == UIInfoFav.class) {
            if (SettingsManager.getFirstUseFav(this) == 0) {
                returnClass = UIInfoFavHelp.class;
            }
        }

        return returnClass;
    }

    public void onBackBtnClick(View v) {
        finish();
    }

    /**
     * The resource-id overloads resolve ids with getString before building the event; the
     * overloads without an item title pass null as the label.
     */
    public void gaClickEvent(int gaCategoryResId, int gaActionResId, String getTheCurrentItemTitle, Long destType) {
        BaseGoogleAnalytics.gaCreateEvent(this, getString(gaCategoryResId), getString(gaActionResId), getTheCurrentItemTitle, destType);
    }

    public void gaClickEvent(int gaCategoryResId, int gaActionResId, String getTheCurrentItemTitle) {
        gaClickEvent(getString(gaCategoryResId), getString(gaActionResId), getTheCurrentItemTitle);
    }

    public void gaClickEvent(String gaCategory, int gaActionResId, String getTheCurrentItemTitle) {
        BaseGoogleAnalytics.gaCreateEvent(this, gaCategory, getString(gaActionResId), getTheCurrentItemTitle);
    }

    public void gaClickEvent(String gaCategory, String gaActionString, String getTheCurrentItemTitle) {
        BaseGoogleAnalytics.gaCreateEvent(this, gaCategory, gaActionString, getTheCurrentItemTitle);
    }

    /**
     * typeResult 1 sends nothing; any other value sends an event with no label.
     */
    public void gaClickEvent(String gaCategory, int resString, int typeResult) {
        if (typeResult == 1) {
            return;
        } else {
            BaseGoogleAnalytics.gaCreateEvent(this, gaCategory, getString(resString), null);
        }
    }

    public void gaClickEvent(int gaCategoryResId, int gaActionResId) {
        BaseGoogleAnalytics.gaCreateEvent(this, getString(gaCategoryResId), getString(gaActionResId), null);
    }

    public void gaClickEvent(String gaCategory, int gaActionResId) {
        BaseGoogleAnalytics.gaCreateEvent(this, gaCategory, getString(gaActionResId), null);
    }

    /**
     * Here the second string is sent in the action position, not as a label.
     */
    public void gaClickEvent(String gaCategory, String getTheCurrentItemTitle) {
        BaseGoogleAnalytics.gaCreateEvent(this, gaCategory, getTheCurrentItemTitle, null);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this on the UI thread. After 500
     * ms it focuses the field and forces the keyboard open.
     */
    public void setFocusThenShowKeyboardDelay(final EditText et) {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.requestFocus();
                Utility.showSystemSoftKeyboardByForced(BaseActivity.this);
            }
        }, 500);
    }

    /**
     * Every launch through this activity, including startActivityByClass and the menu items, picks
     * up the default extras.
     */
    @Override
    public void startActivity(Intent intent) {
        putDefaultExtraToIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putDefaultExtraToIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The overridden startActivityForResult adds the extras again; the second put overwrites them
     * with the same values.
     */
    public void startActivityForResultWithDefaultParams(Intent intent, int requestCode) {
        putDefaultExtraToIntent(intent);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A null intent is left alone. Otherwise the simulate pair is always written, while the entry
     * type and calling class depend on their flags.
     */
    private void putDefaultExtraToIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        intent.putExtra("naviActoin", mSimulateNaviAction);
        intent.putExtra("IsSimulateMode", isIntoSimulate);

        if (bAppendEntryTypeOfHomeOrOffice) {
            intent.putExtra("EntryType", mEntryType);
        }

        if (bAppendCallingClass) {
            CallingUtiliy.putCallingClassName(this, intent);
        }
    }

    protected boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
    }

    public static boolean isLandOrientation(Activity act) {
        return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Resets the forwarded state to defaults and resets QueryAroundStack's count.
     */
    protected void clearIntentBundle() {
        mSimulateNaviAction = 0;
        isIntoSimulate = false;
        mEntryType = ENTRY_TYPE_DEFAULT;

        QueryAroundStack.resetCount();
    }

    /**
     * For example, isIntoSimulate true with action 0 gives false; both must be set.
     */
    protected boolean isSimulateMode() {
        return isIntoSimulate && mSimulateNaviAction != 0;
    }

    /**
     * Does nothing unless the FunctionManager flag is on. setSystemUiVisibility replaces the decor
     * view's whole flag set, not just the navigation bit.
     */
    public static void hideNavigationBar(Activity act) {
        if (!FunctionManager.IS_AUTO_HIDE_NAVIGATION_BAR) {
            return;
        }

        View decorView = act.getWindow().getDecorView();

        final int FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar;
        decorView.setSystemUiVisibility(FLAG_HIDE_NAVIGATION);
    }

    public static void debugLog(String tag, String content) {
        DebugHelper.debugLog(tag, content);
    }

    /**
     * Creates the shared MyLocationManager on first use from the given context, then returns that
     * same instance on later calls.
     */
    public static MyLocationManager getLocationManager(Context context) {
        if (MyLocationManager.getLocationManager() == null) {
            MyLocationManager.setLocationManager(context);
        }

        return MyLocationManager.getLocationManager();
    }


    public void stopAppendCallingActivity() {
        bAppendCallingClass = false;
    }

    public void resumeAppendCallingActivity() {
        bAppendCallingClass = true;
    }

    public static boolean notNull(Object obj) {
        return obj != null;
    }

    protected boolean isLengthNotZero(String str) {
        return str != null && str.length() > 0;
    }

    protected boolean notNullNotEmpty(ArrayList<? extends Object> list) {
        return notNull(list) && list.size() > 0;
    }

    /**
     * True for the home and company go or setting entry types, 1 through 4, and false for default
     * and trip.
     */
    public boolean isInSelectedMode() {
        switch (mEntryType) {
            case ENTRY_TYPE_GO_HOME:
            case ENTRY_TYPE_SETTING_HOME:
            case ENTRY_TYPE_GO_COMPANY:
            case ENTRY_TYPE_SETTING_COMPANY:
                return true;
            default:
                return false;
        }
    }

    public boolean isFromTrip() {
        return mEntryType == ENTRY_TYPE_TRIP;
    }

    public void setPutEntryTypeToIntent() {
        bAppendEntryTypeOfHomeOrOffice = true;
    }

    public void setNotPutEntryTypeToIntent() {
        bAppendEntryTypeOfHomeOrOffice = false;
    }

    protected void startActivityByClass(Class<? extends Activity> classObj) {
        final Intent it = new Intent(this, classObj);
        startActivity(it);
    }

    public void showInputMethodOnCreate(EditText editText) {
        // editText is view which focus you want
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideInputMethodOnPause(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * Launches through the given context, so the default extras are added only when that context
     * is this activity. The layout id travels as a String under "layout_id".
     */
    public void startTargetActivity(Context _context, Class _myclass, String layout_id) {
        Intent intent = new Intent(_context, _myclass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("layout_id", layout_id);
        _context.startActivity(intent);
    }

    public void startTargetActivity(Context _context, Class _myclass) {
        Intent intent = new Intent(_context, _myclass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _context.startActivity(intent);
    }

    /**
     * Depends on the launcher flag captured when this instance was constructed.
     */
    private void stackActivityToListIfFromLauncher() {
        if (isFromLauncher) {
            LauncherRequiredTarget.addActivityToList(this);
        }
    }

    /**
     * super's value is discarded, and landscape is always reported even though onCreate requests
     * sensor landscape.
     */
    @Override
    public int getRequestedOrientation() {
        super.getRequestedOrientation();
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
