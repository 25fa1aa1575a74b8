package com.tortafen.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.tortafen.naviking3d.R;

import kr.co.evvovo.engine.evvovo_api;

/**
 * Runs a route plan off the UI thread; doInBackground plans with this task as the callback. A
 * failed plan by default clears the navigation targets, stops routing and tells the user why. A
 * plan made for the simulation goes on into the simulated drive.
 */
public abstract class BaseRoutingPlanTask extends AsyncTask<Object, Object, Object> implements NaviRouteResultCallback {

	protected final Activity mActivity;

	public BaseRoutingPlanTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onRoutePlanResultSuccess() {
	}

	@Override
	public void onRoutePlanResultFail(RoutingPlanCode routingPlanCode) {
		executeRoutePlanFailCase(mActivity, routingPlanCode, true, true, null, true);
	}

	/**
	 * Whether a successful plan starts the simulated drive.
	 */
	protected boolean willBeGotoSimulateModeIfSuccess() {
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (willBeGotoSimulateModeIfSuccess() && NaviEngine.isRouteGuideEnable())
			evvovo_api.RG_SetSimulation(true);
	}

	/**
	 * What a failed plan leaves: optionally no navigation targets, no route, and a dialog with the
	 * reason whose button runs onDismissClick.
	 */
	public static void executeRoutePlanFailCase(final Activity activity, final RoutingPlanCode routingPlanCode,
			boolean bClearTargetManager, boolean bStopRouting, final DialogInterface.OnClickListener onDismissClick,
			boolean bShowDialog) {
		if (bClearTargetManager)
			NaviEngine.getNaviTargetManger().clearAllPosition();
		if (bStopRouting)
			NaviEngine.stopRouting();
		if (bShowDialog && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing())
						return;
					new AlertDialog.Builder(activity)
							.setTitle(routingPlanCode.getErrorTitle(activity))
							.setMessage(routingPlanCode.getErrorText(activity))
							.setPositiveButton(R.string.confirm, onDismissClick)
							.show();
				}
			});
		}
	}
}
