package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;

/**
 * Data access of the checksums stored for a key-value extraction.
 */
public interface KVExtractionChecksumDao extends CacheableDao<KVExtractionChecksum> {

	/**
	 * Finds the checksum stored for a key-value extraction.
	 * 
	 * @param kvExtraction {@link KVExtraction}
	 * @return {@link KVExtractionChecksum}, or null when none is stored
	 */
	KVExtractionChecksum getChecksumByBatchClass(KVExtraction kvExtraction);
}
