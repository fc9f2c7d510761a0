package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FieldType;

import java.util.List;

/**
 * This interface declares the methods used to read {@link FieldType} objects.
 */
public interface FieldTypeDao extends CacheableDao<FieldType> {

	/**
	 * Fetches the index fields of a document type of a batch class.
	 * 
	 * @param docTypeName {@link String}
	 * @param batchClassIdentifier {@link String}
	 * @return {@link List} of {@link FieldType}, in the order they were added
	 */
	List<FieldType> getFdTypeByDocTypeNameForBatchClass(String docTypeName, String batchClassIdentifier);
}
