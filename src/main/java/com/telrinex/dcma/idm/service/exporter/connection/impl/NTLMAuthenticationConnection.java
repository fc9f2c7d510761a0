/*
 * Hands out ICP connections that authenticate with NTLM. They are pooled per URL, user name and
 * password by a static factory that every instance shares. borrowConnection builds the details,
 * gets the matching pool, borrows from it and records the pool for each connection.
 * releaseConnection uses that record to return the connection. cleanUp shuts down the shared
 * factory for all instances.
 */
package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.exporter.connection.IDMConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.configuration.IDMConnectionProperties;
import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.NTLMConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.Connection;

import javax.annotation.PreDestroy;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * This class implements the Connection interface and is used by connection
 * factory to provide the borrow api to connection from connection pool. It is
 * to be used in Case of when authentication protocol is NTLM.
 * 
 */
public class NTLMAuthenticationConnection implements IDMConnection {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NTLMAuthenticationConnection.class);

	/** Ntlm connection pool factory */
	private static NTLMConnectionPoolFactory ntlmConnectionPoolFactory = new NTLMConnectionPoolFactory(1, 5);

	/** Ntlm connection pool. */
	private NTLMConnectionPool ntlmConnectionPool;

	/** Pool each borrowed connection was taken from. */
	private final Map<Connection, NTLMConnectionPool> poolsByConnection = Collections
			.synchronizedMap(new IdentityHashMap<Connection, NTLMConnectionPool>());

	@Override
	public Connection borrowConnection(IDMPluginProperties idmPluginProperties, String batchInstanceIdentifier) throws Exception {
		Connection connection = null;
		LOGGER.info("Borrowing NTLM connection");
		// With null properties the method returns null without touching any pool.
		if (null != idmPluginProperties) {

			String serverUrl = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_URL);
			String username = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_USERNAME);
			String password = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_PASSWORD);

			LOGGER.info("NTLM Parameters: ", serverUrl, " Username: ", username);

			// These are the same three values that Basic authentication reads. The only difference
			// is that NTLMConnectionPool creates each Connection with AuthenticationMode.NTLM.
			NTLMConnection ntlmConnection = new NTLMConnection(serverUrl, username, password);

			// The last four arguments follow the order NTLMConnectionPoolFactory.createObjectPool
			// parses: minimum, maximum, expire time, then the details object.
			NTLMConnectionPool pool = (NTLMConnectionPool) ntlmConnectionPoolFactory.getConnectionPool(ntlmConnection,
					IDMConnectionProperties.getMinObject(), IDMConnectionProperties.getMaxObject(),
					IDMConnectionProperties.getExpireTime(), ntlmConnection);

			// This pool is remembered only as the release fallback and is overwritten on each
			// borrow.
			ntlmConnectionPool = pool;
			connection = pool.borrowObject();
			poolsByConnection.put(connection, pool);
			LOGGER.info("NTLM Connection Returned");

		}
		return connection;
	}

	@Override
	public void releaseConnection(Connection connection) {
		LOGGER.info("Releasing Connection");
		// Removing the entry stops the identity map from growing. An unrecorded connection falls
		// back to the last pool used.
		NTLMConnectionPool pool = poolsByConnection.remove(connection);
		if (null == pool) {
			pool = ntlmConnectionPool;
		}
		if (null != pool) {
			pool.returnObject(connection);
		}
	}

	/**
	 * Method to clean the Connection Pool.
	 */
	@PreDestroy
	public void cleanUp() {
		LOGGER.info("Cleaning NTLM Connection Pools");
		ntlmConnectionPoolFactory.cleanAllPools();
		ntlmConnectionPoolFactory.shutdown();
	}

}
