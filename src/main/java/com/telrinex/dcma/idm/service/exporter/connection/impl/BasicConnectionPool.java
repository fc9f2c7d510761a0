package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.BasicConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.Connection;

/**
 * 
 * This is a pool of ICP connections using Basic authentication.
 * 
 */
public class BasicConnectionPool extends ObjectPool<Connection> {

	/**
	 * basicConnection
	 */
	private final BasicConnection basicConnection;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BasicConnectionPool.class);

	/**
	 * Instantiates a new basic connection pool.
	 * 
	 * @param minObject
	 *            the min object
	 * @param maxObject
	 *            the max object
	 * @param expireTime
	 *            the expire time
	 * @param basicConnection
	 *            the basic connection
	 * @throws Exception
	 *             the exception
	 */
	public BasicConnectionPool(int minObject, int maxObject, int expireTime, BasicConnection basicConnection) throws Exception {
		super(minObject, maxObject, expireTime);
		// The details must be stored before initialize runs, because createObject reads them.
		this.basicConnection = basicConnection;
		initialize();
	}

	/**
	 * This method is used to create object.
	 * @return connection
	 */
	@Override
	public Connection createObject() throws CMException {
		LOGGER.info("Creating Object of ICP Connection");
		// Each connection is opened as soon as it is created. A failed connect throws CMException
		// and no connection is returned.
		Connection connection = new Connection(basicConnection.getServerUrl(), basicConnection.getUsername(),
				basicConnection.getPassword(), Connection.AuthenticationMode.BASIC);
		connection.connect();
		return connection;
	}

	/**
	 * This method is used to remove object.
	 * @param connection
	 * @return true if the connection was disconnected
	 */
	@Override
	public boolean removeObject(Connection connection) {
		LOGGER.info("Removing Object of ICP Connection");
		// Returns false for a null connection or a failed disconnect. The error is logged, not
		// rethrown.
		boolean isSuccess = false;
		if (null != connection) {
			try {
				connection.disconnect();
				isSuccess = true;
			} catch (CMException cmException) {
				LOGGER.error("Error closing connection.", cmException);
			}
		}
		return isSuccess;
	}

	/**
	 * This method is used to initialize connection pool minObject times.
	 */
	@Override
	protected void initialize() throws Exception {
		LOGGER.info("Initializing Object of ICP Connection");
		// Opens minObject connections eagerly, for example two connects when min is 2. Any failure
		// aborts pool construction.
		addMinObjects();
	}

}
