/*
 * Lets the user choose between the system GPS source and the NMEA source. onCreate sets up
 * MyLocationManager and checks the radio that matches the stored source. Checking a radio saves
 * that source to SettingsManager, switches the live MyLocationManager to it and unchecks the other
 * radio. Listeners ignore uncheck events, so only the newly selected radio acts.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseSettingActivity;
import com.tortafen.utility.MyLocationManager;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

public class UIPrefModeGps extends BaseSettingActivity {

    SettingsRadioGroupWidget gpsRadioGroup;
    SettingsRadioButtonWidget systemRadio;
    SettingsRadioButtonWidget nmeaRadio;

    @Override
    public void onPrefChanged() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_navi_gps_mode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MyLocationManager is set up before the stored mode is applied to the radios.
        MyLocationManager.setLocationManager(getBaseContext());

        loadGpsMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        gpsRadioGroup = findViewById(R.id.radio_group_widget_gps_setting);
        systemRadio = findViewById(R.id.radio_btn_gps_system);
        nmeaRadio = findViewById(R.id.radio_btn_gps_advance_nmea);
    }

    @Override
    public void onReadState(Bundle savedInstanceState) {

    }


    //region Logic
    private void loadGpsMode() {

        int value = SettingsManager.Gps.getGpsSource(this);
        // The stored value is compared against GpsSource ordinals. A value that matches neither
        // leaves both radios unchecked.
        if (value == MyLocationManager.GpsSource.SYSTEM.ordinal()) {
            systemRadio.setChecked(true);
        }
        else if (value == MyLocationManager.GpsSource.NMEA.ordinal()) {
            nmeaRadio.setChecked(true);
        }
    }

    /**
     * Uses the instance set up in onCreate. Unlike selectSystem, it does not check that instance
     * for null.
     */
    void selectNmea() {

        MyLocationManager lu = MyLocationManager.getLocationManager();
        SettingsManager.Gps.setGpsSource(this, MyLocationManager.GpsSource.NMEA);
        lu.setGpsSourceToNmea(this);
        // Unchecking the system radio fires its listener with isChecked false, which returns at
        // once, so the change does not recurse.
        systemRadio.setChecked(false);
    }

    void selectSystem() {

        MyLocationManager lu = MyLocationManager.getLocationManager();
        // With no MyLocationManager instance, nothing is saved or switched, and the system radio stays
        // checked.
        if (lu != null) {
            SettingsManager.Gps.setGpsSource(this, MyLocationManager.GpsSource.SYSTEM);
            lu.setGpsSourceToSystem(this);
            nmeaRadio.setChecked(false);
        }
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.ga_event_gps_mode);
    }

    @Override
    public void setListeners() {

        systemRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each radio reacts only to being checked. The uncheck that selectSystem or
                // selectNmea applies to the other radio ends here.
                if (!isChecked) return;
                selectSystem();
            }
        });

        nmeaRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) return;
                selectNmea();
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }
}
