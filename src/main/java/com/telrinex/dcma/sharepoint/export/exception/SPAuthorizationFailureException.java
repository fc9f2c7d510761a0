/*
 * Checked exception with a message and optional cause; it extends Exception directly, so handlers
 * written for SPExportException do not catch it.
 */
package com.telrinex.dcma.sharepoint.export.exception;

public class SPAuthorizationFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	public SPAuthorizationFailureException(String message) {
		super(message);
	}

	public SPAuthorizationFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public SPAuthorizationFailureException() {
		super();
	}
}
