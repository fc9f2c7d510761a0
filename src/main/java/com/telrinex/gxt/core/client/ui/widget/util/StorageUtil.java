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

	/**
	 * @return true when the browser has local storage
	 */
	public static boolean isLocalStorageIfSupported() {
		return null != Storage.getLocalStorageIfSupported();
	}

	/**
	 * Keeps a value in the local storage, when the browser has one.
	 * 
	 * @param key {@link String} its key
	 * @param value {@link String} the value
	 */
	public static void setItem(final String key, final String value) {
		final Storage storage = Storage.getLocalStorageIfSupported();
		if (null != storage) {
			storage.setItem(key, value);
		}
	}
}
