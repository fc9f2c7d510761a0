/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.variables;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A variable space with an optional parent; the system properties are the last place looked in.
 */
public class Variables implements VariableSpace {

	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	private VariableSpace parent;

	/**
	 * @param parent {@link VariableSpace} the space looked in next, or null
	 */
	public void setParentVariableSpace(final VariableSpace parent) {
		this.parent = parent;
	}

	@Override
	public void setVariable(final String variableName, final String value) {
		if (null == value) {
			values.remove(variableName);
		} else {
			values.put(variableName, value);
		}
	}

	@Override
	public String getVariable(final String variableName) {
		String value = values.get(variableName);
		if (null == value && null != parent) {
			value = parent.getVariable(variableName);
		}
		if (null == value) {
			value = System.getProperty(variableName);
		}
		return value;
	}

	@Override
	public String environmentSubstitute(final String text) {
		String substituted = text;
		if (null != text) {
			final Matcher matcher = REFERENCE.matcher(text);
			final StringBuffer buffer = new StringBuffer();
			while (matcher.find()) {
				final String value = getVariable(matcher.group(1));
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(null == value ? matcher.group() : value));
			}
			matcher.appendTail(buffer);
			substituted = buffer.toString();
		}
		return substituted;
	}
}
