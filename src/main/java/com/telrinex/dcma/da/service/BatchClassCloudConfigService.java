package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchClassCloudConfig;

/**
 * Service of the batch instance limits of the batch classes on a limited installation.
 */
public interface BatchClassCloudConfigService {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link BatchClassCloudConfig} the limit of that batch class, or null when it has none
	 */
	BatchClassCloudConfig getBatchClassCloudConfigByBatchClassIdentifier(String batchClassIdentifier);

	/**
	 * Saves a changed limit or counter.
	 * 
	 * @param batchClassCloudConfig {@link BatchClassCloudConfig}
	 */
	void updateBatchClassCloudConfig(BatchClassCloudConfig batchClassCloudConfig);
}
