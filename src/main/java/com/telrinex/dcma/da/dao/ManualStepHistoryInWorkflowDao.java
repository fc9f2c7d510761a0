package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.ManualStepHistoryInWorkflow;

/**
 * This interface declares the methods used to read {@link ManualStepHistoryInWorkflow} objects.
 */
public interface ManualStepHistoryInWorkflowDao extends Dao<ManualStepHistoryInWorkflow> {

	/**
	 * Fetches the latest manual step a user worked in on a batch instance in a status.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @param userName {@link String}
	 * @param batchInstanceStatus {@link String} e.g. READY_FOR_REVIEW
	 * @return {@link ManualStepHistoryInWorkflow} the step that ended last, or null when there is none
	 */
	ManualStepHistoryInWorkflow getManualStepHistoryWorkflow(String batchInstanceIdentifier, String userName,
			String batchInstanceStatus);
}
