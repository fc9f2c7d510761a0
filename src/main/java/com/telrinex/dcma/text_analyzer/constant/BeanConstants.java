package com.telrinex.dcma.text_analyzer.constant;

/**
 * Constants for spring bean names shared within Text analyzer Module.
 *
 */
public class BeanConstants {

	/**
	 * Bean ids must match the names the beans are registered under, or lookup by these ids fails.
	 */
	public static final String CUSTOM_BLOCK_FINDER_BEAN_ID = "customBlockFinder";
	
	public static final String CUSTOM_DICTIONARY_TYPE_BLOCK_FINDER_BEAN_ID = "customDictionaryBlockFinder";
	/**
	 * Constants only; never instantiated.
	 */
	private BeanConstants() {

	}

}
