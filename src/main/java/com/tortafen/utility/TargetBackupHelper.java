/*
 * Keeps the route's middle point and destination in static fields mirrored to SettingsManager, and
 * at start offers to resume navigation to them. mStatus moves through a small state machine.
 * checkTargetExist steps from CHECK_LAST_TARGET to QUERY_TO_NAVI, then goes to BACKUP_READY if
 * nothing is stored, or else shows a dialog. Confirm or a 5-second timer leads to NAVI_TO_TARGET,
 * and cancel leads to BACKUP_READY. checkNaviToTarget turns NAVI_TO_TARGET into WAIT_FOR_ROUTING.
 * setBackupTarget and clearBackupTarget act only in BACKUP_READY, which setReadyToBackup forces,
 * and saveBackupTarget persists the pending pair.
 */
package com.tortafen.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tortafen.FunctionManager;
import com.tortafen.model.TargetPoint;
import com.tortafen.naviking3d.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Backs up and recovers the navigation targets (middle point and destination).
 */
public class TargetBackupHelper {
	
	private static final String TAG = TargetBackupHelper.class.getSimpleName();
	
	/**
	 * Used by the Timer as both the delay and the period in milliseconds: 1000*5 = 5000 ms, so an
	 * unanswered query dialog is accepted after 5 seconds.
	 */
	private static final int COUNTDOWN_INTERVAL = 1000*5;
	
	/**
	 * The order of these values matters, because mStatus++ steps from 0 to 1 in checkTargetExist
	 * and from 2 to 3 in checkNaviToTarget.
	 */
	private static final int TARGET_BACKUP_STATUS_CHECK_LAST_TARGET = 0;
	private static final int TARGET_BACKUP_STATUS_QUERY_TO_NAVI = 1;
	private static final int TARGET_BACKUP_STATUS_NAVI_TO_TARGET = 2;
	private static final int TARGET_BACKUP_STATUS_WAIT_FOR_ROUTING = 3;
	private static final int TARGET_BACKUP_STATUS_BACKUP_READY = 4;
	
	/**
	 * volatile because it is written both by dialog callbacks and by the Timer's background
	 * thread.
	 */
	private static volatile int mStatus = TARGET_BACKUP_STATUS_CHECK_LAST_TARGET;
	/**
	 * A value of -1 means not loaded yet; otherwise it holds 0 to 2 stored targets.
	 */
	private static int mTargetCount = -1;
	/**
	 * Set by setBackupTarget, and reset by saveBackupTarget and clearBackupTarget.
	 */
	private static boolean mUnsaveTarget = false; 
	private static TargetPoint mTargetMid = null;
	private static TargetPoint mTargetDest = null;
	
	/**
	 * checkTargetExist always overwrites this, while setReadyToBackup sets it only when it is
	 * null; clearBackupTarget and deleteTargetMid do nothing until it is set.
	 */
	private static Context mCtx;

	private static AlertDialog mDialog;
	private static Timer mTimer;
	
	public static boolean hasTargetToNavi() {
		return mStatus == TARGET_BACKUP_STATUS_WAIT_FOR_ROUTING;
	}
	
	/**
	 * Loads only once, while mTargetCount is below 0, and leaves the loaded points in mTargetDest
	 * and mTargetMid for the dialog text. A middle point counts only when a destination exists:
	 * dest and mid give 2, dest alone gives 1, mid alone gives 0.
	 */
	public static int getTargetCount(Context context) {
		if(mTargetCount < 0) {
			mTargetCount = 0;
			mTargetDest = SettingsManager.getTargetBackupDest(context);
			mTargetMid = SettingsManager.getTargetBackupMid(context);			
			
			if(mTargetDest != null) {
				mTargetCount++;
				
				if(mTargetMid != null) mTargetCount++;	
			}
		}
		
		return mTargetCount;
	}
	
	/**
	 * Only records the pair in memory and marks it pending; saveBackupTarget writes it.
	 */
	public static void setBackupTarget(TargetPoint mid, TargetPoint dest) {
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return;
		
		if(mStatus != TARGET_BACKUP_STATUS_BACKUP_READY) return;
		
		mTargetMid = mid;
		mTargetDest = dest;
		mUnsaveTarget = true;
	}
	
	/**
	 * Recounts from zero. A null point is written as a zeroed TargetPoint and not counted, so mid
	 * null with dest set gives a count of 1.
	 */
	public static void saveBackupTarget(Context context) {
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return;
		
		if(!mUnsaveTarget) return;
		
		mTargetCount = 0;
		if(mTargetMid != null) {
			SettingsManager.setTargetBackupMid(context, mTargetMid);
			mTargetCount++;
		} else {
			SettingsManager.setTargetBackupMid(context, new TargetPoint(0, 0, 0, ""));	
		}
		
		if(mTargetDest != null) {
			SettingsManager.setTargetBackupDest(context, mTargetDest);
			mTargetCount++;
		} else {
			SettingsManager.setTargetBackupDest(context, new TargetPoint(0, 0, 0, ""));
		}
		
		mUnsaveTarget = false;
	}
	
	/**
	 * Clears the backup targets in memory and in the settings.
	 */
	public static void clearBackupTarget() {
		if(mCtx == null) return;
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return;
		
		if(mStatus != TARGET_BACKUP_STATUS_BACKUP_READY) return;
		
		// A count of 0 means nothing is stored, so only the pending flag is reset.
		if(mTargetCount == 0) {
			mUnsaveTarget = false;
		} else {
			mTargetCount = 0;
			mUnsaveTarget = false;
			
			mTargetMid = null;
			mTargetDest = null;
			
			SettingsManager.setTargetBackupMid(mCtx, new TargetPoint(0, 0, 0, ""));
			SettingsManager.setTargetBackupDest(mCtx, new TargetPoint(0, 0, 0, ""));
		}
	}
	
	/**
	 * Drops the middle point and lowers the count by one; unlike clearBackupTarget it does not
	 * check mStatus.
	 */
	public static void deleteTargetMid() {
		if(mCtx == null) return;
		
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return;
		
		mTargetCount--;
		mTargetMid = null;
		SettingsManager.setTargetBackupMid(mCtx, new TargetPoint(0, 0, 0, ""));	
	}
	
	/**
	 * Reads the settings directly rather than the in-memory copies, and returns null while the
	 * feature is off.
	 */
	public static TargetPoint getTargetBackupMid(Context context) {
		return FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC? SettingsManager.getTargetBackupMid(context) : null;
	}	
	
	public static TargetPoint getTargetBackupDest(Context context) {		
		return FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC? SettingsManager.getTargetBackupDest(context) : null;	
	}
	
	/**
	 * Forces BACKUP_READY from any state.
	 */
	public static void setReadyToBackup(Context context) {
		if(mCtx == null) {
			mCtx = context;
		}
		mStatus = TARGET_BACKUP_STATUS_BACKUP_READY;
	}
	
	
	public static void checkTargetExist(Context context) {
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return;
		
		if(mStatus == TARGET_BACKUP_STATUS_CHECK_LAST_TARGET) {
			// Moving to QUERY_TO_NAVI first makes later calls return early and tells the timer
			// task that the query is still open.
			mStatus++;
			
			mCtx = context;
			
			int targetCount = getTargetCount(context);
			if(targetCount == 0) {
				mStatus = TARGET_BACKUP_STATUS_BACKUP_READY;
			} else {
				// ask whether to navigate to the last target
				String msg = null;
				// getTargetCount counts a middle point only together with a destination, so the
				// two-name message is used when both were loaded.
				if(mTargetMid != null) {
					msg = String.format(context.getString(R.string.dialog_message_navi_to_last_target_2), mTargetMid.getTargetName(), mTargetDest.getTargetName());
				} else {
					msg = String.format(context.getString(R.string.dialog_message_navi_to_last_target), mTargetDest.getTargetName());
				}
				
				AlertDialog.Builder dialog = DialogAgent._getBaseDialog(context, null, msg);
						// The confirm label sits on the negative button and cancel on the
						// positive; each handler follows its label. Tapping a button closes the
						// AlertDialog by itself.
						dialog.setNegativeButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTimer.cancel();
								
								mStatus = TARGET_BACKUP_STATUS_NAVI_TO_TARGET;

							}
						});
						// Runs under the same class lock as the timer task, so the two cannot both
						// act. The status is set to READY before clearBackupTarget, because that
						// method returns early in any other state.
						dialog.setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								synchronized (TargetBackupHelper.class) {
								mTimer.cancel();
								mStatus = TARGET_BACKUP_STATUS_BACKUP_READY;
								clearBackupTarget();
								}
								
								dialogInterface.dismiss();
							}
						});
				// The dialog cannot be cancelled, so only the two buttons or the timer close it.
				mDialog = dialog.setCancelable(false).show();
				
				if(mTimer == null) {
					mTimer = new Timer();
					mTimer.scheduleAtFixedRate(timerTask(), COUNTDOWN_INTERVAL, COUNTDOWN_INTERVAL);
				}
			}			
		}		
	}
	
	/**
	 * Cancels the timer on its first run. If a button already changed the status it stops there;
	 * otherwise it dismisses the dialog and takes the confirm path.
	 */
	private static TimerTask timerTask() {
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {	
				synchronized (TargetBackupHelper.class) {
				mTimer.cancel();				
				if(mStatus != TARGET_BACKUP_STATUS_QUERY_TO_NAVI) return;
				mDialog.dismiss();				
				mStatus = TARGET_BACKUP_STATUS_NAVI_TO_TARGET;
				}
			}
		};
		
		return timerTask;
	}
	
	/**
	 * Returns true only once per query: it advances NAVI_TO_TARGET to WAIT_FOR_ROUTING, so later
	 * calls return false.
	 */
	public static boolean checkNaviToTarget() {
		boolean isAppOk = false;
		
		if(!FunctionManager.IS_ENABLE_TARGET_BACKUP_FUNC) return isAppOk;
		
		if(mStatus == TARGET_BACKUP_STATUS_NAVI_TO_TARGET) {
			mStatus++;
			isAppOk = true;
		}
		
		return isAppOk;
	}	
	
	/**
	 * isDemoPause matters only when isDemo is true: true and true give 2, true and false give 1,
	 * and isDemo false gives 0.
	 */
	public static void setBackupDemoStatus(Context context, boolean isDemo, boolean isDemoPause) {
		int demoStatus = 0;
		if(isDemo) {
			if(isDemoPause) demoStatus = 2;
			else demoStatus = 1;				
		} 
		
		SettingsManager.setBackupDemoStatus(context, demoStatus);
	}
	
	public static void cleaBackupDemoStatus(Context context) {
		SettingsManager.setBackupDemoStatus(context, 0);
	}
	
	/**
	 * 0 : No demo
	 * 1 : Demo start
	 * 2 : Demo pause
	 */
	public static int getBackupDemoStatus(Context context) {
		int demoStatus = SettingsManager.getBackupDemoStatus(context);
		
		return demoStatus;
	}
}
