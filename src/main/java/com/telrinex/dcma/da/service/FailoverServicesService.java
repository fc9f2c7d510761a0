package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

/**
 * Service for the services each server of the cluster runs, so that another server can take them over.
 */
public interface FailoverServicesService {

	/**
	 * Fetches the services of a server.
	 * 
	 * @param serverRegistry {@link ServerRegistry}
	 * @return {@link List} of {@link FailoverServices}
	 */
	List<FailoverServices> findByServerId(ServerRegistry serverRegistry);

	/**
	 * Saves a new service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void createFailoverService(FailoverServices serverServices);

	/**
	 * Deletes a service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void removeFailoverService(FailoverServices serverServices);

	/**
	 * Saves a new or changed service of a server.
	 * 
	 * @param serverServices {@link FailoverServices}
	 */
	void updateFailoverService(FailoverServices serverServices);

	/**
	 * Fetches the first service of a type of a server.
	 * 
	 * @param serverRegistry {@link ServerRegistry}
	 * @param serviceType {@link ServiceType}
	 * @return {@link FailoverServices}, or null when there is none
	 */
	FailoverServices findByServerIdType(ServerRegistry serverRegistry, ServiceType serviceType);

	/**
	 * Fetches the services of one type of all servers, in the order they were registered.
	 * 
	 * @param serviceType {@link ServiceType}
	 * @return {@link List} of {@link FailoverServices}
	 */
	List<FailoverServices> findByServiceType(ServiceType serviceType);
}
