/*
 * Reads the field types of a document type in a batch class through the DAO in read-only
 * transactions; the loaded variant also fetches each field type's barcode settings.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.FieldTypeDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.service.FieldTypeService;

import java.util.List;

import org.hibernate.Hibernate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over FieldTypeDao; its callers ask for it by the name "fieldTypeService".
 */
@Service("fieldTypeService")
public class FieldTypeServiceImpl implements FieldTypeService {

	@Autowired
	private FieldTypeDao fieldTypeDao;

	@Override
	@Transactional(readOnly = true)
	public List<FieldType> getFdTypeByDocTypeNameForBatchClass(final String docTypeName, final String batchClassIdentifier) {
		return fieldTypeDao.getFdTypeByDocTypeNameForBatchClass(docTypeName, batchClassIdentifier);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FieldType> getLoadedFdTypeByDocTypeNameForBatchClass(final String docTypeName, final String batchClassIdentifier) {
		final List<FieldType> fieldTypes = fieldTypeDao.getFdTypeByDocTypeNameForBatchClass(docTypeName, batchClassIdentifier);
		for (final FieldType fieldType : fieldTypes) {
			// Forces the lazy barcode association to load while the transaction's session is still
			// open, so callers can read it after the method returns; an empty list skips the loop.
			Hibernate.initialize(fieldType.getFieldTypeBarcode());
		}
		return fieldTypes;
	}
}
