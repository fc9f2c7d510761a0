/*
 * Persists and queries FailoverServices rows, each tied to a ServerRegistry and carrying a
 * ServiceType. Create, remove and update log the entity id and then delegate to the inherited base
 * class. The lookups filter by server, by server and type together, or by type alone, each through
 * a criteria run with find.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FailoverServicesDao;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class FailoverServicesDaoImpl extends HibernateDao<FailoverServices> implements FailoverServicesDao {

	private static final String SERVER_REG_ID = "serverRegId";
	private static final String SERVICE_TYPE = "serviceType";

	private static final Logger LOGGER = LoggerFactory.getLogger(FailoverServicesDaoImpl.class);

	@Override
	public List<FailoverServices> findByServerRegId(final ServerRegistry serverRegId) {
		LOGGER.info("Getting status of services for server {}", serverRegId);
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SERVER_REG_ID, serverRegId));
		return find(criteria);
	}

	@Override
	public void createServerService(FailoverServices serverServices) {
		LOGGER.info("Created new service for server {}", serverServices.getId());
		create(serverServices);
	}

	@Override
	public void removeServerService(FailoverServices serverServices) {
		LOGGER.info("Removed service for server {}", serverServices.getId());
		remove(serverServices);
	}

	@Override
	public void updateServerService(FailoverServices serverServices) {
		LOGGER.info("Modified service for server {}", serverServices.getId());
		saveOrUpdate(serverServices);
	}
	
	@Override
	public List<FailoverServices> findByServerRegIdType(final ServerRegistry serverRegistry, final ServiceType serviceType) {
		// The id is read for the log message before the query runs, so a null serverRegistry
		// throws NullPointerException here.
		LOGGER.info("Getting status of services for server {}", serverRegistry.getId());
		DetachedCriteria detachedCriteria = criteria();
		// Both restrictions must hold, so only services of the given type on the given server
		// match; this is the same as adding the two eq restrictions separately.
		detachedCriteria.add(Restrictions.and(Restrictions.eq(SERVER_REG_ID, serverRegistry), Restrictions.eq(SERVICE_TYPE, serviceType)));
		return find(detachedCriteria);
	}

	@Override
	public List<FailoverServices> findByServiceType(final ServiceType serviceType) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SERVICE_TYPE, serviceType));
		// Ascending id order gives callers a stable, repeatable sequence of the services of one
		// type, for example ids 3, 7, 12 in that order.
		criteria.addOrder(Order.asc("id"));
		return find(criteria);
	}
}
