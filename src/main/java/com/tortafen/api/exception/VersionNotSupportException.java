package com.tortafen.api.exception;

/**
 * Thrown when the installed app that a call goes to is too old for it.
 */
public class VersionNotSupportException extends Exception {

	public VersionNotSupportException(String message) {
		super(message);
	}
}
