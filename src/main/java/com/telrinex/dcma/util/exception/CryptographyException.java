package com.telrinex.dcma.util.exception;

/**
 * Thrown when a stored (encrypted) text cannot be decrypted.
 */
public class CryptographyException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public CryptographyException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public CryptographyException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
