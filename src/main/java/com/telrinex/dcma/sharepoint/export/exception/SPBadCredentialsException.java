/*
 * Checked SPExportException subtype declared by the authenticator and factory methods, so callers
 * catching SPExportException also receive it.
 */
package com.telrinex.dcma.sharepoint.export.exception;

public class SPBadCredentialsException extends SPExportException {

	private static final long serialVersionUID = 1L;

	public SPBadCredentialsException(String s) {
		super(s);
	}

	public SPBadCredentialsException(String message, Throwable cause) {
		super(message, cause);
	}

	public SPBadCredentialsException() {
		super();
	}

}
