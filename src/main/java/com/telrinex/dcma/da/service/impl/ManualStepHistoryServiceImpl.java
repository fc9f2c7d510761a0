/*
 * Looks up one manual step history record of the workflow, matched by batch instance identifier,
 * user name and batch instance status, in a read-only transaction.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.ManualStepHistoryInWorkflowDao;
import com.telrinex.dcma.da.domain.ManualStepHistoryInWorkflow;
import com.telrinex.dcma.da.service.ManualStepHistoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over ManualStepHistoryInWorkflowDao.
 */
@Service
public class ManualStepHistoryServiceImpl implements ManualStepHistoryService {

	@Autowired
	private ManualStepHistoryInWorkflowDao manualStepHistoryInWorkflowDao;

	@Override
	@Transactional(readOnly = true)
	public ManualStepHistoryInWorkflow getManualStepHistoryWorkflow(final String batchInstanceIdentifier, final String userName,
			final String batchInstanceStatus) {
		// All three values go to the DAO unchanged; the service adds only the transaction
		// boundary.
		return manualStepHistoryInWorkflowDao.getManualStepHistoryWorkflow(batchInstanceIdentifier, userName, batchInstanceStatus);
	}
}
