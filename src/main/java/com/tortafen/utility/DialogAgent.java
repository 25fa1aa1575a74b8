package com.tortafen.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tortafen.CloseActivity;
import com.tortafen.naviking3d.R;
import com.tortafen.ui.UIDBDownloadActivity;

/**
 * The app's shared dialogs. Each getter returns a builder the caller may adjust before show();
 * each show method builds and shows the dialog itself. Dialogs with three listeners are a
 * single-choice list: the first listener gets the picked row, the second the confirm button and
 * the third the cancel button.
 */
public class DialogAgent {
	private static final String TAG = "DialogAgent";

	/**
	 * A plain dialog with a title (none when null) and a message; the caller adds the buttons.
	 */
	public static AlertDialog.Builder _getBaseDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		return builder;
	}

	private static AlertDialog.Builder getBaseDialog(Context context, int titleResId, int messageResId) {
		return _getBaseDialog(context, context.getString(titleResId), context.getString(messageResId));
	}

	/**
	 * The intent of the map data download screen, in a new task.
	 */
	public static Intent getDownloadActivityWithNewTask(Context context) {
		// Opened from the start: type 4 checks every kind of data; leaving closes the app.
		Intent intent = UIDBDownloadActivity.getIntentWithFlag(context, 4, 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Asked when there is no map data: confirm opens the download screen, cancel closes the app.
	 * Either way the asking screen finishes; the dialog cannot be dismissed otherwise.
	 */
	public static AlertDialog.Builder getStartDownloadDialog(final Activity activity) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_start_download_title,
				R.string.s_screens_dialog_start_download_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(getDownloadActivityWithNewTask(activity));
				activity.finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(CloseActivity.getCloseIntentShutDown(activity));
				activity.finish();
			}
		});
		return builder;
	}

	/**
	 * Map data files are missing: confirm downloads the data again, cancel closes the app.
	 */
	public static AlertDialog.Builder getMissingFileDialog(final Activity activity) {
		AlertDialog.Builder builder = getStartDownloadDialog(activity);
		builder.setTitle(R.string.s_screens_dialog_missing_file_title);
		builder.setMessage(R.string.s_screens_dialog_missing_file_msg);
		return builder;
	}

	public static AlertDialog.Builder getNetworkUnavaliableDialog(Activity activity) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_network_title,
				R.string.not_connect_internet);
		builder.setPositiveButton(R.string.confirm, null);
		return builder;
	}

	/**
	 * Asks to restart the app after new data was installed. onRestart runs on confirm.
	 */
	public static AlertDialog.Builder getRestartDialog(Activity activity, String title, DialogInterface.OnClickListener onRestart) {
		AlertDialog.Builder builder = _getBaseDialog(activity, title, activity.getString(R.string.app_restart));
		builder.setPositiveButton(R.string.confirm, onRestart);
		builder.setNegativeButton(R.string.cancel, null);
		return builder;
	}

	public static AlertDialog.Builder getNavikingCouponHeplDialog(Activity activity) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_coupon_help_title,
				R.string.s_screens_dialog_coupon_help_msg);
		builder.setPositiveButton(R.string.confirm, null);
		return builder;
	}

	/**
	 * Favourites are at their limit; onConfirm runs when the user adds anyway.
	 */
	public static AlertDialog.Builder getFavoriteOverLimitCountDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_fav_limit_title,
				R.string.s_screens_dialog_fav_limit_msg);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		builder.setNegativeButton(R.string.cancel, null);
		return builder;
	}

	/**
	 * The sort types of the favourite list, with checkedType picked.
	 */
	public static void showFavSortDialog(Activity activity, int checkedType, DialogInterface.OnClickListener onPick,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		showChoiceDialog(activity, R.string.s_screens_dialog_fav_sort_title, R.array.s_screens_fav_sort_types,
				checkedType, onPick, onConfirm, onCancel);
	}

	/**
	 * Download type (normal or high speed); the saved type is picked.
	 */
	public static void showSelectDownloadResDialog(Activity activity, DialogInterface.OnClickListener onPick,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		int checked = SettingsManager.DownloadMapDb.getSelectedDownloadType(activity);
		showChoiceDialog(activity, R.string.s_screens_dialog_download_type_title, R.array.s_screens_download_types,
				checked < 0 ? 0 : checked, onPick, onConfirm, onCancel);
	}

	/**
	 * Storage to download to: the storage directories the device has, the saved one picked.
	 */
	public static void showSelectDownloadSDCardDialog(Activity activity, DialogInterface.OnClickListener onPick,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		String[] cards = StoragePathHelper.getSDCardList(activity);
		int checked = SettingsManager.DownloadMapDb.getSelectedDownloadSdcard(activity);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.s_screens_dialog_sdcard_title)
				.setSingleChoiceItems(cards, checked < 0 ? 0 : checked, onPick)
				.setPositiveButton(R.string.confirm, onConfirm)
				.setNegativeButton(R.string.cancel, onCancel)
				.show();
	}

	/**
	 * Lists the storage directories with their free space; confirm goes on with the download.
	 */
	public static void showSdCardDetailInfoDialog(Activity activity, DialogInterface.OnClickListener onPick,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		String[] cards = StoragePathHelper.getSDCardList(activity);
		String[] rows = new String[cards.length];
		for (int i = 0; i < cards.length; i++) {
			long freeMb = new java.io.File(cards[i]).getUsableSpace() / (1024 * 1024);
			rows[i] = cards[i] + " (" + freeMb + " MB)";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.s_screens_dialog_sdcard_title)
				.setItems(rows, onPick)
				.setPositiveButton(R.string.confirm, onConfirm)
				.setNegativeButton(R.string.cancel, onCancel)
				.show();
	}

	/**
	 * Normal download chosen: offers the high-speed download instead; onConfirm runs on yes.
	 */
	public static void showForceUseHighSpeedDownloadDidlog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_download_type_title,
				R.string.s_screens_dialog_force_high_speed_msg);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Another download type was already started; onConfirm drops it and goes on with the new one.
	 */
	public static void showConflictChoiseDBDidlog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_download_type_title,
				R.string.s_screens_dialog_download_conflict_msg);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Cancel a running download: onDeleteFile drops the downloaded files, onKeepFile keeps them.
	 */
	public static AlertDialog.Builder getCancelDownloadServiceDialog(Activity activity,
			DialogInterface.OnClickListener onDeleteFile, DialogInterface.OnClickListener onKeepFile) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_download_cancel_title,
				R.string.s_screens_dialog_download_cancel_msg);
		builder.setPositiveButton(R.string.s_screens_dialog_btn_delete_file, onDeleteFile);
		builder.setNegativeButton(R.string.s_screens_dialog_btn_keep_file, onKeepFile);
		return builder;
	}

	/**
	 * Leave the download screen: onLeave stops the download, onBackground keeps it running.
	 */
	public static AlertDialog.Builder getLeaveDownloadServiceDialog(Activity activity,
			DialogInterface.OnClickListener onLeave, DialogInterface.OnClickListener onBackground) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_download_leave_title,
				R.string.s_screens_dialog_download_leave_msg);
		builder.setPositiveButton(R.string.s_screens_dialog_btn_leave, onLeave);
		builder.setNegativeButton(R.string.s_screens_dialog_btn_background, onBackground);
		return builder;
	}

	public static AlertDialog.Builder getScratchCardRegisterSucess(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_scratch_card_title,
				R.string.s_screens_dialog_scratch_card_success_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		return builder;
	}

	/**
	 * The trial time is over: onConfirm goes to the activation, onCancel stays.
	 */
	public static AlertDialog.Builder getScratchCardOutOfLimitTimeHint(Activity activity,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_scratch_card_title,
				R.string.s_screens_dialog_scratch_card_time_out_msg);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		builder.setNegativeButton(R.string.cancel, onCancel);
		return builder;
	}

	/**
	 * Explains why the permissions are needed; onConfirm asks for them again.
	 */
	public static AlertDialog.Builder getPermissionDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_permission_title,
				R.string.s_screens_dialog_permission_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		return builder;
	}

	/**
	 * The permissions were refused again: the app cannot run; onClose closes it.
	 */
	public static AlertDialog.Builder getPointPermissionDialog(Activity activity, DialogInterface.OnClickListener onClose) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_permission_title,
				R.string.s_screens_dialog_permission_close_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, onClose);
		return builder;
	}

	/**
	 * The companion app is not installed; onInstall opens its store page.
	 */
	public static void showDialogNotInstall(Activity activity, DialogInterface.OnClickListener onInstall) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_not_install_title,
				R.string.s_screens_dialog_not_install_msg);
		builder.setPositiveButton(R.string.confirm, onInstall);
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	public static void showDialogVersionNotSupport(Activity activity) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.s_screens_dialog_not_install_title,
				R.string.s_screens_dialog_version_not_support_msg);
		builder.setPositiveButton(R.string.confirm, null);
		builder.show();
	}

	private static void showChoiceDialog(Activity activity, int titleResId, int itemsResId, int checked,
			DialogInterface.OnClickListener onPick, DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		new AlertDialog.Builder(activity)
				.setTitle(titleResId)
				.setSingleChoiceItems(itemsResId, checked, onPick)
				.setPositiveButton(R.string.confirm, onConfirm)
				.setNegativeButton(R.string.cancel, onCancel)
				.show();
	}

	/**
	 * Trial screen: the registration is done; onConfirm goes on to the start screen.
	 */
	public static AlertDialog.Builder getTrialRegisterDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.dlg_title_register, R.string.i_lic_dialog_trial_register_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		return builder;
	}

	/**
	 * Trial screen: the licence check did not finish; onRetry asks again, cancel stays.
	 */
	public static AlertDialog.Builder getTrialRetryDialog(Activity activity, DialogInterface.OnClickListener onRetry) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.dlg_title_register, R.string.i_lic_dialog_trial_retry_msg);
		builder.setPositiveButton(R.string.confirm, onRetry);
		builder.setNegativeButton(R.string.cancel, null);
		return builder;
	}

	/**
	 * Trial screen: a licence is held; onConfirm continues into the app.
	 */
	public static AlertDialog.Builder getTrialContinueDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = getBaseDialog(activity, R.string.dlg_title_register, R.string.i_lic_dialog_trial_continue_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, onConfirm);
		return builder;
	}

	/**
	 * Trial screen: offers the product page under the given title; onConfirm opens it.
	 */
	public static AlertDialog.Builder getTrialPromotionDialog(Activity activity, String title, DialogInterface.OnClickListener onConfirm) {
		AlertDialog.Builder builder = _getBaseDialog(activity, title, activity.getString(R.string.i_lic_dialog_trial_promotion_msg));
		builder.setPositiveButton(R.string.confirm, onConfirm);
		builder.setNegativeButton(R.string.cancel, null);
		return builder;
	}
}
