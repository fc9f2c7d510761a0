package com.telrinex.gxt.core.client.ui.widget.util;

import com.google.gwt.storage.client.Storage;

/**
 * Values kept in the browser's local storage.
 */
public final class StorageUtil {

	private StorageUtil() {
	}

	/**
	 * @param key {@link String} the key
	 * @return {@link String} its value, null when absent or when the browser keeps no local storage
	 */
	public static String getItem(final String key) {
		final Storage storage = Storage.getLocalStorageIfSupported();
		return null == storage ? null : storage.getItem(key);
	}
}
