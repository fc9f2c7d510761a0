package com.telrinex.dcma.da.dao.hibernate.util;

import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Util class for getting queries from the query.properties file.
 */
public final class QueryUtil {

	/**
	 * QUERY_PATH is string constant for the path of query.properties file.
	 */
	private static final String QUERY_PATH = "/META-INF/query.properties";

	/**
	 * properties is static member for Java util Properties.
	 */
	private static Properties properties;

	static {
		// The file is read once, when the class is first used. An IOException leaves the
		// Properties empty, so every later lookup returns null.
		properties = new Properties();
		try (InputStream inputStream = QueryUtil.class.getResourceAsStream(QUERY_PATH)) {
			properties.load(inputStream);
		} catch (IOException ioException) {
			// Queries that failed to load are simply not available.
		}
	}

	/**
	 * Method to get Query by key.
	 * 
	 * @param key
	 *            Property file key.
	 * @return String Query associated with the input key.
	 */
	public static String getQuery(final String key) {
		String query = null;
		// A null or empty key returns null without a lookup.
		if (null != properties && !TelrinexStringUtil.isNullOrEmpty(key)) {
			query = properties.getProperty(key);
		}
		return query;
	}

	private QueryUtil() {
	}
}
