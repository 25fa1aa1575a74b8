/*
 * Writes every stored navigation setting into SettingEngine's preferences, runs
 * startSetUpEvvovoEngine and reads each value back from the engine. keys and engine line up index
 * for index, so key i is checked against reading i. A new key therefore needs its engine reading
 * added at the same position. Besides the boolean flags, the speed-limit ring type, the rule type,
 * the map colour and the voice language also change from pass to pass and are checked after setup.
 */
package com.tortafen.navi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.tortafen.navi.SettingEngine.CameraWarning;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.utility.MapIconFileParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.evvovo.engine.evvovo_api;

/** The navigation settings the app stores reach the engine when the engine is set up. */
@RunWith(RobolectricTestRunner.class)
public class SettingEngineTest {

	@Test
	public void setUpPushesEveryStoredSettingToTheEngine() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String[] keys = { "showComplexSimView", "showComplexRoadView", "showTMCView", "showTMCRing", "showCameraView",
				"showRoadLimitView", "showRoadDirectionView", "showMultiRoadDirectionView", "showNationalBuildingView",
				"destinationLineView", "showCitymodel", "showLandMark", "playReroutingVoice", "displayFood",
				CameraWarning.JSON_KEY_CAMERA_FIXED, CameraWarning.JSON_KEY_CAMERA_MOBILE,
				CameraWarning.JSON_KEY_CAMERA_DISTANCE, CameraWarning.JSON_KEY_CAMERA_RED_LIGHT,
				CameraWarning.JSON_KEY_CAMERA_SECTION };
		// displayFood is read back through the first category id listed for the Food key in the
		// map icon file.
		int food = MapIconFileParser.getSingleGatgoryIdListByKey(app, "Food")[0];
		// once all on, once all off, so neither pass can pass on what the engine held before
		for (int pass = 0; pass < 2; pass++) {
			boolean on = pass == 0;
			Editor editor = SettingEngine.getEditor(app);
			for (String key : keys)
				editor.putBoolean(key, on);
			// Pass 0 stores 0 and pass 1 stores REMIND_LIMIT_SPEED_BY_VOICE; the assertion below
			// expects speed-limit ext info at index 1 to be on only in pass 1.
			editor.putInt("showRoadLimitRingType", pass * SettingEngine.RoadSpeedLimit.REMIND_LIMIT_SPEED_BY_VOICE);
			editor.putInt("showRoadLimitRuleRingType", pass + 1);
			// The colour type is 0 in pass 0 and 1 in pass 1, and getMapColorMode must return the
			// same number.
			editor.putInt("naviColorType", pass);
			// commit writes synchronously, so the setup call that follows reads this pass's
			// values.
			editor.commit();
			// The language alternates between the two constants, so a language left over from the
			// previous pass fails the wait below.
			int language = on ? SettingEngine.VOICE_LANG_VR : SettingEngine.VOICE_LANG_MANDARIN;
			SettingEngine.VoiceLanaguageType.setVoiceLanguageToPref(app, language);
			SettingEngine.startSetUpEvvovoEngine(app, true);

			boolean[] engine = { SettingEngine.isShowExtInfo(0, 0), SettingEngine.isShowExtInfo(1, 0),
					SettingEngine.isShowExtInfo(2, 0), SettingEngine.isShowExtInfo(2, 1),
					SettingEngine.isShowExtInfo(3, 0), SettingEngine.isShowExtInfo(4, 0), SettingEngine.isUsingRoadSign(),
					SettingEngine.isShowLaneInfo(), SettingEngine.HighWayMode.isHighwaySplit(),
					SettingEngine.GuideLine.getGuideLine() == 2, evvovo_api.MV3D_IsShowBuilding(),
					evvovo_api.MV3D_IsShowLandmark(), evvovo_api.MM_GetPlayReRoutingVoice(),
					SettingEngine.MapIconDisplay.isShowPoiCategory(food), evvovo_api.CAMERA_GetSound(0) == 1,
					evvovo_api.CAMERA_GetSound(1) == 1, evvovo_api.CAMERA_GetSound(2) == 1,
					evvovo_api.CAMERA_GetSound(3) == 1, evvovo_api.CAMERA_GetSound(4) == 1 };
			// keys[i] is the assertion message, so a failure names the setting that did not reach
			// the engine.
			for (int i = 0; i < keys.length; i++)
				assertEquals(keys[i], on, engine[i]);
			assertEquals(pass == 1, SettingEngine.isShowExtInfo(SettingEngine.SETTING_EXT_SPEED_LIMIT, 1));
			// rule 1 is 5 km/h over the limit, rule 2 10 km/h
			assertEquals(5 * (pass + 1), SettingEngine.getShowRoadLimitRuleRingType());
			assertEquals(pass, SettingEngine.MapColor.getMapColorMode());
			// the voice language goes to the engine in the background
			for (int i = 0; i < 100 && SettingEngine.VoiceLanaguageType.getCurrentEngineVoiceLanguageType() != language; i++)
				Thread.sleep(10);
			assertEquals(language, SettingEngine.VoiceLanaguageType.getCurrentEngineVoiceLanguageType());
			// After every setup the TTS volume equals TTS_DEFAULT_SET_VOLUME, whatever the other
			// stored settings are.
			assertEquals(SettingEngine.TTS_DEFAULT_SET_VOLUME, EngineApi.Setting.SND_TTS_GetVolumn());
		}
	}
}
