package com.tortafen.api.exception;

/**
 * Thrown by the app-to-app calls when a scheme or its data can't be used.
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}
}
