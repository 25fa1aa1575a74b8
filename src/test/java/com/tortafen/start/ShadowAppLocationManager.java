package com.tortafen.start;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Android refuses the GpsStatus listener only to apps that target an SDK above R; Robolectric
 * refuses it to every app on such an SDK. This shadow (robolectric.properties) keeps Android's
 * rule, so the app, which targets 28, registers its GPS status listener as it does on a phone.
 */
@Implements(LocationManager.class)
public class ShadowAppLocationManager extends ShadowLocationManager {

	private final Set<GpsStatus.Listener> mGpsStatusListeners = new HashSet<>();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		checkTargetSdk();
		mGpsStatusListeners.add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		checkTargetSdk();
		mGpsStatusListeners.remove(listener);
	}

	private static void checkTargetSdk() {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
			throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
		}
	}
}
