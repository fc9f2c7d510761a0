package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.common.TelrinexUser;
import com.telrinex.dcma.da.domain.BatchInstance;

import java.util.List;
import java.util.Set;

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
}
