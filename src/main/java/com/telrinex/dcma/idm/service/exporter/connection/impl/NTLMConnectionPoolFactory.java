package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.NTLMConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.telrinex.dcma.util.pool.ObjectPoolFactory;
import com.infor.daf.icp.Connection;

/**
 * 
 * This class implements the pool factory for NTLM connection pools.
 * 
 */
public class NTLMConnectionPoolFactory extends ObjectPoolFactory<NTLMConnection, Connection> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NTLMConnectionPoolFactory.class);

	/**
	 * Instantiates a new ntlm connection pool factory.
	 * @param initialCapacity
	 *            the initial capacity
	 * @param validationTime
	 *            the validation time
	 */
	public NTLMConnectionPoolFactory(int initialCapacity, int validationTime) {
		super(initialCapacity, validationTime);
	}

	/**
	 * This method is used to create object of Connection pool(NTLM Connection).
	 * @return ntlmConnectionPool
	 * @throws Exception
	 */
	@Override
	public ObjectPool<Connection> createObjectPool(Object... objs) throws Exception {
		NTLMConnectionPool ntlmConnectionPool = null;
		// Any argument count other than exactly four gives a null pool.
		if (null != objs && objs.length == 4) {
			// Values are parsed from their string form, so 3 and "3" both work. Non-numeric text
			// throws NumberFormatException, and objs[3] must be an NTLMConnection or a
			// ClassCastException follows.
			int minObjects = Integer.parseInt(objs[0].toString());
			int maxObjects = Integer.parseInt(objs[1].toString());
			int expireTime = Integer.parseInt(objs[2].toString());
			NTLMConnection ntlmConnection = (NTLMConnection) objs[3];
			ntlmConnectionPool = new NTLMConnectionPool(minObjects, maxObjects, expireTime, ntlmConnection);
			LOGGER.info("Connection Pool Created: ", "", minObjects, "", maxObjects, "", expireTime);
		}
		return ntlmConnectionPool;
	}

}
