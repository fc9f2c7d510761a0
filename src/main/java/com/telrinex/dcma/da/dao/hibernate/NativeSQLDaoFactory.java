/*
 * Picks, once per process, which vendor-specific NativeSQLDao to hand out, based on the database
 * product name read from JDBC metadata. Spring calls onApplicationEvent after the context
 * refreshes, which stores that name in static state; getNativeSQLDao then builds and caches the
 * matching implementation on its first call. The name must be set before that first call, because
 * the cached choice is never rebuilt.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.da.dao.NativeSQLDao;
import com.telrinex.dcma.da.dao.hibernate.util.HibernateUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * Provides instance of native queries(not HQL) specific to database vendor of the database server.
 * 
 * 
 */
@Component
public class NativeSQLDaoFactory implements ApplicationListener<ContextRefreshedEvent> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NativeSQLDaoFactory.class);
	/**
	 * Holds the JDBC product name, compared exactly against the DatabaseServer labels; it stays
	 * null until a refresh event has read it.
	 */
	private static String databaseServerName;

	private static NativeSQLDao nativeSQLDao;

	public static NativeSQLDao getNativeSQLDao() {
		LOGGER.debug("Fetching implementation of native sql");
		if (null == nativeSQLDao) {
			synchronized (NativeSQLDaoFactory.class) {
				if (null == nativeSQLDao) {
					// The second null check inside the lock stops concurrent first callers from
					// each building an instance.
					setNativeSQLDao();
				}
			}
		}
		return nativeSQLDao;
	}

	private static void setNativeSQLDao() {
		// Matching is exact and case-sensitive, so "Microsoft SQL Server" picks the SQL Server
		// implementation, while null or any unlisted name falls through to MySQL.
		if (DatabaseServer.SQLSERVER.getServerName().equals(databaseServerName)) {
			nativeSQLDao = new MSSQLNativeSQLDaoImpl();
		} else if (DatabaseServer.ORACLE.getServerName().equals(databaseServerName)) {
			nativeSQLDao = new OracleNativeSQLDaoImpl();
		} else { // MySQL is default;
			nativeSQLDao = new MySQLNativeSQLDaoImpl();
		}
	}

	private static enum DatabaseServer {
		MYSQL("MySQL"), SQLSERVER("Microsoft SQL Server"), ORACLE("Oracle");

		private String serverName;

		private DatabaseServer(String serverName) {
			this.serverName = serverName;
		}

		public String getServerName() {
			return serverName;
		}
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		NativeSQLDaoFactory.setDatabaseServerName();
	}

	/**
	 * This method sets the value of databaseServerName.
	 */
	private static void setDatabaseServerName() {
		Session openSession = null;
		Connection connection = null;
		try {
			LOGGER.debug("Initializing database server name");
			SessionFactory openSessionFactory = HibernateUtil.getSessionFactory();
			if (null != openSessionFactory) {
				openSession = openSessionFactory.openSession();
				connection = openSession.connection();
				// A metadata failure is only logged, leaving the name at its previous value or
				// null, so a later first lookup falls back to MySQL.
				databaseServerName = connection.getMetaData().getDatabaseProductName();
				LOGGER.debug("database server name: ", databaseServerName);
			}
		} catch (SQLException sqlException) {
			LOGGER.error(sqlException, "Error while initializing database server name");
		} finally {
			try {
				if (null != connection) {
					connection.close();
				}
				if (null != openSession) {
					openSession.close();
				}
			} catch (SQLException sqlException) {
				// Failures while closing are ignored.
			}
		}
	}
}
