package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

/**
 * DAO of the {@link ServerRegistry} entries, one for each server of the cluster.
 */
public interface ServerRegistryDao extends CacheableDao<ServerRegistry> {

	/**
	 * Fetches the entry of a server.
	 * 
	 * @param ipAddress {@link String} the server's IP address
	 * @return {@link ServerRegistry} the first entry with that address, or null when there is none
	 */
	ServerRegistry getByIpAddress(String ipAddress);

	/**
	 * @return {@link List} of {@link ServerRegistry} the entries of the servers that are running
	 */
	List<ServerRegistry> getActiveServers();
}
