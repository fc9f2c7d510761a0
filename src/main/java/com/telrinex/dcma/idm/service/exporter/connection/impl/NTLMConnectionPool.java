package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.NTLMConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.Connection;

/**
 * 
 * This is a pool of ICP connections using NTLM authentication.
 * 
 */
public class NTLMConnectionPool extends ObjectPool<Connection> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NTLMConnectionPool.class);

	/** ntlmConnection Object */
	private final NTLMConnection ntlmConnection;

	/**
	 * Instantiates a new ntlm connection pool.
	 * @param minObject
	 *            the min object
	 * @param maxObject
	 *            the max object
	 * @param expireTime
	 *            the expire time
	 * @param ntlmConnection
	 *            the ntlm connection
	 * @throws Exception
	 */
	public NTLMConnectionPool(int minObject, int maxObject, int expireTime, NTLMConnection ntlmConnection) throws Exception {
		super(minObject, maxObject, expireTime);
		// The details must be stored before initialize runs, because createObject reads them.
		this.ntlmConnection = ntlmConnection;
		initialize();
	}

	/**
	 * This method is used to initialize connection pool minObject times.
	 */
	@Override
	protected void initialize() throws Exception {
		LOGGER.info("Initializing NTLM Connetction");
		// Opens minObject connections eagerly. Any failed connect aborts pool construction.
		addMinObjects();
	}

	/**
	 * This method is used to create Connection Object(NTLM) to be added to
	 * pool.
	 * @return connection
	 * @throws Exception
	 */
	@Override
	public Connection createObject() throws Exception {
		LOGGER.info("Creating NTLM Connection");
		// Each connection connects at creation; a connect failure propagates to the caller.
		Connection connection = new Connection(ntlmConnection.getServerUrl(), ntlmConnection.getUsername(),
				ntlmConnection.getPassword(), Connection.AuthenticationMode.NTLM);
		connection.connect();
		return connection;
	}

	/**
	 * This method is used to remove connection object.
	 */
	@Override
	public boolean removeObject(Connection connection) {
		LOGGER.info("Removing NTLM Connection");
		boolean isSuccess = false;
		// Returns false for a null connection or a failed disconnect. The error is logged, not
		// rethrown.
		if (null != connection) {
			try {
				connection.disconnect();
				isSuccess = true;
			} catch (CMException cmException) {
				LOGGER.error("Error occurred while closing connection", cmException);
			}
		}
		return isSuccess;
	}

}
