package com.telrinex.dcma.batch.constant;

/**
 * Constants of the batch layer: the batch XML's file names and the keys of the batch settings
 * (META-INF/dcma-batch/dcma-batch.properties).
 */
public interface BatchConstants {

	/**
	 * Confidence and confidence threshold of a document made by the application rather than by classification.
	 */
	float DEFAULT_FLOAT_INITIALIZIATION_VALUE = 0.0f;

	/**
	 * Ends the name of a batch instance's batch XML: &lt;batch instance identifier&gt;_batch.xml.
	 */
	String BATCH_XML_SUFFIX = "_batch.xml";

	/**
	 * Ends the name of the backup a plug-in makes of the batch XML before it runs: &lt;batch instance
	 * identifier&gt;_batch_bak.xml.
	 */
	String BATCH_XML_BACKUP_SUFFIX = "_batch_bak.xml";

	/**
	 * Starts the end of the name of the copy of the batch XML kept after a workflow step: &lt;batch instance
	 * identifier&gt;_batch_&lt;plug-in workflow&gt;.xml.
	 */
	String BATCH_XML_STEP_COPY_INFIX = "_batch_";

	/**
	 * Extension of the XML files.
	 */
	String XML_EXTENSION = ".xml";

	/**
	 * Key of the folder that holds a folder for each batch instance and each batch class.
	 */
	String BASE_FOLDER = "batch.base_folder";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the batch class's search classification
	 * samples.
	 */
	String SEARCH_SAMPLE_NAME = "batch.search_sample_name";

	/**
	 * Setting: folder, in a batch class folder, holding the Lucene index of the batch class's search classification
	 * samples.
	 */
	String SEARCH_INDEX_NAME = "batch.search_index_name";

	/**
	 * Setting: true when this server is reached over HTTPS, so that other servers call its web services with https.
	 */
	String SECURE_SERVER = "batch.secure_server";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the fuzzy DB index of each document type.
	 */
	String FUZZYDB_INDEX_FOLDER_NAME = "batch.fuzzydb_index_folder_name";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the fuzzy DB index of each field group.
	 */
	String FUZZYDB_GROUP_INDEX_FOLDER_NAME = "batch.fuzzydb_group_index_folder_name";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the OCR engines' settings and project files.
	 */
	String PROJECT_FILE_BASE_FOLDER = "batch.project_file_base_folder";

	/**
	 * Key of the name of the folder, in a batch class folder, holding what table learning learnt
	 * (&lt;document type&gt;/&lt;table&gt;/&lt;row or column feature folder&gt;).
	 */
	String TABLE_ML_FOLDER_NAME = "batch.table_ml_folder_name";

	/**
	 * Key of the name of the folder holding a table's learnt row features (.arff files).
	 */
	String TABLE_ML_ROW_FEATURE = "batch.table_ml_row_feature";

	/**
	 * Key of the name of the folder holding a table's learnt column features (a JSON file).
	 */
	String TABLE_ML_COLUMN_FEATURE = "batch.table_ml_column_feature";

	/**
	 * Key of the name, without ending, of the JSON file of a table's learnt column features.
	 */
	String TABLE_ML_COLUMN_INFORMATION_FILE = "batch.table_ml_column_information_file";

	/**
	 * Key of the identifier of the batch class that holds the global document types.
	 */
	String GLOBAL_BATCH_CLASS_IDENTIFIER = "batch.global_batch_class_identifier";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the Infor ION API file of the IDM export.
	 */
	String INFOR_ION_FOLDER_NAME = "batch.infor_ion_folder_name";

	/**
	 * Key of the name of the folder, in the batch base folder, where exports put the files they make before sending
	 * them.
	 */
	String TEMP_FOLDER_NAME = "batch.temp_folder_name";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the client jars of the export to web service
	 * plug-in.
	 */
	String EXPORT_WEB_SERVICE_FOLDER_NAME = "batch.export_web_service_folder_name";

	/**
	 * Key of the name of the folder, in a batch class folder, holding the export to image import plug-in's mapping file.
	 */
	String EXPORT_TO_IMAGE_IMPORT_PLUGIN_MAPPING_FOLDER_NAME = "batch.export_to_image_import_plugin_mapping_folder_name";

	/**
	 * Key of the name of the folder, in the batch base folder, where the mail import downloads and converts the mails
	 * before they are dropped into the batch classes' UNC folders.
	 */
	String EMAIL_FOLDER_NAME = "batch.email_folder_name";

	/**
	 * Key of the URL under which the batch base folder is served.
	 */
	String BASE_HTTP_URL = "batch.base_http_url";

	/**
	 * Starts the name of the folder of a mail the mail import consolidates.
	 */
	String MAIL_DROP_FOLDER_PREFIX = "mailDropFolder-";

	/**
	 * Ends the name of the folder of a consolidated mail whose import had an issue.
	 */
	String ISSUE_FOLDER_SUFFIX = "-Issue";
}
