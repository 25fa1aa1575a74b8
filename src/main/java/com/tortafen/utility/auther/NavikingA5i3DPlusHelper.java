package com.tortafen.utility.auther;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Recognises the A5i 3D Plus car unit: it binds the engine with its own action and starts this
 * app with its own extra.
 */
public class NavikingA5i3DPlusHelper
{
	public static final String ACTION_A5I3DPLUS_ENGINE = "com.tortafen.action.A5I3DPLUS_ENGINE";
	public static final String BUNDLE_A5I3DPLUS = "A5i3DPlus";

	public static boolean isBundle(Activity activity)
	{
		Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
		return extras != null && extras.getBoolean(BUNDLE_A5I3DPLUS, false);
	}

	public static boolean isIntent(Intent intent)
	{
		return intent != null && ACTION_A5I3DPLUS_ENGINE.equals(intent.getAction());
	}
}
