/*
 * Hands out ICP connections that authenticate with a client certificate. The connections are
 * pooled by a static factory that every instance shares. borrowConnection reads the server URL,
 * key store path and password, gets the matching pool and borrows from it. It notes the source
 * pool of each non-null connection so that releaseConnection can return the connection to that
 * pool. cleanUp clears and shuts down the shared factory, which ends pooling for all instances.
 */
package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.exporter.connection.IDMConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.configuration.IDMConnectionProperties;
import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.CertificateConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.Connection;

import javax.annotation.PreDestroy;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * This class implements the Connection interface and is used by connection
 * factory to provide the borrow connection utility API to borrow a connection
 * details from the pool. It is to be used in Case of when authentication
 * protocol is Certificate Based.
 * 
 */

public class CertificateAuthenticationConnection implements IDMConnection {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CertificateAuthenticationConnection.class);

	/** Instantiating connection pool factory object. */
	private static CertificateAuthenticationPoolFactory certificateAuthenticationPoolFactory = new CertificateAuthenticationPoolFactory(
			1, 5);

	/** certificateAuthenticationPool object. */
	private CertificateAuthenticationPool certificateAuthenticationPool;

	/** Pool each borrowed connection came from. */
	private final Map<Connection, CertificateAuthenticationPool> borrowedFromPool = Collections
			.synchronizedMap(new IdentityHashMap<Connection, CertificateAuthenticationPool>());

	@Override
	public Connection borrowConnection(IDMPluginProperties idmPluginProperties, String batchInstanceIdentifier) throws Exception {
		Connection connection = null;
		LOGGER.info("Borrowing Certificate Authentication Object");
		if (null != idmPluginProperties) {

			String serverUrl = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_URL);
			String certificatePath = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_CERTIFICATE_PATH);
			// The export password is used as the key store password. The pool's createObject loads
			// the key store file at the certificate path with it. If the file is missing or the
			// password is wrong, createObject throws a DCMAException.
			String password = idmPluginProperties
					.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_PASSWORD);

			LOGGER.info("Certificate Connection Object borrowed with: ", serverUrl, "-Certificate Path: ", certificatePath);

			CertificateConnection certificateConnection = new CertificateConnection(serverUrl, certificatePath, password);

			// The last four arguments are in the order
			// CertificateAuthenticationPoolFactory.createObjectPool parses them: minimum, maximum
			// and expire time as numbers, then the details object it casts at index 3.
			CertificateAuthenticationPool pool = (CertificateAuthenticationPool) certificateAuthenticationPoolFactory.getConnectionPool(
					certificateConnection, IDMConnectionProperties.getMinObject(), IDMConnectionProperties.getMaxObject(),
					IDMConnectionProperties.getExpireTime(), certificateConnection);
			// This field is kept only as the fallback pool for releaseConnection. It points at the
			// most recently used pool.
			certificateAuthenticationPool = pool;

			connection = pool.borrowObject();
			// Only non-null connections are recorded, so every entry in the identity map is a real
			// borrowed connection.
			if (null != connection) {
				borrowedFromPool.put(connection, pool);
			}
			LOGGER.info("Certificate Connection Returned");

		}
		return connection;
	}

	@Override
	public void releaseConnection(Connection connection) {
		LOGGER.info("Releasing Certificate Connection");
		// Removing the entry keeps the map limited to connections still out. An unrecorded
		// connection goes to the last pool borrowed from. It is dropped silently if no borrow has
		// happened yet.
		CertificateAuthenticationPool pool = borrowedFromPool.remove(connection);
		if (null == pool) {
			pool = certificateAuthenticationPool;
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
		LOGGER.info("Cleaning Certificate Connection Pools");
		certificateAuthenticationPoolFactory.cleanAllPools();
		certificateAuthenticationPoolFactory.shutdown();
	}

}
