package com.tortafen.navi.model;

/**
 * One sampled point of the drive for the traffic (TMC) upload.
 */
public class TMCInfo {
}
