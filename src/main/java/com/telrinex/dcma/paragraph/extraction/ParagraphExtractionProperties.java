package com.telrinex.dcma.paragraph.extraction;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration of the PARAGRAPH_EXTRACTION plug-in.
 */
public enum ParagraphExtractionProperties implements PluginProperty {

	/**
	 * ON (any case): the plug-in extracts the paragraph fields; any other value: it does nothing.
	 */
	PARAGRAPH_EXTRACTION_SWITCH("paragraph.extraction.switch");

	private final String key;

	ParagraphExtractionProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
