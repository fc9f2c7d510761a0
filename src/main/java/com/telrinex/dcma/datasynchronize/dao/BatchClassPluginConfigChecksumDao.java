package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;

/**
 * Data access of the checksums stored for a batch class plug-in configuration.
 */
public interface BatchClassPluginConfigChecksumDao extends CacheableDao<BatchClassPluginConfigChecksum> {

	/**
	 * Finds the checksum stored for a batch class plug-in configuration.
	 * 
	 * @param batchClassPluginConfig {@link BatchClassPluginConfig}
	 * @return {@link BatchClassPluginConfigChecksum}, or null when none is stored
	 */
	BatchClassPluginConfigChecksum getChecksumByBatchClassPluginConfig(BatchClassPluginConfig batchClassPluginConfig);
}
