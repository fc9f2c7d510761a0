/*
 * Holds the fixed strings and characters used in building and naming BOD output, the property file
 * keys, and the defaults for release, version and schema location. The private constructor blocks
 * instances, so every member is used statically.
 */
package com.telrinex.dcma.bodgenerator.constants;

public class BODGeneratorConstants {

	private BODGeneratorConstants() {

	}

	public static final String EXPORT_BOD_XML_SWITCH_ON = "ON";
	public static final String SYNC_CAPTURE_DOCUMENT_TYPE_QUALIFIED_CLASSPATH = "com.telrinex.dcma.bod.schema.SyncCaptureDocumentType";
	/**
	 * A single backslash character, held as a char rather than a String.
	 */
	public static final char PATH_SEPARATOR = '\\';
	public static final String EMPTY_ATTRIBUTE_VALUE = "";
	public static final String BOD_XML_NAME = "BOD";
	public static final String UNC_BACKUP_FOLDER_SUFFIX = "_backup";
	public static final String LAST_INDEX_OF_OLDFILENAME = ".";
	public static final String BOD_XML_NAME_SEPERATOR = "_";
	public static final String META_INF = "META-INF";
	public static final String FILE_NAME = "dcma-bod-generator";
	public static final String FOLDER_NAME = "dcma-bod-generator";
	public static final String PROPERTY_FILE_EXTENSION = ".properties";
	public static final String THREAD_POOL_SIZE_PROPERTY = "thread.pool_size";
	public static final String VALUE_FIELD_NAME = "value";
	public static final String READY_FOR_VALIDATION = "READY_FOR_VALIDATION";
	public static final String READY_FOR_REVIEW = "READY_FOR_REVIEW";
	/**
	 * Default release identifier, used as a plain string.
	 */
	public static final String DEFAULT_RELEASE_ID = "9.2";
	/**
	 * Default version identifier, used as a plain string.
	 */
	public static final String DEFAULT_VERSION_ID = "2.12.2";
	public static final String DEFAULT_SCHEMA_LOCATION = "http://schema.infor.com/InforOAGIS/2 " + "http://schema.infor.com/2.12.x/InforOAGIS/BODs/SyncCaptureDocument.xsd";
	public static final String BOD_UNDERSCORE_PREFIX = "BOD_";
}
