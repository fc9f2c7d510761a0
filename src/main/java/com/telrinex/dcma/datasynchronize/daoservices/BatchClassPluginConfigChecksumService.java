/*
 * Declares one lookup that takes a batch class plugin config entity and returns the checksum
 * record kept for that plugin config.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;

public interface BatchClassPluginConfigChecksumService {

	/**
	 * 
	 * @param batchClassPluginConfig BatchClassPluginConfig
	 * @return Checksum
	 */
	BatchClassPluginConfigChecksum getChecksumByBatchClassPluginConfig(BatchClassPluginConfig batchClassPluginConfig);
	
}
