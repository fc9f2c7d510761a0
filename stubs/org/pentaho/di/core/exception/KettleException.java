/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.exception;

/**
 * A Kettle operation failed.
 */
public class KettleException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public KettleException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public KettleException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
