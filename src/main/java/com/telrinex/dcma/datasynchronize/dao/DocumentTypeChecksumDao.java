package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;

/**
 * Data access of the checksums stored for a document type.
 */
public interface DocumentTypeChecksumDao extends CacheableDao<DocumentTypeChecksum> {

	/**
	 * Finds the checksum stored for a document type.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return {@link DocumentTypeChecksum}, or null when none is stored
	 */
	DocumentTypeChecksum getChecksumByDocumentType(DocumentType documentType);
}
