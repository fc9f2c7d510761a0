package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A database connection configured in the application, e.g. the one a fuzzy DB document type searches.
 */
@Entity
@Table(name = "connections")
public class Connections extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the connection.
	 */
	@Column(name = "connection_name", unique = true)
	private String connectionName;

	/**
	 * Description of the connection.
	 */
	@Column(name = "connection_description")
	private String description;

	/**
	 * JDBC URL of the database.
	 */
	@Column(name = "connection_url", length = 1000)
	private String connectionURL;

	/**
	 * User name for the database.
	 */
	@Column(name = "user_name")
	private String userName;

	/**
	 * Password for the database.
	 */
	@Column(name = "password")
	private String password;

	/**
	 * Database type, a {@link com.telrinex.dcma.core.common.ConnectionType} name.
	 */
	@Column(name = "database_type")
	private String databaseType;

	/**
	 * Host of the database server.
	 */
	@Column(name = "host_name")
	private String hostName;

	/**
	 * Name of the database.
	 */
	@Column(name = "database_name")
	private String databaseName;

	/**
	 * Port of the database server.
	 */
	@Column(name = "port")
	private int port;

	/**
	 * Schema of the database.
	 */
	@Column(name = "database_schema_name")
	private String databaseSchemaName;

	/**
	 * Windows domain of the user (SQL Server).
	 */
	@Column(name = "domain")
	private String domain;

	/**
	 * SID of the database (Oracle).
	 */
	@Column(name = "sid")
	private String sid;

	/**
	 * @return {@link String} name of the connection
	 */
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * @param connectionName {@link String} name of the connection
	 */
	public void setConnectionName(final String connectionName) {
		this.connectionName = connectionName;
	}

	/**
	 * @return {@link String} description of the connection
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the connection
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return {@link String} JDBC URL of the database
	 */
	public String getConnectionURL() {
		return connectionURL;
	}

	/**
	 * @param connectionURL {@link String} JDBC URL of the database
	 */
	public void setConnectionURL(final String connectionURL) {
		this.connectionURL = connectionURL;
	}

	/**
	 * @return {@link String} user name for the database
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName {@link String} user name for the database
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}

	/**
	 * @return {@link String} password for the database
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password {@link String} password for the database
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return {@link String} database type
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * @param databaseType {@link String} database type
	 */
	public void setDatabaseType(final String databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * @return {@link String} host of the database server
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @param hostName {@link String} host of the database server
	 */
	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	/**
	 * @return {@link String} name of the database
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @param databaseName {@link String} name of the database
	 */
	public void setDatabaseName(final String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * @return int port of the database server
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port int port of the database server
	 */
	public void setPort(final int port) {
		this.port = port;
	}

	/**
	 * @return {@link String} schema of the database
	 */
	public String getDatabaseSchemaName() {
		return databaseSchemaName;
	}

	/**
	 * @param databaseSchemaName {@link String} schema of the database
	 */
	public void setDatabaseSchemaName(final String databaseSchemaName) {
		this.databaseSchemaName = databaseSchemaName;
	}

	/**
	 * @return {@link String} Windows domain of the user
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain {@link String} Windows domain of the user
	 */
	public void setDomain(final String domain) {
		this.domain = domain;
	}

	/**
	 * @return {@link String} SID of the database
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @param sid {@link String} SID of the database
	 */
	public void setSid(final String sid) {
		this.sid = sid;
	}
}
