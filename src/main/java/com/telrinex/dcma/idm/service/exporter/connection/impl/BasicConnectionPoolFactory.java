package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.BasicConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.telrinex.dcma.util.pool.ObjectPoolFactory;
import com.infor.daf.icp.Connection;

/**
 * 
 * This class implements the pool factory for Basic authentication connection pools.
 * 
 */
public class BasicConnectionPoolFactory extends ObjectPoolFactory<BasicConnection, Connection> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BasicConnectionPoolFactory.class);

	/**
	 * Instantiates a new basic connection pool factory.
	 *
	 * @param initialCapacity         the initial capacity
	 * @param validationTime         the validation time
	 */
	public BasicConnectionPoolFactory(int initialCapacity, int validationTime) {
		super(initialCapacity, validationTime);
	}

	/**
	 * This method is used to create object of Connection pool.
	 * @return basicConnectionPool
	 */
	@Override
	public ObjectPool<Connection> createObjectPool(Object... objs) throws Exception {
		BasicConnectionPool basicConnectionPool = null;
		// Any argument count other than exactly four gives a null pool.
		if (null != objs && objs.length == 4) {
			// Values are parsed from their string form, so both 3 and "3" work. Non-numeric text
			// throws NumberFormatException, and objs[3] must be a BasicConnection or a
			// ClassCastException follows.
			int minObjects = Integer.parseInt(objs[0].toString());
			int maxObjects = Integer.parseInt(objs[1].toString());
			int expireTime = Integer.parseInt(objs[2].toString());
			BasicConnection basicConnection = (BasicConnection) objs[3];
			basicConnectionPool = new BasicConnectionPool(minObjects, maxObjects, expireTime, basicConnection);
			LOGGER.info("Connection Pool Created: ", "", minObjects, "", maxObjects, "", expireTime);
		}
		return basicConnectionPool;
	}

}
