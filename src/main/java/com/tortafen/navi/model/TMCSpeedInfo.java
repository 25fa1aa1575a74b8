package com.tortafen.navi.model;

/**
 * The speed driven on one road of the route, for the traffic (TMC) upload.
 */
public class TMCSpeedInfo {
}
