/*
 * Gives every stored mail account configuration through BatchClassEmailConfigDao, inside a
 * read-only transaction.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.BatchClassEmailConfigDao;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.da.service.BatchClassEmailConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation of the mail accounts the mail import reads.
 */
@Service
public class BatchClassEmailConfigServiceImpl implements BatchClassEmailConfigService {

	@Autowired
	private BatchClassEmailConfigDao batchClassEmailConfigDao;

	@Override
	@Transactional(readOnly = true)
	public List<BatchClassEmailConfiguration> getAllEmailConfigs() {
		// No filter by batch class or state is applied here; callers get every row the DAO's
		// getAll returns.
		return batchClassEmailConfigDao.getAll();
	}
}
