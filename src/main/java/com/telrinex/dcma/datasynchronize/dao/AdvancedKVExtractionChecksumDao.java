package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;

/**
 * Data access of the checksums stored for an advanced key-value extraction.
 */
public interface AdvancedKVExtractionChecksumDao extends CacheableDao<AdvancedKVExtractionChecksum> {

	/**
	 * Finds the checksum stored for an advanced key-value extraction.
	 * 
	 * @param advancedKVExtraction {@link AdvancedKVExtraction}
	 * @return {@link AdvancedKVExtractionChecksum}, or null when none is stored
	 */
	AdvancedKVExtractionChecksum getChecksumByAdvKV(AdvancedKVExtraction advancedKVExtraction);
}
