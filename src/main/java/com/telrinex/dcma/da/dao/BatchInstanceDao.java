package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchInstance;

import java.util.List;
import java.util.Map;
import java.util.Set;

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

	/**
	 * One page of the batch instances that match: status among the given ones (all when null), each property (a path
	 * such as "batchClass.name") containing its text, identifier or batch name containing the search text (when not
	 * empty), identifier among the given ones (when not null).
	 */
	List<BatchInstance> getBatchInstances(List<BatchInstanceStatus> statuses, Map<String, String> propertyFilters,
			String searchText, Set<String> identifiers, int firstResult, int maxResults, String sortProperty, boolean ascending);

	/**
	 * Number of the batch instances that match, as {@link #getBatchInstances} selects them.
	 */
	int getBatchInstanceCount(List<BatchInstanceStatus> statuses, Map<String, String> propertyFilters, String searchText,
			Set<String> identifiers);
}
