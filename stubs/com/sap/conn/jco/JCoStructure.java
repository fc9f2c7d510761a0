// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): a structure parameter, e.g. the BAPIRET2-like
// return structure ES_RETURN.
package com.sap.conn.jco;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A structure: named fields holding text.
 */
public class JCoStructure {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	/**
	 * @param keysAndValues {@link String}... field names and values, in pairs
	 */
	JCoStructure(final String... keysAndValues) {
		for (int index = 0; index < keysAndValues.length; index += 2) {
			fields.put(keysAndValues[index], keysAndValues[index + 1]);
		}
	}

	/**
	 * @param name {@link String}
	 * @return {@link String} the field's value; empty when unset
	 */
	public String getString(final String name) {
		final String value = fields.get(name);
		return null == value ? "" : value;
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
