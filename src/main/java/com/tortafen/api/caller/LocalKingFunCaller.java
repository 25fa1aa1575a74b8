/*
 * Opens a coupon in another app after checking, in order, the coupon id, that the app is installed
 * and that it answers the coupon URL. Each check fails with its own exception, so a caller can
 * tell a missing id from a missing app or an app that can't open coupons.
 */
package com.tortafen.api.caller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tortafen.api.exception.ApiException;
import com.tortafen.api.exception.NotInstalledException;
import com.tortafen.api.exception.VersionNotSupportException;

/**
 * Opens a coupon in the LocalKing Fun app (localkingfun://coupon?cpid=..).
 */
public class LocalKingFunCaller {

	public static final String PACKAGE_NAME = "com.tortafen.localkingfun.tw";

	public static void goToCoupon(Activity activity, String cpId) throws ApiException, NotInstalledException, VersionNotSupportException {
		if (cpId == null || cpId.isEmpty())
			throw new ApiException("no coupon id");
		try {
			activity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new NotInstalledException(PACKAGE_NAME + " is not installed");
		}
		// Uri.encode escapes the id, so an id such as "a&b" stays one cpid value. setPackage
		// limits the intent to that one app.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("localkingfun://coupon?cpid=" + Uri.encode(cpId))).setPackage(PACKAGE_NAME);
		// An installed app with no activity for this URL counts as a version without coupon
		// support.
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			throw new VersionNotSupportException(PACKAGE_NAME + " can't open coupons");
		activity.startActivity(intent);
	}
}
