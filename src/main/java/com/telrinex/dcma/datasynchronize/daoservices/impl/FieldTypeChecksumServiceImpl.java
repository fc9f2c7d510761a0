/*
 * Reads the checksum record of a field type through an injected DAO. Inside the read-only
 * transaction, the service walks its key-value extraction checksums (each with any advanced
 * extraction), its regex validation checksums and its barcode checksums. Each one is logged at
 * debug level, and the record is returned unchanged. The walker is public and returns its
 * argument, so a caller can apply it to a field type checksum it already holds.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.datasynchronize.dao.FieldTypeChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.FieldTypeChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;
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
public class FieldTypeChecksumServiceImpl implements FieldTypeChecksumService {

	@Autowired
	private FieldTypeChecksumDao fieldTypeChecksumDao;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FieldTypeChecksumServiceImpl.class);
	
	/*
	 * getChecksumByFieldType(com.telrinex.dcma.da.domain.FieldType)
	 */
	@Override
	@Transactional(readOnly = true)
	public FieldTypeChecksum getChecksumByFieldType(FieldType fieldType) {
		// A null result passes through the walker and is returned as null.
		FieldTypeChecksum fieldTypeChecksum = fieldTypeChecksumDao.getChecksumByFieldType(fieldType);
		// The same instance comes back, so the checksum read above is what is returned.
		return loadFieldTypeChecksum(fieldTypeChecksum);
	}
	
	/**
	 * Logs the field type first, then its three child lists in a fixed order: extractions with
	 * their optional advanced extraction, then regex validations, then barcodes. It changes
	 * nothing and returns the argument.
	 */
	public FieldTypeChecksum loadFieldTypeChecksum(FieldTypeChecksum fieldTypeChecksum) {
		// Nothing is read or logged for a null argument.
		if (null != fieldTypeChecksum) {
			LOGGER.debug("Field Type Checksum for " + fieldTypeChecksum.getId() + " is " + fieldTypeChecksum.getChecksum());
			List<KVExtractionChecksum> kvExtractionChecksumList = fieldTypeChecksum.getKvExtractionChecksums();
			// Each list is skipped when null or empty, and one absent list does not stop the
			// others from being walked.
			if (null != kvExtractionChecksumList && !kvExtractionChecksumList.isEmpty()) {
				
				for (KVExtractionChecksum kvExtractionChecksum : kvExtractionChecksumList) {
					LOGGER.debug("KVExtarction Checksum for " + kvExtractionChecksum.getId() + " is " + kvExtractionChecksum.getChecksum());
					AdvancedKVExtractionChecksum advKVExtractionChecksum = kvExtractionChecksum.getAdvancedKVExtractionChecksum();
					// Only extractions that have an advanced extraction checksum log a second
					// line.
					if (null != advKVExtractionChecksum) {
						LOGGER.debug("Advance KVExtarction Checksum for " + advKVExtractionChecksum.getId() + " is " + advKVExtractionChecksum.getChecksum());
					}
				}
			}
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
		return fieldTypeChecksum;
	}
}
