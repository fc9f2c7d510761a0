package com.telrinex.dcma.text_analyzer.layout;

/**
 * Specifies various types of region overlapping.
 * 
 */
enum EnclosedLevel {

	/**
	 * Regions overlap completely.
	 */
	FULL,

	/**
	 * Regions overlap at start but not at end.
	 */
	START,

	/**
	 * Regions overlap at end but not at start.
	 */
	END,

	/**
	 * Regions overlap partially without reaching to any of the edges.
	 */
	ANY
}
