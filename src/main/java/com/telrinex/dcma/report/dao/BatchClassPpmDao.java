package com.telrinex.dcma.report.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.report.domain.BatchClassPpm;

/**
 * 
 * DAO defining method for operations with the {@link com.telrinex.dcma.report.domain.BatchClassPpm Batch Class Ppm} entities.
 * 
 *  
 */
public interface BatchClassPpmDao extends CacheableDao<BatchClassPpm> {

	/**
	 * Get the batch class Ppm based the batch class identifier.
	 * @param batchClassIdentifier
	 * @return BatchClassPpm
	 */
	public BatchClassPpm  getBatchClassPpmByIdentifier(final String batchClassIdentifier);
}
