/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

/**
 * A message a job logged.
 */
public class KettleLoggingEvent {

	private final Object message;

	private final long timeStamp;

	private final LogLevel level;

	/**
	 * @param message {@link Object} the message
	 * @param timeStamp long when it was logged
	 * @param level {@link LogLevel} its level
	 */
	public KettleLoggingEvent(final Object message, final long timeStamp, final LogLevel level) {
		this.message = message;
		this.timeStamp = timeStamp;
		this.level = level;
	}

	/**
	 * @return {@link Object} the message
	 */
	public Object getMessage() {
		return message;
	}

	/**
	 * @return long when it was logged
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @return {@link LogLevel} its level
	 */
	public LogLevel getLevel() {
		return level;
	}
}
