/*
 * Keeps a registry of servers by IP address: registering returns the stored entry for an address
 * or creates one, and active servers are listed through the DAO.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.ServerRegistryDao;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.ServerRegistryService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation of the {@link ServerRegistry} entries.
 */
@Service
public class ServerRegistryServiceImpl implements ServerRegistryService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ServerRegistryServiceImpl.class);

	@Autowired
	private ServerRegistryDao serverRegistryDao;

	@Override
	@Transactional
	public ServerRegistry registerServer(final String ipAddress) {
		ServerRegistry serverRegistry = serverRegistryDao.getByIpAddress(ipAddress);
		// Only an address with no stored entry gets a new row, so registering the same address
		// again returns the existing entry.
		if (null == serverRegistry) {
			LOGGER.info("Registering the server ", ipAddress);
			serverRegistry = new ServerRegistry();
			serverRegistry.setIpAddress(ipAddress);
			// Runs in the method's read-write transaction; the newly created entity is the one
			// returned.
			serverRegistryDao.create(serverRegistry);
		}
		return serverRegistry;
	}

	@Override
	@Transactional(readOnly = true)
	public List<ServerRegistry> getActiveServers() {
		return serverRegistryDao.getActiveServers();
	}
}
