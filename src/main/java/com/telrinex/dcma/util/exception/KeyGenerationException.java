package com.telrinex.dcma.util.exception;

/**
 * Thrown when the encryption key of a learning folder cannot be made.
 */
public class KeyGenerationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public KeyGenerationException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public KeyGenerationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
