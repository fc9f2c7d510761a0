/*
 * Names the four configuration keys of the NUANCE_EXTRACTION_PLUGIN plug-in; each constant holds
 * its key string and returns it through getPropertyKey, the PluginProperty method.
 */
package com.telrinex.dcma.nuanceExtraction;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Settings of the plug-in NUANCE_EXTRACTION_PLUGIN.
 */
public enum NuanceExtractionProperties implements PluginProperty {

	/**
	 * Setting nuance.extraction.switch.
	 */
	NUANCE_SWITCH("nuance.extraction.switch"),

	/**
	 * Setting nuance.extraction.auto_rotate_deskew_switch.
	 */
	NUANCE_AUTO_ROTATE_DESKEW_SWITCH("nuance.extraction.auto_rotate_deskew_switch"),

	/**
	 * Setting nuance.extraction.intermediate_file_retention_switch.
	 */
	NUANCE_INTERMEDIATE_FILE_RETENTION_SWITCH("nuance.extraction.intermediate_file_retention_switch"),

	/**
	 * Setting nuance.extraction.line_removal_switch.
	 */
	NUANCE_LINE_REMOVAL_SWITCH("nuance.extraction.line_removal_switch");

	/**
	 * Set once per constant; every key shares the prefix nuance.extraction.
	 */
	private final String key;

	NuanceExtractionProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
