package com.telrinex.dcma.exporttoimageimport;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration properties of the export to image import plug-in (EXPORT_TO_HPII_FILENET).
 */
public enum ExportToImageImportProperties implements PluginProperty {

	/**
	 * Switch of the plug-in: only "ON" exports.
	 */
	EXPORT_TO_IMAGE_IMPORT_SWITCH("exportToImageImport.switch"),

	/**
	 * Path of the image import configuration file (batch class and document class attributes).
	 */
	EXPORT_TO_IMAGE_IMPORT_CONFIG_FILE_PATH("exportToImageImport.config_file_path"),

	/**
	 * Transaction folder, appended to the working directory, under which a folder is written for each batch.
	 */
	EXPORT_TO_IMAGE_IMPORT_TRANSACTION_FOLDER_PATH("exportToImageImport.transaction_folder_path"),

	/**
	 * Type of the document files uploaded: pdf, or any other value for the multipage TIFF.
	 */
	EXPORT_TO_IMAGE_IMPORT_UPLOAD_FILE_EXT("exportToImageImport.upload_file_ext"),

	/**
	 * Format of the names the uploaded files are given, parts separated by "&&" ($TelrinexBatchID, $TelrinexDOCID, $
	 * followed by a field name, or text); empty keeps the files' names.
	 */
	EXPORT_TO_IMAGE_IMPORT_FILE_NAME("exportToImageImport.file_name");

	/**
	 * Key of the property.
	 */
	private final String key;

	/**
	 * @param key {@link String} key of the property
	 */
	ExportToImageImportProperties(final String key) {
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
