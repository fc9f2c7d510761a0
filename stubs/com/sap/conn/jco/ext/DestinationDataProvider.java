// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the interface of a provider of destination
// properties, with the property names the program sets.
package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Gives the logon properties of the SAP systems (destinations) by name.
 */
public interface DestinationDataProvider {

	/**
	 * User of the logon.
	 */
	String JCO_USER = "jco.client.user";

	/**
	 * Password of the logon.
	 */
	String JCO_PASSWD = "jco.client.passwd";

	/**
	 * Secure network connection mode (0 or 1).
	 */
	String JCO_SNC_MODE = "jco.client.snc_mode";

	/**
	 * Secure network connection name of the SAP system.
	 */
	String JCO_SNC_PARTNERNAME = "jco.client.snc_partnername";

	/**
	 * Secure network connection library.
	 */
	String JCO_SNC_LIBRARY = "jco.client.snc_lib";

	/**
	 * Logon language, two letters.
	 */
	String JCO_LANG = "jco.client.lang";

	/**
	 * Application server host.
	 */
	String JCO_ASHOST = "jco.client.ashost";

	/**
	 * SAP client, three digits.
	 */
	String JCO_CLIENT = "jco.client.client";

	/**
	 * System number of the application server, two digits.
	 */
	String JCO_SYSNR = "jco.client.sysnr";

	/**
	 * Message server host.
	 */
	String JCO_MSHOST = "jco.client.mshost";

	/**
	 * System ID of the SAP system.
	 */
	String JCO_R3NAME = "jco.client.r3name";

	/**
	 * Logon group of the message server.
	 */
	String JCO_GROUP = "jco.client.group";

	/**
	 * @param destinationName {@link String}
	 * @return {@link Properties} the destination's properties, or null when it is unknown
	 */
	Properties getDestinationProperties(String destinationName);

	/**
	 * @param eventListener {@link DestinationDataEventListener} told when destinations change
	 */
	void setDestinationDataEventListener(DestinationDataEventListener eventListener);

	/**
	 * @return boolean whether the provider tells of changed destinations
	 */
	boolean supportsEvents();
}
