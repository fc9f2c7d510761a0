// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the exception of a failed destination lookup,
// logon or call.
package com.sap.conn.jco;

/**
 * A failure of JCo: unknown destination, failed logon or failed call.
 */
public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String}
	 */
	public JCoException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String}
	 * @param cause {@link Throwable}
	 */
	public JCoException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
