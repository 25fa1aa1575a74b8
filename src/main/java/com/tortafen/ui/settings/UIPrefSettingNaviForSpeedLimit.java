/*
 * Shows the speed-limit alert settings page with two radio groups. One group sets how an
 * over-speed alert sounds (voice, ring or close), and the other sets the rule (normal, over 5 or
 * over 10). onCreate registers the buttons with their group widgets in a fixed order. updatePrefs
 * reads the sound type from SettingEngine.RoadSpeedLimit and the rule from SettingsManager, then
 * checks the matching button. When a button becomes checked, its listener writes the choice out
 * and passes that button's position in its group to setOtherRadioButtonUncheck.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.SettingsManager;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

/**
 * <code><pre>
 * UIPrefSettingNaviForSpeedLimit.java    
 * 
 * 類別說明： 導航提示項目---> 限速、超速提示---> 限速相關設定
 *
 * </pre></code>
 */
public class UIPrefSettingNaviForSpeedLimit extends BasePreferenceActivity {

    public static final boolean HIDE_SPEED_LIMIT_RULE  = false;

    /**
     * Page name for getPageViewName, set once in onCreate.
     */
    private String mGAPageName;

    /**
     * Each group gets three buttons from addRadioButtonToGroup. A button's position in that list
     * is the number its listener later passes to setOtherRadioButtonUncheck.
     */
    private SettingsRadioGroupWidget mRadioGroupRingType;
    private SettingsRadioGroupWidget mRadioGroupRuleType;

    private SettingsRadioButtonWidget mRadioButtonRingType_Voice;
    private SettingsRadioButtonWidget mRadioButtonRingType_Ring;
    private SettingsRadioButtonWidget mRadioButtonRingType_Close;

    private SettingsRadioButtonWidget mRadioButtonRuleType_Normal;
    private SettingsRadioButtonWidget mRadioButtonRuleType_Over5;
    private SettingsRadioButtonWidget mRadioButtonRuleType_Over10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGAPageName = "限速/超速提示";

        // Uses the group and button fields, so findViews must have run by the time super.onCreate
        // returns.
        addRadioButtonToGroup();
    }

    @Override
    public String getPageViewName() {
        return this.mGAPageName;
    }

    @Override
    public void findViews() {
        mRadioGroupRingType = (SettingsRadioGroupWidget) findViewById(R.id.radio_group_overSpeedRemindVoice);
        mRadioGroupRuleType = (SettingsRadioGroupWidget) findViewById(R.id.radio_group_overSpeedRemindRule);

        mRadioButtonRingType_Voice = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_hint_voice);
        mRadioButtonRingType_Ring = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_hint_ring);
        mRadioButtonRingType_Close = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_hint_close);

        mRadioButtonRuleType_Normal = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_remind_normal_speed);
        mRadioButtonRuleType_Over5 = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_remind_over_five_speed);
        mRadioButtonRuleType_Over10 = (SettingsRadioButtonWidget) findViewById(R.id.radio_button_remind_over_ten_speed);
    }

    private void addRadioButtonToGroup() {
        // The order here fixes the positions: Voice 0, Ring 1, Close 2, and Normal 0, Over5 1,
        // Over10 2. The listeners hard-code these numbers, so reordering these calls means
        // changing them too.
        mRadioGroupRingType.addRadioButtonToList(mRadioButtonRingType_Voice);
        mRadioGroupRingType.addRadioButtonToList(mRadioButtonRingType_Ring);
        mRadioGroupRingType.addRadioButtonToList(mRadioButtonRingType_Close);

        mRadioGroupRuleType.addRadioButtonToList(mRadioButtonRuleType_Normal);
        mRadioGroupRuleType.addRadioButtonToList(mRadioButtonRuleType_Over5);
        mRadioGroupRuleType.addRadioButtonToList(mRadioButtonRuleType_Over10);
    }


    /**
     * No extras are read; the page content does not depend on how it was started.
     */
    @Override
    public void getBundle(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navi_over_speed;
    }

    @Override
    public void updatePrefs() {
        updateRoadLimitPrefs();
    }

    private void updateRoadLimitPrefs(){
        //set Ring Type
        int limitRingType = SettingEngine.RoadSpeedLimit.getVoiceTip();
        // All three buttons are cleared first so that exactly one ends up checked for a known
        // value. A value outside 0 to 2 hits the default case and leaves none checked.
        mRadioButtonRingType_Voice.setChecked(false);
        mRadioButtonRingType_Ring.setChecked(false);
        mRadioButtonRingType_Close.setChecked(false);

        // Engine values run opposite to group positions: 0 checks Close (position 2), 1 checks
        // Ring (position 1) and 2 checks Voice (position 0).
        switch(limitRingType){
        case 0:
            mRadioButtonRingType_Close.setChecked(true);
            break;
        case 1:
            mRadioButtonRingType_Ring.setChecked(true);
            break;
        case 2:
            mRadioButtonRingType_Voice.setChecked(true);
            break;
        default:
            break;
        }

        // set Rule Type
        int nRule = SettingsManager.getLimitRulePref();
        // Same clear-then-check pattern, but here the stored rule number equals the group
        // position: 0 Normal, 1 Over5, 2 Over10.
        mRadioButtonRuleType_Normal.setChecked(false);
        mRadioButtonRuleType_Over5.setChecked(false);
        mRadioButtonRuleType_Over10.setChecked(false);

        switch(nRule){
        case 0:
            mRadioButtonRuleType_Normal.setChecked(true);
            break;
        case 1:
            mRadioButtonRuleType_Over5.setChecked(true);
            break;
        case 2:
            mRadioButtonRuleType_Over10.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * Nothing is done on a preference change; the buttons are set only from updatePrefs and by the
     * user.
     */
    @Override
    public void onSharedPreferenceChanged( SharedPreferences sharedPreferences,String key) {
    }

    @Override
    public void setListener() {

        // set Radio button
        mRadioButtonRingType_Voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uncheck events are ignored, so the setting changes only when a button becomes
                // checked. The sound type is stored through SettingEngine with this activity as
                // context, not through SettingsManager, and updateRoadLimitPrefs reads it back
                // from the engine.
                if (isChecked) {
                    // Voice is engine value 2 but group position 0, which is why the next call
                    // passes 0.
                    SettingEngine.RoadSpeedLimit.setVoiceTipType(UIPrefSettingNaviForSpeedLimit.this, 2);

                    // set other radio button status
                    mRadioGroupRingType.setOtherRadioButtonUncheck(0);
                }
            }});

        mRadioButtonRingType_Ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Ring is value 1 in the engine and position 1 in the group.
                    SettingEngine.RoadSpeedLimit.setVoiceTipType(UIPrefSettingNaviForSpeedLimit.this, 1);

                    // set other radio button status
                    mRadioGroupRingType.setOtherRadioButtonUncheck(1);
                }
            }});

        mRadioButtonRingType_Close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Close is engine value 0 but group position 2.
                    SettingEngine.RoadSpeedLimit.setVoiceTipType(UIPrefSettingNaviForSpeedLimit.this, 0);

                    // set other radio button status
                    mRadioGroupRingType.setOtherRadioButtonUncheck(2);
                }
            }});

        mRadioButtonRuleType_Normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The rule is written to two places with the same 0 to 2 value:
                    // SettingsManager, which updateRoadLimitPrefs reads back, and
                    // SettingEngine.RoadSpeedLimit.
                    SettingsManager.setLimitRulePref(0);
                    SettingEngine.RoadSpeedLimit.setShowRoadLimitRuleRingType(0);

                    // set other radio button status
                    mRadioGroupRuleType.setOtherRadioButtonUncheck(0);
                }
            }});

        mRadioButtonRuleType_Over5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Over5 is value 1 in both stores and position 1 in the group.
                    SettingsManager.setLimitRulePref(1);
                    SettingEngine.RoadSpeedLimit.setShowRoadLimitRuleRingType(1);

                    // set other radio button status
                    mRadioGroupRuleType.setOtherRadioButtonUncheck(1);
                }
            }});

        mRadioButtonRuleType_Over10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Over10 is value 2 in both stores and position 2 in the group.
                    SettingsManager.setLimitRulePref(2);
                    SettingEngine.RoadSpeedLimit.setShowRoadLimitRuleRingType(2);

                    // set other radio button status
                    mRadioGroupRuleType.setOtherRadioButtonUncheck(2);
                }
            }});

    }

}
