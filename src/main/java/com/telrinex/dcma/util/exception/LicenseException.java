package com.telrinex.dcma.util.exception;

/**
 * Thrown when the licence does not grant what is asked for, or cannot be read.
 */
public class LicenseException extends Exception {

	/**
	 * serialVersionUID long.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what the licence refused
	 */
	public LicenseException(final String message) {
		super(message);
	}
}
