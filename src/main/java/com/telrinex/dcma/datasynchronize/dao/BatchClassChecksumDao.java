package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;

/**
 * Data access of the checksums stored for a batch class.
 */
public interface BatchClassChecksumDao extends CacheableDao<BatchClassChecksum> {

	/**
	 * Finds the checksum stored for a batch class.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return {@link BatchClassChecksum}, or null when none is stored
	 */
	BatchClassChecksum getChecksumByBatchClass(BatchClass batchClass);

	/**
	 * Saves a new checksum, or the changes of a stored one, with the document type and plug-in configuration checksums
	 * below it.
	 * 
	 * @param batchClassChecksum {@link BatchClassChecksum}
	 */
	void update(BatchClassChecksum batchClassChecksum);
}
