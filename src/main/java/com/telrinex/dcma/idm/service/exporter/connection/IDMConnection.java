package com.telrinex.dcma.idm.service.exporter.connection;

import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.infor.daf.icp.Connection;

/**
 *
 * This interface specifies the basic utility methods which every connection factory should have.
 * 
 */

public interface IDMConnection {

	/**
	 * This method is used to get connection object from connection pool.
	 * @param idmPluginProperties
	 * @param batchInstanceIdentifier
	 * @return connection
	 */
	public Connection borrowConnection(IDMPluginProperties idmPluginProperties, String batchInstanceIdentifier) throws Exception;

	/**
	 * This method is used to release the connection object.
	 * @param connection
	 */
	public void releaseConnection(Connection connection);
}
