/*
 * Ties each of four plug-in settings to the key string it is stored under; getPropertyKey hands
 * that key to code that works through the PluginProperty interface.
 */
package com.telrinex.dcma.recostarExtraction;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Settings of the plug-in RECOSTAR_EXTRACTION.
 */
public enum RecostarExtractionProperties implements PluginProperty {

	/**
	 * Setting recostar.extraction.switch.
	 */
	RECOSTAR_SWITCH("recostar.extraction.switch"),

	/**
	 * Setting recostar.extraction.color_switch.
	 */
	RECOSTAR_COLOR_SWITCH("recostar.extraction.color_switch"),

	/**
	 * Setting recostar.extraction.intermediate_file_retention_switch.
	 */
	RECOSTAR_INTERMEDIATE_FILE_RETENTION_SWITCH("recostar.extraction.intermediate_file_retention_switch"),

	/**
	 * Setting recostar.extraction.auto_rotate_switch.
	 */
	RECOSTAR_AUTO_ROTATE_SWITCH("recostar.extraction.auto_rotate_switch");

	/**
	 * Fixed once per constant when the enum is created; it never changes afterwards.
	 */
	private final String key;

	RecostarExtractionProperties(final String key) {
		this.key = key;
	}

	/**
	 * Returns the key passed to the constant, e.g. recostar.extraction.switch for RECOSTAR_SWITCH.
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
