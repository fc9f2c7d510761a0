package com.telrinex.dcma.cmis.constant;

/**
 * Constants of the CMIS export.
 */
public interface CMISExportConstants {

	/**
	 * Name of the plug-in.
	 */
	String CMIS_EXPORT_PLUGIN = "CMIS_EXPORT";

	/**
	 * Value of a switch that is on, compared ignoring case.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Folder, in a batch class folder, holding the property and aspect mapping files of the CMIS export.
	 */
	String CMIS_PLUGIN_MAPPING_FOLDER = "cmis-plugin-mapping";

	/**
	 * Export file type uploading the multipage TIFF of each document; any other value uploads the multipage PDF.
	 */
	String EXPORT_FILE_TYPE_TIFF = "TIFF";

	/**
	 * Object factory of the Alfresco extension, used with CMIS 1.0 so that aspects can be added.
	 */
	String ALFRESCO_OBJECT_FACTORY = "org.alfresco.cmis.client.impl.AlfrescoObjectFactoryImpl";

	/**
	 * Separates the values of a multi-valued property in a field value.
	 */
	String MULTI_VALUE_SEPARATOR = ";";

	/**
	 * Separates the folders of a folder path.
	 */
	String FOLDER_SEPARATOR = "/";

	/**
	 * Date format used when the plug-in configures none.
	 */
	String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Ends the name of the uploaded batch XML: &lt;batch instance identifier&gt;_batch.xml.
	 */
	String BATCH_XML_SUFFIX = "_batch.xml";

	/**
	 * Field data type of dates.
	 */
	String TYPE_DATE = "DATE";

	/**
	 * Field data type of whole numbers.
	 */
	String TYPE_LONG = "LONG";

	/**
	 * Field data type of whole numbers.
	 */
	String TYPE_INTEGER = "INTEGER";

	/**
	 * Field data type of decimal numbers.
	 */
	String TYPE_DOUBLE = "DOUBLE";

	/**
	 * Field data type of decimal numbers.
	 */
	String TYPE_FLOAT = "FLOAT";

	/**
	 * Field data type of booleans.
	 */
	String TYPE_BOOLEAN = "BOOLEAN";

	/**
	 * Field data type of text.
	 */
	String TYPE_STRING = "STRING";
}
