package com.tortafen.navi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Receives the engine's route events (the codes of EngineService.callbackFunction) on the main
 * thread. When a route is deleted or ends, the stored route lists go; at the end of a route the
 * navigation targets go too.
 */
public class NaviHandler extends Handler {
	private static final String TAG = "NaviHandler";

	static final int ENGINE_CALLBACK_ROUTE_DELETE = 1;
	static final int ENGINE_CALLBACK_ROUTE_END = 3;

	public NaviHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i(TAG, "engine event " + msg.what);
		switch (msg.what) {
		case ENGINE_CALLBACK_ROUTE_END:
			NaviEngine.getNaviTargetManger().clearAllPosition();
			PathManager.clearPath();
			break;
		case ENGINE_CALLBACK_ROUTE_DELETE:
			PathManager.clearPath();
			break;
		default:
			break;
		}
	}
}
