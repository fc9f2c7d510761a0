/*
 * Finds the instance limit of one batch class by joining each limit to its batch class and
 * matching that batch class's identifier, then running the query through the base DAO's
 * single-result lookup.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchClassCloudConfigDao;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Hibernate implementation of {@link BatchClassCloudConfigDao}.
 */
@Repository
public class BatchClassCloudConfigDaoImpl extends HibernateDao<BatchClassCloudConfig> implements BatchClassCloudConfigDao {

	@Override
	public BatchClassCloudConfig getBatchClassCloudConfigByBatchClassIdentifier(final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		// The join makes the path batchClass.identifier usable in the restriction below; the batch
		// class's properties cannot be filtered on without it.
		criteria.createAlias("batchClass", "batchClass");
		criteria.add(Restrictions.eq("batchClass.identifier", batchClassIdentifier));
		return findSingle(criteria);
	}
}
