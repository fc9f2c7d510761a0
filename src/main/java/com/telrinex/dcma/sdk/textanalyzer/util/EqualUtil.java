package com.telrinex.dcma.sdk.textanalyzer.util;

import java.util.Objects;

/**
 * Equality of values that may be null.
 */
public final class EqualUtil {

	private EqualUtil() {
	}

	/**
	 * @param first {@link Object}
	 * @param second {@link Object}
	 * @return boolean true when both are null or they are equal
	 */
	public static boolean isEqual(final Object first, final Object second) {
		return Objects.equals(first, second);
	}
}
