package com.telrinex.dcma.bodgenerator.property.constant;

/**
 * This class contains the keys related with Column element that are to be added in the integration BOD XML.
 * 
 *
 */
public class ColumnElements {

	private ColumnElements() {
	}

	/**
	 * Shares the string "pageID" with the page and index field keys.
	 */
	public static final String PAGE_ID = "pageID";

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_VALUE = "value";

}
