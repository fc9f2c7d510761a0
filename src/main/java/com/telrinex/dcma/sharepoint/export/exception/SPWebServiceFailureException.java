/*
 * Checked SPExportException subtype with a message and optional cause, so handlers for the base
 * type also catch it.
 */
package com.telrinex.dcma.sharepoint.export.exception;

public class SPWebServiceFailureException extends SPExportException {

	private static final long serialVersionUID = 1L;

	public SPWebServiceFailureException(String message) {
		super(message);
	}

	public SPWebServiceFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public SPWebServiceFailureException() {
		super();
	}
}
