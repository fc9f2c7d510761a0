package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchClass;

/**
 * Service migrating fuzzy DB mappings from the FUZZYDB plug-in level to the document types of a batch class.
 */
public interface MigrationService {

	/**
	 * Moves the FUZZYDB plug-in's learned mappings of a batch class to its document types.
	 * 
	 * @param batchClass {@link BatchClass} loaded batch class; it is changed in place
	 * @param isBatchClassImport boolean true when called while a batch class is imported
	 */
	void migrateFuzzyMappings(BatchClass batchClass, boolean isBatchClassImport);
}
