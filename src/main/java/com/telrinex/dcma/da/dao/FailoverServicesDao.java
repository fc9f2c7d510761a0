package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

/**
 * This interface declares the methods used to manage the {@link FailoverServices} of the servers.
 */
public interface FailoverServicesDao extends CacheableDao<FailoverServices> {

	/**
	 * Fetches the services registered for a server.
	 * 
	 * @param serverRegId {@link ServerRegistry}
	 * @return {@link List} of {@link FailoverServices}
	 */
	List<FailoverServices> findByServerRegId(ServerRegistry serverRegId);

	/**
	 * Fetches the services of one type registered for a server.
	 * 
	 * @param serverRegistry {@link ServerRegistry}
	 * @param serviceType {@link ServiceType}
	 * @return {@link List} of {@link FailoverServices}
	 */
	List<FailoverServices> findByServerRegIdType(ServerRegistry serverRegistry, ServiceType serviceType);

	/**
	 * Fetches the services of one type of all servers, in the order they were registered.
	 * 
	 * @param serviceType {@link ServiceType}
	 * @return {@link List} of {@link FailoverServices}
	 */
	List<FailoverServices> findByServiceType(ServiceType serviceType);

	/**
	 * Saves a new service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void createServerService(FailoverServices serverServices);

	/**
	 * Deletes a service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void removeServerService(FailoverServices serverServices);

	/**
	 * Saves a new or changed service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void updateServerService(FailoverServices serverServices);
}
