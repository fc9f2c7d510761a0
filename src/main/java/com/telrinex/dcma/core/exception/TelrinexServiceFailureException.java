package com.telrinex.dcma.core.exception;

/**
 * Unchecked exception a data service raises when its database work fails.
 */
public class TelrinexServiceFailureException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public TelrinexServiceFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
