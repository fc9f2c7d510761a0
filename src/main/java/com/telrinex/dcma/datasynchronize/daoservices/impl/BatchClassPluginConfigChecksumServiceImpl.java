/*
 * Spring service that answers the plugin config checksum lookup by handing the plugin config
 * straight to its injected DAO inside a read-only transaction, returning the DAO's result
 * unchanged.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.datasynchronize.dao.BatchClassPluginConfigChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.BatchClassPluginConfigChecksumService;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BatchClassPluginConfigChecksumServiceImpl implements BatchClassPluginConfigChecksumService {

	/**
	 * Injected by Spring; the only collaborator this service uses.
	 */
	@Autowired
	private BatchClassPluginConfigChecksumDao batchClassPluginConfigChecksumDao;
	
	/*
	 * getChecksumByBatchClassPluginConfig(com.telrinex.dcma.da.domain.BatchClassPluginConfig)
	 */
	@Override
	@Transactional(readOnly = true)
	public BatchClassPluginConfigChecksum getChecksumByBatchClassPluginConfig(BatchClassPluginConfig batchClassPluginConfig) {
		// There is no null check on the argument or the result; both pass through untouched.
		return batchClassPluginConfigChecksumDao.getChecksumByBatchClassPluginConfig(batchClassPluginConfig);
	}

}
