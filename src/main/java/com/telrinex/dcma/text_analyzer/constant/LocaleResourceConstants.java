package com.telrinex.dcma.text_analyzer.constant;

/**
 * Constants for the various locale related resources.
 *
 */
public class LocaleResourceConstants {

	/** Path for file containing locale delimiter(s) information. */
	public static final String LOCALE_DELIMETERS_FILE_PATH = "/META-INF/resource/locale-delimiters.js";

	/** File path for properties file containing analyzer names for locales. */
	public static final String LOCALE_ANALYZER_NAME_FILE_PATH = "/META-INF/resource/locale-analyzer-name.properties";

	/** File path for properties file containing number regex for locale. */
	public static final String LOCALE_NUMBER_REGEX_FILE_PATH = "/META-INF/resource/locale-number-regex.properties";

	/** File path for properties file containing special word regex for locale. */
	public static final String LOCALE_SPECIAL_WORD_REGEX_FILE_PATH = "/META-INF/resource/locale-special-word-regex.properties";

	/** File path for file containing info about months of locales. */
	public static final String LOCALE_MONTH_INFO_FILE_PATH = "/META-INF/resource/locale-months-info.js";

	/**
	 * Constants only. With a Class-based resource lookup, the leading slash makes these paths
	 * resolve from the classpath root rather than from this package.
	 */
	private LocaleResourceConstants() {

	}
}
