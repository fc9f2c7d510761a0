package com.telrinex.dcma.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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

	/**
	 * @param properties {@link Properties}
	 * @return {@link Map} of the property names to their values, empty for null properties
	 */
	public static Map<String, String> getMapOfProperties(final Properties properties) {
		final Map<String, String> map = new HashMap<String, String>();
		if (null != properties) {
			for (final String name : properties.stringPropertyNames()) {
				map.put(name, properties.getProperty(name));
			}
		}
		return map;
	}

	/**
	 * @param first {@link Collection}
	 * @param second {@link Collection}
	 * @return {@link List} of the elements of the first collection that the second one holds, in the first one's order; empty when
	 *         either is null
	 */
	public static <T> List<T> getIntersection(final Collection<T> first, final Collection<T> second) {
		final List<T> intersection = new ArrayList<T>();
		if (null != first && null != second) {
			for (final T element : first) {
				if (second.contains(element)) {
					intersection.add(element);
				}
			}
		}
		return intersection;
	}

	/**
	 * @param first {@link Collection}
	 * @param second {@link Collection}
	 * @return int how many elements of the first collection the second one holds
	 */
	public static <T> int getIntersectionCount(final Collection<T> first, final Collection<T> second) {
		return getIntersection(first, second).size();
	}

	/**
	 * Adds the elements of every non-null source collection to the target.
	 * 
	 * @param target {@link Collection} the collection to add to
	 * @param sources {@link Collection}... the collections to add, null ones skipped
	 */
	@SafeVarargs
	public static <T> void add(final Collection<T> target, final Collection<? extends T>... sources) {
		if (null != target && null != sources) {
			for (final Collection<? extends T> source : sources) {
				if (null != source) {
					target.addAll(source);
				}
			}
		}
	}
}
