package com.telrinex.gxt.core.server.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads and sets the session attributes and headers of a request.
 */
public final class RequestUtil {

	private RequestUtil() {
	}

	/**
	 * @param request {@link HttpServletRequest} the request
	 * @param name {@link String} name of the attribute
	 * @return {@link Object} the attribute in the request's session, or null when there is none
	 */
	public static Object getSessionAttribute(final HttpServletRequest request, final String name) {
		return request.getSession().getAttribute(name);
	}

	/**
	 * @param request {@link HttpServletRequest} the request
	 * @param name {@link String} name of the attribute
	 * @param value {@link Object} its value in the request's session
	 */
	public static void setSessionAttribute(final HttpServletRequest request, final String name, final Object value) {
		request.getSession().setAttribute(name, value);
	}

	/**
	 * @param request {@link HttpServletRequest} the request
	 * @param name {@link String} name of the attribute
	 * @return boolean true when the request's session holds the attribute
	 */
	public static boolean isSessionAttribute(final HttpServletRequest request, final String name) {
		return null != request.getSession().getAttribute(name);
	}

	/**
	 * @param request {@link HttpServletRequest} the request
	 * @param headerName {@link String} name of a header
	 * @return {@link String} the header's value, or null
	 */
	public static String getAttributeFromHeader(final HttpServletRequest request, final String headerName) {
		return request.getHeader(headerName);
	}
}
