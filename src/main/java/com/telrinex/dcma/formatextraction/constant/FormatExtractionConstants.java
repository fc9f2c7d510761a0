package com.telrinex.dcma.formatextraction.constant;

/**
 * This interface is responsible for storing constants related to format extraction.
 */
public interface FormatExtractionConstants {

	/**
	 * SWITCH_ON {@link String}
	 */
	public static final String SWITCH_ON = "ON";

	/**
	 * EMPTY {@link String}
	 */
	public static final String EMPTY = "";

	/**
	 * FALSE {@link String}
	 */
	public static final String FALSE = "FALSE";

	/**
	 * CHECKING_FORMAT_EXTRACTION_SWITCH_VALUE {@link String}
	 */
	public static final String CHECKING_FORMAT_EXTRACTION_SWITCH_VALUE = "Checking the value of Format Switch for Batch Instance: ";

	/**
	 * FORMATTING_NOT_CONFIGURED {@link String}
	 */
	public static final String FORMATTING_NOT_CONFIGURED = "Format Extraction is not configured.Switch on the Format Extraction.";

	/**
	 * FORMAT_EXTRACTION_PLUGIN {@link String}
	 */
	public static final String FORMAT_EXTRACTION_PLUGIN = "FORMAT_CONVERSION_PLUGIN";
}
