/*
 * Drives three speed-camera widgets from the engine's current camera readings and is called once
 * per refresh. updateLayCam shows the distance to the camera and switches between the limit and a
 * camera-type icon on a four-tick cycle. updateLayExceedSpeedCam flashes a large alert when the
 * current speed passes the camera limit by more than EXCEED_SPEED_LIMIT; the static
 * speedAlertCount makes the call after each showing hide it. updateFixedSpeedCam shows the road's
 * speed only while no camera alert applies. The CameraWarning settings gate all three.
 */
package com.tortafen.utility.navi;

import android.view.View;

import com.tortafen.fake.MapViewFakeInfo;
import com.tortafen.navi.SettingEngine;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.widget.FixedSpeedAlertView;
import com.tortafen.ui.widget.LargeSpeedAlertView;
import com.tortafen.ui.widget.SpeedAlertView;

public class LayCameraHelper {

	private static final String TAG = "LayCameraHelper";

	/**
	 * Margin over the camera limit, in the units the engine gives for the limit and the current
	 * speed; with a limit of 60 the alert needs a speed of 71 or more.
	 */
	private static final int EXCEED_SPEED_LIMIT = 10;

	/**
	 * Number of ticks in each four-tick cycle that show the speed limit rather than the camera
	 * icon.
	 */
	private static final int SPEED_ALERT_DELAY = 2;

	/**
	 * Shared across all calls; 0 means an exceed alert may be shown, and any other value makes the
	 * next call hide the view and reset the count.
	 */
	static int speedAlertCount = 0;

	public static void updateLayCam(SpeedAlertView speedAlertView,
			int timerCount) {

		int cam_dist = EngineApi.UI_GetDisplayCPF_Dist();
		int cam_type = EngineApi.UI_GetDisplayCPF_Type();
		int cam_limit = EngineApi.UI_GetDisplayCPF_Limit();

		boolean isSettingValueOpen = checkIsShowCamAlarm();

		boolean isShowLayCam = true
				&& (cam_dist > 0)
				&& isSettingValueOpen;

		// Applied after the settings check, so the view shows fixed values whatever the settings:
		// "300m", the type-30 icon and a limit of 180.
		if (MapViewFakeInfo.IS_LAY_CAM_OPEN) {
			isShowLayCam = true;
			cam_dist = 300;
			cam_type = 30;
			cam_limit = 180;
		}

		if (isShowLayCam) {
			speedAlertView.setVisibility(View.VISIBLE);

			String camLimit = "" + cam_limit;

			int camTypeResId = getImageResIdByCamType(cam_type);

			String dist;
			// For example, 1500 gives "1.5km" and 999 gives "999m".
			if (cam_dist >= 1000) {
				dist = String.format("%.1fkm", (float) cam_dist / 1000f);
			} else {
				dist = "" + cam_dist + "m";
			}
			speedAlertView.updateDistance(dist);

			// Alternate between the speed limit and the camera icon
			int changeCount = 0;
			// timerCount 5 gives 1, below SPEED_ALERT_DELAY, so the limit shows; 6 gives 2, so the
			// icon shows. A cam_limit of 0 always shows the icon.
			if (timerCount != 0) changeCount = timerCount % 4;

			if ((changeCount < SPEED_ALERT_DELAY) && cam_limit != 0) {
				speedAlertView.updateDisplaySpeed(camLimit);
			}else{
				speedAlertView.updateDisplayModeByIcon(camTypeResId);
			}

			speedAlertView.invalidate();

		} else {
			speedAlertView.setVisibility(View.GONE);
		}

	}

	private static boolean checkIsShowCamAlarm() {

		// True when any one of the five camera categories is enabled.
		return SettingEngine.CameraWarning.getFixedCamera() ||
				SettingEngine.CameraWarning.getDistanceCamera() ||
				SettingEngine.CameraWarning.getMobileCamera() ||
				SettingEngine.CameraWarning.getRedLightCamera() ||
				SettingEngine.CameraWarning.getSectionCamera();

	}

	public static int getImageResIdByCamType(int cam_type) {
		// Types that match no case fall back to the same image as type 77.
		int camTypeResId = R.drawable.camera_type_cop;
		switch (cam_type) {
		case 67:
			camTypeResId = R.drawable.camera_type_fixed;
			break;
		case 71:
			camTypeResId = R.drawable.camera_type_tooclose;
			break;
		case 77:
			camTypeResId = R.drawable.camera_type_cop;
			break;
		case 30:
			camTypeResId = R.drawable.camera_type_crossline;
			break;
		case 22:
			camTypeResId = R.drawable.camera_type_interval;
			break;
		default:
			break;
		}
		return camTypeResId;
	}

	public static void updateLayExceedSpeedCam(
			LargeSpeedAlertView largSpeedAlertView) {
		int cam_dist = EngineApi.UI_GetDisplayCPF_Dist();
		int cam_type = EngineApi.UI_GetDisplayCPF_Type();
		int cam_limit = EngineApi.UI_GetDisplayCPF_Limit();
		int curSpeed = EngineApi.ApiProxy_getInteger(4, 0);

		boolean isSettingValuesOpen = SettingEngine.CameraWarning.getFixedCamera()
				|| SettingEngine.CameraWarning.getMobileCamera();

		// Requires speedAlertCount to be 0, so after a showing the count goes to 1. The next call
		// then takes the else branch, where the count goes to 2, is reset to 0 and the view is
		// hidden. While the speed stays over the limit, the alert therefore appears on every other
		// call.
		boolean isShowLayExceedSpeedCam = (cam_dist > 0)
				&& isSettingValuesOpen
                && (cam_type == 67 || cam_type == 77)
                && (curSpeed > cam_limit + EXCEED_SPEED_LIMIT)
                && (speedAlertCount == 0);
		if (isShowLayExceedSpeedCam) {
			speedAlertCount++;
            LargeSpeedAlertView.Helper.twinklingOverSpeedViewIfAllow(largSpeedAlertView);
			largSpeedAlertView.updateLimitSpeedThenInvalidate(String.valueOf(cam_limit));
		} else {
			if (speedAlertCount > 0) speedAlertCount++;
			if (speedAlertCount >= 2) speedAlertCount = 0;
			largSpeedAlertView.setVisibility(View.GONE);
		}
	}

	public static void updateFixedSpeedCam(FixedSpeedAlertView fixedSpeedAlertView) {
		int cam_dist = EngineApi.UI_GetDisplayCPF_Dist();
		int roadSpeed = EngineApi.MM_GetCurrentRoadSpeed();

		boolean isSettingValueOpen = checkIsShowCamAlarm();

		boolean isShowLayCam = (cam_dist > 0)
				&& isSettingValueOpen;

		// The road-speed sign gives way to the camera alert, and a road speed of 0 or less also
		// hides it.
		if (isShowLayCam || !(roadSpeed > 0)) {
			fixedSpeedAlertView.setVisibility(View.GONE);
		} else {
			fixedSpeedAlertView.setVisibility(View.VISIBLE);
			fixedSpeedAlertView.updateDisplaySpeed(String.valueOf(roadSpeed));
			fixedSpeedAlertView.invalidate();
		}
	}

}
