package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.TableInfo;

import java.util.List;

/**
 * Reads the tables of document types.
 */
public interface TableInfoService {

	/**
	 * @param docTypeName {@link String} name of a document type
	 * @param batchClassIdentifier {@link String} identifier of its batch class
	 * @return {@link List} of {@link TableInfo} the document type's tables, each with its columns and rules loaded
	 */
	List<TableInfo> getTableInfoByDocTypeName(String docTypeName, String batchClassIdentifier);
}
