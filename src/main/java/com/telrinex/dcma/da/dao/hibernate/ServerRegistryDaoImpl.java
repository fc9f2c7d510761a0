/*
 * Reads server registry rows in two ways: one row by IP address, or every row flagged active. Both
 * queries sort by ascending id, so results come back in a stable order.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.ServerRegistryDao;
import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Hibernate implementation of {@link ServerRegistryDao}.
 */
@Repository
public class ServerRegistryDaoImpl extends HibernateDao<ServerRegistry> implements ServerRegistryDao {

	private static final String IP_ADDRESS = "ipAddress";

	@Override
	public ServerRegistry getByIpAddress(final String ipAddress) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IP_ADDRESS, ipAddress));
		// When several rows share the address, ascending id makes the lowest-id row the one
		// returned.
		criteria.addOrder(Order.asc("id"));
		final List<ServerRegistry> servers = find(criteria);
		// Null means no server is registered with that address.
		return servers.isEmpty() ? null : servers.get(0);
	}

	@Override
	public List<ServerRegistry> getActiveServers() {
		final DetachedCriteria criteria = criteria();
		// Only rows whose active flag is true are kept; an empty list means no server is active.
		criteria.add(Restrictions.eq("active", true));
		criteria.addOrder(Order.asc("id"));
		return find(criteria);
	}
}
