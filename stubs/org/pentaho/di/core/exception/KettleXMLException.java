/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.exception;

/**
 * A Kettle file could not be read or is not a valid job or transformation.
 */
public class KettleXMLException extends KettleException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public KettleXMLException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
