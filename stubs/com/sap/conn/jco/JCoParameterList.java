// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the import or export parameters of a call.
package com.sap.conn.jco;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a call, by name; only the function module's own parameter names are accepted.
 */
public class JCoParameterList {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * @param names {@link String}[] the parameter names
	 */
	JCoParameterList(final String[] names) {
		for (final String name : names) {
			values.put(name, null);
		}
	}

	/**
	 * @param name {@link String}
	 * @param value {@link String} null is stored as empty text
	 */
	public void setValue(final String name, final String value) {
		put(name, null == value ? "" : value);
	}

	/**
	 * @param name {@link String}
	 * @param value byte[]
	 */
	public void setValue(final String name, final byte[] value) {
		put(name, value);
	}

	/**
	 * @param name {@link String}
	 * @param value {@link Date}
	 */
	public void setValue(final String name, final Date value) {
		put(name, value);
	}

	/**
	 * @param name {@link String}
	 * @param value long
	 */
	public void setValue(final String name, final long value) {
		put(name, Long.valueOf(value));
	}

	/**
	 * @param name {@link String}
	 * @return {@link String} the value as text; empty when unset
	 */
	public String getString(final String name) {
		final Object value = get(name);
		return null == value ? "" : value.toString();
	}

	/**
	 * @param name {@link String}
	 * @return {@link JCoStructure} the structure parameter
	 */
	public JCoStructure getStructure(final String name) {
		return (JCoStructure) get(name);
	}

	/**
	 * @param name {@link String}
	 * @return {@link Object} the value, or null when unset
	 */
	public Object getValue(final String name) {
		return get(name);
	}

	/**
	 * @return {@link Map} the parameters by name
	 */
	Map<String, Object> getValues() {
		return values;
	}

	private Object get(final String name) {
		check(name);
		return values.get(name);
	}

	void put(final String name, final Object value) {
		check(name);
		values.put(name, value);
	}

	private void check(final String name) {
		if (!values.containsKey(name)) {
			throw new IllegalArgumentException("Field " + name + " not a member of " + Arrays.toString(values.keySet().toArray()));
		}
	}
}
