package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.Connections;

/**
 * This interface declares the methods used to manage {@link Connections}.
 */
public interface ConnectionsDao extends CacheableDao<Connections> {

	/**
	 * Fetches a connection by its name.
	 * 
	 * @param connectionName {@link String}
	 * @return {@link Connections}, or null when there is none
	 */
	Connections getConnectionByName(String connectionName);
}
