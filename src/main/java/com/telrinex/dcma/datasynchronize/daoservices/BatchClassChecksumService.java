/*
 * Declares two operations on a batch class checksum record: reading the one kept for a given batch
 * class, and writing one back through saveOrUpdate.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;

public interface BatchClassChecksumService {

	/**
	 * 
	 * @param batchClass BatchClass
	 * @return Checksum
	 */
	BatchClassChecksum getChecksumByBatchClass(BatchClass batchClass); 
	
	/**
	 * 
	 * @param batchClassChecksum BatchClassChecksum
	 */
	void saveOrUpdate(BatchClassChecksum batchClassChecksum);
	
}
