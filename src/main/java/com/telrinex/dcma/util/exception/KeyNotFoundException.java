package com.telrinex.dcma.util.exception;

/**
 * Thrown when the encryption key of a batch class, batch instance or learning folder cannot be read.
 */
public class KeyNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public KeyNotFoundException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public KeyNotFoundException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
