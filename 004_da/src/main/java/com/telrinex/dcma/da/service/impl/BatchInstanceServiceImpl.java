package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.service.BatchInstanceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over BatchInstanceDao.
 */
@Service
public class BatchInstanceServiceImpl implements BatchInstanceService {

	@Autowired
	private BatchInstanceDao batchInstanceDao;

	@Override
	@Transactional(readOnly = true)
	public String getBatchClassIdentifier(final String batchInstanceIdentifier) {
		return batchInstanceDao.getBatchClassIdentifier(batchInstanceIdentifier);
	}

	@Override
	@Transactional(readOnly = true)
	public BatchInstance getBatchInstanceByIdentifier(final String batchInstanceIdentifier) {
		return batchInstanceDao.getBatchInstancesForIdentifier(batchInstanceIdentifier);
	}

	@Override
	@Transactional
	public void createBatchInstance(final BatchInstance batchInstance) {
		batchInstanceDao.create(batchInstance);
	}
}
