package com.telrinex.gxt.core.client.ui.widget.util;

import com.google.gwt.user.client.Cookies;

import java.util.Date;

/**
 * Cookies that keep a screen's settings (such as its grid filters) from one visit to the next.
 */
public final class CookieUtil {

	/**
	 * Lifetime of a lifetime cookie: ten years, in milliseconds.
	 */
	private static final long LIFETIME = 10L * 365 * 24 * 60 * 60 * 1000;

	private CookieUtil() {
	}

	/**
	 * @param name {@link String} name of the cookie
	 * @param value {@link String} its value
	 */
	public static void storeLifetimeCookie(final String name, final String value) {
		Cookies.setCookie(name, value, new Date(new Date().getTime() + LIFETIME));
	}

	/**
	 * @param name {@link String} name of the cookie
	 * @return {@link String} its value, or null
	 */
	public static String getCookie(final String name) {
		return Cookies.getCookie(name);
	}

	/**
	 * @param name {@link String} name of a cookie
	 * @return {@link String} its value, null when it is not set
	 */
	public static String getCookieValue(final String name) {
		return Cookies.getCookie(name);
	}
}
