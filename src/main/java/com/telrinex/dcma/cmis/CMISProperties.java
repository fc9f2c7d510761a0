package com.telrinex.dcma.cmis;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration properties of the CMIS export plug-in (CMIS_EXPORT).
 */
public enum CMISProperties implements PluginProperty {

	/**
	 * Switch of the export: only "ON" (in any case) exports.
	 */
	CMIS_EXPORT_SWITCH("cmis.switch"),

	/**
	 * AtomPub URL of the repository (the CMIS 1.1 endpoint when CMIS 1.1 is used).
	 */
	CMIS_SERVER_URL("cmis.server_url"),

	/**
	 * User of the repository.
	 */
	CMIS_SERVER_USER_NAME("cmis.server_user_name"),

	/**
	 * Password of the user, stored encrypted.
	 */
	CMIS_SERVER_PASSWORD("cmis.server_password"),

	/**
	 * Repository of the server; empty for the server's first repository.
	 */
	CMIS_REPOSITORY_ID("cmis.repository_id"),

	/**
	 * Folder path, from the repository's root folder, under which the batches are exported; made if missing.
	 */
	CMIS_ROOT_FOLDER("cmis.root_folder"),

	/**
	 * CMIS version of the repository: 1.0 (aspects through the Alfresco extension) or 1.1 (aspects as secondary
	 * types).
	 */
	CMIS_VERSION("cmis.version"),

	/**
	 * Switch adding the aspects of the aspect mapping file to the uploaded documents.
	 */
	CMIS_ASPECT_SWITCH("cmis.aspect_switch"),

	/**
	 * Name of the aspect mapping file in the batch class's CMIS mapping folder.
	 */
	CMIS_ASPECT_MAPPING_FILE_NAME("cmis.aspect_mapping_file_name"),

	/**
	 * Name of the property mapping file in the batch class's CMIS mapping folder.
	 */
	CMIS_PLUGIN_MAPPING_FILE_NAME("cmis.plugin_mapping_file_name"),

	/**
	 * Versioning state the documents are created with (NONE, MAJOR, MINOR, CHECKEDOUT).
	 */
	CMIS_DOCUMENT_VERSIONING_STATE("cmis.document_versioning_state"),

	/**
	 * Number of times a failed upload is tried again.
	 */
	CMIS_RETRY_COUNT("cmis.retry_count"),

	/**
	 * Wait before each retry, in milliseconds.
	 */
	CMIS_RETRY_INTERVAL("cmis.retry_interval"),

	/**
	 * Date format of the date fields mapped to properties.
	 */
	CMIS_DATE_FORMAT("cmis.date_format"),

	/**
	 * File uploaded for each document: TIFF for the multipage TIFF, anything else for the multipage PDF.
	 */
	CMIS_EXPORT_FILE_TYPE("cmis.export_file_type"),

	/**
	 * Switch uploading the batch XML beside the documents.
	 */
	CMIS_EXPORT_BATCH_XML("cmis.export_batch_xml");

	/**
	 * Key of the property.
	 */
	private final String key;

	/**
	 * @param key {@link String} key of the property
	 */
	CMISProperties(final String key) {
		this.key = key;
	}

	/**
	 * @return {@link String} key of the property
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
