package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchClass;

import java.util.List;
import java.util.Set;

/**
 * Service to read batch classes.
 */
public interface BatchClassService {

	/**
	 * Fetches a batch class with its document types and their index fields, usable outside a transaction.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link BatchClass}, or null when there is none
	 */
	BatchClass getBatchClassByIdentifier(String batchClassIdentifier);

	/**
	 * Fetches a batch class with its document types, index fields, modules, plug-ins, plug-in configurations and learned
	 * plug-in data, usable outside a transaction.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return {@link BatchClass}, or null when there is none
	 */
	BatchClass getLoadedBatchClassByIdentifier(String batchClassIdentifier);

	/**
	 * Fetches the batch classes synchronised to mobile devices, each loaded as by
	 * {@link #getLoadedBatchClassByIdentifier(String)}, usable outside a transaction.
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

	/**
	 * @param userRoles {@link Set} roles of the user
	 * @return {@link List} the batch classes (not deleted) the user may use
	 */
	List<BatchClass> getAllBatchClassesByUserRoles(Set<String> userRoles);

	/**
	 * @param userRoles {@link Set} roles of the user
	 * @return {@link List} the batch classes (not deleted) the user may use, without the global batch class
	 */
	List<BatchClass> getAllBatchClassesByUserRolesExcludeGBC(Set<String> userRoles);

	/**
	 * @param userRoles {@link Set} roles of the user
	 * @return {@link List} the batch classes (not deleted) the user may use, sorted on their description
	 */
	List<BatchClass> getBatchClassesSortedOnDescription(Set<String> userRoles);

	/**
	 * Saves a new batch class or the changes of one read before.
	 * 
	 * @param batchClass {@link BatchClass}
	 */
	void saveOrUpdate(BatchClass batchClass);
}
