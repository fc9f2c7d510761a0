package com.telrinex.dcma.da.service;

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
}
