package com.tortafen.utility;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcasts that some car-unit builds expect from the app. Each partner gets them only in its
 * own build.
 */
public class CustomHelper
{
	private static final String TAG = "CustomHelper";

	public static class JoinLink
	{
		public static final String ACTION_EVENT = "com.tortafen.action.BROADCAST_JOINLINK_EVENT";
		public static final String EXTRA_EVENT_CODE = "event_code";

		/**
		 * Sends the event code (for example 38163 on start, 38162 on close) in the JoinLink build.
		 */
		public static void sendEventBroadcast(Context context, int eventCode)
		{
			if (DeviceHelper.IsJoinLinkVersion(context)) {
				Intent intent = new Intent(ACTION_EVENT);
				intent.putExtra(EXTRA_EVENT_CODE, eventCode);
				context.sendBroadcast(intent);
				Log.i(TAG, "JoinLink event:" + eventCode);
			}
		}
	}

	public static class ALPINE
	{
		/** Sends a broadcast with the given action in the ALPINE build. */
		public static void sendEventBroadcast(Context context, String action)
		{
			if (DeviceHelper.IsALPINEVersion(context))
				context.sendBroadcast(new Intent(action));
		}
	}

	public static class PowerNavi
	{
		/** Sends a broadcast with the given action in the PowerNavi build. */
		public static void sendEventBroadcast(Context context, String action)
		{
			if (DeviceHelper.IsPowerNaviVersion(context))
				context.sendBroadcast(new Intent(action));
		}
	}
}
