// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): an exception raised by the called ABAP
// function module.
package com.sap.conn.jco;

/**
 * An exception the called function module raised, by its key.
 */
public class AbapException extends JCoException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param key {@link String} the exception's key
	 * @param message {@link String}
	 */
	public AbapException(final String key, final String message) {
		super(key + ": " + message);
	}
}
