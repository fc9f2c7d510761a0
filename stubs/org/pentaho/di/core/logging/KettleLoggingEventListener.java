/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

/**
 * Receives the messages the jobs log.
 */
public interface KettleLoggingEventListener {

	/**
	 * @param event {@link KettleLoggingEvent} a message logged
	 */
	void eventAdded(KettleLoggingEvent event);
}
