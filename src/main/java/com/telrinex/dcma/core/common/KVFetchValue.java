package com.telrinex.dcma.core.common;

/**
 * Which of the values a key-value extraction finds it keeps.
 */
public enum KVFetchValue {
	/**
	 * Every value found.
	 */
	ALL,
	/**
	 * The first value found.
	 */
	FIRST,
	/**
	 * The last value found.
	 */
	LAST;
}
