package com.telrinex.dcma.bodgenerator.property.constant;

/**
 * This class contains the keys related with Index Field element that are to be added in the integration BOD XML.
 * 
 * 
 */
public class IndexFieldElements {

	private IndexFieldElements() {

	}

	/**
	 * NAME and VALUE share their strings with the column keys; PAGE_ID matches the page and column
	 * keys.
	 */
	public static final String NAME = "name";

	public static final String VALUE = "value";

	public static final String DATATYPE = "datatype";

	public static final String FIELD_ORDER_NUMBER = "fieldOrderNumber";

	public static final String CATEGORY = "category";

	public static final String FIELD_ENUMERATION_STRING = "fieldEnumeration";
	
	public static final String PAGE_ID = "pageID";

}
