/*
 * Finds a stored database connection by its name, using the base DAO's criteria and its
 * single-result lookup.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.ConnectionsDao;
import com.telrinex.dcma.da.domain.Connections;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for database connections.
 */
@Repository
public class ConnectionsDaoImpl extends HibernateDao<Connections> implements ConnectionsDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String CONNECTION_NAME = "connectionName";

	@Override
	public Connections getConnectionByName(final String connectionName) {
		final DetachedCriteria criteria = criteria();
		// This is an equality test, so the whole name must match, not just part of it.
		criteria.add(Restrictions.eq(CONNECTION_NAME, connectionName));
		return findSingle(criteria);
	}
}
