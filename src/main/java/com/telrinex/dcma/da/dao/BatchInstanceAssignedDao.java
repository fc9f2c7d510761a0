/*
 * Declares persistence operations for HistorySuspendBatches entries: storing one entry, and
 * looking entries up by batch instance identifier.
 */
package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.da.domain.HistorySuspendBatches;

import java.util.List;
import java.util.Set;

/**
 * Interface for managing {@link HistorySuspendBatches} entries.
 * 
 */

public interface BatchInstanceAssignedDao {

	void addUserRolesToBatchInstanceIdentifier(HistorySuspendBatches historySuspendBatch);

	/**
	 * Returns a set of identifiers for the identifiers passed in.
	 */
	Set<String> getBatchInstanceIdentifierForAssignedByUser(final Set<String> batchInstanceIdentifiers);
	
	/**
	 * Can return several entries for a single batch instance identifier.
	 */
	List<HistorySuspendBatches> getHistSusBatchesByBatchIdentifier(String batchInstanceIdentifier);
}
