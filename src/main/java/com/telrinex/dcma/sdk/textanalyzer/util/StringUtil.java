package com.telrinex.dcma.sdk.textanalyzer.util;

import java.util.regex.Pattern;

/**
 * String helpers of the machine-learning code. Unlike the application's string helper, {@link #splitString(String, String)}
 * splits at a regular expression.
 */
public final class StringUtil {

	private StringUtil() {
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
	 * @param objects {@link Object}... the parts, null ones written as "null"
	 * @return {@link String} the parts joined
	 */
	public static String concatenate(final Object... objects) {
		final StringBuilder builder = new StringBuilder();
		if (null != objects) {
			for (final Object object : objects) {
				builder.append(object);
			}
		}
		return builder.toString();
	}

	/**
	 * @param separator {@link String} put between two words
	 * @param words {@link String}... the words
	 * @return {@link String} the words joined by the separator
	 */
	public static String concatenateUsingSeperator(final String separator, final String... words) {
		return null == words ? null : String.join(separator, words);
	}

	/**
	 * @param value {@link String} the text, may be null
	 * @param regex {@link String} the regular expression to split at
	 * @return {@link String}[] the parts, without trailing empty ones; null for a null text
	 */
	public static String[] splitString(final String value, final String regex) {
		return null == value ? null : value.split(regex);
	}

	/**
	 * @param value {@link String} the text, may be null
	 * @param regex {@link String} the regular expression
	 * @return boolean true when the whole text matches
	 */
	public static boolean matchRegex(final String value, final String regex) {
		return null != value && Pattern.matches(regex, value);
	}
}
