package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.CertificateConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.telrinex.dcma.util.pool.ObjectPoolFactory;
import com.infor.daf.icp.Connection;

/**
 * 
 * This class implements the pool factory for certificate authentication connection pools.
 * 
 */
public class CertificateAuthenticationPoolFactory extends ObjectPoolFactory<CertificateConnection, Connection> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CertificateAuthenticationPoolFactory.class);

	/**
	 * @param initialCapacity
	 *            the initial capacity
	 * @param validationTime
	 *            the validation time
	 */
	public CertificateAuthenticationPoolFactory(int initialCapacity, int validationTime) {
		super(initialCapacity, validationTime);

	}

	/**
	 * This method is used to create object of Connection pool(Certificate Connection).
	 * @return certificateAuthenticationPool
	 * @throws Exception
	 */
	@Override
	public ObjectPool<Connection> createObjectPool(Object... objs) throws Exception {
		CertificateAuthenticationPool certificateAuthenticationPool = null;
		// Any argument count other than exactly four gives a null pool.
		if (null != objs && objs.length == 4) {

			// Values are parsed from their string form, so 3 and "3" both work. Non-numeric text
			// throws NumberFormatException, and objs[3] must be a CertificateConnection.
			int minObjects = Integer.parseInt(objs[0].toString());
			int maxObjects = Integer.parseInt(objs[1].toString());
			int expireTime = Integer.parseInt(objs[2].toString());
			CertificateConnection certificateConnection = (CertificateConnection) objs[3];

			certificateAuthenticationPool = new CertificateAuthenticationPool(minObjects, maxObjects, expireTime, certificateConnection);
			LOGGER.info("Connection Pool Created: ", "", minObjects, "", maxObjects, "", expireTime);
		}
		return certificateAuthenticationPool;
	}

}
