package com.telrinex.dcma.common;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration properties of the key-value page process plug-in (KV_PAGE_PROCESS).
 */
public enum KVPageProcessPluginProperty implements PluginProperty {

	/**
	 * ON runs the plug-in; any other value skips it.
	 */
	KVPAGEPROCESS_SWITCH("kvpageprocess.switch"),

	/**
	 * Largest number of results kept; the plug-in configuration must hold it.
	 */
	KVPAGEPROCESS_MAX_RESULT_COUNT("kvpageprocess.max_result_count"),

	/**
	 * The key-value patterns that fill the page level fields, and the rules that classify the pages from them.
	 */
	KEY_VALUE_PATTERNS("kvpageprocess.key_value_patterns");

	/**
	 * Key of the property in the plug-in configuration.
	 */
	private final String key;

	KVPageProcessPluginProperty(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
