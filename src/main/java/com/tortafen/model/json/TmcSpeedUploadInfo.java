/*
 * Serialises one speed upload into the server's request shape. The pass code starts empty, so the
 * body carries "" unless setPassCode replaces it before getJSONResult runs.
 */
package com.tortafen.model.json;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Road speeds measured on the way, uploaded with the device id: "DeviceID" and "Data".
 */
public class TmcSpeedUploadInfo extends WebPostImpl {

	final String mUploadData;
	final String mDeviceId;

	public TmcSpeedUploadInfo(String uploadData, String deviceId) {
		mPassCode = "";
		mUploadData = uploadData;
		mDeviceId = deviceId;
	}

	@Override
	public String getJSONResult() {
		try {
			// The upload data is written as one quoted string value, not as nested JSON, so any
			// JSON text in it ends up escaped inside the body.
			return new JSONStringer().object().key("input_code").value(mPassCode).key("input_datas").array().object()
					.key("DeviceID").value(mDeviceId).key("Data").value(mUploadData)
					.endObject().endArray().endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
