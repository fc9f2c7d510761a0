package com.telrinex.dcma.core.exception;

/**
 * Checked exception of the application layer; unrelated to {@link com.telrinex.dcma.core.DCMAException}.
 */
public class DCMAApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public DCMAApplicationException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public DCMAApplicationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
