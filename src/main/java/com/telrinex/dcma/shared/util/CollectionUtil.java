package com.telrinex.dcma.shared.util;

import java.util.Collection;

/**
 * Collection helpers of the shared (client and server) code.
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
}
