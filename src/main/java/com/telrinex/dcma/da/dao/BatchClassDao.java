package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClass;

import java.util.List;

/**
 * This interface declares the methods used to read {@link BatchClass} objects.
 */
public interface BatchClassDao extends CacheableDao<BatchClass> {

	/**
	 * Fetches a batch class with its document types and their index fields initialised.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link BatchClass}, or null when there is none
	 */
	BatchClass getBatchClassByIdentifier(String batchClassIdentifier);

	/**
	 * Fetches a batch class with its document types, index fields, modules, plug-ins, plug-in configurations and learned
	 * plug-in data initialised.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link BatchClass}, or null when there is none
	 */
	BatchClass getLoadedBatchClassByIdentifier(String batchClassIdentifier);

	/**
	 * Fetches the batch classes synchronised to mobile devices, each with its document types, index fields, modules,
	 * plug-ins, plug-in configurations and learned plug-in data initialised.
	 * 
	 * @return {@link List} of {@link BatchClass}, empty when there is none
	 */
	List<BatchClass> getAllMobileSyncedBatchClass();

	/**
	 * Fetches the batch classes that are not deleted, without their lists.
	 * 
	 * @return {@link List} of {@link BatchClass}, empty when there is none
	 */
	List<BatchClass> getAllBatchClassesExcludeDeleted();
}
