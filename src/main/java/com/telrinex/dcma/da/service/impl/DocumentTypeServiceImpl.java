/*
 * Reads document types through the DAO inside read-only Spring transactions: by batch class and
 * name, by identifier, or as the global batch class's document types offered to another batch
 * class.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.da.dao.DocumentTypeDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.service.DocumentTypeService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over DocumentTypeDao.
 */
@Service
public class DocumentTypeServiceImpl implements DocumentTypeService {

	@Autowired
	private DocumentTypeDao documentTypeDao;

	@Override
	@Transactional(readOnly = true)
	public DocumentType getDocTypeByBatchClassAndDocTypeName(final String batchClassIdentifier, final String docTypeName) {
		return documentTypeDao.getDocTypeByBatchClassAndDocTypeName(batchClassIdentifier, docTypeName);
	}

	@Override
	@Transactional(readOnly = true)
	public List<DocumentType> getGlobalDocTypeByBatchClassIdentifier(final String batchClassIdentifier) {
		final String globalBatchClassIdentifier = TelrinexContext.getGlobalBCIdentifier();
		// Stays an immutable empty list when the caller asks about the global batch class itself,
		// so callers must not add to the result.
		List<DocumentType> globalDocumentTypes = Collections.emptyList();
		// A batch class is not given its own document types as globals; a null identifier does not
		// match, so it gets the global ones.
		if (!globalBatchClassIdentifier.equals(batchClassIdentifier)) {
			globalDocumentTypes = documentTypeDao.getDocTypeByBatchClassIdentifier(globalBatchClassIdentifier);
		}
		return globalDocumentTypes;
	}

	@Override
	@Transactional(readOnly = true)
	public DocumentType getDocTypeByIdentifier(final String identifier) {
		return documentTypeDao.getDocTypeByIdentifier(identifier);
	}
}
