package com.telrinex.dcma.core.common;

/**
 * Where a paragraph starts from the line its start pattern is found on; a rule stores it by name.
 */
public enum SearchDirection {

	/**
	 * The paragraph starts with the start line itself.
	 */
	RIGHT,

	/**
	 * The paragraph starts with the line below the start line.
	 */
	BOTTOM
}
