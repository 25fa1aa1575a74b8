package com.tortafen.api.exception;

/**
 * Thrown when the device gives no IMEI to encode with.
 */
public class ImeiEmptyException extends Exception {

	public ImeiEmptyException(String message) {
		super(message);
	}
}
