package com.telrinex.dcma.util;

import java.util.Collection;

/**
 * Argument checks: each throws {@link IllegalArgumentException} with the message given when the check fails.
 */
public final class Validator {

	private Validator() {
	}

	/**
	 * @param object {@link Object} the value to check
	 * @param message {@link String} the message of the exception
	 */
	public static void notNull(final Object object, final String message) {
		if (null == object) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * @param value {@link String} the value to check
	 * @param message {@link String} the message of the exception, when the value is null or has no characters but blanks
	 */
	public static void notNullNorEmpty(final String value, final String message) {
		if (TelrinexStringUtil.isNullOrEmpty(value)) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * @param collection {@link Collection} the value to check
	 * @param message {@link String} the message of the exception, when the collection is null or empty
	 */
	public static void notEmpty(final Collection<?> collection, final String message) {
		if (CollectionUtil.isEmpty(collection)) {
			throw new IllegalArgumentException(message);
		}
	}
}
