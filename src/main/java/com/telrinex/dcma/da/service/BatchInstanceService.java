package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.common.TelrinexUser;
import com.telrinex.dcma.da.domain.BatchInstance;

import java.util.List;
import java.util.Set;

import java.util.Map;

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
	 * @param statuses {@link List} statuses of the batch instances to count
	 * @param batchInstanceIdentifiers {@link Set} batch instances to count among, or null for all
	 * @param userRoles {@link Set} roles of the user
	 * @param currentUser {@link String} the user
	 * @param telrinexUser {@link TelrinexUser} kind of user
	 * @return int number of the batch instances in those statuses
	 */
	int getCount(List<BatchInstanceStatus> statuses, Set<String> batchInstanceIdentifiers, Set<String> userRoles, String currentUser,
			TelrinexUser telrinexUser);

	/**
	 * Saves a new batch instance.
	 * 
	 * @param batchInstance {@link BatchInstance}
	 */
	void createBatchInstance(BatchInstance batchInstance);

	/**
	 * Fetches one page of the batch instances that match.
	 * 
	 * @param statuses {@link List} statuses to list, or null for all
	 * @param propertyFilters {@link Map} text that each property (a path such as "batchClass.name") contains
	 * @param searchText {@link String} text that the identifier or the batch name contains, or empty
	 * @param assignedUser {@link String} user the batch instances are assigned to, or null for any
	 * @param firstResult int index of the first row
	 * @param maxResults int number of rows at most
	 * @param sortProperty {@link String} property to sort on, or null
	 * @param ascending boolean sort order
	 * @return {@link List} the page
	 */
	List<BatchInstance> getBatchInstances(List<BatchInstanceStatus> statuses, Map<String, String> propertyFilters,
			String searchText, String assignedUser, int firstResult, int maxResults, String sortProperty, boolean ascending);

	/**
	 * Counts the batch instances that match, as {@link #getBatchInstances} selects them.
	 * 
	 * @return int the number of matching batch instances
	 */
	int getBatchInstanceCount(List<BatchInstanceStatus> statuses, Map<String, String> propertyFilters, String searchText,
			String assignedUser);
}
