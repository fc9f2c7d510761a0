package com.telrinex.gxt.core.shared.util;

import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;

import java.util.Collection;
import java.util.Map;

/**
 * Collection helpers for the screens.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * @param collection {@link Collection} a collection
	 * @return boolean true when it is null or empty
	 */
	public static boolean isEmpty(final Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}

	/**
	 * @param keyProvider {@link ModelKeyProvider} keys of the items
	 * @param <T> type of the items
	 * @return {@link ListStore} an empty store
	 */
	public static <T> ListStore<T> createListStore(final ModelKeyProvider<? super T> keyProvider) {
		return new ListStore<T>(keyProvider);
	}

	/**
	 * @param map {@link Map} a map
	 * @return true when it is null or empty
	 */
	public static boolean isEmpty(final Map<?, ?> map) {
		return null == map || map.isEmpty();
	}
}
