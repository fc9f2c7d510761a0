/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

/**
 * Detail of the messages a job logs, from none to each row.
 */
public enum LogLevel {
	/** No messages. */
	NOTHING,
	/** Errors only. */
	ERROR,
	/** The least detail. */
	MINIMAL,
	/** The usual detail. */
	BASIC,
	/** More detail. */
	DETAILED,
	/** Debugging detail. */
	DEBUG,
	/** A message for each row. */
	ROWLEVEL;

	/**
	 * @param level {@link LogLevel} the level a message is logged at
	 * @return boolean true when a message at that level is shown at this level
	 */
	public boolean isVisible(final LogLevel level) {
		return NOTHING != level && level.ordinal() <= ordinal();
	}
}
