package com.tortafen.model.json;

import java.util.ArrayList;

/**
 * Request for the web data of a set of POIs by their ukcodes. The body is the same as for the
 * gas stations: the codes joined with commas in one "ukcode" field.
 */
public class UKArrayInfo extends GasStationsUKArrayInfo {

	public UKArrayInfo(String PASS_CODE, ArrayList<String> UK_CODE_LIST) {
		super(PASS_CODE, UK_CODE_LIST);
	}
}
