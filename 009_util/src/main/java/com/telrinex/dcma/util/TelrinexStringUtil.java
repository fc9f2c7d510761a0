package com.telrinex.dcma.util;

import java.util.regex.Pattern;

/**
 * String helpers used throughout the application.
 */
public final class TelrinexStringUtil {

	private TelrinexStringUtil() {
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
	 * @return boolean true when the value has a character other than a blank
	 */
	public static boolean isNotNullOrEmpty(final String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * Joins the string forms of the objects given, null ones as "null".
	 * 
	 * @param objects {@link Object}...
	 * @return {@link String} the joined text
	 */
	public static String concatenate(final Object... objects) {
		final StringBuilder builder = new StringBuilder();
		if (null != objects) {
			for (Object object : objects) {
				builder.append(object);
			}
		}
		return builder.toString();
	}

	/**
	 * Splits a string at each occurrence of a literal delimiter.
	 * 
	 * @param value {@link String} the string to split
	 * @param delimiter {@link String} the literal delimiter
	 * @return {@link String}[] the parts, or null for a null value
	 */
	public static String[] splitString(final String value, final String delimiter) {
		return null == value ? null : value.split(Pattern.quote(delimiter));
	}

	/**
	 * @param value {@link String}
	 * @param regex {@link String}
	 * @return boolean true when the whole value matches the regular expression
	 */
	public static boolean matchRegex(final String value, final String regex) {
		return null != value && Pattern.matches(regex, value);
	}
}
