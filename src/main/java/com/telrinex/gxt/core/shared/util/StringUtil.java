package com.telrinex.gxt.core.shared.util;

/**
 * String helpers for the screens and their services.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @param value {@link String} a text
	 * @return boolean true when it is null or empty
	 */
	public static boolean isNullOrEmpty(final String value) {
		return null == value || value.isEmpty();
	}

	/**
	 * @param values {@link Object} the parts
	 * @return {@link String} the parts joined as they are
	 */
	public static String concatenate(final Object... values) {
		final StringBuilder builder = new StringBuilder();
		for (final Object value : values) {
			builder.append(value);
		}
		return builder.toString();
	}
}
