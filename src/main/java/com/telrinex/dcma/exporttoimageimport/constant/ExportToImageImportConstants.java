package com.telrinex.dcma.exporttoimageimport.constant;

/**
 * Constants of the export to image import plug-in.
 */
public interface ExportToImageImportConstants {

	/**
	 * Element of the configuration file holding the batch class attributes.
	 */
	String BATCH_CLASS_ELEMENT = "BatchClass";

	/**
	 * Element of the configuration file holding the attributes of one document class.
	 */
	String DOCUMENT_CLASS_ELEMENT = "DocumentClass";

	/**
	 * Attribute naming a document class; the mapping file maps document types to these names.
	 */
	String DOCUMENT_CLASS_NAME_ATTRIBUTE = "name";

	/**
	 * Separates the document type from the field name in a key of the mapping file: DocumentType.FieldName.
	 */
	String MAPPING_KEY_SEPARATOR = ".";
}
