/*
 * Reads and saves configured database connections through the DAO, each call in its own Spring
 * transaction: lookups by name run read-only, and merges run read-write.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.ConnectionsDao;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.service.ConnectionsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over ConnectionsDao.
 */
@Service
public class ConnectionsServiceImpl implements ConnectionsService {

	@Autowired
	private ConnectionsDao connectionsDao;

	@Override
	@Transactional(readOnly = true)
	public Connections getConnectionByName(final String connectionName) {
		// Passes the name through unchanged; what an unknown name yields is left to the DAO.
		return connectionsDao.getConnectionByName(connectionName);
	}

	@Override
	@Transactional
	public void mergeConnection(final Connections connection) {
		connectionsDao.saveOrUpdate(connection);
	}
}
