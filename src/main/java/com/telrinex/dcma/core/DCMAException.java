package com.telrinex.dcma.core;

/**
 * Checked exception that the plug-ins and services raise when a step of the batch fails.
 */
public class DCMAException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a message.
	 */
	public DCMAException() {
		super();
	}

	/**
	 * @param message {@link String} what failed
	 */
	public DCMAException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public DCMAException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
