package com.tortafen.model.reservation;

/**
 * One reservation as the status request sends it: the place (POI code, name, address, position
 * in degrees and map level), the reserved time in seconds and the user's memo.
 */
public class ReservationRequest {

	public final String poiCode;
	public final String name;
	public final String address;
	public final double lat;
	public final double lon;
	public final int mapLevel;
	public final long time;
	public final String memo;

	public ReservationRequest(String poiCode, String name, String address, double lat, double lon, int mapLevel,
			long time, String memo) {
		this.poiCode = poiCode;
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lon = lon;
		this.mapLevel = mapLevel;
		this.time = time;
		this.memo = memo;
	}
}
