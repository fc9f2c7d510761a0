package com.telrinex.dcma.da.dao.hibernate.util;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * The HibernateUtil class is used to get session factory, data source and database name.
 */
@Component
public final class HibernateUtil implements ApplicationContextAware {

	/**
	 * Context for all beans.
	 */
	private static ApplicationContext applicationContext;

	/**
	 * LOGGER is the Telrinex logger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(HibernateUtil.class);

	/**
	 * SESSION_FACTORY_ID is string constant for the id of session factory.
	 */
	private static final String SESSION_FACTORY_ID = "sessionFactory";

	/** The string constant of the data source from spring configuration .*/
	private static final String DATA_SOURCE_ID = "dataSource";

	/**
	 * sessionFactory is static member of org.hibernate.SessionFactory.
	 */
	private static SessionFactory sessionFactory;

	/**
	 * dataSource is static member of com.zaxxer.hikari.HikariDataSource.
	 */
	private static HikariDataSource dataSource;

	/**
	 * Method to get session factory. Used to get session.
	 * 
	 * @return the sessionFactory
	 */
	public static SessionFactory getSessionFactory() {
		// The session factory is looked up once and then cached in the static field. Until Spring
		// has injected the context, this returns null.
		if (null != applicationContext && null == sessionFactory) {
			sessionFactory = (SessionFactory) applicationContext.getBean(SESSION_FACTORY_ID);
		}
		return sessionFactory;
	}
	
	/**
	 * Method to get the data source.
	 * 
	 * @return the HikariDataSource
	 */
	public static HikariDataSource getDataSource() {
		// The data source bean is looked up again on every call, unlike the session factory. A
		// bean that is not a HikariDataSource makes this return null, and without a context the
		// last stored value is returned.
		if (null != applicationContext) {
			Object tempDataSource = applicationContext.getBean(DATA_SOURCE_ID);
			if(tempDataSource instanceof HikariDataSource) {
				dataSource = (HikariDataSource) tempDataSource;
			} else {
				dataSource = null;
			}
		}
		return dataSource;
	}

	/**
	 * Method to get database name from session factory.
	 * 
	 * @return database name as String
	 */
	public static String getDatabaseName() {
		String databaseName = null;
		// The database name is the catalog of a connection taken from the session factory's
		// connection provider.
		SessionFactoryImplementor tempSessionFactory = (SessionFactoryImplementor) getSessionFactory();
		try {
			Connection connection = tempSessionFactory.getSettings().getConnectionProvider().getConnection();
			try {
				databaseName = connection.getCatalog();
			} finally {
				tempSessionFactory.getSettings().getConnectionProvider().closeConnection(connection);
			}
			LOGGER.debug("Database Name Fetched is: ", databaseName);
		} catch (SQLException sqlException) {
			// On SQLException the error is logged and null is returned.
			LOGGER.error(sqlException, "Unable to get database name");
		}
		return databaseName;
	}

	/**
	 * Spring calls this when it creates the component. The context is stored statically so the
	 * static getters can reach beans without an instance.
	 */
	@Override
	public void setApplicationContext(final ApplicationContext tempApplicationContext) throws BeansException {
		LOGGER.debug("Initializing Context");
		applicationContext = tempApplicationContext;
	}

	private HibernateUtil() {

	}

	/**
	 * Initializes the given entity and returns the underlying implementation if it is a Hibernate proxy.
	 * Throws a NullPointerException when the entity is null.
	 */
	public static <T> T initializeAndUnproxy(T entity) {
		if (entity == null)
			throw new NullPointerException("Entity passed for initialization is null");
		// Lazy initializer is used for Hibernate entity with session connection
		Hibernate.initialize(entity);
		// Only proxies are unwrapped, and an already loaded entity comes back unchanged.
		// Initialization comes first so that the proxy's implementation is loaded before it is
		// read.
		if (entity instanceof HibernateProxy) {
			entity = (T) ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
		}
		return entity;
	}
}
