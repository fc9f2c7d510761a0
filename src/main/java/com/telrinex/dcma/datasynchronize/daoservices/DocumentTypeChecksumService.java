/*
 * Declares one lookup that takes a document type entity and returns the checksum record kept for
 * it.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;

public interface DocumentTypeChecksumService {

	/**
	 * 
	 * @param documentType DocumentType
	 * @return Checksum
	 */
	DocumentTypeChecksum getChecksumByDocumentType(DocumentType documentType);
}
