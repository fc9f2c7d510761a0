package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.datasynchronize.dao.BatchClassPluginConfigChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a batch class plug-in configuration, looked up by the entity they were computed from.
 */
@Repository
public class BatchClassPluginConfigChecksumDaoImpl extends HibernateDao<BatchClassPluginConfigChecksum> implements BatchClassPluginConfigChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String BATCH_CLASS_PLUGIN_CONFIG = "batchClassPluginConfig";

	@Override
	public BatchClassPluginConfigChecksum getChecksumByBatchClassPluginConfig(final BatchClassPluginConfig batchClassPluginConfig) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_CLASS_PLUGIN_CONFIG, batchClassPluginConfig));
		return findSingle(criteria);
	}
}
