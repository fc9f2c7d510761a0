/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.core.variables.VariableSpace;
import org.pentaho.di.core.xml.XMLHandler;
import org.w3c.dom.Node;

/**
 * A database connection of a job or transformation (&lt;connection&gt;): type GENERIC with the attributes CUSTOM_URL
 * and CUSTOM_DRIVER_CLASS, or MYSQL with server, port and database. Values may reference variables, resolved when
 * the connection is opened.
 */
public class DatabaseMeta {

	private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

	private final String name;

	private final String type;

	private final String server;

	private final String port;

	private final String database;

	private final String username;

	private final String password;

	private final Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * @param connectionNode {@link Node} the &lt;connection&gt; element
	 */
	public DatabaseMeta(final Node connectionNode) {
		name = XMLHandler.getTagValue(connectionNode, "name");
		type = XMLHandler.getTagValue(connectionNode, "type");
		server = XMLHandler.getTagValue(connectionNode, "server");
		port = XMLHandler.getTagValue(connectionNode, "port");
		database = XMLHandler.getTagValue(connectionNode, "database");
		username = XMLHandler.getTagValue(connectionNode, "username");
		password = XMLHandler.getTagValue(connectionNode, "password");
		for (final Node attribute : XMLHandler.getNodes(XMLHandler.getSubNode(connectionNode, "attributes"), "attribute")) {
			attributes.put(XMLHandler.getTagValue(attribute, "code"), XMLHandler.getTagValue(attribute, "attribute"));
		}
	}

	/**
	 * @return {@link String} the connection's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Opens the connection, in auto-commit mode.
	 * 
	 * @param space {@link VariableSpace} the variables the values reference
	 * @return {@link Connection}
	 * @throws KettleException if the connection cannot be opened
	 */
	public Connection connect(final VariableSpace space) throws KettleException {
		final String url;
		final String driver;
		if ("MYSQL".equalsIgnoreCase(type)) {
			url = "jdbc:mysql://" + space.environmentSubstitute(server) + ":" + space.environmentSubstitute(port) + "/"
					+ space.environmentSubstitute(database);
			driver = MYSQL_DRIVER;
		} else {
			url = space.environmentSubstitute(attributes.get("CUSTOM_URL"));
			driver = space.environmentSubstitute(attributes.get("CUSTOM_DRIVER_CLASS"));
		}
		try {
			if (null != driver && !driver.isEmpty()) {
				Class.forName(driver);
			}
			return DriverManager.getConnection(url, space.environmentSubstitute(username), space.environmentSubstitute(password));
		} catch (final ClassNotFoundException | SQLException exception) {
			throw new KettleException("Unable to connect to the database " + name + " at " + url, exception);
		}
	}
}
