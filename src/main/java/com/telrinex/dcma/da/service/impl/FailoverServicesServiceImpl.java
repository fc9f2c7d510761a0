package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.da.dao.FailoverServicesDao;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.FailoverServicesService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the service implementation class for failover service objects. It acts as a service for crud operations.
 * 
 */
@Service
public class FailoverServicesServiceImpl implements FailoverServicesService {

    /**
     * The dao for FailoverServices.
     */
    @Autowired
    private FailoverServicesDao serverServicesDao;

    /**
	 * This methods finds a list of FailoverServices objects using the server registry.
	 * 
	 * @param serverRegistry ServerRegistry
	 * @return List<FailoverServices>
	 * 
	 */
    @Override
    @Transactional
    public List<FailoverServices> findByServerId(ServerRegistry serverRegistry) {
        // All services registered for this server registry entry are returned, in the order the
        // DAO gives them.
        return serverServicesDao.findByServerRegId(serverRegistry);
    }

    /**
	 * This methods inserts a FailoverServices object using serverServices parameter.
	 * 
	 * @param serverServices com.telrinex.dcma.da.domain.FailoverServices
	 * 
	 */
    @Override
    @Transactional
    public void createFailoverService(FailoverServices serverServices) {
        // This always goes through create, so it is meant for new entries. Use
        // updateFailoverService when the entry may already exist.
        serverServicesDao.create(serverServices);
    }

    /**
	 * This methods remove a FailoverServices object using serverServices parameter.
	 * 
	 * @param serverServices com.telrinex.dcma.da.domain.FailoverServices
	 * 
	 */
    @Override
    @Transactional
    public void removeFailoverService(FailoverServices serverServices) {
        serverServicesDao.remove(serverServices);
    }

    /**
	 * This methods saves or updates a FailoverServices object using serverServices parameter.
	 * 
	 * @param serverServices com.telrinex.dcma.da.domain.FailoverServices
	 * 
	 */
    @Override
    @Transactional
    public void updateFailoverService(FailoverServices serverServices) {
        // Unlike createFailoverService, this goes through saveOrUpdate, so it can take either a
        // new entry or a stored one.
        serverServicesDao.saveOrUpdate(serverServices);
    }

    /**
	 * This methods finds the first FailoverServices object using the server registry and ServiceType.
	 * 
	 * @param serverRegistry ServerRegistry
	 * @param serviceType com.telrinex.dcma.core.common.ServiceType
	 * @return FailoverServices, or null if none is found
	 * 
	 */
    @Override
    @Transactional
    public FailoverServices findByServerIdType(ServerRegistry serverRegistry, ServiceType serviceType) {
        // Stays null when the DAO returns null or an empty list, so callers must check the result
        // for null.
        FailoverServices serverServices = null;
        List<FailoverServices> serverServicesList = serverServicesDao.findByServerRegIdType(serverRegistry, serviceType);
        // When several entries match the server and the type, only the first in the DAO's order is
        // returned. The others are ignored.
        if (serverServicesList != null && !serverServicesList.isEmpty())
            serverServices = serverServicesList.get(0);
        return serverServices;
    }

    /**
	 * Fetches the services of one type of all servers, in the order they were registered.
	 * 
	 * @param serviceType com.telrinex.dcma.core.common.ServiceType
	 * @return List<FailoverServices>
	 */
    @Override
    @Transactional
    public List<FailoverServices> findByServiceType(final ServiceType serviceType) {
        return serverServicesDao.findByServiceType(serviceType);
    }

}
