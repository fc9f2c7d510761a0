// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the registration of the destination
// provider.
package com.sap.conn.jco.ext;

/**
 * Holds the one destination data provider of the JVM.
 */
public final class Environment {

	private static DestinationDataProvider destinationDataProvider;

	private Environment() {
	}

	/**
	 * @return boolean whether a destination data provider is registered
	 */
	public static synchronized boolean isDestinationDataProviderRegistered() {
		return null != destinationDataProvider;
	}

	/**
	 * Registers the destination data provider of the JVM.
	 * 
	 * @param provider {@link DestinationDataProvider}
	 * @throws IllegalStateException if a provider is registered already
	 */
	public static synchronized void registerDestinationDataProvider(final DestinationDataProvider provider) {
		if (null != destinationDataProvider) {
			throw new IllegalStateException("DestinationDataProvider already registered");
		}
		destinationDataProvider = provider;
	}

	/**
	 * @return {@link DestinationDataProvider} the registered provider, or null
	 */
	public static synchronized DestinationDataProvider getDestinationDataProvider() {
		return destinationDataProvider;
	}
}
