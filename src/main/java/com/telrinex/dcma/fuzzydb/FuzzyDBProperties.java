package com.telrinex.dcma.fuzzydb;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration of the FUZZYDB plug-in.
 */
public enum FuzzyDBProperties implements PluginProperty {

	/**
	 * ON: the plug-in fills the fields mapped to the fuzzy DB; any other value: it does nothing.
	 */
	FUZZYDB_SWITCH("fuzzydb.switch");

	private final String key;

	FuzzyDBProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
