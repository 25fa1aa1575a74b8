package com.tortafen.n5;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.tortafen.utility.ApplicationHelper;

/**
 * The Bluetooth headset used for voice control: whether one is connected, and ending the voice
 * link to it.
 */
public class BluetoothHeadsetHelper
{
	/**
	 * True when a headset is connected. A missing adapter, Bluetooth off or no permission to ask
	 * count as no headset.
	 */
	public static boolean hasBluetoothHeadset(Context context)
	{
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled()
					&& adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Ends the headset voice (SCO) link that voice control opened.
	 */
	public static void stopBluetoothHeadsetVR(Context context)
	{
		AudioManager audioManager = ApplicationHelper.getAudioManager(context);
		if (audioManager.isBluetoothScoOn()) {
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		}
	}
}
