package com.telrinex.dcma.advanced.barcode.extraction;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Settings of the plug-in ADVANCED_BARCODE_EXTRACTION; READER_SWITCH is read from ADVANCED_BARCODE_READER.
 */
public enum AdvancedBarcodeExtractionProperties implements PluginProperty {

	/**
	 * Setting advancedBarcode.extraction.switch.
	 */
	SWITCH("advancedBarcode.extraction.switch"),

	/**
	 * Setting advancedBarcode.extraction.tools.
	 */
	READER_TOOLS("advancedBarcode.extraction.tools"),

	/**
	 * Setting advancedBarcode.extraction.confidence.
	 */
	MIN_CONFIDENCE("advancedBarcode.extraction.confidence"),

	/**
	 * Setting advancedBarcode.extraction.type.region.
	 */
	REGION("advancedBarcode.extraction.type.region"),

	/**
	 * Setting advancedBarcode.extraction.import_config.
	 */
	IMPORT_CONFIG("advancedBarcode.extraction.import_config"),

	/**
	 * Setting recostar.project_file.
	 */
	RECOSTAR_PROJECT_FILE("recostar.project_file"),

	/**
	 * Setting advancedBarcode.classification.switch.
	 */
	READER_SWITCH("advancedBarcode.classification.switch");

	private final String key;

	AdvancedBarcodeExtractionProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
