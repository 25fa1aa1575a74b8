package com.tortafen.api.exception;

/**
 * Thrown when the app that a call goes to is not installed.
 */
public class NotInstalledException extends Exception {

	public NotInstalledException(String message) {
		super(message);
	}
}
