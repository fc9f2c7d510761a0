package com.telrinex.dcma.text_analyzer.constant;

/**
 * Constants for various messages.
 *
 */
public class MessageConstants {

	/** Name of the field holding contents of the field. */
	public static final String TOKENSTREAM_FIELD_NAME = "contents";

	/** String to denote Locale info is analyzer name. */
	public static final String ANALYZER_NAME = "locale analyzer name";

	/** String to denote Locale info is regex. */
	public static final String LOCALE_REGEX = "locale regex";

	/** String to denote Locale info is special word regex. */
	public static final String SPECIAL_WORD_REGEX = "special word regex";	

	/** String to denote Locale info is delimiters. */
	public static final String LOCALE_DELIMETERS = "locale delimeters";

	/** String to denote Locale info is months. */
	public static final String LOCALE_MONTH_INFO = "locale months";

	/**
	 * Constants only. These descriptions fit the {0} slot of
	 * ErrorMessages.ERROR_LOADING_RESOURCE_FILE, as in "locale regex information".
	 */
	private MessageConstants() {

	}
}
