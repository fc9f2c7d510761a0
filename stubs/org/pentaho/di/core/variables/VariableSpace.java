/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.variables;

/**
 * Holds variables, looked up here, then in the parent space, then among the system properties.
 */
public interface VariableSpace {

	/**
	 * @param variableName {@link String} the name
	 * @param value {@link String} the value
	 */
	void setVariable(String variableName, String value);

	/**
	 * @param variableName {@link String} the name
	 * @return {@link String} the value, or null when no space defines it
	 */
	String getVariable(String variableName);

	/**
	 * @param text {@link String} a text with ${name} references
	 * @return {@link String} the text with each reference to a defined variable replaced by its value
	 */
	String environmentSubstitute(String text);
}
