package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.DocumentType;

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
}
