// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the lookup of destinations through the
// registered destination data provider.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

/**
 * Gives destinations by name, with the properties of the registered provider.
 */
public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	/**
	 * @param destinationName {@link String}
	 * @return {@link JCoDestination} the destination
	 * @throws JCoException if no provider is registered, it does not know the destination, or the destination lacks
	 *             client, user or server
	 */
	public static JCoDestination getDestination(final String destinationName) throws JCoException {
		final DestinationDataProvider provider = Environment.getDestinationDataProvider();
		if (null == provider) {
			throw new JCoException("No DestinationDataProvider registered; destination " + destinationName + " unknown");
		}
		final Properties properties = provider.getDestinationProperties(destinationName);
		if (null == properties) {
			throw new JCoException("Destination " + destinationName + " does not exist");
		}
		if (isEmpty(properties, DestinationDataProvider.JCO_CLIENT) || isEmpty(properties, DestinationDataProvider.JCO_USER)
				|| (isEmpty(properties, DestinationDataProvider.JCO_ASHOST) && isEmpty(properties, DestinationDataProvider.JCO_MSHOST))) {
			throw new JCoException("Destination " + destinationName + " lacks client, user or server: " + properties.stringPropertyNames());
		}
		return new JCoDestination(destinationName, properties);
	}

	private static boolean isEmpty(final Properties properties, final String key) {
		final String value = properties.getProperty(key);
		return null == value || value.trim().isEmpty();
	}
}
