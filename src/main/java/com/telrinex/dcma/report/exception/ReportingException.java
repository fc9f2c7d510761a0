package com.telrinex.dcma.report.exception;

/**
 * Checked exception of the reporting ETL: a Kettle job could not be set up or read.
 */
public class ReportingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public ReportingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
