package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchInstance;

/**
 * Service to read batch instances.
 */
public interface BatchInstanceService {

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
	BatchInstance getBatchInstanceByIdentifier(String batchInstanceIdentifier);

	/**
	 * Saves a new batch instance.
	 * 
	 * @param batchInstance {@link BatchInstance}
	 */
	void createBatchInstance(BatchInstance batchInstance);
}
