package com.telrinex.dcma.script.constant;

/**
 * Interface for script constants.
 *
 */
public interface ScriptConstants {

	/**
	 * Space String.
	 */
	String SPACE = " ";

	/**
	 * Quotes String.
	 */
	String QUOTES = "\"";

	/**
	 * Empty String.
	 */
	String EMPTY = "";

	/**
	 * Hyphen String.
	 */
	String HYPHEN = "-";

	/**
	 * SemiColon String.
	 */
	String SEMI_COLON = ";";

	/**
	 * NotSpace regEx
	 */
	String NOT_SPACE = "\\S";

	/**
	 * Full stop String.
	 */
	String FULL_STOP = ".";

	/**
	 * Cell acceptable data regEx.
	 */
	String NOT_VALID = "!";

	/**
	 * OCR Results span starting tag.
	 */
	String SPAN_TAG = "<span";

	/**
	 * Coordinate Search String.
	 */
	String SEARCH_COORDINATE = "title=\"bbox";

	/**
	 * Confidence Score.
	 */
	int CONFIDENCE_SCORE = 100;

	/**
	 * JDOM parser type.
	 */
	String JDOM_PARSER_TYPE = "jdom";

	/**
	 * ON String.
	 */

	String ON_STRING = "ON";

	/**
	 * String Backup.
	 */
	String _BACKUP = "_backup";

}
