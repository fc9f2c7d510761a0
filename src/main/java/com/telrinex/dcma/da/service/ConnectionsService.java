package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.Connections;

/**
 * Service for the database connections configured in the application.
 */
public interface ConnectionsService {

	/**
	 * Fetches a connection by its name.
	 * 
	 * @param connectionName {@link String}
	 * @return {@link Connections}, or null when there is none
	 */
	Connections getConnectionByName(String connectionName);

	/**
	 * Saves a new or changed connection; the given object is the one stored, so objects referring to it can be saved
	 * after it.
	 * 
	 * @param connection {@link Connections}
	 */
	void mergeConnection(Connections connection);
}
