/*
 * Looks up a SQL Server name by running a native query, loaded by key through QueryUtil, in its
 * own Hibernate session. A missing or empty query, or no session factory, returns null without
 * touching the database. Any failure while querying is logged and rethrown as
 * DatabaseServerFailedException, and an opened session is closed on every path.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.da.dao.NativeSQLDao;
import com.telrinex.dcma.da.dao.hibernate.util.HibernateUtil;
import com.telrinex.dcma.da.dao.hibernate.util.QueryUtil;
import com.telrinex.dcma.da.exception.DatabaseServerFailedException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.Iterator;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

/**
 * Provides implementation of native query for MicrosoftSQL Server database. DatabaseSeverName is the name of the machine to which
 * database server(SQL Server) is installed.
 * 
 * 
 */
@Component
public class MSSQLNativeSQLDaoImpl implements NativeSQLDao {

	private static final String QUERY_SQLSERVER_PRIMARY_REPLICA = "sqlserver.primary_replica";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MSSQLNativeSQLDaoImpl.class);

	/**
	 * @return databaseServerName for SQLServer
	 */
	@Override
	public String getDatabaseServerName() throws DatabaseServerFailedException {
		LOGGER.debug("Fetching database server name");
		String query = QueryUtil.getQuery(QUERY_SQLSERVER_PRIMARY_REPLICA);
		String serverName = null;

		Session session = null;
		// Skipping the lookup when the query is absent means the method returns null instead of
		// failing.
		if (!TelrinexStringUtil.isNullOrEmpty(query)) {
			try {
				SessionFactory openSessionFactory = HibernateUtil.getSessionFactory();
				if (null != openSessionFactory) {
					session = openSessionFactory.openSession();
					session.beginTransaction();
					// Each row overwrites serverName, so with several rows the last one wins and
					// with no rows the result stays null; a non-String column fails the cast and
					// ends in DatabaseServerFailedException.
					for (Iterator<?> iterator = session.createSQLQuery(query).list().iterator(); iterator.hasNext();) {
						serverName = (String) iterator.next();
					}
				}
			} catch (Exception exception) {
				LOGGER.error(exception, "Exception generated while fetching computer BIOS name of database server");
				throw new DatabaseServerFailedException("Unable to fetch database server name");
			} finally {
				if (null != session) {
					session.close();
				}
			}
		}

		LOGGER.debug("Database server name fetched is: ", serverName);
		return serverName;
	}

}
