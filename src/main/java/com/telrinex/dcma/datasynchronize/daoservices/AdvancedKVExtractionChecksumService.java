/*
 * Declares the lookup of the stored checksum record for an advanced key-value extraction, taking
 * the extraction entity and returning its checksum object.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;

public interface AdvancedKVExtractionChecksumService {
	
	/**
	 * 
	 * @param advancedKVExtraction AdvancedKVExtraction
	 * @return Checksum
	 */
	AdvancedKVExtractionChecksum getChecksumByAdvKV(AdvancedKVExtraction advancedKVExtraction); 
}
