/*
 * Shows the voice settings screen: a navigation-volume seek bar, buttons for voice language and
 * voice-recognition setup, and four on/off switches. onCreate decides which rows are visible from
 * device, map and purchase checks, then sizes the rows for the current orientation. onResume
 * refreshes every widget from stored preferences and the sound engine and creates the seek bar's
 * sound pool, which onPause releases. Switch listeners write their preference as soon as the user
 * toggles one, and onSharedPreferenceChanged pushes related changes into SettingEngine. Hardware
 * volume keys are captured here, so they change the navigation voice and move the seek bar
 * together.
 */
package com.tortafen.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tortafen.model.LanguageName;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.SettingEngine;
import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.ui.BasePreferenceActivity;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.Utility;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSeekBarWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public class UIPrefSettingVoiceSetting extends BasePreferenceActivity {

    SettingsSeekBarWidget mSeekBar;
    SettingsButtonWidget mButtonVoiceControl, mButtonUIPrefSettingForN5Vr;
    SettingsSwitchWidget mSwitchVoiceWhenPhoneIn,
            mSwitchDownOtherMedia, mSwitchVoiceRerouting, mSwitchBluetoothReceiver;

    /**
     * Volume last read from EngineSoundHelper in updatePrefs; it starts at 0 and is used only to
     * position the seek bar.
     */
    private int nCurrentVol = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Visibility is set in three passes, and a later pass wins for any widget it touches.
        // First hideVoiceItem runs, then setVoiceControlView sets the voice-control button again,
        // then hideOptionalFunction can hide the VR button and the media switch. For example, a
        // device where isShowVrFunction is false but the map supports VR gets the voice button
        // back after it was hidden here. Widget fields are assigned only in findViews, so that
        // must have run by the end of super.onCreate.
        if (!DeviceHelper.isShowVrFunction(this)) {
            hideVoiceItem();
        }

        setVoiceControlView();
        resetWidgetLayout();
        hideOptionalFunction();
    }

    /**
     * 隱藏使用者可選的功能
     */
    private void hideOptionalFunction() {
        // Device variants are checked in order, and the first match wins. A5i3DPlus or JoinLink
        // hides both the VR setup button and the lower-other-media switch; ALPINE hides only the
        // switch.
        if (DeviceHelper.isA5i3DPlus(this) || DeviceHelper.IsJoinLinkVersion(this)) {
            mButtonUIPrefSettingForN5Vr.setVisibility(View.GONE);
            mSwitchDownOtherMedia.setVisibility(View.GONE);
        } else if (DeviceHelper.IsALPINEVersion(this)) {
            mSwitchDownOtherMedia.setVisibility(View.GONE);
        } else if (DeviceHelper.IsTrywinVersion(this)) {

        }
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_pref_voice);
    }

    @Override
    public void findViews() {
        mSeekBar = (SettingsSeekBarWidget) findViewById(R.id.seekBar_widget);
        mButtonVoiceControl = (SettingsButtonWidget) findViewById(R.id.btn_widget_voice_control);
        mSwitchVoiceWhenPhoneIn = (SettingsSwitchWidget) findViewById(R.id.switch_widget_voice_when_phone_in);
        mSwitchDownOtherMedia = (SettingsSwitchWidget) findViewById(R.id.switch_widget_other_volume_down);
        mSwitchVoiceRerouting = (SettingsSwitchWidget) findViewById(R.id.switch_widget_rerouting_voice);
        mSwitchBluetoothReceiver = (SettingsSwitchWidget) findViewById(R.id.switch_widget_bluetooth_receiver);
        mButtonUIPrefSettingForN5Vr = (SettingsButtonWidget) findViewById(R.id.btn_setting_for_n5_vr);
    }

    public void hideVoiceItem() {
        mButtonVoiceControl.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isUsed;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, UISettingsTotalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                isUsed = true;
                break;
            default:
                isUsed = super.onOptionsItemSelected(item);
        }
        return isUsed;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePrefs();

        // The sound pool is created on every resume and released in onPause, so the seek bar holds
        // it only while this screen is in front.
        mSeekBar.initSoundPool();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSeekBar.releaseSoundPool();
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void updatePrefs() {

        if (mSeekBar != null) {
            // The range is set before the position, so the stored volume is placed on the engine's
            // current scale.
            nCurrentVol = EngineSoundHelper.SoundApi.getCurrentSoundValue(this);
            mSeekBar.setProgressMax(EngineSoundHelper.SoundApi.getMaxSoundValue(this));
            mSeekBar.setProgress(nCurrentVol);
        }


        if (mButtonVoiceControl != null) {
            mButtonVoiceControl.setSummary(getCurrentLanguage());
        }

        mSwitchVoiceWhenPhoneIn.setChecked(SettingsManager
                .getVoiceWhenPhoneInPref(this));
        mSwitchDownOtherMedia.setChecked(SettingsManager
                .getOtherVolumeDownPref(this));
        // The rerouting switch reads its state from SettingEngine, unlike the other switches,
        // which read SettingsManager.
        mSwitchVoiceRerouting.setChecked(SettingEngine.PlayReRoutingVoice
                .getPlayReRoutingVoice());
        mSwitchBluetoothReceiver.setChecked(SettingsManager
                .getVrBluetoothReceiver(this));

    }

    String getCurrentLanguage() {
        // Builds the label from two stored values, the voice language type and the TTS tone type,
        // plus the negated N5 check; LanguageName.getDisplayName decides the text.
        int nCurrType = SettingEngine.VoiceLanaguageType
                .getVoiceLanguageFromePref(this);

        int nCurrTTsTonicType = SettingEngine.TtsTonicType
                .getTtsTonicFromePref(this);

        String sCurrName = LanguageName.getDisplayName(
                !DeviceHelper.N5.isNaviKingN5(this), nCurrType, nCurrTTsTonicType);
        return sCurrName;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isUsed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both volume keys are always reported as handled, so the platform's default
                // volume handling is skipped. When custom voice control is on, nothing else
                // happens. Otherwise the navigation voice level changes first, and then the seek
                // bar follows the same key.
                if (!DebugHelper.isCustomVoiceControl(getBaseContext())) {
                    AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    Utility.setNaviVoice(getBaseContext(), audioMgr, keyCode);
                    mSeekBar.setProgressWithKeyCode(getBaseContext(), keyCode);
                }
                isUsed = true;
                break;
            default:
                isUsed = super.onKeyDown(keyCode, event);
                break;
        }
        return isUsed;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // This runs for every changed key, so the media player stop mode is set again on each
        // change: 1 while voice during phone calls is on, 2 otherwise.
        if (SettingsManager.getVoiceWhenPhoneInPref(this)) {
            SettingEngine.MediaPlayerType.setMediaPlayerStop(this, 1);
        } else {
            SettingEngine.MediaPlayerType.setMediaPlayerStop(this, 2);
        }

        // Only the other-media-volume key triggers the fade engine call.
        if (key.equals("setOtherMediaVolumeLow")) {
            SettingEngine.MediaFadeInFadeOut.setRousenEngine();
        }

    }

    @Override
    public void setListener() {
        mButtonVoiceControl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(UIPrefSettingVoiceSetting.this,
                        UiPrefSettingVoiceLanguage.class);
                startActivity(intent);
            }
        });

        // Each switch writes its own preference the moment it is toggled; no separate save step
        // follows.
        mSwitchVoiceWhenPhoneIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SettingsManager.setVoiceWhenPhoneInPref(isChecked);
            }
        });

        mSwitchDownOtherMedia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                SettingsManager.setOtherVolumeDownPref(
                        UIPrefSettingVoiceSetting.this, isChecked);
            }
        });

        mSwitchVoiceRerouting
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SettingEngine.PlayReRoutingVoice.setPlayReRoutingVoice(
                                UIPrefSettingVoiceSetting.this, isChecked);

                    }
                });

        mSwitchBluetoothReceiver
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SettingsManager.setVrBluetoothReceiver(
                                UIPrefSettingVoiceSetting.this, isChecked);
                    }

                });

        mButtonUIPrefSettingForN5Vr
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(UIPrefSettingVoiceSetting.this,
                                UiPrefSettingVoiceN5.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_voice_setting;
    }

    private int getScreenHeight() {
        return Utility.getScreenSize2(this).y;
    }

    private int getScreenWidth() {
        return Utility.getScreenSize2(this).x;
    }

    private int getOrientation() {
        return Utility.getScreenOreintation(this);
    }

    /**
     * This is reached only when the activity handles configuration changes itself; it then sizes
     * the rows for the new orientation without recreating the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetWidgetLayout();
    }

    void resetWidgetLayout() {

        // Rows are one sixth of the screen height in landscape and one sixth of the width in
        // portrait, as reported by Utility.getScreenSize2.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setWidgetLayoutPortrait();
        } else {
            setWidgetLayoutLandScape();
        }

    }

    private void setWidgetLayoutLandScape() {

        LinearLayout.LayoutParams layoutParams;

        // For example, a reported height of 720 gives 120-pixel rows, and all six widgets share
        // this single LayoutParams object.
        int itemHeight = getScreenHeight() / 6;
        Log.i("ScreenInfo", getScreenHeight() + " " + itemHeight);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

        mSeekBar.setWidgetLayoutParams(layoutParams);
        mButtonVoiceControl.setWidgetLayoutParams(layoutParams);
        mSwitchVoiceWhenPhoneIn.setWidgetLayoutParams(layoutParams);
        mSwitchDownOtherMedia.setWidgetLayoutParams(layoutParams);
        mSwitchVoiceRerouting.setWidgetLayoutParams(layoutParams);
        mSwitchBluetoothReceiver.setWidgetLayoutParams(layoutParams);

        // Line breaks are stripped from these two titles so each fits one row in landscape. The
        // portrait branch sets the unmodified strings again, so rotating back restores them.
        mSwitchDownOtherMedia.setTitle(getString(
                R.string.pref_set_other_media_volume_low).replace("\n", ""));
        mSwitchVoiceRerouting.setTitle(getString(R.string.pref_set_reouting_voice).replace("\n", ""));
    }

    private void setWidgetLayoutPortrait() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // For example, a width of 720 gives 120 pixels for the seek bar and voice button. The
        // phone-in switch wraps its content, and the last three switches get (int)(120 * 1.2) =
        // 144 pixels, giving room to titles that keep their line breaks.
        int itemHeight = getScreenWidth() / 6;
        Log.i("ScreenInfo", getScreenWidth() + " " + itemHeight);

        LinearLayout.LayoutParams sameHeightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

        mSeekBar.setWidgetLayoutParams(sameHeightLayoutParams);
        mButtonVoiceControl.setWidgetLayoutParams(sameHeightLayoutParams);
        mSwitchVoiceWhenPhoneIn.setWidgetLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (itemHeight * 1.2));
        mSwitchDownOtherMedia.setWidgetLayoutParams(layoutParams);
        mSwitchVoiceRerouting.setWidgetLayoutParams(layoutParams);
        mSwitchBluetoothReceiver.setWidgetLayoutParams(layoutParams);

        mSwitchDownOtherMedia.setTitle(getString(R.string.pref_set_other_media_volume_low));
        mSwitchVoiceRerouting.setTitle(getString(R.string.pref_set_reouting_voice));
    }

    /**
     * 控制各個Button在此頁面是否要顯示
     */
    private void setVoiceControlView() {

        // Both start visible, but every branch below assigns both, so these defaults never reach
        // the widgets.
        int nVrVisibility = View.VISIBLE, nVoiceVisibility = View.VISIBLE;

        // 是否為支援語音引擎的版本
        final boolean bUseVoice = DeviceHelper.isShowVrFunction(this);

        // 3D圖資版，是否有購買vr功能
        final boolean bBuyVR = VRHelper.checkVRPurchased(this);

        // 是否為支援英文語音版本 and 是否為支援台語版本
        final boolean b3dSupportEnglishAndTaiVoice = VRHelper
                .isMapVersionSupportEnglishAndTaiVoice(this);

        // 是否為N5裝置
        final boolean bIsN5Device = DeviceHelper.N5.isNaviKingN5(this);

        // 是否為支援vr圖資的版本
        final boolean b3DSuppoerVR = VRHelper.check3DVRMapVersion(this);

        // N5 裝置
        if (bIsN5Device) {
            // 是支援英文語音版本
            if (b3dSupportEnglishAndTaiVoice) {

                // On an N5 with English and Taiwanese voice map support, the voice button always
                // shows. The VR setup button needs both the voice engine and a purchase: for
                // example, engine present but VR not bought gives voice visible and VR gone.
                if (bUseVoice && bBuyVR) {
                    nVrVisibility = View.VISIBLE;

                } else {
                    nVrVisibility = View.GONE;
                }

                nVoiceVisibility = View.VISIBLE;

            } else {
                // Without that map support, both buttons need the engine and the purchase
                // together, and both hide otherwise.
                if (bUseVoice && bBuyVR) {
                    nVrVisibility = View.VISIBLE;
                    nVoiceVisibility = View.VISIBLE;
                } else {
                    nVrVisibility = View.GONE;
                    nVoiceVisibility = View.GONE;
                }

            }
        } else {
            // Off the N5, the engine and purchase checks are ignored; map VR support alone shows
            // or hides both buttons.
            if (b3DSuppoerVR) {
                nVrVisibility = View.VISIBLE;
                nVoiceVisibility = View.VISIBLE;
            } else {
                nVrVisibility = View.GONE;
                nVoiceVisibility = View.GONE;
            }
        }

        mButtonVoiceControl.setVisibility(nVoiceVisibility);
        mButtonUIPrefSettingForN5Vr.setVisibility(nVrVisibility);
    }

}
