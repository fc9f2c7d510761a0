package com.telrinex.dcma.shared.util;

import java.util.Iterator;

/**
 * String helpers of the shared (client and server) code: they use no class the GWT client cannot use.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * @param value {@link String}
	 * @return boolean true when the value is null or has no characters but blanks
	 */
	public static boolean isNullOrEmpty(final String value) {
		return null == value || value.trim().isEmpty();
	}

	/**
	 * @param value {@link String}
	 * @param trim boolean whether blanks count as no characters
	 * @return boolean true when the value is null or has no characters (but blanks, when trim is true)
	 */
	public static boolean isNullOrEmpty(final String value, final boolean trim) {
		return null == value || (trim ? value.trim() : value).isEmpty();
	}

	/**
	 * Joins the string forms of the values given, null ones as "null".
	 * 
	 * @param values {@link Object}... the values
	 * @return {@link String} the joined text
	 */
	public static String concatenate(final Object... values) {
		final StringBuilder builder = new StringBuilder();
		if (null != values) {
			for (final Object value : values) {
				builder.append(value);
			}
		}
		return builder.toString();
	}

	/**
	 * Joins the values an iterator gives with a separator between each two, e.g. "a|b|c".
	 * 
	 * @param iterator {@link Iterator} the values; null gives null
	 * @param separator {@link String} put between each two values; null is taken as empty
	 * @return {@link String} the joined text, empty when there is no value
	 */
	public static String join(final Iterator<?> iterator, final String separator) {
		String joined = null;
		if (null != iterator) {
			final StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
				if (iterator.hasNext() && null != separator) {
					builder.append(separator);
				}
			}
			joined = builder.toString();
		}
		return joined;
	}
}
