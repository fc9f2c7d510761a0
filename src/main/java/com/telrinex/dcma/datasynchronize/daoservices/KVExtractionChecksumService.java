/*
 * Declares one lookup, getChecksumByBatchClass, that takes a key-value extraction entity and
 * returns the checksum record kept for it.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;

public interface KVExtractionChecksumService {
	
	/**
	 * 
	 * @param kvExtraction KVExtraction
	 * @return Checksum
	 */
	KVExtractionChecksum getChecksumByBatchClass(KVExtraction kvExtraction); 
}
