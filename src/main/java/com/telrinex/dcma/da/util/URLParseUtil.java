package com.telrinex.dcma.da.util;

import com.telrinex.dcma.core.common.ConnectionType;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for parsing the database URL specified by the user.
 * <p>
 * Depending on the database type the url is modified to make a separate connection check.
 */
public class URLParseUtil {

	/**
	 * 
	 * MYSQL_DRIVER_NAME driver name for MySQL.
	 */
	public static final String MYSQL_DRIVER_NAME = "com.mysql.jdbc.Driver";

	/**
	 * 
	 * MSSQL_DRIVER_NAME_1 driver name for MSSQL.
	 */
	public static final String MSSQL_DRIVER_NAME_1 = "net.sourceforge.jtds.jdbc.Driver";

	/**
	 * 
	 * MSSQL_DRIVER_NAME_2 driver name for MSSQL.
	 */
	public static final String MSSQL_DRIVER_NAME_2 = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

	/**
	 * 
	 * ORACLE_DRIVER_NAME driver name for Oracle.
	 */
	public static final String ORACLE_DRIVER_NAME = "oracle.jdbc.OracleDriver";

	/**
	 * 
	 * DEFAULT_PORT_MYSQL default port for MySQL.
	 */
	public static final String DEFAULT_PORT_MYSQL = "3306";

	/**
	 * 
	 * DEFAULT_PORT_MSSQL default port for MSSQL.
	 */
	public static final String DEFAULT_PORT_MSSQL = "1433";

	/**
	 * 
	 * DEFAULT_PORT_ORACLE default port for Oracle.
	 */
	public static final String DEFAULT_PORT_ORACLE = "1521";

	/**
	 * 
	 * DATABASE for JDBC Url.
	 */
	public static final String DATABASE = "database=";

	/**
	 * 
	 * DATABASE_NAME for JDBC Url.
	 */
	public static final String DATABASE_NAME = "databaseName=";

	/**
	 * 
	 * DOMAIN_NAME for JDBC Url.
	 */
	public static final String DOMAIN_NAME = "domain";

	/**
	 * 
	 * DB_NAME for JDBC Url.
	 */
	public static final String DB_NAME = "dbName";

	// constants used for JDBC Connection URL
	/**
	 * 
	 * DOUBLE_SLASH for double slash in URL.
	 */
	public static final String DOUBLE_SLASH = "//";

	/**
	 * 
	 * SINGLE_SLASH for single slash in URL.
	 */
	public static final String SINGLE_SLASH = "/";

	/**
	 * 
	 * QUESTION_MARK for JDBC Url.
	 */
	public static final String QUESTION_MARK = "?";

	/**
	 * 
	 * SEMI_COLON for JDBC Url.
	 */
	public static final String SEMI_COLON = ";";

	/**
	 * 
	 * EMPTY_STRING for JDBC Url.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * 
	 * AT_THE_RATE for JDBC Url.
	 */
	public static final String AT_THE_RATE = "@";

	/**
	 * 
	 * EQUAL for JDBC Url.
	 */
	public static final String EQUAL = "=";

	/**
	 * 
	 * " COLON " for JDBC Url.
	 */
	public static final String COLON = ":";

	/**
	 * 
	 * JTDS_PREFIX for JDBC Url.
	 */
	public static final String JTDS_PREFIX = "jdbc:jtds:sqlserver";

	/**
	 * 
	 * MSSQL_PREFIX for JDBC Url.
	 */
	public static final String MSSQL_PREFIX = "jdbc:sqlserver";

	/**
	 * LOGGER instance.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(URLParseUtil.class);

	/**
	 * Method to get Connection from Jdbc URL.
	 * 
	 * @param driverName {@link String} contains name of driver for database.
	 * @param url {@link String} contains the database URL.
	 * @param userName {@link String}contains the userName for database.
	 * @param password {@link String}contains the password for database.
	 * @return {@link Connections} Connection parameters as per database type.
	 */
	public static Connections getConnection(String driverName, String url, String userName, String password) {

		Connections connections = null;

		// The result is null when the URL or driver name is null, or when the driver matches none
		// of the names below (compared ignoring case). Callers must handle null.
		if (null != url && null != driverName) {
			if (MYSQL_DRIVER_NAME.equalsIgnoreCase(driverName)) {
				connections = getConnectionForMySql(driverName, url, userName, password);
				// The name and description are "Connection" plus the current time in milliseconds.
				// These are two separate clock reads, so the two values can differ.
				connections.setConnectionName("Connection" + System.currentTimeMillis());
				connections.setDescription("Connection" + System.currentTimeMillis());
			} else if (MSSQL_DRIVER_NAME_1.equalsIgnoreCase(driverName) || MSSQL_DRIVER_NAME_2.equalsIgnoreCase(driverName)) {
				connections = getConnectionForMSSql(driverName, url, userName, password);
				connections.setConnectionName("Connection" + System.currentTimeMillis());
				connections.setDescription("Connection" + System.currentTimeMillis());
			} else if (ORACLE_DRIVER_NAME.equalsIgnoreCase(driverName)) {
				connections = getConnectionForOracle(driverName, url, userName, password);
				connections.setConnectionName("Connection" + System.currentTimeMillis());
				connections.setDescription("Connection" + System.currentTimeMillis());
			}
		}
		return connections;
	}

	/**
	 * Builds the connection parameters for a MySQL URL.
	 */
	private static Connections getConnectionForMySql(String driverName, String url, String userName, String password) {
		String hostName;
		String portNumber;
		String dbName;
		hostName = getHostNameForMySql(url);
		portNumber = getPortNumberMySql(url);
		dbName = getDBNameMySQL(url);
		Connections connections = new Connections();
		connections.setConnectionURL(url);
		connections.setUserName(userName);
		connections.setPassword(password);
		connections.setDatabaseType(ConnectionType.MYSQL.name());
		connections.setHostName(hostName);
		connections.setDatabaseName(dbName);
		try {
			// A port that is not numeric falls back to the default. The log lines below still
			// print the raw extracted text, not the port that was stored.
			connections.setPort(Integer.parseInt(portNumber));
		} catch (Exception exception) {
			connections.setPort(Integer.parseInt(DEFAULT_PORT_MYSQL));
		}
		LOGGER.info("HostName    = " + hostName);
		LOGGER.info("Port Number = " + portNumber);
		LOGGER.info("DB Name     = " + dbName);
		return connections;
	}

	/**
	 * Builds the connection parameters for an MSSQL URL; the stored URL is converted to the jTDS form.
	 */
	private static Connections getConnectionForMSSql(String driverName, String url, String userName, String password) {
		String hostName;
		String dbName;
		String portNumber;
		String domainName;
		hostName = getHostNameForMSSql(url);
		dbName = getDBNameMSSqL(url);
		portNumber = getPortNumberMSSql(url);
		domainName = getDomainNameMSSql(url);
		Connections connections = new Connections();
		connections.setDatabaseType(ConnectionType.MSSQL.name());
		connections.setUserName(userName);
		connections.setPassword(password);
		// The schema is always "dbo" for MSSQL; it is not read from the URL.
		connections.setDatabaseSchemaName("dbo");
		connections.setDomain(domainName);
		connections.setHostName(hostName);
		connections.setDatabaseName(dbName);
		try {
			connections.setPort(Integer.parseInt(portNumber));
		} catch (Exception exception) {
			connections.setPort(Integer.parseInt(DEFAULT_PORT_MSSQL));
		}
		// The stored URL is the rewritten jTDS form. Host, port, database and domain are read from
		// the URL as it was passed in.
		String updatedUrl = getUpdateURLForMSSql(url);
		connections.setConnectionURL(updatedUrl);
		LOGGER.info("HostName    = " + hostName);
		LOGGER.info("Port Number = " + portNumber);
		LOGGER.info("DB Name     = " + dbName);
		LOGGER.info("Domain Name = " + domainName);
		LOGGER.info("UPDATED URL = " + updatedUrl);
		return connections;
	}

	/**
	 * Builds the connection parameters for an Oracle URL; the stored URL is cut at the first semicolon.
	 */
	private static Connections getConnectionForOracle(String driverName, String url, String userName, String password) {
		String hostName;
		String portNumber;
		String sid;
		String dbName;
		hostName = getHostNameForOracle(url);
		portNumber = getPortNumberForOracle(url);
		sid = getSIDForOracle(url);
		// The name comes only from a "dbName=" segment after a semicolon, not from the SID.
		dbName = extractDbNameValueFromUrl(url, DB_NAME);
		Connections connections = new Connections();
		connections.setDatabaseType(ConnectionType.ORACLE.name());
		connections.setUserName(userName);
		connections.setPassword(password);
		connections.setHostName(hostName);
		connections.setDatabaseName(dbName);
		try {
			connections.setPort(Integer.parseInt(portNumber));
		} catch (Exception exception) {
			connections.setPort(Integer.parseInt(DEFAULT_PORT_ORACLE));
		}
		connections.setSid(sid);
		// The stored URL is cut at the first ';', so appended segments such as "dbName=…" are
		// dropped from it. Host, port, SID and name have already been read from the full URL
		// above.
		String updatedURL = getUpdatedURLForOracle(url);
		connections.setConnectionURL(updatedURL);
		LOGGER.info("HostName    = " + hostName);
		LOGGER.info("Port Number = " + portNumber);
		LOGGER.info("SID         = " + sid);
		LOGGER.info("Database Name=" + dbName);
		LOGGER.info("UPDATED URL  = " + updatedURL);
		return connections;
	}

	/**
	 * Method to get host name for MySQL.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as host name for MySQL.
	 */
	private static final String getHostNameForMySql(String jdbcURL) {

		int indexOfDoubleSlash = jdbcURL.indexOf(DOUBLE_SLASH);
		int lastIndexOfSingleSlash = jdbcURL.lastIndexOf(SINGLE_SLASH);
		String hostName = "localhost";

		if (indexOfDoubleSlash != -1 && lastIndexOfSingleSlash != -1) {
			if (lastIndexOfSingleSlash < indexOfDoubleSlash + 2) {
				lastIndexOfSingleSlash = jdbcURL.length();
			}
			hostName = jdbcURL.substring(indexOfDoubleSlash + 2, lastIndexOfSingleSlash);
			int indexOfColon = hostName.indexOf(COLON);

			if (indexOfColon != -1) {
				hostName = hostName.substring(0, indexOfColon);
			}
		}

		if (hostName.isEmpty()) {
			hostName = "localhost";
		}

		return hostName;
	}

	/**
	 * Method to get host name for MSSQL.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as host name for MSSQL.
	 */
	private static final String getHostNameForMSSql(String jdbcURL) {
		String hostName = "localhost";
		String[] split = jdbcURL.split(SEMI_COLON);

		if (split.length > 0) {
			// Only the part before the first ';' holds the host and port. The "//" index taken
			// from the full URL is applied to this prefix.
			hostName = split[0];
			int indexOfDoubleSlash = jdbcURL.indexOf(DOUBLE_SLASH);

			if (indexOfDoubleSlash != -1) {
				hostName = hostName.substring(indexOfDoubleSlash + 2);
				int indexOfColon = hostName.indexOf(COLON);

				if (indexOfColon != -1) {
					hostName = hostName.substring(0, indexOfColon);
				}
			}
		}

		if (hostName.isEmpty()) {
			hostName = "localhost";
		}

		return hostName;
	}

	/**
	 * Method to get host name for Oracle.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as host name for Oracle.
	 */
	private static final String getHostNameForOracle(String jdbcURL) {
		String hostName = "localhost";
		int indexOfAtTheRate = jdbcURL.indexOf(AT_THE_RATE);

		if (indexOfAtTheRate != -1) {
			// The host is the text after '@' (and any leading "//") up to the next ':'. For example, "…thin:@h:1521:ORCL"
			// gives "h". Without '@' the host is "localhost".
			hostName = jdbcURL.substring(indexOfAtTheRate + 1);
			if (hostName.startsWith(DOUBLE_SLASH)) {
				hostName = hostName.substring(DOUBLE_SLASH.length());
			}
			int indexOfColon = hostName.indexOf(COLON);

			if (indexOfColon != -1) {
				hostName = hostName.substring(0, indexOfColon);
			}
		}

		if (hostName.isEmpty()) {
			hostName = "localhost";
		}

		return hostName;
	}

	/**
	 * Method to get port for MySQL.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as port for MySQL.
	 */
	private static final String getPortNumberMySql(String jdbcURL) {

		int indexOfDoubleSlash = jdbcURL.indexOf(DOUBLE_SLASH);
		int lastIndexOfSingleSlash = jdbcURL.lastIndexOf(SINGLE_SLASH);
		String port = DEFAULT_PORT_MYSQL;

		if (indexOfDoubleSlash != -1 && lastIndexOfSingleSlash != -1) {
			// The same span as the host is used, taking the part after ':'. For example,
			// "db1:3307" gives "3307". With no colon the default port is used.
			if (lastIndexOfSingleSlash < indexOfDoubleSlash + 2) {
				lastIndexOfSingleSlash = jdbcURL.length();
			}
			port = jdbcURL.substring(indexOfDoubleSlash + 2, lastIndexOfSingleSlash);
			int indexOfColon = port.indexOf(COLON);

			if (indexOfColon != -1) {
				port = port.substring(indexOfColon + 1);
			} else {
				port = DEFAULT_PORT_MYSQL;
			}
		}

		if (port.isEmpty()) {
			port = DEFAULT_PORT_MYSQL;
		}

		return port;
	}

	/**
	 * Method to get port for MSSQL.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as port for MSSQL.
	 */
	private static final String getPortNumberMSSql(String jdbcURL) {
		String port = DEFAULT_PORT_MSSQL;
		String[] split = jdbcURL.split(SEMI_COLON);

		if (split.length > 0) {
			port = split[0];
			int indexOfDoubleSlash = jdbcURL.indexOf(DOUBLE_SLASH);

			if (indexOfDoubleSlash != -1) {
				// The same segment as the host is used, taking the part after ':'. For example,
				// "//h:1433" gives "1433". With no colon the default port is used.
				port = port.substring(indexOfDoubleSlash + 2);
				int indexOfColon = port.indexOf(COLON);

				if (indexOfColon != -1) {
					port = port.substring(indexOfColon + 1);
					int indexOfSlash = port.indexOf(SINGLE_SLASH);
					if (indexOfSlash != -1) {
						port = port.substring(0, indexOfSlash);
					}
				} else {
					port = DEFAULT_PORT_MSSQL;
				}
			}
		}

		if (port.isEmpty()) {
			port = DEFAULT_PORT_MSSQL;
		}

		return port;
	}

	/**
	 * Method to get port for Oracle.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String} as port for Oracle.
	 */
	private static final String getPortNumberForOracle(String jdbcURL) {
		String port = DEFAULT_PORT_ORACLE;
		// Takes the first run of four or more digits that follows a colon and is followed by '/',
		// ':' or ';'. For example, "jdbc:oracle:thin:@h:1521:ORCL" gives "1521". A port of three
		// digits or fewer never matches, so the default is used.
		Pattern p = Pattern.compile("(?<=:)[0-9]{4,}(?=[/:;])");
		Matcher m = p.matcher(jdbcURL);
		if (m.find()) {
			port = m.group(0);
		}

		if (port.isEmpty()) {
			port = DEFAULT_PORT_ORACLE;
		}

		return port;
	}

	/**
	 * Method to get MySQL dbName from the jdbcURL.
	 * 
	 * @param jdbcURL {@link String} contains url for database.
	 * @return {@link String} as dbName from jdbcURL.
	 */
	private static final String getDBNameMySQL(String jdbcURL) {
		// The database name is the text after the last '/', up to any '?'. For example,
		// "…/app?useSSL=false" gives "app". With no '/' after the host it is empty.
		String dbName = EMPTY_STRING;
		if (jdbcURL.lastIndexOf(SINGLE_SLASH) != jdbcURL.indexOf(DOUBLE_SLASH) + 1) {
			dbName = jdbcURL.substring(jdbcURL.lastIndexOf(SINGLE_SLASH) + 1);
		}

		if (dbName.contains(QUESTION_MARK)) {
			dbName = dbName.substring(0, dbName.indexOf(QUESTION_MARK));
		}

		return dbName;
	}

	/**
	 * Method to get MSSQL dbName from jdbcURL.
	 * 
	 * @param jdbcURL {@link String} contains url for database.
	 * @return {@link String} as dbName from jdbcURL.
	 */
	private static String getDBNameMSSqL(String jdbcURL) {
		String dbName = EMPTY_STRING;
		String[] segments = jdbcURL.split(SEMI_COLON);

		for (String segment : segments) {
			if (segment.contains(DATABASE_NAME) || segment.contains(DATABASE)) {
				dbName = segment.substring(segment.indexOf(EQUAL) + 1);
				break;
			}
		}

		if (dbName.isEmpty() && jdbcURL.lastIndexOf(SINGLE_SLASH) != jdbcURL.indexOf(DOUBLE_SLASH) + 1) {
			dbName = jdbcURL.substring(jdbcURL.lastIndexOf(SINGLE_SLASH) + 1);

			if (dbName.contains(SEMI_COLON)) {
				dbName = dbName.substring(0, dbName.indexOf(SEMI_COLON));
			}
		}
		return dbName;
	}

	/**
	 * Method to get domain name.
	 * 
	 * @param jdbcURL {@link String} contains url for database.
	 * @return {@link String} as domain name for MSSQL.
	 */
	private static String getDomainNameMSSql(String jdbcURL) {
		String domainName = EMPTY_STRING;
		String[] segments = jdbcURL.split(SEMI_COLON);

		for (String segment : segments) {
			// This matches the first segment that contains "domain" anywhere, and the value is
			// taken after its first '='. With no such segment the result is empty.
			if (segment.contains(DOMAIN_NAME)) {
				domainName = segment.substring(segment.indexOf(EQUAL) + 1);
				break;
			}
		}

		return domainName;
	}

	/**
	 * Method to get SID for Oracle.
	 * 
	 * @param jdbcURL {@link String}contains url for database.
	 * @return {@link String}as SID for Oracle.
	 */
	private static final String getSIDForOracle(String jdbcURL) {
		String sid = EMPTY_STRING;
		// The SID is the text after the last colon, cut at the first semicolon and then taken after any '/'. For example,
		// "…@h:1521:ORCL;dbName=x" gives "ORCL". With no colon at all it stays empty.
		int lastIndexOfCOLON = jdbcURL.lastIndexOf(COLON);

		if (lastIndexOfCOLON != -1) {

			sid = jdbcURL.substring(lastIndexOfCOLON + 1);
			int indexOfSemiCOLON = sid.indexOf(SEMI_COLON);

			if (indexOfSemiCOLON != -1) {
				sid = sid.substring(0, indexOfSemiCOLON);
			}
			int indexOfSlash = sid.indexOf(SINGLE_SLASH);

			if (indexOfSlash != -1) {
				sid = sid.substring(indexOfSlash + 1);
			}
		}

		return sid;

	}

	/**
	 * Method to fetch dB Name fromURL.
	 * 
	 * @param dbConnectionURL {@link String} contains url for database.
	 * @param dbKeywordString {@link String} contains the key of the database name in the URL.
	 * @return {@link String} as db Name from URL.
	 */
	private static String extractDbNameValueFromUrl(String dbConnectionURL, String dbKeywordString) {
		String dbName = null;
		// Returns null for a null or empty URL or key, and also when no ';'-separated segment
		// contains the key. The Oracle database name is then null.
		if (!TelrinexStringUtil.isNullOrEmpty(dbConnectionURL) && !TelrinexStringUtil.isNullOrEmpty(dbKeywordString)) {
			String[] urlSplitArr = TelrinexStringUtil.splitString(dbConnectionURL, SEMI_COLON);
			if (urlSplitArr.length > 0) {
				for (String urlSplit : urlSplitArr) {
					if (urlSplit.contains(dbKeywordString)) {
						dbName = urlSplit.substring(urlSplit.indexOf(EQUAL) + 1);
						break;
					}
				}
			}
		}
		return dbName;
	}

	/**
	 * Method to get the URL modified.
	 * 
	 * @param jdbcURL {@link String} contains url for MSSQL database.
	 * @return {@link String} as URL modified.
	 */
	public static String getUpdateURLForMSSql(String jdbcURL) {
		String url = jdbcURL;
		if (!TelrinexStringUtil.isNullOrEmpty(jdbcURL)) {
			// Renames the key so that "…;database=x" becomes "…;databaseName=x". A URL that
			// already uses "databaseName=" is left as it is, because it does not contain
			// "database=".
			if (jdbcURL.contains(URLParseUtil.DATABASE)) {
				url = jdbcURL.replace(URLParseUtil.DATABASE, URLParseUtil.DATABASE_NAME);
			}
			// "jdbc:sqlserver" becomes "jdbc:jtds:sqlserver". A URL that already has the jTDS
			// prefix does not contain "jdbc:sqlserver", so it is never rewritten twice.
			if (jdbcURL.contains(URLParseUtil.MSSQL_PREFIX)) {
				url = url.replace(URLParseUtil.MSSQL_PREFIX, URLParseUtil.JTDS_PREFIX);
			}
		}
		return url;
	}

	/**
	 * Method to get the URL modified.
	 * 
	 * @param jdbcURL {@link String} contains url for Oracle database.
	 * @return {@link String} as URL modified.
	 */
	public static String getUpdatedURLForOracle(String jdbcURL) {
		String url = jdbcURL;
		// Everything from the first ';' onward is removed. A URL without a semicolon is returned
		// unchanged.
		int indexOfSemiColon = jdbcURL.indexOf(SEMI_COLON);
		if (indexOfSemiColon != -1) {
			url = jdbcURL.substring(0, indexOfSemiColon);
		}
		return url;
	}

}
