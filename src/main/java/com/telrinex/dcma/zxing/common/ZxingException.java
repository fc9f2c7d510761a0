package com.telrinex.dcma.zxing.common;

/**
 * Thrown when an image cannot be read for barcodes.
 */
public class ZxingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public ZxingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
