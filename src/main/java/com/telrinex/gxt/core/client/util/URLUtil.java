package com.telrinex.gxt.core.client.util;

import com.google.gwt.http.client.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the parameters of a page's URL and builds URLs with parameters.
 */
public final class URLUtil {

	private URLUtil() {
	}

	/**
	 * @param url {@link String} a URL with a query string
	 * @return {@link Map} its parameters, decoded, by name (empty when it has none)
	 */
	public static Map<String, String> getURLParameters(final String url) {
		final Map<String, String> parameters = new HashMap<String, String>();
		final int queryStart = url.indexOf('?');
		if (queryStart >= 0) {
			String query = url.substring(queryStart + 1);
			final int fragmentStart = query.indexOf('#');
			query = fragmentStart >= 0 ? query.substring(0, fragmentStart) : query;
			for (final String pair : query.split("&")) {
				if (!pair.isEmpty()) {
					final int equals = pair.indexOf('=');
					final String name = equals >= 0 ? pair.substring(0, equals) : pair;
					final String value = equals >= 0 ? pair.substring(equals + 1) : "";
					parameters.put(URL.decodeQueryString(name), URL.decodeQueryString(value));
				}
			}
		}
		return parameters;
	}

	/**
	 * @param name {@link String} name of the parameter
	 * @param value {@link String} its value
	 * @return {@link String} "name=value", the value encoded
	 */
	public static String createArgument(final String name, final String value) {
		return name + "=" + URL.encodeQueryString(null == value ? "" : value);
	}

	/**
	 * @param arguments {@link String} arguments made by {@link #createArgument(String, String)}
	 * @return {@link String} the arguments joined by "&amp;"
	 */
	public static String formArgumentsList(final String... arguments) {
		final StringBuilder list = new StringBuilder();
		for (final String argument : arguments) {
			if (list.length() > 0) {
				list.append('&');
			}
			list.append(argument);
		}
		return list.toString();
	}

	/**
	 * @param url {@link String} the page
	 * @param argumentsList {@link String} its arguments
	 * @return {@link String} the page with its arguments
	 */
	public static String formURL(final String url, final String argumentsList) {
		return argumentsList.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + argumentsList;
	}
}
