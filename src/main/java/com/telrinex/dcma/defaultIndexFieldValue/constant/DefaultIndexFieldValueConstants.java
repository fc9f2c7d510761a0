package com.telrinex.dcma.defaultIndexFieldValue.constant;

/**
 * Constants used by the default index field value plugin.
 */
public interface DefaultIndexFieldValueConstants {

	/**
	 * Compared ignoring case, so "on" or "On" also turn the plugin on.
	 */
	String SWITCH_ON ="ON";
	
	/**
	 * Constant for empty string.
	 */
	String EMPTY = "";
	
		
	/**
	 * Constant value to store name of the plugin e.g in batch.xml.
	 */
	String DEFAULT_INDEX_VALUE_PLUGIN_NAME = "Default Index Field Value";
	
}
