package com.telrinex.dcma.da.util;

import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * Hands out JDBC connections to the databases configured as {@link Connections} (customer databases of the fuzzy DB,
 * targets of the database export). One pool is kept for each JDBC URL and user, made on first use and kept for the
 * life of the application.
 */
public final class ConnectionPoolFactory {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ConnectionPoolFactory.class);

	/**
	 * Largest number of connections a pool holds.
	 */
	private static final int MAXIMUM_POOL_SIZE = 5;

	/**
	 * The pools, by JDBC URL and user.
	 */
	private static final Map<String, HikariDataSource> POOLS = new ConcurrentHashMap<String, HikariDataSource>();

	private ConnectionPoolFactory() {
	}

	/**
	 * Takes a connection from the pool of the configured database, making the pool on first use.
	 * 
	 * @param connection {@link Connections} the configured database: its JDBC URL, user and password
	 * @return {@link Connection} an open connection, in auto-commit mode; null for a null connection
	 * @throws SQLException if the URL is empty or the database cannot be reached
	 */
	public static Connection getConnection(final Connections connection) throws SQLException {
		Connection dbConnection = null;
		if (null != connection) {
			final String url = connection.getConnectionURL();
			if (TelrinexStringUtil.isNullOrEmpty(url)) {
				throw new SQLException(TelrinexStringUtil.concatenate("No JDBC URL for connection ", connection.getConnectionName()));
			}
			final String poolKey = TelrinexStringUtil.concatenate(url, "|", connection.getUserName());
			HikariDataSource pool = POOLS.get(poolKey);
			if (null == pool) {
				pool = createPool(poolKey, connection);
			}
			dbConnection = pool.getConnection();
		}
		return dbConnection;
	}

	/**
	 * Gives a connection back to its pool.
	 * 
	 * @param dbConnection {@link Connection} a connection from {@link #getConnection(Connections)}; null is ignored
	 */
	public static void releaseConnection(final Connection dbConnection) {
		if (null != dbConnection) {
			try {
				dbConnection.close();
			} catch (final SQLException sqlException) {
				LOGGER.error(sqlException, "Unable to release the connection.");
			}
		}
	}

	/**
	 * Gives a connection back to its pool after a failure: the open transaction, if any, is rolled back first.
	 * 
	 * @param dbConnection {@link Connection} a connection from {@link #getConnection(Connections)}; null is ignored
	 */
	public static void releaseConnectionOnError(final Connection dbConnection) {
		if (null != dbConnection) {
			try {
				if (!dbConnection.getAutoCommit()) {
					dbConnection.rollback();
					dbConnection.setAutoCommit(true);
				}
			} catch (final SQLException sqlException) {
				LOGGER.error(sqlException, "Unable to roll back the connection.");
			}
			releaseConnection(dbConnection);
		}
	}

	private static synchronized HikariDataSource createPool(final String poolKey, final Connections connection)
			throws SQLException {
		HikariDataSource pool = POOLS.get(poolKey);
		if (null == pool) {
			LOGGER.info("Creating a connection pool for ", connection.getConnectionURL());
			final HikariConfig config = new HikariConfig();
			config.setJdbcUrl(connection.getConnectionURL());
			config.setUsername(connection.getUserName());
			config.setPassword(connection.getPassword());
			config.setMaximumPoolSize(MAXIMUM_POOL_SIZE);
			config.setMinimumIdle(0);
			config.setPoolName(TelrinexStringUtil.concatenate("connection-", connection.getConnectionName()));
			try {
				pool = new HikariDataSource(config);
			} catch (final RuntimeException poolException) {
				// the pool connects once when it is made: an unreachable database fails here
				throw new SQLException(TelrinexStringUtil.concatenate("Unable to connect to ", connection.getConnectionURL()),
						poolException);
			}
			POOLS.put(poolKey, pool);
		}
		return pool;
	}
}
