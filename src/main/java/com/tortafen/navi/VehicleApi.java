package com.tortafen.navi;

import android.content.Context;

import com.tortafen.navi.jni.EvvovoApi;
import com.tortafen.navi.model.Vehicle;
import com.tortafen.utility.SettingsManager;

/**
 * The car mark of the route options: the engine's vehicle mark follows the route shown.
 */
public class VehicleApi {

	/** Shows the car mark (type and style) saved for the route of that index. */
	public static void setVehicle3dModelByIndex(Context context, int routeIndex) {
		int carType = SettingsManager.VehicleSetting.getCarMarkDisplayType(context, routeIndex);
		int carStyleIdx = SettingsManager.VehicleSetting.getCarMarkDisplayStyleIndex(context, new Vehicle(carType));
		EvvovoApi.VehicleApi.setVehicleMark(carType, carStyleIdx);
	}
}
