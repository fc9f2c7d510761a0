package com.telrinex.dcma.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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

	/**
	 * Decodes the %XX escapes (UTF-8) of a URL-encoded text, e.g. a path with %20 for a blank; a "+" stays a "+".
	 * 
	 * @param value {@link String} the encoded text
	 * @return {@link String} the decoded text; the value as it is when it holds an invalid escape; null for null
	 */
	public static String getDecodedString(final String value) {
		String decoded = value;
		if (null != value) {
			try {
				decoded = URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8.name());
			} catch (final UnsupportedEncodingException | IllegalArgumentException exception) {
				decoded = value;
			}
		}
		return decoded;
	}

	/**
	 * Puts the arguments in the places {0}, {1} ... of a message.
	 * 
	 * @param message {@link String} the message with its places
	 * @param arguments {@link Object}... the values of the places, by number
	 * @return {@link String} the message filled in
	 */
	public static String format(final String message, final Object... arguments) {
		String formatted = message;
		if (null != message && null != arguments) {
			for (int index = 0; index < arguments.length; index++) {
				formatted = formatted.replace(concatenate("{", index, "}"), String.valueOf(arguments[index]));
			}
		}
		return formatted;
	}

	/**
	 * @param bytes byte[] e.g. an encryption key
	 * @return {@link String} the bytes in lower-case hex, two characters a byte
	 */
	public static String toHexString(final byte[] bytes) {
		return java.util.HexFormat.of().formatHex(bytes);
	}

	/**
	 * @param values {@link List} the strings
	 * @param separator char put between two strings
	 * @return {@link String} the strings joined, e.g. "a;b"
	 */
	public static String join(final java.util.List<String> values, final char separator) {
		return String.join(String.valueOf(separator), values);
	}
}
