package com.tortafen.api.utility;

import android.content.Context;

import com.tortafen.api.exception.ImeiEmptyException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a key with the device's IMEI, so a stored value only matches on the device that stored it.
 */
public class Encoder {

	/** The SHA-256 hex digest of IMEI + key; throws when the device gives no IMEI. */
	public static String getStringEncodeByImei(Context context, String key) throws ImeiEmptyException {
		String imei = UtilityApi.getDeviceIMEI(context);
		if (!UtilityApi.checkStringNotEmpty(imei))
			throw new ImeiEmptyException("no IMEI");
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((imei + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
