/*
 * Runs the shared logic behind the voice-recognition screens. It plays spoken prompts, made of a
 * TTS buffer and a stored wave clip, through the voice SDK. While the user speaks it shows an
 * amplitude ring and a spinning recognition animation, and it opens the hint, help, timeout and
 * navigation screens. SDK messages reach VrSDKHandler, which drops them while the activity is
 * paused, updates the views and hands results to the subclass hooks onPlayTtsDone and
 * onRecognitionEnd. A static flag keeps the sound-start and sound-end broadcasts paired across
 * every instance. Home and office navigation store mHomeOrOffice, and getTargetPoint returns that
 * place when onGotoBtnClick runs. The view-driven methods use the views that findViews assigns.
 */
package com.tortafen.n5.ui.vr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberon.debug.Debug;
import com.tortafen.jni.WavNtvEngine;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.n5.BluetoothHeadsetHelper;
import com.tortafen.n5.VRUtils;
import com.tortafen.n5.VoiceWaveFile;
import com.tortafen.n5.VrDataDirectory;
import com.tortafen.n5.vr.VRHelper;
import com.tortafen.navi.BaseRoutingPlanTask;
import com.tortafen.navi.RoutingPlanCode;
import com.tortafen.navi.TargetManager;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.ui.settings.HomeOrOffice;
import com.tortafen.utility.CustomHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;
import com.tortafen.vr.ui.VrVoiceHelpActivity;
import com.velvalia.asr.AsrHelper;
import com.velvalia.asr.BaseVoiceSdk;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseVoiceActivity extends BaseNaviActivity implements SwitchActiveGroupInterface {

    /*package*/ static final String CNP_EIN_FILENAME = "POIAddr_Android.ein";
    public static final String LOG_CREATE_TTS_FAIL = "Create TTS fail.";
    public static final String LOG_CREATE_TTS_RECOG_FAIL = "Create recognizer fail.";
    public static final String BUNDLE_TTS_TYPE = "BUNDLE_TTS_TYPE";
    public static final String BUNDLE_VOICE_ENTRY_PAGE = "BUNDLE_VOICE_ENTRY_PAGE";
    public static final String BUNDLE_ADDRESS = "BUNDLE_ADDRESS";
    public static final String BUNDLE_NAME = "BUNDLE_NAME";
    public static final String BUNDLE_ADD_RECOGZINE_FAIL_COUNT = "BUNDLE_ADD_RECOGZINE_FAIL_COUNT";
    public static String TAG = "BaseVoiceActivity";
    public static String TAG_BUTTON = "ButtonPress";
    /**
     * Shared by all instances. It becomes true after a sound-start broadcast and false after the
     * matching sound-end broadcast; see sendCustomBroadcastCmd.
     */
    private static boolean isAlreadySendVRSoundPlayBroadcast = false;
    /**
     * The ordinals of these values are the int states that setActiveGroup(int) receives. Only
     * PLAYING and RECORDING change the icon and title; RECORDE_DONE is only stored.
     */
    enum SwitchGroup {
        SW_GROUP_VR_PLAYING, SW_GROUP_VR_RECORDING, SW_GROUP_VR_RECORDE_DONE,
    }
    public BaseVoiceSdk mBaseVoiceSdk;
    public int mCmdType;
    protected boolean mIsRunOnce = false;
    /**
     * Set by play to 304 when recording should follow the prompt and to 301 otherwise.
     */
    protected int mFollow = 0;
    protected int mCNPRecogType = 0;
    protected ImageView mImageViewRotate;
    protected ImageView mImageViewAmplitude;
    protected ImageView mImageVoiceStatusIcon;
    protected TextView mTextHintTitle;
    protected TextView mTextHintBlueTooth;
    protected TextView mTextHintMessage;
    private Animation mAnimation;
    Button mBtnVoiceCommand;
    /**
     * True from onPause until onResume. While it is set, VrSDKHandler ignores every SDK message.
     */
    boolean bActivityInPause;
    /**
     * Holds the last state passed to setActiveGroup, as an enum ordinal.
     */
    public int mCurrentSwitchGroup;
    public VrSDKHandler mVrHandler;
    /**
     * When non-null, getTargetPoint returns this place instead of the inherited target. The
     * prepare and naviTo methods set it, and clearNaviInfo clears it.
     */
    private HomeOrOffice mHomeOrOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugHelper.debugLog(TAG, "onCreate()");
    }

    /**
     * Resets the scale to 1 so the ring starts at rest size before showAmplitude grows it.
     */
    protected void startAmplitude() {
        mImageViewAmplitude.setVisibility(View.VISIBLE);
        mImageViewAmplitude.setScaleX(1);
        mImageViewAmplitude.setScaleY(1);
    }

    protected void stopAmplitude() {
        mImageViewAmplitude.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call builds a new rotation around the view's centre, one full turn every 3 seconds. A
     * repeat count of -1 (Animation.INFINITE) keeps it spinning until stopRecognizeAnimation
     * clears it.
     */
    protected void startRecognizeAnimation() {
        mImageViewRotate.setVisibility(View.VISIBLE);
        mAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setFillAfter(true);
        mImageViewRotate.setAnimation(mAnimation);
        mAnimation.startNow();
    }

    protected void stopRecognizeAnimation() {
        mImageViewRotate.clearAnimation();
        mImageViewRotate.setVisibility(View.INVISIBLE);
    }

    /**
     * Grows the ring by the ratio of its two inputs. For example, 30 and 900 give a scale of 1/30,
     * so the view is drawn at about 1.033 times its size.
     */
    protected void showAmplitude(float sqrtAmplitude, float amplitude) {
        float scale = sqrtAmplitude / amplitude;
        mImageViewAmplitude.setScaleX(1 + scale);
        mImageViewAmplitude.setScaleY(1 + scale);
    }

    /**
     * Returns the mean of the squared samples, which is the signal power, truncated to int. An
     * empty array returns 0 instead of dividing by zero. For example, {3, -4} gives (9 + 16) / 2 =
     * 12.5, which becomes 12. Each square fits in an int, since 32768 squared is 1073741824.
     */
    public static int getAmplitude(short[] sampleData) {
        double amplitude = 0;
        for (int i = 0; i < sampleData.length; i++) {
            amplitude += (sampleData[i] * sampleData[i]);
        }
        int result = 0;
        if (sampleData.length > 0) {
            result = (int)(amplitude / (float) sampleData.length);
        }
        return result;
    }


    /**
     * Truncates the square root. Given getAmplitude output this is the RMS level; for example, 12
     * gives 3.
     */
    public static int getSqrtAmplitude(double amplitude) {
        return (int) Math.sqrt(amplitude);
    }

    /**
     * Makes the volume keys control the audio stream the engine currently uses for voice.
     */
    protected void initVr() {
        this.setVolumeControlStream(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(this));
    }


    /**
     * Writes a log entry for each known SDK message code and ignores unknown codes. Some codes are
     * logged through Debug.d instead of Log.d.
     */
    void logCnpHanderMessage(Message msg){
        switch (msg.what) {
            case 1:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_OK");
                break;
            case 33:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_START");
                break;
            case 2:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_ABORT");
                break;
            case 34:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_END");
                break;
            case 3:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_TIMEOUT");
                break;
            case 4:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_OPEN_WAVE_FAIL");
                break;
            case 5:
                Debug.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_FAIL");
                break;
            case 7:
                Log.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECOGNITION_CONNECT_TIMEOUT");
                break;
            case 35:
                Debug.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECORD_START");
                break;
            case 36:
                Debug.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECORD_END");
                break;
            case 6:
                Debug.d(TAG, "UIVoiceMain,CNPMessage.MSG_RECORD_FAIL");
                break;
        }
    }

    /**
     * Turns the voice-recognizing flag off and reopens the entry page with CLEAR_TOP, so the
     * activities above it are removed. It then finishes this screen.
     */
    public void backToEntryPage() {
        VRHelper.setVoiceRecognizing(BaseVoiceActivity.this, false);
        Intent nIntent = new Intent(this,getBackPreviousTarget());
        nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nIntent);
        finish();
    }

    /**
     * Entry page id 2 maps to the navigation menu. Id 3, and any other id, map to the map view.
     */
    public static Class getBackPreviousTarget() {
        Class nBackActivity;
        switch (VRUtils.EntryPage.getId()){
            case 2:
                nBackActivity = UINaviMenuA5i.class;
                break;
            case 3:
                nBackActivity = MapViewActivity.class;
                break;
            default:
                nBackActivity = MapViewActivity.class;
                break;
        }
        return nBackActivity;
    }

    public void setHasRunOnce(){
        mIsRunOnce = true;
    }


    /**
     * Reads the stored home info on every call; the place counts as existing when its info is not
     * empty.
     */
    public boolean isHomePoiExist() {
        HomeOrOffice mHomeOrOfficeInfo = SettingsManager.getHomeInfo(this);
        return !mHomeOrOfficeInfo.isEmpty();
    }

    public boolean isOfficePoiExist() {
        HomeOrOffice mHomeOrOfficeInfo = SettingsManager.getOfficeInfo(this);
        return !mHomeOrOfficeInfo.isEmpty();
    }

    /**
     * Unlike backToEntryPage and backToNavi, this neither turns the recognizing flag off nor
     * finishes. setFlags replaces any flags already on the intent.
     */
    public void backToUiHome() {
        Intent intent = new Intent(this, MapViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    protected void showNoResultHint() {
        showHint(0, false);
    }

    /**
     * Passes hint type 21, putting the routing error's title and text into the slots that address
     * hints use for city and keyword.
     */
    protected void showRoutingFailHint(RoutingPlanCode routingPlanCode){
        showHint(21,
                false, routingPlanCode.getErrorTitle(this), routingPlanCode.getErrorText(this));
    }

    protected void showNoMoreItemHint() {
        showHint(6, false);
    }

    protected void showAddressInvaildHint(String city, String keyword) {
        showHint(3, false, city, keyword);
    }

    /**
     * Only the two timeout hints pass true for bAddCount; every other hint passes false.
     */
    protected void showTimeOutHint() {
        showHint(1, true);
    }

    protected void showTimeOutLeaveHint() {
        showHint(2, true);
    }

    /**
     * A connection timeout opens its own timeout screen instead of a hint page.
     */
    protected void showConnectTimeOutHint() {
        startActivityConnectError();
    }

    public void showTargetExistHint() {
        showHint(5, false);
    }

    public void showRoutingFailedHint() {
        showHint(4, false);
    }

    public void showHelpHint(){
        showHint(7, false);
    }

    public void showHomeNotSet(){
        showHint(8, false);
    }

    public void showOfficeNotSet(){
        showHint(11, false);
    }

    public void showAddrNotComplex(){
        showHint(9, false);
    }

    public void showCloseMe(){
        showHint(20, false);
    }

    private void showHint(final int TTS_HINT_TYPE, final boolean bAddCount) {
        showHint(TTS_HINT_TYPE,bAddCount,"","");
    }

    /**
     * Runs the start on the UI thread because SDK callbacks may call it. The hint page receives
     * the type, the two texts and the count flag, and it opens without a transition animation.
     * Both device branches build the same intent.
     */
    private void showHint(final int TTS_HINT_TYPE, final boolean bAddCount, final String city, final String keyword) {
        DebugHelper.debugLog(TAG, "showHint()," +
                "type=" + TTS_HINT_TYPE + "," +
                "count=" + VRUtils.Counter.getCount());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugHelper.debugLog(TAG, "showHint()," +
                        "press=" + bActivityInPause);
                Intent i = new Intent();
                if (DeviceHelper.N5.isNaviKingN5(BaseVoiceActivity.this)) {
                    i = UI3DVoiceHint.getIntent(BaseVoiceActivity.this, TTS_HINT_TYPE, city, keyword, bAddCount);
                } else {
                    i = UI3DVoiceHint.getIntent(BaseVoiceActivity.this, TTS_HINT_TYPE, city, keyword, bAddCount);
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

    }

    /**
     * Adds each action to both lists in the same order, so matching indexes in the two lists refer
     * to the same phrase.
     */
    protected void addToCommand(String [] strActions,ArrayList<String> nCmdList, ArrayList<String> nActorList) {
        for(String str : strActions ) {
            nCmdList.add(str);
            nActorList.add(str);
        }
    }

    /**
     * Registers each phrase with the SDK as a non-name command of type 1 under commandTypeID. A
     * null SDK makes this a no-op.
     */
    protected void addToCommand(BaseVoiceSdk baseVoiceSdk, String [] strActions, int commandTypeID ) {
        if(baseVoiceSdk == null){
            return;
        }
        boolean bIsNameString = false;
        int CMD_TYPE = 1;
        for( String strCmd : strActions ) {
            baseVoiceSdk.addCommand(strCmd, bIsNameString, commandTypeID, CMD_TYPE);
        }
    }

    /**
     * The defaults check for TTS replacement and play no beep.
     */
    void play(boolean bStartRec, String sentence, String inputTts) {
        boolean bCheckTtsReplace = true;
        boolean bBeep = false;
        play(bStartRec, sentence, inputTts,bCheckTtsReplace,bBeep);
    }

    void play(boolean bStartRec, String sentence, String inputTts,boolean bCheckTtsReplace) {
        boolean bBeep = false;
        play(bStartRec, sentence, inputTts,bCheckTtsReplace,bBeep);
    }


    /**
     * Plays the TTS sentence and the wave file through the voice SDK.
     * @param bStartRec   start recording after playback
     * @param waveFile   wave file name looked up in the wave bin directory
     */
    public void play(boolean bStartRec, String sentence, String waveFile, boolean bCheckTtsReplace, boolean bBeep) {
        // When bCheckTtsReplace is true, only one source survives: the wave clip if
        // VRUtils.bWaveTTSEnabled is set, and the sentence otherwise. Pass false to play both.
        DebugHelper.debugLog("VRUtils", "play("+sentence+","+waveFile);
        if( bCheckTtsReplace ){
            //not play TTS if waveTTS is Enabled
            if( VRUtils.bWaveTTSEnabled ) sentence = "";
            //not play waveTTS if waveTTS is disabled
            if( !VRUtils.bWaveTTSEnabled ) waveFile = "";
        }

        // With no SDK, nothing plays and no broadcast is sent.
        if (mBaseVoiceSdk != null) {
            if (bStartRec)
                mFollow = 304;
            else
                mFollow = 301;

            // Clearing first drops any queued audio, so this prompt replaces an earlier one. The
            // TTS buffer is queued before the wave clip, so the sentence plays first.
            mBaseVoiceSdk.ClearPlay();

            if( sentence != null && !sentence.isEmpty()) {
                // VRUtils rewrites the numbers in the sentence before synthesis. A null buffer is
                // skipped.
                short[] ttsBuffer = EngineApi.SND_GetTTSBuffer(VRUtils.replaceNumberOfSentenceInTtt(sentence));
                if (ttsBuffer != null) {
                    mBaseVoiceSdk.AddWaveBufferToPlay(ttsBuffer);
                }
            }

            short []inputTtsBuffer =  getShortDataFromWaveFilePath(this, waveFile);
            if (inputTtsBuffer != null) {
                mBaseVoiceSdk.AddWaveBufferToPlay(inputTtsBuffer);
            }
            // Sends the sound-start broadcast only if no start is already pending, then starts
            // playback with or without a beep.
            sendCustomBroadcastCmd(false);
            mBaseVoiceSdk.StartPlay(bBeep);
        }
    }

    /**
     * Plays the close message with a random leave clip and does not start recording afterward.
     */
    public void playCloseVr() {
        String sentence;
        sentence = getString(R.string.vr_btn_msg_close2);
        play(false, sentence, VoiceWaveFile.getRandomWavePath(this, VoiceWaveFile.WAVES_25_LEAVE));
    }

    /**
     * The sentence is empty, so only the sorry clip can play.
     */
    void playSorrySentence() {
        String sentence;
        sentence = "";
        play(false, sentence, VoiceWaveFile.getRandomWavePath(this,VoiceWaveFile.WAVES_14_SORRY));
    }

    public void playCloseSentence() {
        String sentence;
        sentence = getString(R.string.vr_btn_msg_close2);

        play(false, sentence,
                VoiceWaveFile.getRandomWavePath(this,VoiceWaveFile.WAVES_25_LEAVE));
    }

    void playNaviToHome() {
        String sentence;
        sentence = getString(R.string.vr_navigation_to_home);

        play(false, sentence,
                VoiceWaveFile.getRandomWavePath(this, VoiceWaveFile.WAVES_24_NAVI_TO_HOME));
    }


    void playNaviToOffice() {
        String sentence;
        sentence = getString(R.string.vr_navigation_to_office);

        play(false, sentence,
                VoiceWaveFile.getRandomWavePath(this, VoiceWaveFile.WAVES_24_NAVI_TO_OFFICE));
    }


    /**
     * Opens the native WAV engine on the wave bin directory and looks the clip up by its name.
     * Then it zeroes the first 50 samples and releases the engine. It returns null if the engine
     * handle is 0, if the directory is missing, or if the lookup finds nothing. No handle is kept
     * between calls.
     */
    public static short[] getShortDataFromWaveFilePath(Context context, String inputwaveDataRelatedPathund) {
        short[] result =null;
        String strWaveBin = VrDataDirectory.getWaveBinDir(context);
        File wavbin = new File(strWaveBin);
        int hWAV = WavNtvEngine.NewWAVEngine(wavbin.getAbsolutePath());
        if( hWAV != 0 && wavbin.exists()) {
            // Splits on a literal dot and keeps only the text before the first one; for example,
            // "leave_01.wav" becomes "leave_01".
            String fileNameOnly = inputwaveDataRelatedPathund.split("\\.")[0];
            result = WavNtvEngine.GetWAVResult1(hWAV, fileNameOnly.toCharArray());
            if( result != null ){
                // silence the first 50 samples
                for(int i=0; i < 50; i++){
                    result[i] = 0x0;
                }
            }
        }
        WavNtvEngine.DestroyWAVEngine(hWAV);

        return result;
    }

    public abstract void initSdk();

    /**
     * Runs on the thread its Looper belongs to. It updates the views for each SDK message code and
     * passes playback and recognition results to the subclass.
     */
    final class VrSDKHandler extends Handler {

        final String TAG = "VrSDKHandler";

        @Override
        public void handleMessage(Message msg) {

            // Dropping every message while paused stops views from changing and hint screens from
            // opening behind another activity.
            if (stopIfActionCancle())
                return;

            switch (msg.what) {
                // Both codes mean playback has ended for this screen. The subclass hook runs
                // first, then the sound-end broadcast pairs with the start that play sent.
                case 2:
                case 18:
                    BaseVoiceActivity.this.onPlayTtsDone(msg);
                    sendCustomBroadcastCmd(true);
                    break;
                // The amplitude ring appears and the status switches to the recording group.
                case 33:
                    Log.d(TAG, "MSG_RECOGNITION_START");
                    startAmplitude();
                    onRecognitionStart();
                    break;
                // Stops both indicators and shows the playing state before the subclass handles
                // the result.
                case 34:
                    Log.d(TAG, "MSG_RECOGNITION_END");
                    stopRecognizeAnimation();
                    stopAmplitude();
                    setActiveGroup(SwitchGroup.SW_GROUP_VR_PLAYING);
                    onRecognitionEnd(msg);
                    break;
                case 3:
                    Log.d(TAG, "MSG_RECOGNITION_TIMEOUT");
                    showTimeOutHint();
                    break;

                case 7:
                    Log.d(TAG, "MSG_RECOGNITION_CONNECT_TIMEOUT");
                    stopAmplitude();
                    showConnectTimeOutHint();
                    break;
                case -2000:
                    Log.d("VrSDKHandler", "MSG_RECORDER_INITIALIZE_FAIL");
                    showNoResultHint();
                    break;
                // Code 35 carries two values in arg1 and arg2, which are passed to showAmplitude
                // as the square-root level and the level.
                case 35:
                    showAmplitude(msg.arg1, msg.arg2);
                    break;
                // The amplitude ring gives way to the spinner while the recording is recognised.
                case 36:
                    stopAmplitude();
                    startRecognizeAnimation();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * Keeps the broadcasts paired. An end is sent only after a start, and a second start or end in
     * a row does nothing. For example, play followed by play sends one start, then playback done
     * sends one end, and another end call sends nothing.
     */
    private void sendCustomBroadcastCmd(boolean isSendSoundEndCmd) {
        if(isSendSoundEndCmd && isAlreadySendVRSoundPlayBroadcast){
            CustomHelper.PowerNavi.sendEventBroadcast(BaseVoiceActivity.this, "com.tortafen.action.BROADCAST_NAVIKING_SOUND_END");
            isAlreadySendVRSoundPlayBroadcast = false;
        }else if(!isSendSoundEndCmd && !isAlreadySendVRSoundPlayBroadcast){
            CustomHelper.PowerNavi.sendEventBroadcast(BaseVoiceActivity.this, "com.tortafen.action.BROADCAST_NAVIKING_SOUND_START");
            isAlreadySendVRSoundPlayBroadcast = true;
        }
    }


    /**
     * Marks the recording group, which shows the mic-on icon and the recording title.
     */
    public void onRecognitionStart() {
        setActiveGroup(SwitchGroup.SW_GROUP_VR_RECORDING.ordinal());
    }

    public abstract void onRecognitionEnd(Message msg);

    public abstract void onPlayTtsDone(Message msg);

    /**
     * Only the pause state decides whether SDK messages are ignored.
     */
    public boolean stopIfActionCancle() {
        return isActivityInPauseStatus("stopIfActionCancle");
    }

    /**
     * Runs the parent lookup first, then finds the voice views. The Bluetooth tip is hidden when
     * no headset is connected.
     */
    @Override
    public void findViews() {
        super.findViews();
        mImageViewRotate = (ImageView) findViewById(R.id.imageViewRotate);
        mImageViewAmplitude = (ImageView) findViewById(R.id.imageViewAmplitude);
        mImageVoiceStatusIcon = (ImageView) findViewById(R.id.imageVoiceStatus);
        mTextHintTitle = (TextView) findViewById(R.id.textHintTitle);
        mTextHintBlueTooth = (TextView) findViewById(R.id.text_bluetooth_tip);
        mTextHintMessage = (TextView) findViewById(R.id.textHintMessage);
        hideBuletoothHint();
    }

    private void hideBuletoothHint() {
        boolean shouldHideBlueToothHint = !BluetoothHeadsetHelper.hasBluetoothHeadset(BaseVoiceActivity.this);
        if (shouldHideBlueToothHint && mTextHintBlueTooth != null) {
            mTextHintBlueTooth.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the enum to its ordinal for the int overload.
     */
    public void setActiveGroup(SwitchGroup SWITCH_GROUP) {
        setActiveGroup(SWITCH_GROUP.ordinal());
    }

    /**
     * Stores the state before touching the views, so mCurrentSwitchGroup changes even if a view
     * update fails. Any exception from the views or resources is printed and swallowed.
     */
    @Override
    public void setActiveGroup(int GROUP_STATE) {
        mCurrentSwitchGroup = GROUP_STATE;
        try {
            if (GROUP_STATE == SwitchGroup.SW_GROUP_VR_PLAYING.ordinal()) {
                mImageVoiceStatusIcon.setImageResource(R.drawable.mic_off);
                mTextHintTitle.setText(getPlayingStringRes());
            } else if (GROUP_STATE == SwitchGroup.SW_GROUP_VR_RECORDING.ordinal()) {
                mImageVoiceStatusIcon.setImageResource(R.drawable.mic_on);
                mTextHintTitle.setText(getRecordingStringRes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getPlayingStringRes();

    public abstract int getRecordingStringRes();

    /**
     * Opens the voice main page with the current entry page id and leaves the calling activity
     * open.
     */
    protected static void backToVoiceMainActivity(Activity activity) {
        Intent intent = null;

        if (DeviceHelper.N5.isNaviKingN5(activity)) {
            intent = Ui3DVoiceMain.getIntentWithCurrentPage(activity, VRUtils.EntryPage.getId());
        } else {
            intent = Ui3DVoiceMain.getIntentWithCurrentPage(activity, VRUtils.EntryPage.getId());
        }

        activity.startActivity(intent);
    }

    /**
     * Resets the inherited result fields and the home/office override, so getTargetPoint falls
     * back to the inherited target.
     */
    protected void clearNaviInfo() {
        mDbResult = null;
        mDbMixResult = null;
        mWGS84Position = new KwPosition(0d, 0d);
        mWgs84TargetName = "";
        mHomeOrOffice = null;
    }

    /**
     * If home is set but already matches the current destination or first mid point, a hint is
     * shown instead of navigating. If home is not set, the not-set hint (type 8) is shown.
     */
    void prepareToHomePoi() {
        if (isHomePoiExist()) {
            mHomeOrOffice = SettingsManager.getHomeInfo(this);
            TargetPoint targetPoint = new TargetPoint(mHomeOrOffice.evvovoX, mHomeOrOffice.evvovoY, mHomeOrOffice.roadId, mHomeOrOffice.name);
            if (isGoalAlreadyExist(targetPoint)) {
                showTargetExistHint();
            } else {
                naviToHomePoi();
            }
        } else {
            showHomeNotSet();
        }
    }


    void prepareToOfficePoi() {
        if (isOfficePoiExist()) {
            mHomeOrOffice = SettingsManager.getOfficeInfo(this);
            TargetPoint targetPoint = new TargetPoint(mHomeOrOffice.evvovoX, mHomeOrOffice.evvovoY, mHomeOrOffice.roadId, mHomeOrOffice.name);
            if (isGoalAlreadyExist(targetPoint)) {
                showTargetExistHint();
            } else {
                naviToOfficePoi();
            }
        } else {
            showOfficeNotSet();
        }
    }

    /**
     * Reads both points from the target manager for the current guide mode. It returns true if the
     * candidate equals either point.
     */
    protected boolean isGoalAlreadyExist(TargetPoint targetPoint) {
        TargetPoint alreadyDestPoint = getTargetManagerByGuideMode().getDestPosition();
        TargetPoint alreadyMidPoint = getTargetManagerByGuideMode().getMid1Position();
        return TargetManager.isEqualTargetPoints(alreadyDestPoint, targetPoint)
                || TargetManager.isEqualTargetPoints(alreadyMidPoint, targetPoint);
    }

    /**
     * clearNaviInfo sets mHomeOrOffice to null, so it must be set again after the clear. Otherwise
     * onGotoBtnClick would route to the inherited target.
     */
    protected void naviToHomePoi() {
        clearNaviInfo();
        mHomeOrOffice = SettingsManager.getHomeInfo(this);
        onGotoBtnClick();
    }

    protected void naviToOfficePoi() {
        clearNaviInfo();
        mHomeOrOffice = SettingsManager.getOfficeInfo(this);
        onGotoBtnClick();
    }


    /**
     * A set home or office place replaces the target computed by the parent.
     */
    @Override
    protected TargetPoint getTargetPoint() {
        TargetPoint targetPoint = super.getTargetPoint();
        if (mHomeOrOffice != null) {
            targetPoint = new TargetPoint(mHomeOrOffice.evvovoX, mHomeOrOffice.evvovoY, mHomeOrOffice.roadId, mHomeOrOffice.name);
        }
        return targetPoint;
    }

    /**
     * Turns recognition off and brings the map view forward with CLEAR_TOP, without finishing this
     * activity.
     */
    protected void backToNavi() {
        VRHelper.setVoiceRecognizing(this, false);
        Intent intent = new Intent(this, MapViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Turns recognition off and sends the sound-end broadcast before the help page opens. The
     * extra comefromwherekey is set to 1.
     */
    protected void startActivityHelp() {
        VRHelper.setVoiceRecognizing(this, false);
        sendCustomBroadcastCmd(true);
        Intent intent = new Intent(this, VrVoiceHelpActivity.class)
                .putExtra("comefromwherekey", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    /**
     * Makes the ASR helper check authorization again before the timeout screen opens.
     */
    protected void startActivityConnectError() {
        AsrHelper.setForceCheckAuth();
        Intent intent = new Intent(this, Ui3DVoiceTimeOut.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugHelper.debugLog(TAG, "onPause()");
        bActivityInPause = true;
    }


    /**
     * Clears the target manager, keeps routing running and shows no dialog, then shows the routing
     * error as a voice hint. It always returns true.
     */
    @Override
    public boolean isOverrideRoutePlanResultFail(RoutingPlanCode routingPlanCode) {
        boolean bStopRouting = false;
        boolean bClearTargetManager = true;
        DialogInterface.OnClickListener onDismissClick = null;
        boolean bShowDialog = false;
        BaseRoutingPlanTask.executeRoutePlanFailCase(this, routingPlanCode, bClearTargetManager, bStopRouting,
                onDismissClick, bShowDialog);
        showRoutingFailHint(routingPlanCode);
        return true;
    }

    /**
     * Writes a log entry with the caller's label when paused and returns the pause flag unchanged.
     */
    boolean isActivityInPauseStatus(String message) {
        if (bActivityInPause)
            DebugHelper.debugLog(TAG_BUTTON, "hasAnyButtonPressed(),won't execute function =" + message);

        return bActivityInPause;
    }

    @Override
    public void onResume() {
        super.onResume();
        bActivityInPause = false;
    }

    /**
     * After the parent starts navigation, this turns recognition off and sends the sound-end
     * broadcast.
     */
    @Override
    protected void naviTo() {
        super.naviTo();
        VRHelper.setVoiceRecognizing(this, false);
        sendCustomBroadcastCmd(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugHelper.debugLog(TAG, "onDestroy()");
    }

    /**
     * Back-to-navigation and the home button turn recognition off, reset the counter and send the
     * sound-end broadcast. Back-to-previous reopens the entry page and then resets the counter.
     * The method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.action_back_to_navi:
                VRHelper.setVoiceRecognizing(BaseVoiceActivity.this, false);
                VRUtils.Counter.resetCount();
                sendCustomBroadcastCmd(true);
                break;

            case R.id.action_back_to_previous:
                backToEntryPage();
                VRUtils.Counter.resetCount();
                break;
        }
        return true;
    }
}
