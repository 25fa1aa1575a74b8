package com.tortafen.utility;

import android.content.Context;

import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * Freeway electronic toll (ETag) fares of a planned route: the highway parts' length is charged
 * per kilometre by vehicle class, less the daily free kilometres, with a lower rate beyond the
 * long-distance threshold.
 */
public class ETagHelper {

	/** Vehicle indexes of the route options (see the vehicle_type array). */
	static final int VEHICLE_TRUCK = 3;

	static final double RATE_SMALL_PER_KM = 1.2;
	static final double RATE_LARGE_PER_KM = 1.5;
	static final double FREE_KM = 20;
	static final double LONG_DISTANCE_KM = 200;
	static final double LONG_DISTANCE_DISCOUNT = 0.75;

	public static boolean IsSupportETagFunc(Context context) {
		return context.getResources().getBoolean(R.bool.route_etag_fare_enabled);
	}

	/**
	 * The fare in NT$ of the highway parts of rawRouteList for the vehicle index; 0 within the
	 * free kilometres.
	 */
	public static int getETagFare(Context context, ArrayList<EX_RG_GUIDE_INFO> rawRouteList, int vehicle) {
		double meters = 0;
		synchronized (rawRouteList) {
			for (EX_RG_GUIDE_INFO info : rawRouteList) {
				if (info.isOnHighway())
					meters += info.length;
			}
		}
		double rate = vehicle == VEHICLE_TRUCK ? RATE_LARGE_PER_KM : RATE_SMALL_PER_KM;
		double km = meters / 1000;
		double fare = 0;
		if (km > FREE_KM)
			fare += (Math.min(km, LONG_DISTANCE_KM) - FREE_KM) * rate;
		if (km > LONG_DISTANCE_KM)
			fare += (km - LONG_DISTANCE_KM) * rate * LONG_DISTANCE_DISCOUNT;
		return (int) Math.round(fare);
	}
}
