package com.telrinex.dcma.core.common;

/**
 * Zone of a page a key-value extraction searches in.
 */
public enum KVExtractZone {
	/**
	 * The whole page.
	 */
	ALL,
	/**
	 * The top part of the page.
	 */
	TOP,
	/**
	 * The middle part of the page.
	 */
	MIDDLE,
	/**
	 * The bottom part of the page.
	 */
	BOTTOM,
	/**
	 * The left half of the page.
	 */
	LEFT,
	/**
	 * The right half of the page.
	 */
	RIGHT;
}
