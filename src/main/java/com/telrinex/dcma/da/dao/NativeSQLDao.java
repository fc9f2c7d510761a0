package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.da.exception.DatabaseServerFailedException;

/**
 * Interface to deal with native sql queries.
 *
 */
public interface NativeSQLDao {

	/**
	 * API to get the database server name.
	 * 
	 * HSQL, Oracle, Postgre and SQL Server.
	 *  
	 * @return String oracle,sql server, postgre and HSQL
	 * @throws DatabaseServerFailedException
	 */
	String getDatabaseServerName() throws DatabaseServerFailedException;
}
