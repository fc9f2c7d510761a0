package com.telrinex.dcma.da.exception;

/**
 * Thrown when the database server cannot tell its name, e.g. when the SQL Server primary replica query fails.
 */
public class DatabaseServerFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public DatabaseServerFailedException(final String message) {
		super(message);
	}
}
