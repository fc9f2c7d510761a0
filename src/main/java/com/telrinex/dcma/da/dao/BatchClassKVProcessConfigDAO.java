package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;

/**
 *Interface class for {@link BatchClassKVProcessConfig}
 *
 */
public interface BatchClassKVProcessConfigDAO extends Dao<BatchClassKVProcessConfig>{

	
	/**
	 * 
	 * @param batchClassKVProcessConfigId long
	 * @return {@link BatchClassKVProcessConfig}
	 */
	BatchClassKVProcessConfig getBatchClassKVProcessConfig(final long batchClassKVProcessConfigId);
}
