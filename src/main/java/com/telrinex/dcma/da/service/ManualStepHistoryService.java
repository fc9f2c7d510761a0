package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.ManualStepHistoryInWorkflow;

/**
 * Service to read the history of the manual steps (review, validation) of batch instances.
 */
public interface ManualStepHistoryService {

	/**
	 * Fetches the latest manual step a user worked in on a batch instance in a status.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @param userName {@link String}
	 * @param batchInstanceStatus {@link String} e.g. READY_FOR_VALIDATION
	 * @return {@link ManualStepHistoryInWorkflow} the step that ended last, or null when there is none
	 */
	ManualStepHistoryInWorkflow getManualStepHistoryWorkflow(String batchInstanceIdentifier, String userName,
			String batchInstanceStatus);
}
