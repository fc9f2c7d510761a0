package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchClassScannerConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Scanner profiles of the batch classes and their settings.
 */
public interface BatchClassScannerService {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link List} the batch class's scanner profiles, in the order they were made
	 */
	List<BatchClassScannerConfiguration> getProfilesByBatchClass(String batchClassIdentifier);

	/**
	 * @param profileId {@link String} id of a profile
	 * @return {@link Map} its settings, name to value (empty for an unknown profile)
	 */
	Map<String, String> getProfileProperties(String profileId);
}
