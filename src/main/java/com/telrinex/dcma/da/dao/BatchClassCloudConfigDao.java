package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;

/**
 * DAO of the batch instance limits of the batch classes ({@link BatchClassCloudConfig}).
 */
public interface BatchClassCloudConfigDao extends CacheableDao<BatchClassCloudConfig> {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link BatchClassCloudConfig} the limit of that batch class, or null when it has none
	 */
	BatchClassCloudConfig getBatchClassCloudConfigByBatchClassIdentifier(String batchClassIdentifier);
}
