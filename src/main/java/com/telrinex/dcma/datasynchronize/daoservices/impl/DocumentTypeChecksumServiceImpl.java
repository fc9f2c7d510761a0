/*
 * Reads the checksum record of a document type through an injected DAO. Before returning it, the
 * service walks its field type checksums and their children (key-value extractions with any
 * advanced extraction, regex validations and barcodes), logging each at debug level. The walk runs
 * inside the read-only transaction of the lookup. The walker is public and returns its argument,
 * so it can also be applied to a document type checksum obtained elsewhere.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.datasynchronize.dao.DocumentTypeChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.DocumentTypeChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentTypeChecksumServiceImpl implements DocumentTypeChecksumService {

	@Autowired
	private DocumentTypeChecksumDao docTypeChecksumDao;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentTypeChecksumServiceImpl.class);
	
	/*
	 * getChecksumByDocumentType(com.telrinex.dcma.da.domain.DocumentType)
	 */
	@Override
	@Transactional(readOnly = true)
	public DocumentTypeChecksum getChecksumByDocumentType(DocumentType documentType) {
		// May be null, in which case the walker returns null unchanged.
		DocumentTypeChecksum docTypeChecksum = docTypeChecksumDao.getChecksumByDocumentType(documentType);
		// loadDocTypeChecksum returns the very instance it is given, so the checksum read above is
		// what is returned.
		return loadDocTypeChecksum(docTypeChecksum);
	}
	
	/**
	 * Walks one document type checksum depth first and returns the same object. It logs the
	 * checksum itself, then each field type, then that field type's extractions, regex validations
	 * and barcodes in that order. Only getChecksumByDocumentType opens a read-only transaction
	 * around it, so a direct call reads the nested lists under whatever transaction the caller
	 * holds.
	 */
	public DocumentTypeChecksum loadDocTypeChecksum(DocumentTypeChecksum docTypeChecksum) {
		// A null argument yields null with nothing logged.
		if (null != docTypeChecksum) {
			LOGGER.debug("Document Type Checksum for " + docTypeChecksum.getId() + " is " + docTypeChecksum.getChecksum());
			List<FieldTypeChecksum> fieldTypeChecksumList = docTypeChecksum.getFieldTypeChecksum();
			// Null and empty lists are both skipped, so a missing collection is treated like an
			// empty one.
			if (null != fieldTypeChecksumList && !fieldTypeChecksumList.isEmpty()) {
				
				for (FieldTypeChecksum fieldTypeChecksum : fieldTypeChecksumList) {
					LOGGER.debug("Field Type Checksum for " + fieldTypeChecksum.getId() + " is " + fieldTypeChecksum.getChecksum());
					List<KVExtractionChecksum> kvExtractionChecksumList = fieldTypeChecksum.getKvExtractionChecksums();
					if (null != kvExtractionChecksumList && !kvExtractionChecksumList.isEmpty()) {
						
						for (KVExtractionChecksum kvExtractionChecksum : kvExtractionChecksumList) {
							LOGGER.debug("KVExtarction Checksum for " + kvExtractionChecksum.getId() + " is " + kvExtractionChecksum.getChecksum());
							AdvancedKVExtractionChecksum advKVExtractionChecksum = kvExtractionChecksum.getAdvancedKVExtractionChecksum();
							// The advanced extraction checksum is optional for each extraction,
							// and only present ones are logged.
							if (null != advKVExtractionChecksum) {
								LOGGER.debug("Advance KVExtarction Checksum for " + advKVExtractionChecksum.getId() + " is " + advKVExtractionChecksum.getChecksum());
							}
						}
					}
					// Regex and barcode lists are read for every field type, even when it has no
					// extractions.
					List<RegexValidationChecksum> regexValidationChecksumList = fieldTypeChecksum.getRegexValidationChecksums();
					if (null != regexValidationChecksumList && !regexValidationChecksumList.isEmpty()) {
						
						for (RegexValidationChecksum regexValidationChecksum : regexValidationChecksumList) {
							LOGGER.debug("Regex Validation Checksum for " + regexValidationChecksum.getId() + " is " + regexValidationChecksum.getChecksum());
						}
					}
					List<FieldTypeBarcodeChecksum> fieldTypeBarcodeChecksumList = fieldTypeChecksum.getFieldTypeBarcodeChecksums();
					if (null != fieldTypeBarcodeChecksumList && !fieldTypeBarcodeChecksumList.isEmpty()) {
						
						for (FieldTypeBarcodeChecksum fieldTypeBarcodeChecksum : fieldTypeBarcodeChecksumList) {
							LOGGER.debug("Field type barcode Checksum for " + fieldTypeBarcodeChecksum.getId() + " is " + fieldTypeBarcodeChecksum.getChecksum());
						}
					}
				}
			}
		}
		return docTypeChecksum;
	}
	
}
