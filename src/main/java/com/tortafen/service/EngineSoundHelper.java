/*
 * Plays the engine's voice prompts with MediaPlayer. getSoundPlayer builds the evvovo_listener
 * that EngineService.init hands to initEngine, and its SNDplayer_Play sends each sound path to
 * audioPlayer. audioPlayer checks voice recognition, guide-voice setting, call state and temporary
 * mute. It then plays the file on a device-dependent stream, optionally asking for ducking audio
 * focus, and blocks the caller until playback ends. Static flags set through the setters are read
 * on every prompt. SoundApi forwards to the static channel and volume helpers.
 */
package com.tortafen.service;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.tortafen.BaseApplication;
import com.tortafen.navi.SettingEngine;
import com.tortafen.utility.ApplicationHelper;
import com.tortafen.utility.CustomHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.DebugLog;
import com.tortafen.utility.DeviceHelper;
import com.tortafen.utility.SettingsManager;

import kr.co.evvovo.engine.evvovo_api;
import kr.co.evvovo.engine.evvovo_listener;

public class EngineSoundHelper {

	/**
	 * While true, audioPlayer drops every prompt.
	 */
	private static boolean mTempMute = false;
	/* -1 : disable, 0 ~ 1 : valid */
	private static float CustomVolume = -1;

	private static final String TAG = "EngineSoundHelper";

	/**
	 * Focus changes are ignored. This single instance matters because abandonAudioFocus must get
	 * the same listener that requestAudioFocus was given.
	 */
	static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListenr = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			// noop.
		}
	};

	/**
	 * Only SNDplayer_Play does work: loads always report success, set volume does nothing, get
	 * volume returns 0, and RouteSearchFinished returns false.
	 */
	public static evvovo_listener getSoundPlayer(Context activity) {
		return new evvovo_listener() {

			@Override
			public boolean SNDfileLoad(String SNDfile) {
				return true;
			}

			@Override
			public void SNDplayer_SetVolume(int value) {
			}

			@Override
			public void SNDplayer_Play(String nSndFile) {
				EngineSoundHelper.audioPlayer(activity, nSndFile);
			}

			@Override
			public int SNDplayer_GetVolume() {
				return 0;
			}

			@Override
			public boolean RouteSearchFinished() {
				if (!evvovo_api.RG_IsAble()) {
				}
				return false;
			}
		};
	}

	private static boolean mIsVoiceRecognizing = false;

	/**
	 * Runs on the caller's thread and returns only when playback ends, setup fails or a mute check
	 * stops it.
	 */
	public static void audioPlayer(final Context context, String soundPath) {

		AudioManager audioManger = ApplicationHelper.getAudioManager(context);

		// Only paths longer than 2 characters are played; the mute checks and the custom volume
		// read still run for shorter or null paths.
		boolean isNotSoundFilePath = !(soundPath != null && soundPath.length() > 2);
		boolean isFadeInFadeOut = SettingEngine.MediaFadeInFadeOut
				.getCurrentStatus(context);
		boolean isMute = !SettingEngine.GuideVoice.getCurrentStatus(context);
		boolean isVoiceRecognizing = mIsVoiceRecognizing;

		boolean isPhoneIn = BaseApplication.isPhoneIn();

		boolean isNotSetPlayVoiceWhenPhoneIn = !SettingsManager
				.getVoiceWhenPhoneInPref(context);

		boolean isNotPlayVoiceWhenPhoneIn = isPhoneIn
				&& isNotSetPlayVoiceWhenPhoneIn;

		// Refreshed only while custom voice control is on. Otherwise it keeps its last value (-1
		// at first) and is not applied to the player.
		if ( DebugHelper.isCustomVoiceControl(context) )
		{
			final float fInstruction = SettingsManager.getCustomVoiceVolume(context);	
			CustomVolume = fInstruction;
		}
		
		DebugLog.logD(DebugHelper.checkOpen(), TAG, "isVoiceRecognizing:"
				+ isVoiceRecognizing + "\n" + "isMute:" + isMute + "\n"
				+ "isPhoneIn:" + isPhoneIn + "\n"
				+ "isNotSetPlayVoiceWhenPhoneIn:"
				+ isNotSetPlayVoiceWhenPhoneIn + "\n"
				+ "isNotPlayVoiceWhenPhoneIn:" + isNotPlayVoiceWhenPhoneIn);

		if (isVoiceRecognizing || isNotPlayVoiceWhenPhoneIn
				|| isMute || mTempMute) {
			Log.i(TAG, "audioPlayer() return");
			return;
		}

		if (!isNotSoundFilePath) {
			final MediaPlayer mp = new MediaPlayer();

			try {
				// If setting the stream fails, the error is ignored and the player keeps its
				// existing stream.
				mp.setAudioStreamType(getCurrentVoiceChannel(context));
			} catch (Exception e) {
				// Do nothing.
			}
			try {
				if ( DebugHelper.isCustomVoiceControl(context) )
				{
					mp.setVolume(CustomVolume, CustomVolume);
				}
				mp.setDataSource(soundPath);
				mp.prepare();
			} catch (Exception e1) {
				e1.printStackTrace();
				// A failed data source or prepare releases the player and drops the prompt
				// unplayed.
				mp.reset();
				mp.release();
				return;
			}

			// Wakes up the thread waiting in startPlayMedia() and frees the player.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// notify must hold the same player's monitor, which the waiting thread gives
					// up inside wait().
					synchronized (mp) {
						try {
							mp.notify();
							AudioManager audioManger = ApplicationHelper
									.getAudioManager(context);
							audioManger
									.abandonAudioFocus(onAudioFocusChangeListenr);
							// Focus is abandoned even when fade-in/out was off and none was
							// requested.
							mp.reset();
							mp.release();

						} catch (Exception e) {
							e.printStackTrace();
							Log.i(TAG, "audioPlayer() onCompletion Exception");
						}
					}

				}
			});

			try {
				// Focus is requested only when the fade setting is on; playback goes ahead
				// whatever the request returns.
				if (isFadeInFadeOut) {
					int result = audioManger.requestAudioFocus(
							onAudioFocusChangeListenr,
							getCurrentVoiceChannel(context),
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

					if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					}
				}
				/* powerNavi */
				CustomHelper.PowerNavi
						.sendEventBroadcast(context,
								"com.tortafen.action.BROADCAST_NAVIKING_SOUND_START");
				// Blocks here, so the end broadcast is sent only after the prompt has finished.
				startPlayMedia(mp);
				/* powerNavi */
				CustomHelper.PowerNavi
						.sendEventBroadcast(context,
								"com.tortafen.action.BROADCAST_NAVIKING_SOUND_END");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void startPlayMedia(MediaPlayer mp) {
		// start and wait run under one lock, so onCompletion cannot notify until wait has released
		// it. If wait throws, the error is printed and the method returns early.
		synchronized (mp) {
			mp.start();
			try {
				mp.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class SoundApi {
		public static int getCurrentVoiceChannel(Context context) {
			return EngineSoundHelper.getCurrentVoiceChannel(context);
		}

		public static int getCurrentSoundValue(Activity activity) {
			return EngineSoundHelper.getCurrentSoundValue(activity);
		}

		public static int getMaxSoundValue(Activity activity) {
			return EngineSoundHelper.getMaxSoundValue(activity);
		}

		public static void setTempMute(boolean isMute) {
			EngineSoundHelper.setTempMute(isMute);
		}
	}

	/**
	 * Playback, audio focus and both volume queries all use this one value, so they always agree
	 * on the stream: alarm on one device check, 11 on the other, music otherwise.
	 */
	public static int getCurrentVoiceChannel(Context context) {
		int nCurrentChannel;
		if (DeviceHelper.IsNECVOXVersion(context)) {
			nCurrentChannel = AudioManager.STREAM_ALARM;
		} else if (DeviceHelper.IsDESAYSVVersion(context)) {
			nCurrentChannel = 11;
		} else {
			nCurrentChannel = AudioManager.STREAM_MUSIC;
		}
		return nCurrentChannel;
	}

	/**
	 * If the stream is rejected with IllegalArgumentException, this returns 0.
	 */
	public static int getCurrentSoundValue(Activity activity) {
		int nCurrentVol = 0;
		AudioManager audioManager = ApplicationHelper.getAudioManager(activity);
		try {
			nCurrentVol = audioManager
					.getStreamVolume(getCurrentVoiceChannel(activity));
		} catch (IllegalArgumentException errorMsg) {
			errorMsg.printStackTrace();
		}
		return nCurrentVol;
	}

	/**
	 * Like getCurrentSoundValue, a rejected stream yields a maximum of 0.
	 */
	public static int getMaxSoundValue(Activity activity) {
		int maxVal = 0;
		AudioManager audioManager = ApplicationHelper.getAudioManager(activity);
		try {
			maxVal = audioManager.getStreamMaxVolume(getCurrentVoiceChannel(activity));
		} catch (IllegalArgumentException errorMsg) {
			errorMsg.printStackTrace();

		}
		return maxVal;
	}

	public static void setTempMute(boolean mute) {
		mTempMute = mute;
	}

	/**
	 * While true, every prompt is dropped; nothing here resets it.
	 */
	public static void setVoiceRecognizing(boolean isRecognizing) {
		mIsVoiceRecognizing = isRecognizing;
	}
}
