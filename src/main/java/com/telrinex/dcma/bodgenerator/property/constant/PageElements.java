package com.telrinex.dcma.bodgenerator.property.constant;

/**
 * This class contains the keys related with Page element that are to be added in the integration BOD XML.
 * 
 * 
 */
public class PageElements {

	private PageElements() {
	}

	/**
	 * Shares the string "pageID" with the column and index field keys.
	 */
	public static final String PAGE_ID = "pageID";

	public static final String SOURCE_FILE_NAME = "sourceFileName";

	public static final String SOURCE_MIME_TYPE = "fileMimeType";

}
