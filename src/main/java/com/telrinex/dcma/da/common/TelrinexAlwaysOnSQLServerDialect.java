package com.telrinex.dcma.da.common;

import java.sql.Types;

import org.hibernate.dialect.SQLServerDialect;

/**
 * This class has methods to modify the dialects according to the requirements of the project which are not done, in the default
 * dialect class provided.
 * <ul>
 * <li>Extends {@link SQLServerDialect} for creating SQL server dialect.</li>
 * </ul>
 * 
 * @see SQLServerDialect
 */
public class TelrinexAlwaysOnSQLServerDialect extends SQLServerDialect {
	/**
	 * Default constructor
	 */
	public TelrinexAlwaysOnSQLServerDialect() {
		super();
		// Registered after super() so this JDBC BIT mapping to the SQL Server bit type replaces
		// the one inherited from the parent dialect.
		registerColumnType(Types.BIT, "bit");
	}
}
