package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.idm.service.exporter.connection.impl.domain.CertificateConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.pool.ObjectPool;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.Connection;

import java.io.FileInputStream;
import java.security.KeyStore;

/**
 * 
 * This is a pool of ICP connections using certificate authentication.
 * 
 */
public class CertificateAuthenticationPool extends ObjectPool<Connection> {

	/** certificateConnection to be used. */
	private final CertificateConnection certificateConnection;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CertificateAuthenticationPool.class);

	/**
	 * Instantiates a new certificate authentication pool.
	 * @param minObject         the min object
	 * @param maxObject         the max object
	 * @param expireTime         the expire time
	 * @param certificateConnection         the certificate connection
	 * @throws Exception         the exception
	 */
	public CertificateAuthenticationPool(int minObject, int maxObject, int expireTime, CertificateConnection certificateConnection)
			throws Exception {
		super(minObject, maxObject, expireTime);
		// The details must be stored before initialize runs, since createObject reads them.
		this.certificateConnection = certificateConnection;
		initialize();
	}

	/**
	 * This method is used to initialize connection pool minObject times.
	 */
	@Override
	protected void initialize() throws Exception {
		LOGGER.info("Initializing connection pool for Certificate");
		// Builds minObject connections eagerly, and each one reloads the keystore file. Any
		// failure aborts pool construction.
		addMinObjects();
	}

	/**
	 * This method is used to create Certificate Connection object to be added
	 * to pool.
	 * @return connection
	 * @throws Exception
	 */
	@Override
	public Connection createObject() throws Exception {
		LOGGER.info("Creating certificate connection");
		KeyStore keyStore = null;
		Connection connection = null;
		String baseUrl = certificateConnection.getServerUrl();
		String password = certificateConnection.getCertificatePassword();
		// The keystore file is closed by try-with-resources before the connection is built.
		try (FileInputStream fileInputStream = new FileInputStream(certificateConnection.getCertificatePath())) {
			// The file must be in the JVM's default keystore type.
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A null password fails here inside the try, so it is turned into DCMAException like
			// any other load error.
			keyStore.load(fileInputStream, password.toCharArray());
		} catch (Exception exception) {
			LOGGER.error("Error occurred while loading key store file.", exception);
			// The cause is only logged; the thrown DCMAException does not carry it.
			throw new DCMAException();
		}
		// The keystore password is also passed to the connection.
		connection = new Connection(baseUrl, keyStore, password);
		connection.connect();
		return connection;
	}

	/**
	 * This method remove the connection object from pool.
	 * @param connection
	 */
	@Override
	public boolean removeObject(Connection connection) {
		LOGGER.info("Removing certificate connection");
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

}
