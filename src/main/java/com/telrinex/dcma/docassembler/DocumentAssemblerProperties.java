package com.telrinex.dcma.docassembler;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration properties of the document assembler plug-in (DOCUMENT_ASSEMBLER); each key is also the key the
 * key-value page process assembly reads the value under.
 */
public enum DocumentAssemblerProperties implements PluginProperty {

	/**
	 * The classification the documents are assembled from, e.g. KeywordClassification.
	 */
	FACTORY_CLASSIFICATION("factoryClassification"),

	/**
	 * The page name boundary: UseDAGeneratedDocument, CreateNewDocumentForDifferentFile or
	 * MergeDocumentsBelongingToSameFile.
	 */
	PAGE_NAME_BOUNDARY_TYPE("pageNameBoundaryType"),

	/**
	 * Document type given to classified documents whose confidence is below the threshold.
	 */
	PREDEFINED_DOCUMENT_TYPE("predefinedDocumentType"),

	/**
	 * The confidence threshold of the predefined document type, a number.
	 */
	PREDEFINED_DOCUMENT_CONFIDENCE_THRESHOLD("predefinedDocumentConfidenceThreshold"),

	/**
	 * ON gives Unknown documents the document type below.
	 */
	SWITCH_UNKNOWN_PREDEFINED_DOCUMENT_TYPE("switchUnknownPredefinedDocumentType"),

	/**
	 * Document type given to Unknown documents.
	 */
	UNKNOWN_PREDEFINED_DOCUMENT_TYPE("unknownPredefinedDocumentType");

	/**
	 * Key of the property in the plug-in configuration.
	 */
	private final String key;

	DocumentAssemblerProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
