package com.telrinex.dcma.sdk.textanalyzer.exception;

/**
 * Failure of the machine-learning extraction or of its page analysis. Unchecked: the scoring code passes it through methods that
 * do not declare it.
 */
public class MLException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String}
	 */
	public MLException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String}
	 * @param cause {@link Throwable}
	 */
	public MLException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
