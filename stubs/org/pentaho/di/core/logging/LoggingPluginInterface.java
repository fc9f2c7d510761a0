/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

/**
 * A logging plug-in: a listener that attaches itself to the log store when initialised.
 */
public interface LoggingPluginInterface extends KettleLoggingEventListener {

	/**
	 * Attaches the plug-in.
	 */
	void init();

	/**
	 * Detaches the plug-in.
	 */
	void dispose();
}
