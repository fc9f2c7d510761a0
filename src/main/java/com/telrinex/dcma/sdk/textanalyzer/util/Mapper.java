package com.telrinex.dcma.sdk.textanalyzer.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the knowledge base's dictionary mappings (dictionary_mappings.properties). Each entry maps a dictionary type to
 * "&lt;file&gt;=&lt;display value&gt;": the dictionary file and whether the dictionary is shown. A display value of 0 hides the
 * dictionary (it only helps to build other values); any other value, or none, shows it.
 */
public class Mapper {

	private static final String HIDDEN_DISPLAY_VALUE = "0";

	private final Map<String, String> displayMap = new LinkedHashMap<String, String>();

	private final Map<String, String> hiddenMap = new LinkedHashMap<String, String>();

	/**
	 * @param properties {@link Properties} the dictionary mappings
	 */
	public Mapper(final Properties properties) {
		final Iterable<?> keys = properties instanceof OrderedProperties ? ((OrderedProperties) properties).orderedKeys()
				: properties.stringPropertyNames();
		for (final Object key : keys) {
			final String value = properties.getProperty(key.toString());
			if (null != value) {
				final int separator = value.indexOf('=');
				final String file = (separator < 0 ? value : value.substring(0, separator)).trim();
				final String displayValue = separator < 0 ? "" : value.substring(separator + 1).trim();
				if (HIDDEN_DISPLAY_VALUE.equals(displayValue)) {
					hiddenMap.put(key.toString(), file);
				} else {
					displayMap.put(key.toString(), file);
				}
			}
		}
	}

	/**
	 * @return {@link Map} of the shown dictionary types to their files
	 */
	public Map<String, String> getDisplayMap() {
		return displayMap;
	}

	/**
	 * @return {@link Map} of the hidden dictionary types to their files
	 */
	public Map<String, String> getHiddenMap() {
		return hiddenMap;
	}
}
