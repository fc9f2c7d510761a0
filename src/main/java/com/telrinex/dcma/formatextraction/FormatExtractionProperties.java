package com.telrinex.dcma.formatextraction;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Enumerator class for Format Extraction plugin Switch property key.
 * 
 * <p>
 * The FormatExtractionProperties class is used to define property values and allows a series of constants that are static, public,
 * final and reference an object of a same enumerated class type.
 * </p>
 * 
 *
 */
public enum FormatExtractionProperties implements PluginProperty {

	/**
	 * isFormatSwitchOn reads the per-batch switch under this key and treats it as on only when the
	 * value equals ON, ignoring case.
	 */
	FORMAT_EXTRACTION_SWITCH("formatextraction.switch");

	/**
	 * key {@link String}
	 */
	String key;

	/**
	 * Constructor for FormatExtractionProperties.
	 * 
	 * @param key {@link String}
	 */
	private FormatExtractionProperties(final String key) {
		this.key = key;
	}

	/**
	 * enum method getPropertyKey.
	 * 
	 * @return {@link String}
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
