package com.tortafen.jni;

/**
 * A road that voice recognition found: its address text and its heading in degrees.
 */
public class VRRoadInfoN5 {
	public String addr = "";
	public int angle;
}
