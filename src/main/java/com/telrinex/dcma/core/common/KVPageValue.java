package com.telrinex.dcma.core.common;

/**
 * Pages of a document a key-value extraction searches.
 */
public enum KVPageValue {
	/**
	 * Every page.
	 */
	ALL,
	/**
	 * The first page.
	 */
	FIRST,
	/**
	 * The last page.
	 */
	LAST;
}
