package com.telrinex.dcma.core.common;

/**
 * Values of a batch that a database export can write besides the mapped fields.
 */
public enum OptionalExportParameters {
	/**
	 * Identifier of the batch instance.
	 */
	BATCH_INSTANCE_ID,
	/**
	 * Name of the batch instance.
	 */
	BATCH_INSTANCE_NAME,
	/**
	 * Description of the batch instance.
	 */
	BATCH_INSTANCE_DESCRIPTION,
	/**
	 * Identifier of the batch class.
	 */
	BATCH_CLASS_ID,
	/**
	 * Name of the batch class.
	 */
	BATCH_CLASS_NAME,
	/**
	 * Description of the batch class.
	 */
	BATCH_CLASS_DESCRIPTION,
	/**
	 * Batch level fields.
	 */
	BATCH_LEVEL_FIELDS,
	/**
	 * Identifier of the document.
	 */
	DOCUMENT_TYPE_ID,
	/**
	 * Document type name of the document.
	 */
	DOCUMENT_TYPE_NAME,
	/**
	 * Path of the document's multipage PDF.
	 */
	MULTIPAGE_PDF_PATH,
	/**
	 * Path of the document's multipage TIFF.
	 */
	MULTIPAGE_TIFF_PATH;
}
