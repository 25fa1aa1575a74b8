package com.tortafen.utility;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tortafen.service.EngineAidl;
import com.tortafen.service.EngineCommnadCallback;

/**
 * Application-wide helpers: the audio service and the first set-up of the engine service once it
 * is bound.
 */
public class ApplicationHelper
{
	private static final String TAG = "ApplicationHelper";

	/** Centimetres per inch, to turn dots per inch into pixels per centimetre. */
	private static final float CM_PER_INCH = 2.54f;

	public static AudioManager getAudioManager(Context context)
	{
		return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Hands the engine service this process id and the stop callback, then initialises it with
	 * the screen of the activity: width and height in pixels, a resolution index from the density
	 * (0 up to 160 dpi, 1 up to 240, 2 up to 320, 3 above) and pixels per centimetre.
	 */
	public static void initEngine(EngineAidl engine, Activity activity, EngineCommnadCallback callback)
			throws RemoteException
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int resolutionIndex;
		if (dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
			resolutionIndex = 0;
		else if (dm.densityDpi <= DisplayMetrics.DENSITY_HIGH)
			resolutionIndex = 1;
		else if (dm.densityDpi <= DisplayMetrics.DENSITY_XHIGH)
			resolutionIndex = 2;
		else
			resolutionIndex = 3;
		float pixelPerCentimeter = dm.xdpi / CM_PER_INCH;

		Log.i(TAG, "initEngine(), " + dm.widthPixels + "x" + dm.heightPixels + ", resolution:" + resolutionIndex);
		engine.setAppProcessId(Process.myPid());
		engine.setCommandCallback(callback);
		engine.init(dm.widthPixels, dm.heightPixels, resolutionIndex, pixelPerCentimeter);
	}
}
