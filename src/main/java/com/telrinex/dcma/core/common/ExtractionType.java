package com.telrinex.dcma.core.common;

/**
 * Kind of a key-value extraction rule of an index field, for rules that are not plain key-value rules.
 */
public enum ExtractionType {

	/**
	 * The value is taken from a paragraph that starts with the rule's key pattern.
	 */
	PARAGRAPH_EXTRACTION
}
