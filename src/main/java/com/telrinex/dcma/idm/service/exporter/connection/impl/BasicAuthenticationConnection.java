/*
 * Hands out ICP connections that log in with a server URL, user name and password. The connections
 * come from pools held by one static factory that every instance of the class shares.
 * borrowConnection builds the connection details from the plugin properties, gets the matching
 * pool from the factory, borrows a connection and records which pool it came from.
 * releaseConnection looks up that record to return the connection to the same pool. Because the
 * factory is static, cleanUp empties and shuts down pooling for every instance, not only the one
 * being destroyed.
 */
package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.exporter.connection.IDMConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.configuration.IDMConnectionProperties;
import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.BasicConnection;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.Connection;

import javax.annotation.PreDestroy;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 *
 * This class is used to borrow connection details for Basic Authentication User.
 */
public class BasicAuthenticationConnection implements IDMConnection {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BasicAuthenticationConnection.class);

	/**
	 * basicConnectionPoolFactory
	 */
	private static BasicConnectionPoolFactory basicConnectionPoolFactory = new BasicConnectionPoolFactory(1, 5);

	/**
	 * basicConnectionPool
	 */
	private BasicConnectionPool basicConnectionPool;

	/** Pool each borrowed connection was taken from. */
	private final Map<Connection, BasicConnectionPool> poolsByConnection = Collections
			.synchronizedMap(new IdentityHashMap<Connection, BasicConnectionPool>());

	/**
	 * This method is used to borrow connection details from connection pool.
	 * @param idmPluginProperties
	 * @param batchInstanceIdentifier
	 * @return connection
	 * @throws Exception
	 */
	@Override
	public Connection borrowConnection(final IDMPluginProperties idmPluginProperties, String batchInstanceIdentifier) throws Exception {
		Connection connection = null;
		LOGGER.info("Borrowing Basic Connection Object");
		// With null properties nothing is borrowed and the method returns null.
		if (null != idmPluginProperties) {

			String serverUrl = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_URL);
			String username = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_USERNAME);
			String password = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_PASSWORD);

			// Only the URL and user name are logged; the password is left out.
			LOGGER.info(TelrinexStringUtil.concatenate("Connection Object Created with: ", serverUrl, "-Username: ", username));

			BasicConnection basicConnection = new BasicConnection(serverUrl, username, password);

			// The last four arguments are in the order BasicConnectionPoolFactory.createObjectPool
			// parses them: minimum, maximum and expire time, then the details object it casts at
			// index 3.
			BasicConnectionPool pool = (BasicConnectionPool) basicConnectionPoolFactory.getConnectionPool(basicConnection,
					IDMConnectionProperties.getMinObject(), IDMConnectionProperties.getMaxObject(),
					IDMConnectionProperties.getExpireTime(), basicConnection);

			// This field serves only as the fallback in releaseConnection. It holds whichever pool
			// was borrowed from last.
			basicConnectionPool = pool;
			connection = pool.borrowObject();
			// The map compares keys by reference, so a release finds this exact connection object.
			poolsByConnection.put(connection, pool);
			LOGGER.info("Connection Object Returned");
		}
		return connection;
	}

	/**
	 * Method to clean the Connection Pool.
	 */
	@PreDestroy
	public void cleanUp() {
		LOGGER.info("Cleaning Basic Authentication Connection Pool");
		basicConnectionPoolFactory.cleanAllPools();
		basicConnectionPoolFactory.shutdown();
	}

	/**
	 * This method is used to release connection object .
	 * @param connection
	 */
	@Override
	public void releaseConnection(Connection connection) {
		LOGGER.info("releasing connection");
		// Removing the entry stops the map from growing. A connection with no entry goes to the
		// last pool borrowed from. If no borrow has happened yet, nothing is returned.
		BasicConnectionPool pool = poolsByConnection.remove(connection);
		if (null == pool) {
			pool = basicConnectionPool;
		}
		if (null != pool) {
			pool.returnObject(connection);
		}
	}

}
