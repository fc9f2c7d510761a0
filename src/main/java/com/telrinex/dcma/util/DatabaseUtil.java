package com.telrinex.dcma.util;

import com.telrinex.dcma.core.common.ConnectionType;

/**
 * SQL helpers that depend on the type of a configured database connection.
 */
public final class DatabaseUtil {

	private DatabaseUtil() {
	}

	/**
	 * Gives the string that encloses table and column names in SQL for a database type, as the database export does:
	 * a back quote for MySQL and MariaDB, a double quote for MSSQL and Oracle, none for other types.
	 * 
	 * @param databaseType {@link String} the connection's database type, e.g. MARIADB; null gives none
	 * @return {@link String} the enclosing string
	 */
	public static String getEnclosingStringByDatabaseType(final String databaseType) {
		String enclosingString = "";
		if (ConnectionType.MYSQL.getName().equalsIgnoreCase(databaseType)
				|| ConnectionType.MARIADB.getName().equalsIgnoreCase(databaseType)) {
			enclosingString = "`";
		} else if (ConnectionType.MSSQL.getName().equalsIgnoreCase(databaseType)
				|| ConnectionType.ORACLE.getName().equals(databaseType)) {
			enclosingString = "\"";
		}
		return enclosingString;
	}
}
