package com.telrinex.dcma.text_analyzer.constant;

/**
 * Constants for Error/Information messages shared within Text analyzer Module.
 * 
 *
 */
public final class ErrorMessages {

	/**
	 * Message for token node data being empty/null
	 */
	public static final String TOKEN_NODE_DATA_NULL_EMPTY = "Token node data must not be null or empty.";

	/**
	 * Message when the token node passed is null
	 */
	public static final String TOKEN_NODE_NULL = "Token node must not be null.";

	/**
	 * DATA_NODE_TREE_NULL - Data Node Tree cannot be null.
	 */
	public static final String DATA_NODE_TREE_NULL = "Data node tree cannot be null.";

	/**
	 * NOT_FOUND - Indicates that the string passed is not found.
	 */
	public static final String NOT_FOUND = "{0} must not be null";

	/**
	 * SPANS - Element name for the hOCR XML field.
	 */
	public static final String SPANS = "Spans";
	
	/**
	 * FONT_INFORMATION - Element name for the hOCR XML field.
	 */	
	public static final String FONT_INFORMATION = "Font-information"; 
	

	/**
	 * Error message if any exception occur in finding checkbox.
	 */
	public static final String ERROR_IN_FINDING_CHECKBOX_IN_IMAGE = "Error occurred while finding checkbox in image.";

	/** Error in analyzing text. */
	public static final String ERROR_IN_ANALYZING_TEXT = "Error occured while analyzing text.";

	/** ERROR_IN_ANALYZING_BLOCK - error in analyzing page for blocks. */
	public static final String ERROR_IN_ANALYZING_BLOCK = "Error occurred while analyzing page for blocks.";

	/**
	 * Message when the content does not have any element
	 */
	public static final String EMPTY_CONTENT_MSG = "The specified content cannot be null or empty.";

	/** Null analyzer message. */
	public static final String NULL_ANALYZER_MSG = "Analyzer for tokenize content cannot be null or empty.";

	/** Error code message for locale code. */
	public static final String NULL_LOCALE_CODE_MSG = "Locale code must not be null.";

	/** Message if analyzer name info is not found for any locale. */
	public static final String EMPTY_ANALYZER_NAME_INFO_MSG = "Analyzer name info for any locale not found.";

	/** Message when analyzer name info for a locale is not found. */
	public static final String LOCALE_ANALYZER_NAME_NOT_FOUND_MSG = "Analyzer name info for locale '{0}' not found.";

	/** Message if analyzer cannot be initialized for given locale. */
	public static final String LOCALE_ANALYZER_INITIALIZATION_EXCEPTION = "Error occurred while initializing analyzer for locale '{0}'.";

	/** Message if there's an error when generating token stream. */
	public static final String ERROR_TOKENIZING_CONTENT = "Error occurred while tokenizing content.";

	/** Message if there's an error when loading a resource file from the classpath. */
	public static final String ERROR_LOADING_RESOURCE_FILE = "Error occurred while loading {0} information from classpath file {1}.";

	/**
	 * Message if locale is empty
	 */
	public static final String LOCALE = "Locale can't be null or empty";

	/**
	 * Private constructor.
	 */
	private ErrorMessages() {
	}

}
