package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.da.dao.NativeSQLDao;

/**
 * Provides implementation of native query for MySQL Database.
 * 
 * 
 */
public class MySQLNativeSQLDaoImpl implements NativeSQLDao {

	/**
	 * This implementation runs no query and always returns null.
	 */
	@Override
	public String getDatabaseServerName() {
		return null;
	}

}
