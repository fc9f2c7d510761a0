package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.DocumentType;

import java.util.List;

/**
 * This interface declares the methods used to read {@link DocumentType} objects.
 */
public interface DocumentTypeDao extends CacheableDao<DocumentType> {

	/**
	 * Fetches a document type of a batch class by its name, with its index fields initialised.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param docTypeName {@link String}
	 * @return {@link DocumentType}, or null when there is none
	 */
	DocumentType getDocTypeByBatchClassAndDocTypeName(String batchClassIdentifier, String docTypeName);

	/**
	 * Fetches the document types of a batch class.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link List} of {@link DocumentType}
	 */
	List<DocumentType> getDocTypeByBatchClassIdentifier(String batchClassIdentifier);

	/**
	 * Fetches a document type by its identifier.
	 * 
	 * @param identifier {@link String}
	 * @return {@link DocumentType}, or null when there is none
	 */
	DocumentType getDocTypeByIdentifier(String identifier);
}
