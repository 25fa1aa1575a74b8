package com.tortafen.navi.model;

import android.content.Context;

import com.tortafen.naviking3d.R;

import java.util.ArrayList;

/**
 * Names, icons and server values of the vehicles the route options offer (R.array.vehicle_type:
 * 0 car, 1 heavy motorcycle, 2 scooter, 3 truck, 4 van).
 */
public class VehicleHelper {
	static final int HEAVY_MOTORCYCLE = 1;
	static final int SCOOTER = 2;

	/** Vehicle type of each entry as the server knows it. */
	static final int[] ROUTING_VALUES = { 0, 3, 2, 4, 5 };

	static final int[] ICON_RES_IDS = { R.drawable.icon_type_car, R.drawable.icon_type_bigbike,
			R.drawable.icon_type_scooter, R.drawable.icon_type_truck, R.drawable.icon_type_van };

	public static String[] getVehicleNameList(Context context) {
		return context.getResources().getStringArray(R.array.vehicle_type);
	}

	/**
	 * The list without the motorcycles, for builds that offer no bike mode.
	 */
	public static String[] getA5iVehicleNameList(Context context) {
		String[] all = getVehicleNameList(context);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < all.length; i++) {
			if (i != HEAVY_MOTORCYCLE && i != SCOOTER)
				names.add(all[i]);
		}
		return names.toArray(new String[0]);
	}

	public static String[] getRouteModeList(Context context) {
		return context.getResources().getStringArray(R.array.route_mode);
	}

	public static int getVehicleIconResIdByType(Vehicle vehicle) {
		return ICON_RES_IDS[index(vehicle)];
	}

	public static int getRouteActivityVehicleIconResIdByType(Vehicle vehicle) {
		return getVehicleIconResIdByType(vehicle);
	}

	public static int getVehicleRoutingValue(Vehicle vehicle) {
		return ROUTING_VALUES[index(vehicle)];
	}

	/** An unknown type counts as a car. */
	static int index(Vehicle vehicle) {
		int type = vehicle.getType();
		return (type >= 0 && type < ROUTING_VALUES.length) ? type : 0;
	}
}
