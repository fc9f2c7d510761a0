package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.TableInfo;

import java.util.List;

/**
 * This interface declares the methods used to read {@link TableInfo} objects.
 */
public interface TableInfoDao extends CacheableDao<TableInfo> {

	/**
	 * Fetches the tables of a document type of a batch class.
	 * 
	 * @param docTypeName {@link String}
	 * @param batchClassIdentifier {@link String}
	 * @return {@link List} of {@link TableInfo}, in the order they were added
	 */
	List<TableInfo> getTableInfoByDocTypeName(String docTypeName, String batchClassIdentifier);
}
