package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.FieldType;

import java.util.List;

/**
 * Service to read index fields.
 */
public interface FieldTypeService {

	/**
	 * Fetches the index fields of a document type of a batch class.
	 * 
	 * @param docTypeName {@link String}
	 * @param batchClassIdentifier {@link String}
	 * @return {@link List} of {@link FieldType}, in the order they were added
	 */
	List<FieldType> getFdTypeByDocTypeNameForBatchClass(String docTypeName, String batchClassIdentifier);

	/**
	 * The index fields of a document type of a batch class, with their barcode zones loaded.
	 * 
	 * @param docTypeName {@link String} the document type
	 * @param batchClassIdentifier {@link String} the batch class
	 * @return {@link List} the document type's field types
	 */
	List<FieldType> getLoadedFdTypeByDocTypeNameForBatchClass(String docTypeName, String batchClassIdentifier);
}
