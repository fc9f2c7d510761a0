package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.DocumentType;

import java.util.List;

/**
 * Service to read document types.
 */
public interface DocumentTypeService {

	/**
	 * Fetches a document type of a batch class by its name, with its index fields, usable outside a transaction.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param docTypeName {@link String}
	 * @return {@link DocumentType}, or null when there is none
	 */
	DocumentType getDocTypeByBatchClassAndDocTypeName(String batchClassIdentifier, String docTypeName);

	/**
	 * Fetches the global document types (those of the global batch class) that a batch class learns beside its own.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link List} of {@link DocumentType}; empty for the global batch class itself
	 */
	List<DocumentType> getGlobalDocTypeByBatchClassIdentifier(String batchClassIdentifier);

	/**
	 * Fetches a document type by its identifier.
	 * 
	 * @param identifier {@link String}
	 * @return {@link DocumentType}, or null when there is none
	 */
	DocumentType getDocTypeByIdentifier(String identifier);
}
