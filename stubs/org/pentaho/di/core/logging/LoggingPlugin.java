/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a logging plug-in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LoggingPlugin {

	/**
	 * @return {@link String} the plug-in's id
	 */
	String id();
}
