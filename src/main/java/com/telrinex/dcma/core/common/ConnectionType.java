package com.telrinex.dcma.core.common;

/**
 * Database types a connection can point at; the name is stored as the connection's database type.
 */
public enum ConnectionType {
	/**
	 * MySQL server.
	 */
	MYSQL,
	/**
	 * MariaDB server.
	 */
	MARIADB,
	/**
	 * Microsoft SQL Server.
	 */
	MSSQL,
	/**
	 * Microsoft SQL Server in an AlwaysOn availability group.
	 */
	MSSQL_ALWAYSON,
	/**
	 * Microsoft SQL Server with Windows authentication.
	 */
	MSSQL_WINDOWS_AUTHENTICATION,
	/**
	 * Oracle server.
	 */
	ORACLE;

	/**
	 * @return {@link String} the name stored as a connection's database type, e.g. MARIADB
	 */
	public String getName() {
		return name();
	}
}
