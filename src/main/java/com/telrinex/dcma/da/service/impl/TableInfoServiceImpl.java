/*
 * Reads the table definitions of a document type in a batch class with their columns and rules
 * already loaded, in a read-only transaction.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.TableInfoDao;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.da.service.TableInfoService;

import java.util.List;

import org.hibernate.Hibernate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over TableInfoDao.
 */
@Service
public class TableInfoServiceImpl implements TableInfoService {

	@Autowired
	private TableInfoDao tableInfoDao;

	@Override
	@Transactional(readOnly = true)
	public List<TableInfo> getTableInfoByDocTypeName(final String docTypeName, final String batchClassIdentifier) {
		final List<TableInfo> tableInfos = tableInfoDao.getTableInfoByDocTypeName(docTypeName, batchClassIdentifier);
		for (final TableInfo tableInfo : tableInfos) {
			// Both lazy collections are initialised while the session is open, so callers can walk
			// columns and rules after the method returns.
			Hibernate.initialize(tableInfo.getTableColumnsInfo());
			Hibernate.initialize(tableInfo.getTableRuleInfo());
		}
		return tableInfos;
	}
}
