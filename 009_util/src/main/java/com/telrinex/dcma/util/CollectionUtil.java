package com.telrinex.dcma.util;

import java.util.Collection;
import java.util.Map;

/**
 * Collection helpers used throughout the application.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * @param collection {@link Collection}
	 * @return boolean true when the collection is null or has no element
	 */
	public static boolean isEmpty(final Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}

	/**
	 * @param map {@link Map}
	 * @return boolean true when the map is null or has no entry
	 */
	public static boolean isEmpty(final Map<?, ?> map) {
		return null == map || map.isEmpty();
	}

	/**
	 * @param array {@link String}[]
	 * @return boolean true when the array is null or has no element
	 */
	public static boolean isEmpty(final String[] array) {
		return null == array || 0 == array.length;
	}

	/**
	 * @param map {@link Map}
	 * @return boolean true when the map has an entry
	 */
	public static boolean isNotEmpty(final Map<?, ?> map) {
		return !isEmpty(map);
	}

	/**
	 * @param collection {@link Collection}
	 * @return boolean true when the collection has an element
	 */
	public static boolean isNotEmpty(final Collection<?> collection) {
		return !isEmpty(collection);
	}
}
