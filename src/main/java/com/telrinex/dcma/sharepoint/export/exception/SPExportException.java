/*
 * Base checked exception for export errors; SPBadCredentialsException and
 * SPWebServiceFailureException extend it, so one catch handles all three.
 */
package com.telrinex.dcma.sharepoint.export.exception;

public class SPExportException extends Exception {

	private static final long serialVersionUID = 1L;

	public SPExportException(String s) {
		super(s);
	}

	public SPExportException(String message, Throwable cause) {
		super(message, cause);
	}

	public SPExportException() {
		super();
	}
}
