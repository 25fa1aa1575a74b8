/*
 * Wraps a speech-recognition recorder and an audio playback stream behind the BaseVoiceSdk
 * interface, and reports events as Handler messages. createAsrRecognizer must run first: it builds
 * the helper and the recorder and registers the inner listener. startRecog then either loads a
 * word-list grammar for local recognition or sets up realtime cloud recognition, records the cap
 * key used in mCapkey, and posts message 33. The listener turns recorder callbacks into messages:
 * 35 carries volume, 36 marks the start of recognition, 34 carries an AsrResult, and 3 signals no
 * voice or no result. Playback methods delegate to the PlayStreamAudio built by createPlay.
 */
package com.velvalia.asr;

import android.content.Context;
import android.os.Handler;

import com.cyberon.engine.Vsr;
import com.cyberon.utility.PlayStreamAudio;
import com.tortafen.utility.DebugHelper;
import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrGrammarId;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.recorder.ASRCommonRecorder.RecorderEvent;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;

public class HciCloudAsrSdk extends BaseVoiceSdk {

	private static final String TAG = "HciCloudAsrSdk";
	private Context mContext;
	private Handler mVrHandler;
	private Handler mUiVoiceMainHandler;
	
	private AsrHelper mAsrHelper;
	private ASRRecorder mAsrRecorder;
	private String grammar = null;
	private int mVSR = 0;
	private PlayStreamAudio mPlay;
	
	public static final String localCapKey = "asr.local.grammar.chinese.v4";
	public static final String cloudCapKey = "asr.cloud.dialog";
	
	public static final int hitScore = 0;
	public static final String shortDelayTime = "700";
	public static final String longDelayTime = "1000";
	public String mCapkey;

	public HciCloudAsrSdk(Context context, Handler handler) {
		this.mContext = context;
		this.mVrHandler = handler;
	}
	
	/**
	 * Stores the UI handler so that start and result messages go there instead of to mVrHandler,
	 * then creates the recognizer.
	 */
	public int createAsrRecognizer(Handler handler, String capKey)
	{
		this.mUiVoiceMainHandler = handler;
		return createAsrRecognizer(capKey);
	}
	
	/**
	 * The recorder is initialised with the helper's init parameters for capKey, and
	 * AsrResultProcess receives every recorder callback; the value returned is SUCCESS's 0.
	 */
	public int createAsrRecognizer(String capKey){
		mAsrHelper = new AsrHelper(mContext, capKey);
		mAsrRecorder = new ASRRecorder();
		mAsrRecorder.init(mAsrHelper.getAsrInitParam(mContext, capKey).getStringConfig(), new AsrResultProcess());		
		return mAsrRecorder ==  null ? AsrRecorderInitResult.FAIL.resultValue : AsrRecorderInitResult.SUCCESS.resultValue;
	}
	
	@Override
	public void stopRecog() {
		// Does nothing until createAsrRecognizer has run; any running recognition is cancelled
		// before the helper and recorder are released.
		if( this.mAsrRecorder != null && this.mAsrHelper != null ){
			this.mAsrRecorder.cancel();
			this.mAsrHelper.release();
			// release only if the recorder has been initialized (state 0 = not initialized)
			if( this.mAsrRecorder.getRecorderState() != 0){
				this.mAsrRecorder.release();
			}
			DebugHelper.debugLog(TAG, "Release" );
		}
	}
	
	/**
	 * Needs createAsrRecognizer first, since the recorder is used without a null check. strCmd is
	 * loaded as a word-list grammar, and the id written into AsrGrammarId is passed back as
	 * grammarId so that start recognises against that grammar. When the recorder is not idle,
	 * -2000 is posted to mVrHandler and nothing starts.
	 */
	public void startRecog(String strCmd) {
		
		// recorder must be idle (state 1) to start recording
		if (this.mAsrRecorder.getRecorderState() != 1) {
			DebugHelper.debugLog(TAG, "無法錄音");
			mVrHandler.sendMessage(mVrHandler.obtainMessage(-2000, 0, 0));
		} 
		else 
		{
			AsrConfig asrConfig = mAsrHelper.getAsrConfig(mContext, localCapKey);
			AsrGrammarId id = new AsrGrammarId();
			mAsrRecorder.loadGrammar("grammarType=" + "wordlist", strCmd, id);
			asrConfig.addParam("grammarType", "id");
			asrConfig.addParam("grammarId", "" + id.getGrammarId());
			mAsrRecorder.start(asrConfig.getStringConfig(), strCmd);
			
			if( mUiVoiceMainHandler!= null)
				mUiVoiceMainHandler.sendMessage(mUiVoiceMainHandler.obtainMessage(33, 0, 0));
			else
				mVrHandler.sendMessage(mVrHandler.obtainMessage(33, 0, 0));
			// getAsrResult reads mCapkey to choose between local and cloud result parsing.
			mCapkey = localCapKey;
			
		}
		
	
		
	}
	
	/**
	 * Cloud recognition with realtime results; segDelaytime is not read, and only tailDelaytime
	 * becomes vadTail, for example longDelayTime gives vadTail "1000".
	 */
	public void startRecog(String segDelaytime, String tailDelaytime) {
		
		if (this.mAsrRecorder.getRecorderState() != 1) {
			DebugHelper.debugLog(TAG, "無法錄音");
			mVrHandler.sendMessage(mVrHandler.obtainMessage(-2000, 0, 0));
		} 
		else 
		{
			AsrConfig asrConfig = mAsrHelper.getAsrConfig(mContext, cloudCapKey);
			asrConfig.addParam("realtime", "yes");
			asrConfig.addParam("vadTail", tailDelaytime);
			mAsrRecorder.start(asrConfig.getStringConfig(), this.grammar);
			if( mUiVoiceMainHandler!= null)
				mUiVoiceMainHandler.sendMessage(mUiVoiceMainHandler.obtainMessage(33, 0, 0));
			else
				mVrHandler.sendMessage(mVrHandler.obtainMessage(33, 0, 0));
			mCapkey = cloudCapKey;
			
		}		
		
	}
	
	/**
	 * Returns 0 once the player is built and initialised; StartPlay(), AddTTSToPlay,
	 * AddWaveFileToPlay and SetSpeedOfTTS use mPlay without a null check, so this must run before
	 * them.
	 */
	public int createPlay() {
		int nWorkbuffferSize = 0;
		mPlay = new PlayStreamAudio(mContext, mVrHandler, false);
		if( mPlay == null )
			nWorkbuffferSize = -1;
		else
			mPlay.init();
		
		return nWorkbuffferSize;
	}
	
	public void StartPlay() {
	
		mPlay.play();
	}
	
	@Override
	public void StartPlay(boolean bBeep) {
		if (mPlay != null) {
			mPlay.play(bBeep);
		}		
	}
	
	public void AddTTSToPlay(String strTTS,int nType) {
	
		mPlay.addTTSAudioItem(strTTS, nType);
	}
		
	public void AddWaveFileToPlay(String filePath) {
		mPlay.addWaveFileAudioItem(filePath);
	}

	@Override
	public void AddWaveBufferToPlay(short[] samples) {
		if (mPlay != null) {
			mPlay.addWaveBufferAudioItem(samples, true);
		}	

	}
	
	public void SetSpeedOfTTS(int nTTSIndex,int nSpeed) {
	
		mPlay.setSpeedofTTS(nTTSIndex, nSpeed);
	}
	
	@Override
	public void ClearPlay(){	
		if( mPlay !=null)
		{
			mPlay.clearItems();
		}		
	}	
	
	@Override
	public void stopPlay(){
		if( mPlay !=null)
		{
			mPlay.stop(0L);
			mPlay.clearItems();
		}		
	}
	
	@Override
	public void ReleasePlay(){
		if( mPlay != null )
		{
			mPlay.release();
		}		
		// After release, the null-checked play methods do nothing until createPlay runs again.
		mPlay = null;
	}
	
	/**
	 * Returns -1 while mVSR is 0, otherwise whatever Vsr.AddCommandEx returns.
	 */
	@Override
	public int addCommand(String strCmd, boolean bIsName, int nCmdID, int nCmdAttribute)
	{
		int ret = -1;
		if( mVSR != 0 )
			ret = Vsr.AddCommandEx(mVSR, strCmd, bIsName, nCmdID, nCmdAttribute);		
		return ret;
	}

	/**
	 * resultValue is the int that createAsrRecognizer returns.
	 */
	public enum AsrRecorderInitResult {
		SUCCESS(0),
		FAIL(-1);
		
		int resultValue;
		
		private AsrRecorderInitResult(int value) {
			this.resultValue = value;
		}
		
		
	}
	
	public class AsrResultProcess implements ASRRecorderListener {

		@Override
		public void onRecorderEventError(RecorderEvent recorderEvent,
				int errorMsg) {

			// Codes 200 and 201 are ignored; any other code sends 34 with arg1 7 to the UI
			// handler, or 7 to mVrHandler when there is no UI handler.
			if (errorMsg != 201 && errorMsg != 200)
			{
				if( mUiVoiceMainHandler!= null)
					mUiVoiceMainHandler.sendMessage(mVrHandler.obtainMessage(34, 7, 0));
				else
					mVrHandler.sendMessage(mVrHandler.obtainMessage(7, Integer.valueOf(0)));
			}
		}

		@Override
		public void onRecorderEventRecogFinsh(RecorderEvent recorderEvent,
				AsrRecogResult recogResult) {
			Recogfinish(recorderEvent, recogResult);
		}

		@Override
		public void onRecorderEventStateChange(RecorderEvent recorderEvent) {
			
			if (recorderEvent == RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {
				DebugHelper.debugLog(TAG, "RECORDER_EVENT_BEGIN_RECORD");
			} else if (recorderEvent == RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {
				DebugHelper.debugLog(TAG, "RECORDER_EVENT_BEGIN_RECOGNIZE");
				sendRecognizeMessage();
			} else if (recorderEvent == RecorderEvent.RECORDER_EVENT_NO_VOICE_INPUT) {
				DebugHelper.debugLog(TAG, "RECORDER_EVENT_NO_VOICE_INPUT");
				sendErrorMessage();
			}
		}

		@Override
		public void onRecorderRecording(byte[] volumedata, int volume) {
			sendRecordMessage(volume);
		}

		/**
		 * Partial and final results both go through Recogfinish, so each realtime update posts its
		 * own result message.
		 */
		@Override
		public void onRecorderEventRecogProcess(RecorderEvent recorderEvent,
				AsrRecogResult recogResult) {
			
			Recogfinish(recorderEvent, recogResult);
			
		}
		
		public void Recogfinish(RecorderEvent recorderEvent,
				AsrRecogResult recogResult) {

			// Only the first recognition item is used; a null or empty result posts the error
			// message instead.
			if (recogResult != null && recogResult.getRecogItemList().size() > 0) {
				if (recogResult.getRecogItemList().size() > 0) {
					
					String sResult = recogResult.getRecogItemList().get(0).getRecogResult();
					int mScore = recogResult.getRecogItemList().get(0).getScore();
					
					DebugHelper.debugLog(TAG, "RECORDER_EVENT_RECOGNIZE_COMPLETE:" + sResult);		
					
					if (mUiVoiceMainHandler != null) {
						
						sendSuccessMessage(mUiVoiceMainHandler, getAsrResult(sResult, mScore));

					} else {
						
						sendSuccessMessage(mVrHandler, getAsrResult(sResult, mScore));
					}
				}
			} else {
				DebugHelper.debugLog(TAG, "RECORDER_EVENT_RECOGNIZE_COMPLETE: Null");
				sendErrorMessage();
			}
		}
		
		/**
		 * For local recognition, a score equal to hitScore (0) gives null, and so does a converted
		 * result with a null or empty mode; for cloud recognition the raw text is wrapped as it
		 * is.
		 */
		public AsrResult getAsrResult(String sResult, int mScore) {
			AsrResult mAsrResult = null;
			if (mCapkey.equals(localCapKey)) {
				if (mScore == hitScore) {
					mAsrResult = null;
				} else {
					mAsrResult = AsrResult.convertLocalResult(sResult,
							AsrHelper.getCommandId(sResult));
					if (mAsrResult.getMode() == null ||	mAsrResult.getMode().equals("")) {
						mAsrResult = null;
					}
				}
			} else {
				mAsrResult = new AsrResult(sResult);
			}
			
			return mAsrResult;
		}
		
		/**
		 * A null result first posts 3 to mVrHandler and is then still sent as message 34 with a
		 * null object.
		 */
		public void sendSuccessMessage(Handler mHandler, AsrResult mAsrResult) {
			if (mAsrResult == null) {
				sendErrorMessage();
			}
			mHandler.sendMessage(mHandler.obtainMessage(34, 1, 0, mAsrResult));
		}

		/**
		 * arg1 carries the volume from onRecorderRecording and arg2 is fixed at 10.
		 */
		public void sendRecordMessage(int volume) {
			mVrHandler.sendMessage(mVrHandler.obtainMessage(35, volume, 10));
		}
		
		public void sendRecognizeMessage() {
			mVrHandler.sendMessage(mVrHandler
					.obtainMessage(36, 0, 0));
		}
		
		public void sendErrorMessage() {
			mVrHandler.sendMessage(mVrHandler.obtainMessage(3, Integer.valueOf(0)));
		}

	}
}
