package com.telrinex.dcma.export.webservice.constants;

/**
 * This class contains constants for the Export To Web Service tasks.
 */
public final class ExportToWebServiceConstants {

	/**
	 * Authorization constant key.
	 */
	public static final String AUTHORIZATION = "Authorization";

	/**
	 * Authentication type as basic.
	 */
	public static final String AUTHENTICATION_TYPE_BASIC = "Basic";

	/**
	 * Constant holding empty string.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * Constant storing the document level field tag.
	 */
	public static final String DOCUMENT_LEVEL_FIELD_TAG = "DLF:";

	/**
	 * Constant for identifying dynamic folder name as Date.
	 */
	public static final String DATE = "DATE";

	/**
	 * Constant for identifying dynamic folder name as Time.
	 */
	public static final String TIME = "TIME";

	/**
	 * Constant for identifying dynamic folder name as threaded value.
	 */
	public static final String DYNAMIC_FILE_MARKER = "$";

	/**
	 * Constant for identifying dynamic folder name as Batch field value.
	 */
	public static final String BATCH_FIELD_TYPE = "BATCH_FIELD_VALUE";

	/**
	 * This is the same set as INVALID_CHARACTERS_LIST without the colon. Java reads the nested
	 * brackets as a union, so this matches one of * ? < > |. Keep both lists in step when adding a
	 * character.
	 */
	public static final String INVALID_CHARACTER_LIST_WITHOUT_COLON = "[[*?<>|]]";

	/**
	 * List containing characters that are invalid for a file name.
	 */
	public static final String INVALID_CHARACTERS_LIST = "[[*?<>|]:]";

	/**
	 * Constant for separating constant file name with batch instance field's value.
	 */
	public static final String FILE_NAME_SEPERATOR = "&";

	/**
	 * Constant for the identifier for Telrinex document id.
	 */
	public static final String TELRINEX_DOCUMENT_ID = "TelrinexDOCID";

	/**
	 * Constant for the identifier for batch instance identifier.
	 */
	public static final String BATCH_INSTANCE_IDENTIFIER = "BATCH_IDENTIFIER";

	/**
	 * Constant for the identifier for batch class identifier.
	 */
	public static final String BATCH_CLASS_IDENTIFIER = "BATCH_CLASS";

	/**
	 * Constant for the identifier for document type.
	 */
	public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";

	/**
	 * Constant for the identifier for document id.
	 */
	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	/**
	 * Constant for the identifier for Telrinex Batch id.
	 */
	public static final String TELRINEX_BATCH_ID = "TelrinexBatchID";

	/**
	 * Constant for the identifier for batch instance's server name.
	 */
	public static final String SERVER_NAME = "SERVER_NAME";

	/**
	 * Constant for Static date format in yyyy-MM-dd format.
	 */
	public static final String STATIC_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Constant for static time format in hh-mm-ss format.
	 */
	public static final String STATIC_TIME_FORMAT = "hh-mm-ss";

	/**
	 * Constant for the web service type as REST.
	 */
	public static final String REST = "REST";

	/**
	 * Constant holding the value of the switch as ON.
	 */
	public static final String SWITCH_ON = "ON";

	/**
	 * Secured protocol name for http.
	 */
	public static final String HTTPS = "https";

	/**
	 * Colon as a constant.
	 */
	public static final String COLON = ":";

	/**
	 * Connection time out.
	 */
	public static final int CONNECTION_TIME_OUT = 60000;

	/**
	 * Identifier for Export to web service plugin.
	 */
	public static final String EXPORT_TO_WEB_SERVICE_PLUGIN = "EXPORT_TO_WEB_SERVICE_PLUGIN";
	
	/**
	 * This class holds constants only. The private constructor stops instantiation, and the final
	 * class stops subclassing.
	 */
	private ExportToWebServiceConstants() {

	}

}
