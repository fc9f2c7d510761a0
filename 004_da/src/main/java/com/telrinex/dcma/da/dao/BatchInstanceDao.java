package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchInstance;

/**
 * This interface declares the methods used to read {@link BatchInstance} objects.
 */
public interface BatchInstanceDao extends CacheableDao<BatchInstance> {

	/**
	 * Fetches the identifier of the batch class a batch instance is processed under.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @return {@link String}, or null when there is no such batch instance
	 */
	String getBatchClassIdentifier(String batchInstanceIdentifier);

	/**
	 * Fetches a batch instance by its identifier.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @return {@link BatchInstance}, or null when there is no such batch instance
	 */
	BatchInstance getBatchInstancesForIdentifier(String batchInstanceIdentifier);
}
