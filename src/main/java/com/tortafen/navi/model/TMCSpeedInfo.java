package com.tortafen.navi.model;

/**
 * The speed driven on one road of the route, for the traffic (TMC) upload.
 */
public class TMCSpeedInfo {
	public int RoadID;
	/** The road of the route after this one, 0 for the last. */
	public int NextRoadID;
	/** The speed driven on the road, km/h. */
	public int Speed;
	/** The road's speed from the TMC server when the road was entered; -1 while TMC was off. */
	public int TmcSpeed;
	/** GPS time when the road was entered, in milliseconds since 1970. */
	public long EnterGPSTime;
	/** Seconds spent on the road. */
	public int TravelTime;
	/** Metres. */
	public int Length;
}
