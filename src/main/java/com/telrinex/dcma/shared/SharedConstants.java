/*
 * Shared string constants for literal values, rule operation names and user-facing messages. All
 * are public static final, so the compiler inlines them into the code that reads them.
 */
package com.telrinex.dcma.shared;

public class SharedConstants {

	/**
	 * EMPTY string.
	 */
	public static final String EMPTY = "";

	/**
	 * SPACE string.
	 */
	public static final String SPACE = " ";

	/**
	 * Constant to store KVPP rule operation prefix.
	 */
	public static final String KVPP_OPERATION_PREFIX = "kvpp_operation_";

	public static final String KVPP_OPERATION_EXISTS = "exists";
	public static final String KVPP_OPERATION_NOT_EXISTS = "not_exists";
	public static final String KVPP_OPERATION_UNIQUE = "unique";

	/**
	 * Each message joins two literals into one compile-time constant, so changing its text means
	 * recompiling every class that uses it.
	 */
	public static final String CONFIGURE_KEYWORD_CLASSIFICATION_SWITCH = "Keyword classification plugin switch is not enabled. "
			+ "Please configure it to enable Keyword classification.";
	public static final String CONFIGURE_KEYWORD_CLASSIFICATION_PLUGIN = "Keyword classification plugin is not configured in workflow. "
			+ "Please configure it to enable Keyword classification.";

	public static final String DOCUMENT_TYPE_UNKNOWN = "Unknown";

	/**
	 * Comparison operator symbol.
	 */
	public static final String EQUAL_TO = "=";

}
