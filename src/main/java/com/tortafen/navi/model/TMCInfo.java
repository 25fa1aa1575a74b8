package com.tortafen.navi.model;

/**
 * One sampled point of the drive for the traffic (TMC) upload.
 */
public class TMCInfo {
	/** GPS time of the fix, in milliseconds since 1970. */
	public long GpsTime;
	/** SystemClock.elapsedRealtime() when the point was taken. */
	public long ElapsedRealtime;
	public double Lon;
	public double Lat;
	/** km/h */
	public int Speed;
	/** Heading in degrees. */
	public int Angle;
	/** The road the engine matched the point to. */
	public int RoadID;
	/** The upload value of the route's vehicle. */
	public int RouteMethod;
}
