// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the listener a destination provider tells of
// changed destinations.
package com.sap.conn.jco.ext;

/**
 * Told when a destination's properties change or it is deleted.
 */
public interface DestinationDataEventListener {

	/**
	 * @param destinationName {@link String} the destination whose properties changed
	 */
	void updated(String destinationName);

	/**
	 * @param destinationName {@link String} the destination deleted
	 */
	void deleted(String destinationName);
}
