package coupon;

import android.content.Context;

/**
 * Whether coupons are offered to a licensed app. This app carries no coupon campaign, so its
 * config has coupons off.
 */
public class CouponChecker {

	public static final CouponChecker instance = new CouponChecker();

	private final Config mConfig = new Config();

	public Config getConfig() {
		return mConfig;
	}

	public static class Config {
		public boolean isCouponEnabled(Context context) {
			return false;
		}
	}
}
