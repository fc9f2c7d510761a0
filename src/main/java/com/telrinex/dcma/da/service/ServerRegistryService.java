package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.ServerRegistry;

import java.util.List;

/**
 * Service of the {@link ServerRegistry} entries, one for each server of the cluster.
 */
public interface ServerRegistryService {

	/**
	 * Gives the entry of a server, and registers the server first when it has none.
	 * 
	 * @param ipAddress {@link String} the server's IP address
	 * @return {@link ServerRegistry} the server's entry
	 */
	ServerRegistry registerServer(String ipAddress);

	/**
	 * @return {@link List} of {@link ServerRegistry} the entries of the servers that are running
	 */
	List<ServerRegistry> getActiveServers();
}
