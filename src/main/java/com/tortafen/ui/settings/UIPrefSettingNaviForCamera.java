/*
 * Shows the speed-camera alert settings page: an illustrative icon and description plus five
 * switches, one each for fixed, mobile, distance, red-light and section cameras. updatePrefs
 * copies each stored flag from SettingsManager into a static field, and onResume pushes those
 * fields onto the switches. Each switch's listener writes its new state straight back to
 * SettingsManager. Any shared-preference change then reads all five stored flags again and hands
 * them to SettingEngine.setSoundOfCamera by camera index 0 to 4. The toolbar home button returns
 * to the navigation hint page.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsSwitchWidget;

/**
 * <code><pre>
 * UIPrefSettingNaviForCamera.java    
 * 
 * 類別說明： 導航提示項目---> 測速照相的設定頁面
 *
 * </pre></code>
 */
public class UIPrefSettingNaviForCamera extends BasePreferenceActivity{

    public static final boolean HIDE_SPEED_LIMIT_RULE  = false;

    /**
     * Page name reported by getPageViewName; it stays null until updateIconAndText sets it during
     * onCreate.
     */
    private String mGAPageName;
    private ImageView mImage;
    private TextView mDescribe;

    private SettingsSwitchWidget mSwitchForCameraAlert_Fixed;
    private SettingsSwitchWidget mSwitchForCameraAlert_Mobile;
    private SettingsSwitchWidget mSwitchForCameraAlert_Distance;
    private SettingsSwitchWidget mSwitchForCameraAlert_RedLight;
    private SettingsSwitchWidget mSwitchForCameraAlert_Section;

    /**
     * These are static, so the last values loaded by updatePrefs are shared by every instance of
     * this page. They change only in updatePrefs and are false until it first runs.
     */
    private static boolean mSwitchCameraBtnStatus_Fixed    = false;
    private static boolean mSwitchCameraBtnStatus_Mobile   = false;
    private static boolean mSwitchCameraBtnStatus_Distance = false;
    private static boolean mSwitchCameraBtnStatus_RedLight = false;
    private static boolean mSwitchCameraBtnStatus_Section  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // updateIconAndText and setSwitchButtonTitle dereference the view fields, so findViews
        // must have filled them by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        updateIconAndText();
        setSwitchButtonTitle();
    }

    @Override
    public void findViews() {
        mImage = (ImageView) findViewById(R.id.navi_hint_icon);
        mDescribe = (TextView) findViewById(R.id.navi_hint_desc);

        mSwitchForCameraAlert_Fixed = (SettingsSwitchWidget) findViewById(R.id.switch_camera_fixed);
        mSwitchForCameraAlert_Mobile = (SettingsSwitchWidget) findViewById(R.id.switch_camera_mobile);
        mSwitchForCameraAlert_Distance = (SettingsSwitchWidget) findViewById(R.id.switch_camera_distance);
        mSwitchForCameraAlert_RedLight = (SettingsSwitchWidget) findViewById(R.id.switch_camera_redlight);
        mSwitchForCameraAlert_Section = (SettingsSwitchWidget) findViewById(R.id.switch_camera_section);
    }

    /**
     * No extras are read; the page content does not depend on how it was started.
     */
    @Override
    public void getBundle(Bundle extras) {
    }

    @Override
    public String getPageViewName() {
        return this.mGAPageName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing hint page in the task and closes the
                // activities above it, so going up does not stack a new copy of that page over
                // this one.
                Intent intent = new Intent(this, UIPrefSettingNaviHint.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navi_hint_camera;
    }

    private void updateIconAndText() {
        // Hard-coded page name for page-view tracking; this is the only place mGAPageName is
        // assigned.
        mGAPageName = "測速照相提示";

        mImage.setImageResource(R.drawable.demo_camera);
        mDescribe.setText(getString(R.string.tv_camera_explain));
    }

    private void setSwitchButtonTitle() {
        mSwitchForCameraAlert_Fixed.setTitle("固定式測速照相");
        mSwitchForCameraAlert_Mobile.setTitle("移動式測速照相");
        mSwitchForCameraAlert_Distance.setTitle("行車距離照相");
        mSwitchForCameraAlert_RedLight.setTitle("闖紅燈測速照相");
        mSwitchForCameraAlert_Section.setTitle("區間測速照相");

    }

    @Override
    public void onResume() {
        super.onResume();

        // The switches are refreshed on every resume, not only on create, so they show the static
        // values as updatePrefs last loaded them.
        fixSwitchButtonStatus();
    }

    /**
     * Copies only the cached static flags and does not read SettingsManager itself, so the
     * switches reflect whatever updatePrefs stored most recently.
     */
    private void fixSwitchButtonStatus() {
        mSwitchForCameraAlert_Fixed.setChecked(mSwitchCameraBtnStatus_Fixed);
        mSwitchForCameraAlert_Mobile.setChecked(mSwitchCameraBtnStatus_Mobile);
        mSwitchForCameraAlert_Distance.setChecked(mSwitchCameraBtnStatus_Distance);
        mSwitchForCameraAlert_RedLight.setChecked(mSwitchCameraBtnStatus_RedLight);
        mSwitchForCameraAlert_Section.setChecked(mSwitchCameraBtnStatus_Section);
    }

    @Override
    public void updatePrefs() {
        mSwitchCameraBtnStatus_Fixed = SettingsManager.getCameraAlertForFixedPref();
        mSwitchCameraBtnStatus_Mobile = SettingsManager.getCameraAlertForMobilePref();
        mSwitchCameraBtnStatus_Distance = SettingsManager.getCameraAlertForDistancePref();
        mSwitchCameraBtnStatus_RedLight = SettingsManager.getCameraAlertForRedLightPref();
        mSwitchCameraBtnStatus_Section = SettingsManager.getCameraAlertForSectionPref();
    }

    @Override
    public void setListener() {
        // Each listener persists the state at once, both on and off. The engine is not touched
        // here; it is updated in onSharedPreferenceChanged after the stored value changes.
        mSwitchForCameraAlert_Fixed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setCameraAlertForFixedPref(isChecked);
            }
        });

        mSwitchForCameraAlert_Mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setCameraAlertForMobilePref(isChecked);
            }
        });

        mSwitchForCameraAlert_Distance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setCameraAlertForDistancePref(isChecked);
            }
        });

        mSwitchForCameraAlert_RedLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setCameraAlertForRedLightPref(isChecked);
            }
        });

        mSwitchForCameraAlert_Section.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setCameraAlertForSectionPref(isChecked);
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored, so any preference change re-sends all five flags. For example,
        // toggling only the mobile switch still makes five setSoundOfCamera calls. The indices
        // used here are 0 fixed, 1 mobile, 2 distance, 3 red light and 4 section, and this block
        // is the only place that maps a switch to its engine slot.
        boolean onOrOff = SettingsManager.getCameraAlertForFixedPref();
        SettingEngine.setSoundOfCamera(0, onOrOff);

        onOrOff = SettingsManager.getCameraAlertForMobilePref();
        SettingEngine.setSoundOfCamera(1, onOrOff);

        onOrOff = SettingsManager.getCameraAlertForDistancePref();
        SettingEngine.setSoundOfCamera(2, onOrOff);

        onOrOff = SettingsManager.getCameraAlertForRedLightPref();
        SettingEngine.setSoundOfCamera(3, onOrOff);

        onOrOff = SettingsManager.getCameraAlertForSectionPref();
        SettingEngine.setSoundOfCamera(4, onOrOff);
    }

}
