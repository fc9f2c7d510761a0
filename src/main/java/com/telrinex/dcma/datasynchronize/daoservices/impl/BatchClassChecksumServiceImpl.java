/*
 * Reads and stores the checksum record of a batch class through one injected DAO. A read takes the
 * DAO's object and, inside the read-only transaction, walks its child checksums before returning
 * it. The walk covers document types, their field types, and each field type's key-value
 * extractions with any advanced extraction, its regex validations and its barcodes. It then covers
 * the plugin configs, logging each checksum at debug level. A save first looks up the record
 * already held for the same batch class and, if one is found, copies its id onto the incoming
 * object before handing that object to the DAO's update.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.datasynchronize.dao.BatchClassChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.BatchClassChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;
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
public class BatchClassChecksumServiceImpl implements BatchClassChecksumService {

	/**
	 * Attribute for logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BatchClassChecksumServiceImpl.class);
	
	/**
	 * {@link BatchClassChecksumDao}
	 */
	@Autowired
	private BatchClassChecksumDao batchClassChecksumDao;
	
	/*
	 * getChecksumByBatchClass(com.telrinex.dcma.da.domain.BatchClass)
	 */
	@Override
	@Transactional(readOnly = true)
	public BatchClassChecksum getChecksumByBatchClass(BatchClass batchClass) {
		// A null from the DAO passes through the walk untouched and is returned as null.
		BatchClassChecksum batchClassChecksum = batchClassChecksumDao.getChecksumByBatchClass(batchClass);
		// The walk runs before returning, so every nested list is read while this method's
		// read-only transaction is still open; it changes nothing on the object.
		loadBatchClassChecksum(batchClassChecksum);
		return batchClassChecksum;
	}
	
	/**
	 * Walks the whole checksum tree of the batch class and logs each checksum at debug level.
	 * @param batchClassChecksum
	 */
	private void loadBatchClassChecksum(BatchClassChecksum batchClassChecksum) {
		// A null checksum is skipped whole, with nothing logged.
		if (null != batchClassChecksum) {				
			List<DocumentTypeChecksum> docTypeChecksumList = batchClassChecksum.getDocumentTypeChecksums();
			// Each child list is guarded for both null and empty, so a document type with no field
			// types logs only its own line.
			if (null != docTypeChecksumList && !docTypeChecksumList.isEmpty()) {
				
				for (DocumentTypeChecksum docTypeChecksum : docTypeChecksumList) {
					LOGGER.debug("Document Type Checksum for " + docTypeChecksum.getId() + " is " + docTypeChecksum.getChecksum());
					List<FieldTypeChecksum> fieldTypeChecksumList = docTypeChecksum.getFieldTypeChecksum();
					if (null != fieldTypeChecksumList && !fieldTypeChecksumList.isEmpty()) {
						
						for (FieldTypeChecksum fieldTypeChecksum : fieldTypeChecksumList) {
							LOGGER.debug("Field Type Checksum for " + fieldTypeChecksum.getId() + " is " + fieldTypeChecksum.getChecksum());
							// For each field type, three child lists are walked in turn:
							// extractions (each with an optional advanced extraction), then regex
							// validations, then barcodes.
							List<KVExtractionChecksum> kvExtractionChecksumList = fieldTypeChecksum.getKvExtractionChecksums();
							if (null != kvExtractionChecksumList && !kvExtractionChecksumList.isEmpty()) {
								
								for (KVExtractionChecksum kvExtractionChecksum : kvExtractionChecksumList) {
									LOGGER.debug("KVExtarction Checksum for " + kvExtractionChecksum.getId() + " is " + kvExtractionChecksum.getChecksum());
									AdvancedKVExtractionChecksum advKVExtractionChecksum = kvExtractionChecksum.getAdvancedKVExtractionChecksum();
									// Only extractions that carry an advanced extraction checksum
									// log a second line.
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
					}
				}
			}
			// Plugin config checksums hang off the batch class itself, so they are walked even
			// when there are no document type checksums.
			List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksumList = batchClassChecksum.getBatchClassPluginConfigChecksums();
			// Only null is checked; an empty list simply runs the loop zero times.
			if (null != batchClassPluginConfigChecksumList) {
				for (BatchClassPluginConfigChecksum batchClassPluginConfigChecksum : batchClassPluginConfigChecksumList) {
					LOGGER.debug("BatchClassPluginConfigChecksum for " + batchClassPluginConfigChecksum.getId() + " is " + batchClassPluginConfigChecksum.getChecksum());
				}
			}
		}
	}
	
	/*
	 * saveOrUpdate(com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum)
	 */
	@Override
	public void saveOrUpdate(BatchClassChecksum batchClassChecksum) {
		BatchClass batchClass = batchClassChecksum.getBatchClass();
		// A null argument throws a NullPointerException on the line above; a checksum whose batch
		// class is null is not saved and no error is raised.
		if (null != batchClass) {
			// The record already held for the same batch class decides between a first write and
			// an overwrite.
			BatchClassChecksum oldBatchClassChecksum = batchClassChecksumDao.getChecksumByBatchClass(batchClass);
			if (null == oldBatchClassChecksum) {
				// With no stored record, the incoming object goes to the DAO's update unchanged,
				// carrying whatever id it already has.
				batchClassChecksumDao.update(batchClassChecksum);
			} else {
				// The stored id is copied onto the incoming object so the update is keyed by the
				// record already held for this batch class.
				batchClassChecksum.setId(oldBatchClassChecksum.getId());
				// From here the old variable names the incoming object, so the next line sets its
				// last-modified value to the value it already holds, and the incoming object is
				// what reaches update.
				oldBatchClassChecksum = batchClassChecksum;
				oldBatchClassChecksum.setBatchClassLastModified(batchClassChecksum.getBatchClassLastModified());
				batchClassChecksumDao.update(oldBatchClassChecksum);
			}
		}
	}

}
