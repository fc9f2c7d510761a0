// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): a destination, whose repository holds the two
// check-in function modules the SAP ArchiveLink export calls; their calls are carried out by StandInArchive.
package com.sap.conn.jco;

import java.util.Properties;

/**
 * An SAP system reached with logon properties.
 */
public class JCoDestination {

	private final String destinationName;

	private final Properties properties;

	/**
	 * @param destinationName {@link String}
	 * @param properties {@link Properties} logon properties
	 */
	JCoDestination(final String destinationName, final Properties properties) {
		this.destinationName = destinationName;
		this.properties = properties;
	}

	/**
	 * @return {@link String} name of the destination
	 */
	public String getDestinationName() {
		return destinationName;
	}

	/**
	 * @return {@link JCoRepository} the function modules of the system
	 * @throws JCoException if the logon fails
	 */
	public JCoRepository getRepository() throws JCoException {
		checkLogon();
		return new JCoRepository();
	}

	/**
	 * @return {@link Properties} logon properties
	 */
	Properties getProperties() {
		return properties;
	}

	/**
	 * Any user with a password may log on.
	 * 
	 * @throws JCoException if the password is missing
	 */
	void checkLogon() throws JCoException {
		final String password = properties.getProperty(com.sap.conn.jco.ext.DestinationDataProvider.JCO_PASSWD);
		if (null == password || password.isEmpty()) {
			throw new JCoException("Logon to " + destinationName + " failed: no password");
		}
	}

	@Override
	public String toString() {
		return "JCoDestination " + destinationName + " client " + properties.getProperty(com.sap.conn.jco.ext.DestinationDataProvider.JCO_CLIENT)
				+ " user " + properties.getProperty(com.sap.conn.jco.ext.DestinationDataProvider.JCO_USER);
	}
}
