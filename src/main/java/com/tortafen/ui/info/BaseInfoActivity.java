package com.tortafen.ui.info;

import android.content.Intent;

import com.tortafen.model.CouponInfoPoi;
import com.tortafen.ui.UIMap;
import com.tortafen.utility.IntentHelper;

/**
 * Base of the info pages of one target (POI, favourite, home or office). Besides the target
 * held by BaseNaviActivity it gives the page its map view (viewMap) and the texts a page shares.
 */
public abstract class BaseInfoActivity extends BaseNaviActivity {

	/** The coupon POI the page was opened for, if any. */
	protected CouponInfoPoi mCouponPoiInfo;

	/**
	 * Id of the POI on the server, for its reviews and photos; empty when it has none.
	 */
	public abstract String getPoiId();

	/** Title of the text shared for this target. */
	public abstract String getShareTitle();

	/** Text shared for this target: name, phone, address... */
	public abstract String getShareContent();

	/**
	 * Opens the map showing the target.
	 */
	protected void viewMap() {
		Intent intent = getViewMapIntent();
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * The UIMap intent of the target: the search result when there is one, else its position,
	 * with the target's icon. Null without a target.
	 */
	protected Intent getViewMapIntent() {
		Intent intent;
		if (isDBResultType()) {
			intent = IntentAgent.getIntentByResultAndType(this, UIMap.class, mDbResult);
		} else if (mWGS84Position != null) {
			intent = IntentAgent.getIntentByWGS84(this, UIMap.class, mWGS84Position, getTitleName(),
					mIconForceDisplayResId > 0 ? mIconForceDisplayResId : 0);
		} else {
			return null;
		}
		IntentHelper.appendIconBitmap(intent, mIconBitmap);
		return intent;
	}
}
