package com.tortafen.ui.info;

import android.content.Intent;
import android.util.Log;

import com.tortafen.api.model.CallerData;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.ui.settings.HomeOrOffice;
import com.tortafen.utility.SettingsManager;
import com.tortafen.utility.navi.GeoSchemeDecoder;

/**
 * Base of the screens that navigate to a target handed over from outside: caller data of
 * another app (set by OpeningActivity before the screen opens), an address of the system's
 * navigation intent (GeoSchemeDecoder), or the home or office point the user taps.
 */
public abstract class BaseCallerHandleActivity extends BaseNaviActivity {
	private static final String TAG = "BaseCallerHandleActivity";

	/** Caller data waiting to be navigated to; one for all screens of this family. */
	private static CallerData sCallerData;

	/** The home or office chosen as target, null otherwise. */
	protected HomeOrOffice mHomeOrOfficeInfo;

	public static CallerData getCallerData() {
		return sCallerData;
	}

	public static void setCallerData(CallerData callerData) {
		sCallerData = callerData;
	}

	public static void clearCallerData() {
		sCallerData = null;
	}

	/**
	 * Navigates home (ENTRY_TYPE_GO_HOME) or to the office (ENTRY_TYPE_GO_COMPANY) when that
	 * point is set; otherwise opens its setting page with the go type, so the place chosen
	 * there is kept and then routed to.
	 */
	protected void checkHomeOrCompanyExist(int entryType) {
		boolean isHome = entryType == ENTRY_TYPE_GO_HOME;
		HomeOrOffice info = isHome ? SettingsManager.getHomeInfo(this) : SettingsManager.getOfficeInfo(this);

		if (info != null && !info.isEmpty()) {
			mHomeOrOfficeInfo = info;
			naviTo();
			mHomeOrOfficeInfo = null;
		} else {
			// startActivity puts mEntryType into the intent, so it is set first, for this start
			// only: the screen's later starts (a search) set nothing
			int screenEntryType = mEntryType;
			mEntryType = entryType;
			Intent intent = UIInfoHomeOrCompany.getIntent(this, UIInfoHomeOrCompany.class, entryType);
			startActivity(intent);
			mEntryType = screenEntryType;
		}
	}

	protected TargetPoint getTargetByHomeOffice() {
		HomeOrOffice info = mHomeOrOfficeInfo;
		return new TargetPoint(info.evvovoX, info.evvovoY, info.roadId, info.name);
	}

	/**
	 * The address of the system navigation intent, used once: the decoder is cleared.
	 */
	protected TargetPoint getTargetBySystemNavigation() {
		KwPosition position = new KwPosition(GeoSchemeDecoder.getLatitude(), GeoSchemeDecoder.getLongitude());
		TargetPoint target = new TargetPoint(position, GeoSchemeDecoder.getName());
		GeoSchemeDecoder.clear();
		return target;
	}

	/**
	 * The target of the caller data; null without caller data.
	 */
	protected TargetPoint getTargetByCallerData(CallerData callerData) {
		if (callerData == null) {
			Log.i(TAG, "no caller data");
			return null;
		}
		KwPosition position = new KwPosition(callerData.getLat(), callerData.getLng());
		return new TargetPoint(position, callerData.getTargetName());
	}

	/**
	 * Home or office first, then the system navigation address while no caller data is held,
	 * then the caller data, which is used once; else the target of the intent.
	 */
	@Override
	protected TargetPoint getTargetPoint() {
		if (mHomeOrOfficeInfo != null) {
			return getTargetByHomeOffice();
		}
		if (!GeoSchemeDecoder.isEmpty() && sCallerData == null) {
			return getTargetBySystemNavigation();
		}
		if (sCallerData != null) {
			TargetPoint target = getTargetByCallerData(sCallerData);
			sCallerData = null;
			return target;
		}
		return super.getTargetPoint();
	}
}
