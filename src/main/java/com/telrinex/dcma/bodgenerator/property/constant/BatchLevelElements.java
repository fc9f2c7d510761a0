package com.telrinex.dcma.bodgenerator.property.constant;

/**
 * This class contains the keys related with Batch level element that are to be added in the integration BOD XML.
 * 
 */
public class BatchLevelElements {

	/**
	 * Holds key constants only; the private constructor prevents instances.
	 */
	private BatchLevelElements() {

	}

	public static final String FILE_SIZE = "fileSize";

	/**
	 * Keys are used exactly as written, so their mixed capitalisation must stay as is.
	 */
	public static final String CREATION_TIME = "CreationDateTime";

	public static final String CREATE_PERSON = "CreatePerson";

	public static final String LAST_MODIFIED_PERSON = "lastModificationPerson";

	public static final String LAST_MODIFIED_TIME = "lastModifiedDateTime";
}
