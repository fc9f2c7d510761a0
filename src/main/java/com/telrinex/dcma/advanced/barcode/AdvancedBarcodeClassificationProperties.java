package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Enum is for the plugin properties of advanced barcode classification.
 * 
 */
public enum AdvancedBarcodeClassificationProperties implements PluginProperty {

	/**
	 * Enum to denote advanced barcode classification region property.
	 */
	REGION("advancedBarcode.classification.type.region"),
	/**
	 * Denotes min confidence property for readers.
	 */
	MIN_CONFIDENCE("advancedBarcode.classification.confidence"),
	/**
	 * Property for reader tools name.
	 */
	READER_TOOLS("advancedBarcode.classification.tools"),
	/**
	 * Switch for advanced barcode classification.
	 */
	SWITCH("advancedBarcode.classification.switch"),
	/**
	 * Property for storing recostar rsp file names.
	 */
	RECOSTAR_PROJECT_FILE("recostar.project_file");

	/**
	 * Key of Advanced Barcode Classification property.
	 */
	private String key;

	/**
	 * Constructor having key as parameter.
	 * 
	 * @param key {@link String}
	 */
	private AdvancedBarcodeClassificationProperties(String key) {
		// The key is fixed at declaration and only read afterwards, through getPropertyKey.
		this.key = key;
	}

	/**
	 * Method returns the key.
	 * 
	 * @return {@link String}
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
