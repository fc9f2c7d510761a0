package com.telrinex.dcma.core;

/**
 * Thrown when the RecoStar engine's project, batch or result files cannot be made or read.
 */
public class RecostarException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public RecostarException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public RecostarException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
