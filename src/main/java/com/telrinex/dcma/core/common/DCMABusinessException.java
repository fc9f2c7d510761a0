package com.telrinex.dcma.core.common;

/**
 * Unchecked exception for a failure of the application's business logic, e.g. a batch or HOCR file that cannot be
 * read; the cause tells what failed underneath.
 */
public class DCMABusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public DCMABusinessException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
