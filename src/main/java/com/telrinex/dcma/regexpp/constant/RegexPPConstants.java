package com.telrinex.dcma.regexpp.constant;

/**
 * Constants of the key-value page process plug-in's regular expression step.
 */
public interface RegexPPConstants {

	/**
	 * Name of the plug-in.
	 */
	String KV_PAGE_PROCESS_PLUGIN = "KV_PAGE_PROCESS";

	/**
	 * Value of the switch that runs the plug-in.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Confidence of a page level field whose key and value patterns are found on the page.
	 */
	float MATCH_CONFIDENCE = 100f;

	/**
	 * Put between the words of a page when its text is built from its HOCR file.
	 */
	String WORD_SEPARATOR = " ";
}
