/*
 * Passes batch class limit lookups and saves to BatchClassCloudConfigDao. The lookup runs in a
 * read-only transaction and the save runs in a writable one that commits when the method returns.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.BatchClassCloudConfigDao;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;
import com.telrinex.dcma.da.service.BatchClassCloudConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation of the batch instance limits of the batch classes.
 */
@Service
public class BatchClassCloudConfigServiceImpl implements BatchClassCloudConfigService {

	@Autowired
	private BatchClassCloudConfigDao batchClassCloudConfigDao;

	@Override
	@Transactional(readOnly = true)
	public BatchClassCloudConfig getBatchClassCloudConfigByBatchClassIdentifier(final String batchClassIdentifier) {
		// The DAO's result is returned as it comes, with no check or default added here.
		return batchClassCloudConfigDao.getBatchClassCloudConfigByBatchClassIdentifier(batchClassIdentifier);
	}

	@Override
	@Transactional
	public void updateBatchClassCloudConfig(final BatchClassCloudConfig batchClassCloudConfig) {
		// saveOrUpdate handles both a new config and an existing one, so callers use this single
		// method for either case.
		batchClassCloudConfigDao.saveOrUpdate(batchClassCloudConfig);
	}
}
