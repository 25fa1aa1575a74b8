/*
 * On/off switch for a theme flag kept in ActionPanels.ThemeStore. onResume sets the switch from
 * the stored flag. Each toggle logs an analytics event, whose value comes from themeValue, then
 * stores the new flag and marks the theme as changed.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseSettingActivity;
import com.tortafen.utility.BaseGoogleAnalytics;
import com.tortafen.widget.SettingsSwitchWidget;

import common.ActionPanels;

public class UIPrefSettingTheme extends BaseSettingActivity {

    SettingsSwitchWidget themeSwitch;

    /**
     * Static bridge that lets the anonymous listener reach the private themeValue.
     */
    static long getThemeValue(UIPrefSettingTheme theme, boolean isChecked) {

        return theme.themeValue(isChecked);
    }

    @Override
    public void onPrefChanged() {

    }

    @Override
    public void initViews() {
        themeSwitch = findViewById(R.id.switch_ad_theme);
    }

    @Override
    public void onReadState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_setting_theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isNightMode = ActionPanels.ThemeStore.isThemeEnabled(this);
        // If the listener is already attached and the stored flag differs from the switch, this
        // call fires it, which logs an event and sets the changed flag.
        themeSwitch.setChecked(isNightMode);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public String getScreenName() {
        return getString(R.string.ga_event_setting_theme);
    }

    @Override
    public void setListeners() {

        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                BaseGoogleAnalytics.gaCreateEvent(
                        UIPrefSettingTheme.this,
                        getString(R.string.ga_action_setting_click_airwaves_theme),
                        getString(R.string.ga_action_theme_setting),
                        getString(R.string.ga_action_label_theme_setting_airwaves),
                        UIPrefSettingTheme.getThemeValue(UIPrefSettingTheme.this, isChecked)
                );

                // The flag is stored after the event is logged. The changed marker below is set on
                // every toggle, even one that returns to the earlier state, and nothing here
                // clears it.
                ActionPanels.ThemeStore.setThemeEnabled(UIPrefSettingTheme.this, isChecked);

                ActionPanels.ThemeStore.setThemeChanged(UIPrefSettingTheme.this, true);
            }
        });
    }

    /**
     * Maps the switch state to the analytics event value: checked gives 0 and unchecked gives 1.
     */
    private long themeValue(boolean isChecked) {

        // Event value: 0 when enabled, 1 when disabled
        if (isChecked) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
