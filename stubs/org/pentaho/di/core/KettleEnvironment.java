/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core;

import org.pentaho.di.core.exception.KettleException;

/**
 * The Kettle environment; jobs refuse to run until it has been initialised.
 */
public final class KettleEnvironment {

	private static volatile boolean initialized;

	private KettleEnvironment() {
	}

	/**
	 * Initialises the environment.
	 * 
	 * @param simpleJndi boolean whether JNDI data sources are set up; this stand-in has none
	 * @throws KettleException never here
	 */
	public static void init(final boolean simpleJndi) throws KettleException {
		initialized = true;
	}

	/**
	 * @return boolean true once {@link #init(boolean)} has been called
	 */
	public static boolean isInitialized() {
		return initialized;
	}
}
